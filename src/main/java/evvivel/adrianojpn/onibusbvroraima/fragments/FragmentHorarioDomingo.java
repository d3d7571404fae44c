/*
 * Displays two Firebase-backed lists of "HH:mm" time strings, read from the HorariosDOMINGOCENTRO
 * and HorariosDOMINGOBAIRRO children of LINHASDADOS/<key>, where the key comes from the host
 * activity's intent extra. onViewCreated builds a database reference and an adapter per list, and
 * each adapter's constructor attaches a ChildEventListener that mirrors additions, changes and
 * removals into its own row list while also appending added values to a fragment-level list. Rows
 * are styled by comparing each time with HoraMinSistema, the clock reading taken once when the
 * view is created. When the BAIRRO adapter's one-shot value listener fires, it hides the shared
 * progress bar and starts AsyncTaskHoraCentroBairro. That task scans both fragment-level lists for
 * the first time not before HoraMinSistema and shows it with the minutes left, and onDestroyView
 * detaches the child listeners.
 */
package evvivel.adrianojpn.onibusbvroraima.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.client.FirebaseError;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import evvivel.adrianojpn.onibusbvroraima.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentHorarioDomingo extends Fragment {
    /**
     * Current time of day as "HH:mm", set once in onViewCreated; every row classification and the
     * countdown compare against this snapshot, so rows keep their style as the clock moves on
     * while the view stays open.
     */
    private String HoraMinSistema;
    /**
     * simpleHoraMin both formats the clock and parses the stored strings, so database values must
     * be in a form the "HH:mm" pattern can parse.
     */
    private SimpleDateFormat simpleDateFormat, simpleHoraMin;
    private Calendar calendarInst;
    /**
     * The first two show the next time found for each list, the last two the minutes until it; all
     * four are written by onPostExecute of the countdown task.
     */
    private TextView TextViewSaidaCentro,TextViewSaidaBairro, TextViewTempoRestanteCentro, TextViewTempoRestanteBairro;
    private RecyclerView RecyclerViewCentro,RecyclerViewBairro;
    private ProgressBar ProgressBarRecycler;
    private DatabaseReference listaPastaPedidos;
    /**
     * Kept as fields so onDestroyView removes each listener from the same reference it was added
     * to.
     */
    private DatabaseReference dataBaseLinhaHorariosDOMINGOcentro;
    private DatabaseReference dataBaseLinhaHorariosDOMINGOBAIRRO;
    /**
     * Created again in each onViewCreated; each owns the ChildEventListener that onDestroyView
     * removes.
     */
    private MyAdapterDadosCENTRO myAdapterDadosCentro;
    private MyAdapterDadosBAIRRO myAdapterDadosBairro;
    /**
     * Filled only by onChildAdded of the matching adapter and read by AsyncTaskHoraCentroBairro;
     * change and removal events update the adapters' own lists instead, and these fields are not
     * cleared when the view is rebuilt, so a new view appends to what earlier views added.
     */
    private List<String> listaHorarioCENTRO = new ArrayList<>();
    private List<String> listaHorarioBAIRRO = new ArrayList<>();
    /**
     * Name of the intent extra on the host activity that carries the node key under LINHASDADOS.
     */
    public static String EXTRA_POST_KEY = "post_key";
    private LinearLayoutManager mManager;
    /**
     * Read in onViewCreated; a null value ends setup before any view or listener is set up.
     */
    private String mPostKey = "";
    private String TAG = "FragmentTela02";
    /**
     * The framework re-creates fragments through this no-argument constructor, so input reaches
     * the fragment through the activity's intent, as onViewCreated reads it, not through
     * constructor parameters.
     */
    public FragmentHorarioDomingo() {
        // Required empty public constructor
    }
    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_horario_util, container, false);
    }
    @Override
    public void onViewCreated(final View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        try {
            // The key comes from the activity's intent rather than fragment arguments, so every
            // fragment hosted by that activity sees the same key.
            mPostKey = getActivity().getIntent().getStringExtra(EXTRA_POST_KEY);
            Log.d("FragmentHorario","mPostKey: "+mPostKey);
            // A missing extra shows a toast and throws; the empty catch just below swallows that
            // exception, so control goes on to the null check that returns.
            if ( mPostKey == null ) {
                Toast.makeText(getActivity(),"Erro ao recuperar os dados :(",Toast.LENGTH_SHORT).show();
                throw new IllegalArgumentException("Must pass EXTRA_POST_KEY");
            }
        }catch (Exception e){
        }
        // Without a key the tab stays empty.
        if (mPostKey == null) return;
        calendarInst = Calendar.getInstance();
        ///////////////////////// CONFIGURA O FORMATO DA DATA PARA SER CHEGADA COM O BANCO DE DADOS
        simpleHoraMin = new SimpleDateFormat("HH:mm");
        // At 08:10 this yields "08:10"; the adapters and the async task later parse it back to a
        // Date on the same day as the parsed database times, so the comparisons are between times
        // of day.
        HoraMinSistema = simpleHoraMin.format(calendarInst.getTime());
        //////////////////////// INICIANDO O COMPONENTE TEXTVIEW
        TextViewSaidaCentro = (TextView)rootView.findViewById(R.id.TextViewSaidaCentro);
        TextViewSaidaBairro = (TextView)rootView.findViewById(R.id.TextViewSaidaBairro);

        TextViewTempoRestanteCentro = (TextView)rootView.findViewById(R.id.TextViewTempoRestanteCentro);
        TextViewTempoRestanteBairro = (TextView)rootView.findViewById(R.id.TextViewTempoRestanteBairro);

DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();

// Both paths share LINHASDADOS/<mPostKey> and differ only in the last child; the adapters listen
// on these references and onDestroyView detaches from them.
dataBaseLinhaHorariosDOMINGOcentro    = databaseReference.child("LINHASDADOS").child(mPostKey).child("HorariosDOMINGOCENTRO");
dataBaseLinhaHorariosDOMINGOBAIRRO = databaseReference.child("LINHASDADOS").child(mPostKey).child("HorariosDOMINGOBAIRRO");

        ////////////////////////////////////// INSTANCIANDO A RECYCLERVIEW
        RecyclerViewCentro = (RecyclerView)rootView.findViewById(R.id.RecyclerViewCentro);
        RecyclerViewBairro = (RecyclerView)rootView.findViewById(R.id.RecyclerViewBairro);

        ProgressBarRecycler = (ProgressBar)rootView.findViewById(R.id.ProgressBarRecycler);
        mManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, true);
        mManager.setReverseLayout(true);
        mManager.setStackFromEnd(true);
        ////////////////////////////////////// PRIMEIRO LINEARLAYOUTMANAGER
        LinearLayoutManager mLinearLayoutManagerCentro = new LinearLayoutManager(getActivity());
        LinearLayoutManager mLinearLayoutManagerBairro = new LinearLayoutManager(getActivity());
        RecyclerViewCentro.setNestedScrollingEnabled(false);
        RecyclerViewCentro.setHasFixedSize(false);
        RecyclerViewCentro.setLayoutManager(mLinearLayoutManagerCentro);

        RecyclerViewBairro.setNestedScrollingEnabled(false);
        RecyclerViewBairro.setHasFixedSize(false);
        RecyclerViewBairro.setLayoutManager(mLinearLayoutManagerBairro);
        ////////////////////////////////////// INICIANDO O ADAPTER DE LISTA DE HORARIOS
        myAdapterDadosCentro = new MyAdapterDadosCENTRO(getActivity().getApplicationContext(),dataBaseLinhaHorariosDOMINGOcentro);
        RecyclerViewCentro.setAdapter(myAdapterDadosCentro);
        // The BAIRRO adapter is the one whose initial load starts the countdown task.
        myAdapterDadosBairro = new MyAdapterDadosBAIRRO(getActivity().getApplicationContext(),dataBaseLinhaHorariosDOMINGOBAIRRO);
        RecyclerViewBairro.setAdapter(myAdapterDadosBairro);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view builds its adapters, and with them their listeners, again.
        if (myAdapterDadosCentro != null) dataBaseLinhaHorariosDOMINGOcentro.removeEventListener(myAdapterDadosCentro.mChildEventListener);
        if (myAdapterDadosBairro != null) dataBaseLinhaHorariosDOMINGOBAIRRO.removeEventListener(myAdapterDadosBairro.mChildEventListener);
    }

    /**
     * Mirrors the children of one reference as rows: listStringHora holds values in arrival order
     * and gameIds holds the matching keys in reverse order, so the key at gameIds index g belongs
     * to row size − 1 − g.
     */
    private class MyAdapterDadosCENTRO extends RecyclerView.Adapter<ViewHolder> {
        private Context mContext;
        private DatabaseReference mDatabaseReference;
        private ChildEventListener mChildEventListener;
        private List<String> gameIds = new ArrayList<>();
        private List<String> listStringHora = new ArrayList<>();
        /**
         * View-type codes returned by getItemViewType and tested in onCreateViewHolder: 1 for a
         * time not before HoraMinSistema, 2 for any other.
         */
        private int vaiPassar = 1;
        private int jaPassou = 2;
        public MyAdapterDadosCENTRO(Context context, DatabaseReference ref) {
            mContext = context;
            mDatabaseReference = ref;
            // Create child event listener
            ChildEventListener childEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    String horaPassada = dataSnapshot.getValue(String.class);
                    Log.d(TAG, "MyAdapterDados: valor - " + horaPassada);

                    // Keys are prepended while values are appended: after keys a, b, c arrive,
                    // listStringHora is [va, vb, vc] and gameIds is [c, b, a].
                    gameIds.add(0, dataSnapshot.getKey());
                    listStringHora.add(horaPassada);
                    // Also feeds the fragment-level list the countdown task scans; the change and
                    // removal handlers below leave that list as it is.
                    listaHorarioCENTRO.add(horaPassada);

                    // The new value sits at the last index, so only that one row is announced as
                    // inserted.
                    notifyItemInserted(listStringHora.size() - 1);
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    // An entry has changed, use the key to determine if we are displaying it
                    // and if so display the changed value.
                    String horaPassada = dataSnapshot.getValue(String.class);
                    String SnapshotKey = dataSnapshot.getKey();

                    int gameIndex = gameIds.indexOf(SnapshotKey);
                    // gameIndex indexes the reversed key list, so the row is size − 1 − gameIndex:
                    // with three rows and the key at index 2, the changed row is 3 − 2 − 1 = 0.
                    if (gameIndex > -1) {

                        // Replace with the new data
                        int i =listStringHora.size()-gameIndex -1;
                        listStringHora.set(i, horaPassada);

                        // Update the RecyclerView
                        notifyItemChanged(i);

                    } else {
                        // A key that onChildAdded never delivered is only logged; no row changes.
                        Log.w(TAG, "onChildChanged:unknown_child:" + SnapshotKey);
                    }
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    // An entry was removed, use the key to determine if we are displaying it
                    // and if so remove it.
                    String gameKey = dataSnapshot.getKey();

                    int gameIndex = gameIds.indexOf(gameKey);
                    // Removing from both lists at paired positions keeps the reverse mapping valid
                    // for later lookups: with [va, vb, vc] and [c, b, a], removing b drops gameIds
                    // index 1 and row 3 − 1 − 1 = 1.
                    if (gameIndex > -1) {
                        // gameIds is kept in reverse order of listStringHora
                        int i = listStringHora.size() - gameIndex - 1;
                        // Remove data from the list
                        gameIds.remove(gameIndex);
                        listStringHora.remove(i);

                        // Update the RecyclerView
                        notifyItemRemoved(i);
                    } else {
                        Log.w(TAG, "onChildRemoved:unknown_child:" + gameKey);
                    }
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                    // Only logs; rows keep their arrival order when the database reports a child
                    // moved.
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                    // mContext is the application context passed in, which is enough to show a
                    // toast.
                    Toast.makeText(mContext, "Failed to load comments.", Toast.LENGTH_SHORT).show();
                }
            };
            ref.addChildEventListener(childEventListener);
            // Besides the persistent child listener, a one-shot value listener on the same
            // reference reports when the first full snapshot has been read.
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    Log.d(TAG, "Já terminamos de carregar o " + snapshot.getChildrenCount() + " items");
                    // Initial load finished: hide the progress bar
                    ProgressBarRecycler.setIndeterminate(false);
                    // The progress bar is shared by both adapters, so whichever initial load
                    // finishes first hides it.
                    ProgressBarRecycler.setVisibility(View.GONE);

                }

                public void onCancelled(FirebaseError firebaseError) {

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });


            // Store reference to listener
            mChildEventListener = childEventListener;
        }

        /**
         * Inflates item_horario for vaiPassar and item_horario_passou for any other code; both
         * layouts must contain TextViewHORARIO for ViewHolder to bind.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create new views

            LayoutInflater inflater = LayoutInflater.from(mContext);
            if (viewType == vaiPassar) {
                View view = inflater.inflate(R.layout.item_horario, parent, false);

                return new ViewHolder(view);

            } else {
                View view = inflater.inflate(R.layout.item_horario_passou, parent, false);

                return new ViewHolder(view);

            }

        }

        /**
         * Parses the row's string and the captured clock and compares them: with HoraMinSistema
         * "14:30", rows "14:30" and "15:00" get vaiPassar and "14:29" gets jaPassou. A string that
         * throws ParseException leaves HoraDb null and also gets jaPassou.
         */
        @Override
        public int getItemViewType(int position) {
            Date HoraSistema = null;
            Date HoraDb = null;
            String horaDB = listStringHora.get(position);
            try {

                     HoraDb = simpleHoraMin.parse(horaDB);
                     HoraSistema = simpleHoraMin.parse(HoraMinSistema);
                    Log.d("getItemViewType","HorasSistema: "+HoraSistema.toString());
                    Log.d("getItemViewType","      HoraDB: "+HoraDb.toString());


            } catch (ParseException e) {
                e.printStackTrace();
            }
          //caso a hora da saida passada for antes da hora do sistema (hora passada for antes da hora do sistema) ela retormnara um PassouHora
            if (HoraDb != null && !HoraDb.before(HoraSistema)) {
                /// Continua
                ///
                return vaiPassar;

            } else {
                /// PAROU

                return jaPassou;
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The row shows the stored string unchanged, whichever layout its view type selected.
            String s = listStringHora.get(position);

            holder.TEXTVIEW_HORA.setText(s);
        }


        @Override
        public int getItemCount() {
            return listStringHora.size();
        }
    }
    /**
     * Finds, off the main thread, the next time in each fragment-level list and the minutes until
     * it, then writes the four TextViews in onPostExecute; results travel through the fields below
     * and doInBackground returns null.
     */
    public class AsyncTaskHoraCentroBairro extends AsyncTask<Void, Void, List<String>> {
        Context context;

        /**
         * Null until a time is found for that list; once set, the loop stops at the next
         * qualifying entry.
         */
        Boolean centro = null;
        Boolean bairro = null;

        /**
         * Stay null when no entry is at or after HoraMinSistema, or when an exception ends the
         * scan before they are set.
         */
        String HoraCentro;
        String HoraBairro;
        String saidaMinutosCENTRO;
        String saidaMinutosBAIRRO;
        public AsyncTaskHoraCentroBairro(Context context) {
            this.context = context;
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            try {
                if (listaHorarioCENTRO != null) {
                    Date HoraSistemaFormato = simpleHoraMin.parse(HoraMinSistema);
                    // Scans in list order, which is arrival order from onChildAdded, and takes the
                    // first entry not before HoraMinSistema; passed entries are skipped, and the
                    // loop ends at the second qualifying entry.
                    for (int i = 0; i < listaHorarioCENTRO.size(); i++) {
                        String HoraListFORMATO = String.valueOf(listaHorarioCENTRO.get(i));
                        Date horaFORMATO = simpleHoraMin.parse(HoraListFORMATO);

                        if (!horaFORMATO.before(HoraSistemaFormato)) {
                            if(centro != null ){
                                break;
                            } else {

                                HoraCentro = String.valueOf(listaHorarioCENTRO.get(i));

                            // Both times were parsed from "HH:mm" alone, so they share the same
                            // epoch day and their difference is the wait in milliseconds. For
                            // 08:45 against 08:10 that is 2 100 000 ms, shown in whole minutes:
                            // "35 minutos".
                            Date dataInicio = new Date(horaFORMATO.getTime() - HoraSistemaFormato.getTime());
                            Calendar data = Calendar.getInstance();
                            data.setTime(dataInicio);

                                saidaMinutosCENTRO = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(dataInicio.getTime()))+ " minutos";
                                centro = true;
                            }
                        }
                    }
                    // Same scan over the BAIRRO list; it runs inside the same check and try, so an
                    // exception while scanning the CENTRO list skips this loop too.
                    for (int i = 0; i < listaHorarioBAIRRO.size(); i++) {
                        String HoraListbairro = String.valueOf(listaHorarioBAIRRO.get(i));
                        Date horaFORMATObairro = simpleHoraMin.parse(HoraListbairro);

                        if (!horaFORMATObairro.before(HoraSistemaFormato)) {

                            if(bairro != null ){
                                break;
                            } else {
                                HoraBairro = String.valueOf(listaHorarioBAIRRO.get(i));


                            // For 17:00 against 16:20 the difference is 2 400 000 ms, which
                            // becomes "40 minutos".
                            Date dataBairro = new Date(horaFORMATObairro.getTime() - HoraSistemaFormato.getTime());
                            Calendar databairro = Calendar.getInstance();
                            databairro.setTime(dataBairro);
                                saidaMinutosBAIRRO = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(dataBairro.getTime()))+" minutos";
                                bairro = true;

                            }
                        }
                    }





                }else {
                    Log.e("AsyncTaskHora","Error ao processar dados");
                }


            } catch (Exception e) {

                // Any exception, including a failed parse, is only logged; onPostExecute still
                // runs with whatever fields were set before it.
                Log.e("AsyncTaskHora","Error e: "+e.toString());
            }
            return  null;

        }

        @Override
        protected void onPostExecute(List<String> integers) {
            super.onPostExecute(integers);
            // onPostExecute runs on the main thread, so the TextViews can be written here.
            TextViewSaidaCentro.setText(HoraCentro);
            TextViewSaidaBairro.setText(HoraBairro);
            TextViewTempoRestanteCentro.setText(saidaMinutosCENTRO);
            TextViewTempoRestanteBairro.setText(saidaMinutosBAIRRO);

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(List<String> strings) {
            super.onCancelled(strings);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
        }


    }
    /**
     * Same structure and row mapping as the CENTRO adapter, but its added values go to
     * listaHorarioBAIRRO and its one-shot value listener also starts the countdown task.
     */
    private class MyAdapterDadosBAIRRO extends RecyclerView.Adapter<ViewHolder> {
        private Context mContext;
        private DatabaseReference mDatabaseReference;
        private ChildEventListener mChildEventListener;
        private List<String> gameIds = new ArrayList<>();
        private List<String> listStringHora = new ArrayList<>();
        private int vaiPassar = 1;
        private int jaPassou = 2;
        public MyAdapterDadosBAIRRO(Context context, DatabaseReference ref) {
            mContext = context;
            mDatabaseReference = ref;
            // Create child event listener
            ChildEventListener childEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    String horaPassada = dataSnapshot.getValue(String.class);
                    Log.d(TAG, "MyAdapterDados: valor - " + horaPassada);

                    gameIds.add(0, dataSnapshot.getKey());
                    listStringHora.add(horaPassada);
                    listaHorarioBAIRRO.add(horaPassada);

                    // As in the CENTRO adapter, the appended value is always the last row.
                    notifyItemInserted(listStringHora.size() - 1);
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    // An entry has changed, use the key to determine if we are displaying it
                    // and if so display the changed value.
                    String horaPassada = dataSnapshot.getValue(String.class);
                    String SnapshotKey = dataSnapshot.getKey();

                    int gameIndex = gameIds.indexOf(SnapshotKey);
                    if (gameIndex > -1) {

                        // Replace with the new data
                        int i =listStringHora.size()-gameIndex -1;
                        listStringHora.set(i, horaPassada);

                        // Update the RecyclerView
                        notifyItemChanged(i);

                    } else {
                        Log.w(TAG, "onChildChanged:unknown_child:" + SnapshotKey);
                    }
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    // An entry was removed, use the key to determine if we are displaying it
                    // and if so remove it.
                    String gameKey = dataSnapshot.getKey();

                    int gameIndex = gameIds.indexOf(gameKey);
                    if (gameIndex > -1) {
                        // gameIds is kept in reverse order of listStringHora
                        int i = listStringHora.size() - gameIndex - 1;
                        // Remove data from the list
                        gameIds.remove(gameIndex);
                        // Removing at the paired positions keeps key index g matched to row size −
                        // 1 − g for later events.
                        listStringHora.remove(i);

                        // Update the RecyclerView
                        notifyItemRemoved(i);
                    } else {
                        Log.w(TAG, "onChildRemoved:unknown_child:" + gameKey);
                    }
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                    Toast.makeText(mContext, "Failed to load comments.", Toast.LENGTH_SHORT).show();
                }
            };
            ref.addChildEventListener(childEventListener);
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    Log.d(TAG, "Já terminamos de carregar o " + snapshot.getChildrenCount() + " items");
                    // Initial load finished: hide the progress bar and compute the next departures
                    ProgressBarRecycler.setIndeterminate(false);
                    // Starting the task here means it scans listaHorarioCENTRO as far as the
                    // CENTRO listener has filled it by this moment, since the two references load
                    // independently.
                    ProgressBarRecycler.setVisibility(View.GONE);

                    try {
                        // getActivity() returns null once the fragment is detached; the resulting
                        // NullPointerException is caught and reported to FirebaseCrash.
                        new AsyncTaskHoraCentroBairro(getActivity().getApplicationContext()).execute();
                    } catch ( NullPointerException e ){
                        FirebaseCrash.report(e);
                    }


                }

                public void onCancelled(FirebaseError firebaseError) {

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });


            // Store reference to listener
            mChildEventListener = childEventListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create new views

            LayoutInflater inflater = LayoutInflater.from(mContext);
            if (viewType == vaiPassar) {
                View view = inflater.inflate(R.layout.item_horario, parent, false);

                return new ViewHolder(view);

            } else {
                View view = inflater.inflate(R.layout.item_horario_passou, parent, false);

                return new ViewHolder(view);

            }

        }

        /**
         * Same comparison as the CENTRO adapter: equal or later times get vaiPassar, earlier or
         * unparseable ones jaPassou.
         */
        @Override
        public int getItemViewType(int position) {
            Date HoraSistema = null;
            Date HoraDb = null;
            String horaDB = listStringHora.get(position);
            try {

                HoraDb = simpleHoraMin.parse(horaDB);
                HoraSistema = simpleHoraMin.parse(HoraMinSistema);
                Log.d("getItemViewType","HorasSistema: "+HoraSistema.toString());
                Log.d("getItemViewType","      HoraDB: "+HoraDb.toString());


            } catch (ParseException e) {
                e.printStackTrace();
            }
            //caso a hora da saida passada for antes da hora do sistema (hora passada for antes da hora do sistema) ela retormnara um PassouHora
            if (HoraDb != null && !HoraDb.before(HoraSistema)) {
                /// Continua
                ///
                return vaiPassar;

            } else {
                /// PAROU

                return jaPassou;
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            String s = listStringHora.get(position);

            holder.TEXTVIEW_HORA.setText(s);
        }


        @Override
        public int getItemCount() {
            return listStringHora.size();
        }
    }
    /**
     * Holds the single TextView each row layout exposes as TextViewHORARIO; both adapters share
     * this holder type.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public TextView TEXTVIEW_HORA;

        public ViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null if the inflated layout lacks this id, and onBindViewHolder
            // would then fail when it calls setText.
            TEXTVIEW_HORA = (TextView) itemView.findViewById(R.id.TextViewHORARIO);
        }

        public void bindToPost(String hora, View.OnClickListener starClickListener) {
        }
    }

}
