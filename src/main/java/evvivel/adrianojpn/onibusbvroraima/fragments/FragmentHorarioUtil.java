/*
 * Shows the two departure-time lists of one bus line, for the CENTRO and BAIRRO directions, and
 * the next departure from each, all read from Firebase Realtime Database. onViewCreated reads a
 * key from the host activity's intent and builds two references under LINHASDADOS/<key>. It binds
 * each reference to a RecyclerView through an adapter whose child listener keeps a private list of
 * time strings and also appends each time to a fragment-level list. When the BAIRRO adapter's
 * one-time read finishes, it hides the progress bar and starts an AsyncTask that scans both
 * fragment-level lists for the next departure and fills four text views. Rows are styled by
 * comparing each "HH:mm" time with the clock snapshot taken in onViewCreated, and onDestroyView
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

public class FragmentHorarioUtil extends Fragment {
    /**
     * Name of the intent extra that holds the line's key; onViewCreated reads it from the
     * activity's intent, not from the fragment's arguments.
     */
    public static String EXTRA_POST_KEY = "post_key";
    /**
     * The two schedule references are built in onViewCreated and used again in onDestroyView to
     * detach the adapters' child listeners.
     */
    private DatabaseReference listaPastaPedidos, dataBaseLinhaHorariosUTILBAIRRO, dataBaseLinhaHorariosUTILcentro;
    private LinearLayoutManager mManager;
    private TextView TextViewSaidaCentro, TextViewSaidaBairro, TextViewTempoRestanteCentro, TextViewTempoRestanteBairro;
    /**
     * Shared log tag for the fragment and both adapters.
     */
    private String TAG = "FragmentTela02";

    /**
     * Filled only by the adapters' onChildAdded calls, through add, and read by
     * AsyncTaskHoraCentroBairro. Child changes and removals update only the adapters' own lists,
     * not these.
     */
    private List<String> listaHorarioCENTRO = new ArrayList<>();
    private List<String> listaHorarioBAIRRO = new ArrayList<>();
    private RecyclerView RecyclerViewCentro, RecyclerViewBairro;
    private ProgressBar ProgressBarRecycler;
    /**
     * simpleHoraMin must be set before any adapter or task runs, because getItemViewType and
     * doInBackground parse with it.
     */
    private SimpleDateFormat simpleDateFormat, simpleHoraMin;
    private Calendar calendarInst;
    /**
     * HoraMinSistema is the "HH:mm" time captured once when the view is created. Row styles and
     * the next-departure search compare against this snapshot, not the live clock, so they stay
     * the same until the view is rebuilt.
     */
    private String HoraMinSistema, mPostKey = "";
    private MyAdapterDadosCENTRO myAdapterDadosCentro;
    private MyAdapterDadosBAIRRO myAdapterDadosBairro;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_horario_util, container, false);
    }

    /**
     * Builds the whole screen. The key must be present, because both database paths are built from
     * it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // Recebendo dados
            mPostKey = getActivity().getIntent().getStringExtra(FragmentHorarioUtil.EXTRA_POST_KEY);
            Log.d("FragmentHorario", "mPostKey: "+mPostKey);
            // The exception thrown here is caught by the empty catch below, so the toast is the
            // only visible effect and the tab stays empty.
            if (mPostKey == null) {
                Toast.makeText(getActivity(), "Erro ao recuperar os dados :(", Toast.LENGTH_SHORT).show();
                throw new IllegalArgumentException("Must pass EXTRA_POST_KEY");
            }
        }catch (Exception e){}
        // Returning here leaves both references and both adapters null, so nothing is attached and
        // onDestroyView's null checks skip the removal.
        if (mPostKey == null) return;

        //hora atual
        calendarInst = Calendar.getInstance();
        // The pattern is 24-hour "HH:mm". Both this snapshot and the database strings are parsed
        // with the same format, so only hour and minute take part in later comparisons.
        simpleHoraMin = new SimpleDateFormat("HH:mm");
        HoraMinSistema = simpleHoraMin.format(calendarInst.getTime());

        // Items
        TextViewSaidaCentro = (TextView) view.findViewById(R.id.TextViewSaidaCentro);
        TextViewSaidaBairro = (TextView) view.findViewById(R.id.TextViewSaidaBairro);
        TextViewTempoRestanteCentro = (TextView) view.findViewById(R.id.TextViewTempoRestanteCentro);
        TextViewTempoRestanteBairro = (TextView) view.findViewById(R.id.TextViewTempoRestanteBairro);

        // RECEBENDO DADOS
        dataBaseLinhaHorariosUTILcentro = FirebaseDatabase.getInstance().getReference().child("LINHASDADOS").child(mPostKey).child("HorariosUTILCENTRO");
        dataBaseLinhaHorariosUTILBAIRRO = FirebaseDatabase.getInstance().getReference().child("LINHASDADOS").child(mPostKey).child("HorariosUTILBAIRRO");

        // recyclerView
        RecyclerViewCentro = (RecyclerView) view.findViewById(R.id.RecyclerViewCentro);
        RecyclerViewBairro = (RecyclerView) view.findViewById(R.id.RecyclerViewBairro);
        ProgressBarRecycler = (ProgressBar) view.findViewById(R.id.ProgressBarRecycler);

        //LayoutManager
        mManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, true);

        mManager.setReverseLayout(true);
        mManager.setStackFromEnd(true);

        // Each RecyclerView gets its own LayoutManager, because one LayoutManager instance can be
        // attached to only one RecyclerView.
        LinearLayoutManager linearLayoutManagerCentro = new LinearLayoutManager(getActivity());
        LinearLayoutManager linearLayoutManagerBairro = new LinearLayoutManager(getActivity());

        // RECYCLER VIEW CENTRO
        RecyclerViewCentro.setNestedScrollingEnabled(false);
        // Size is not fixed because rows arrive one by one from the child listener after the
        // adapter is set.
        RecyclerViewCentro.setHasFixedSize(false);
        RecyclerViewCentro.setLayoutManager(linearLayoutManagerCentro);

        // RECYCLER VIEW BAIRRO
        RecyclerViewBairro.setNestedScrollingEnabled(false);
        RecyclerViewBairro.setHasFixedSize(false);
        RecyclerViewBairro.setLayoutManager(linearLayoutManagerBairro);

        // ADAPTER CENTRO
        myAdapterDadosCentro = new MyAdapterDadosCENTRO(getActivity().getApplicationContext(), dataBaseLinhaHorariosUTILcentro);
        RecyclerViewCentro.setAdapter(myAdapterDadosCentro);

        // ADAPTER BAIRRO
        myAdapterDadosBairro = new MyAdapterDadosBAIRRO(getActivity().getApplicationContext(), dataBaseLinhaHorariosUTILBAIRRO);
        RecyclerViewBairro.setAdapter(myAdapterDadosBairro);

    }

    /**
     * Classe ViewHolder
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both row layouts, item_horario and item_horario_passou, must contain a TextView with id
         * TextViewHORARIO, or this lookup returns null and binding fails.
         */
        public TextView TEXTVIEW_HORA;
        public ViewHolder(View itemView) {
            super(itemView);
            TEXTVIEW_HORA = (TextView) itemView.findViewById(R.id.TextViewHORARIO);
        }

        public void bindToPost(String post, View.OnClickListener starClickListener) {

        }
    }


    /**
     * Detaches the child listeners through the same objects the adapters stored, so no more row
     * updates reach an adapter whose view has gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view builds its adapters, and with them their listeners, again.
        if (myAdapterDadosCentro != null) dataBaseLinhaHorariosUTILcentro.removeEventListener(myAdapterDadosCentro.mChildEventListener);
        if (myAdapterDadosBairro != null) dataBaseLinhaHorariosUTILBAIRRO.removeEventListener(myAdapterDadosBairro.mChildEventListener);
    }

    // ------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------
    //uqma classe extendida de recyclerview adapter
    private class MyAdapterDadosCENTRO extends RecyclerView.Adapter<FragmentHorarioUtil.ViewHolder> {

        /**
         * Application context from the fragment, used to inflate rows and show the cancellation
         * toast.
         */
        private Context mContext;
        private DatabaseReference mDatabaseReference;
        private ChildEventListener mChildEventListener;
        /**
         * gameIds holds keys newest-first, because each new key is inserted at index 0, while
         * listStringHora holds values in arrival order. Key index i therefore matches row
         * size-1-i. For example, adding a, b, c gives gameIds [c,b,a] and rows [a,b,c].
         */
        private List<String> gameIds = new ArrayList<>();
        private List<String> listStringHora = new ArrayList<>();
        /**
         * View-type codes returned by getItemViewType and checked in onCreateViewHolder. vaiPassar
         * marks a time not yet passed, and jaPassou marks one already passed.
         */
        private int vaiPassar = 1, jaPassou = 2;
        //construtor
        public MyAdapterDadosCENTRO(final Context context, DatabaseReference ref) {
            mContext = context;
            mDatabaseReference = ref;
            // ESCUTE FILHOS PARA QUE POSSAMOS NOTIFICAR ALTERAÇÂO NO RECYCLERVIEW
            ChildEventListener childEventListener = new ChildEventListener() {
                //EVENTO:CHAMA QUANDO UM NOVO HORÁRIO É ADICIONADO E O CARREGAMOS
                @Override
                 public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                // Each child's value must be a string. The time text is stored as received, and
                // getItemViewType parses it later.
                String TEXTO_HORA = dataSnapshot.getValue(String.class);

                Log.d(TAG, "MyAdapterDados: valor - " + TEXTO_HORA);

                //vairável com informações
                gameIds.add(0, dataSnapshot.getKey());
                // The value goes to the end of the row list, so the new row's position is size-1.
                // It is also copied into the fragment-level list for the next-departure search.
                listStringHora.add(TEXTO_HORA);
                listaHorarioCENTRO.add(TEXTO_HORA);
                // Notificar o adaptador de alteração
                notifyItemInserted(listStringHora.size() - 1);
            }

                 //EVENTO:CHAMA QUANDO UM HORÁRIO É ALTERADO E O CARREGAMOS
                @Override
                 public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
                Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                String TEXTO_HORA = dataSnapshot.getValue(String.class);
                String planetName = dataSnapshot.getKey();

                // indexOf does a linear search of the keys. For a known key the row is found by
                // reversing the index: with 3 rows and the key at gameIds index 2, posicao = 3-2-1
                // = 0.
                int planetIndex = gameIds.indexOf(planetName);
                if (planetIndex > -1) {
                    //gameIds está em ordem inversa a listStringHora
                    int posicao = listStringHora.size() - planetIndex - 1;
                    listStringHora.set(posicao, TEXTO_HORA);
                    // notificar o adaptador de alteração
                    notifyItemChanged(posicao);
                } else {
                    Log.w(TAG, "onChildChanged:unknown_child:" + planetName);
                }
            }

                //EVENTO:CHAMA QUANDO UM HORÁRIO É REMOVIDO
                @Override
                 public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                String planetName = dataSnapshot.getKey();

                // posicao is computed before either list shrinks, because the formula needs the
                // current size. With 3 rows and the key at index 0, posicao = 2, the last row.
                int planetIndex = gameIds.indexOf(planetName);
                if (planetIndex > -1) {
                    //gameIds está em ordem inversa a listStringHora
                    int posicao = listStringHora.size() - planetIndex - 1;
                    //removem cadeias de caracteres e informação
                    gameIds.remove(planetIndex);
                    listStringHora.remove(posicao);

                    //avisar apadaptador que houver mudança
                    notifyItemRemoved(posicao);
                } else {
                    Log.w(TAG, "onChildRemoved:unknown_child:" + planetName);
                }
            }

                //EVENTO: CHAMA QUANDO UM HORÁRIO É MOVIDO
                @Override
                 public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {
                // A move is only logged, so rows keep their arrival order.
                Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());
            }

                //EVENTO:CHAMA QUANDO HÁ UM ERRO NO BANCO DE DADOS
                @Override
                 public void onCancelled(DatabaseError databaseError) {
                // Runs if the listener is cancelled by the database. It logs the error and shows a
                // toast through the stored context.
                Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                Toast.makeText(mContext, "Failed to load comments.", Toast.LENGTH_SHORT).show();
            }
        };


        // The child listener is attached before the one-time value read. The value callback then
        // reports how many children exist and ends the loading state.
        mDatabaseReference.addChildEventListener(childEventListener);
        mDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "Já terminamos de carregar o " + dataSnapshot.getChildrenCount() + " items");

                //Set loading complete
                ProgressBarRecycler.setIndeterminate(false);
                // Both adapters hide the same progress bar, so it disappears when the first of the
                // two reads finishes.
                ProgressBarRecycler.setVisibility(View.GONE);
            }

            public void onCancelled(FirebaseError firebaseError) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // guarde o listener
        mChildEventListener = childEventListener;
    }


    //cria a viewholder conforme o horário já passou ou não
    @Override
    public FragmentHorarioUtil.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType. vaiPassar inflates item_horario, and any other
        // value, jaPassou included, inflates item_horario_passou.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == vaiPassar) {
            View itemView = inflater.inflate(R.layout.item_horario, parent, false);
            return new FragmentHorarioUtil.ViewHolder(itemView);
        }else {
            View itemView = inflater.inflate(R.layout.item_horario_passou, parent, false);
            return new FragmentHorarioUtil.ViewHolder(itemView);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // If the stored time cannot be parsed, HoraDB stays null and the row counts as already
        // passed. before is strict, so a time equal to the snapshot still counts as upcoming. With
        // a snapshot of "08:00", "07:59" gives jaPassou and "08:00" gives vaiPassar.
        Date HorasSistema = null, HoraDB = null;

        try {
            HoraDB = simpleHoraMin.parse(listStringHora.get(position));
            HorasSistema = simpleHoraMin.parse(HoraMinSistema);

            Log.d("getItemViewType", "HorasSistema: "+HorasSistema.toString());
            Log.d("getItemViewType", "      HoraDB: "+HoraDB.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (HoraDB == null || HoraDB.before(HorasSistema)) {
            return jaPassou;
        } else {
            return vaiPassar;
        }
    }

    //liga as informações com a viewholders
    @Override
    public void onBindViewHolder(FragmentHorarioUtil.ViewHolder holder, int position) {
        // Shows the raw stored string, whatever its format. Only the row layout depends on the
        // parsed time.
        String dados = listStringHora.get(position);
        holder.TEXTVIEW_HORA.setText(dados);
    }

    //retorna tamanho de elementos na lista
    @Override
    public int getItemCount() {
        return listStringHora.size();
    }
}

    // ------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------
    private class MyAdapterDadosBAIRRO extends RecyclerView.Adapter<FragmentHorarioUtil.ViewHolder> {

        /**
         * Same list layout and key-to-row mapping as the CENTRO adapter, here applied to the
         * HorariosUTILBAIRRO children.
         */
        private Context mContext;
        private DatabaseReference mDatabaseReference;
        private ChildEventListener mChildEventListener;
        private List<String> gameIds = new ArrayList<>();
        private List<String> listStringHora = new ArrayList<>();
        private int vaiPassar = 1, jaPassou = 2;
        //construtor
        public MyAdapterDadosBAIRRO(final Context context, DatabaseReference ref) {
            mContext = context;
            mDatabaseReference = ref;
            // ESCUTE FILHOS PARA QUE POSSAMOS NOTIFICAR ALTERAÇÂO NO RECYCLERVIEW
            ChildEventListener childEventListener = new ChildEventListener() {
                //EVENTO:CHAMA QUANDO UM NOVO HORÁRIO É ADICIONADO E O CARREGAMOS
                @Override
                 public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                String TEXTO_HORA = dataSnapshot.getValue(String.class);

                Log.d(TAG, "MyAdapterDados: valor - " + TEXTO_HORA);

                //vairável com informações
                gameIds.add(0, dataSnapshot.getKey());
                listStringHora.add(TEXTO_HORA);
                // BAIRRO times feed listaHorarioBAIRRO, the list the next-departure search scans
                // for this direction.
                listaHorarioBAIRRO.add(TEXTO_HORA);
                // Notificar o adaptador de alteração
                notifyItemInserted(listStringHora.size() - 1);
            }

                //EVENTO:CHAMA QUANDO UM HORÁRIO É ALTERADO E O CARREGAMOS
                @Override
                 public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
                Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                String TEXTO_HORA = dataSnapshot.getValue(String.class);
                String planetName = dataSnapshot.getKey();

                int planetIndex = gameIds.indexOf(planetName);
                if (planetIndex > -1) {
                    //gameIds está em ordem inversa a listStringHora
                    int posicao = listStringHora.size() - planetIndex - 1;
                    listStringHora.set(posicao, TEXTO_HORA);
                    // notificar o adaptador de alteração
                    notifyItemChanged(posicao);
                } else {
                    Log.w(TAG, "onChildChanged:unknown_child:" + planetName);
                }
            }

                //EVENTO:CHAMA QUANDO UM HORÁRIO É REMOVIDO
                @Override
                 public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                String planetName = dataSnapshot.getKey();

                int planetIndex = gameIds.indexOf(planetName);
                if (planetIndex > -1) {
                    //gameIds está em ordem inversa a listStringHora
                    int posicao = listStringHora.size() - planetIndex - 1;
                    //removem cadeias de caracteres e informação
                    gameIds.remove(planetIndex);
                    listStringHora.remove(posicao);

                    //avisar apadaptador que houver mudança
                    notifyItemRemoved(posicao);
                } else {
                    Log.w(TAG, "onChildRemoved:unknown_child:" + planetName);
                }
            }

                //EVENTO: CHAMA QUANDO UM HORÁRIO É MOVIDO
                @Override
                 public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {
                Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());
            }

                //EVENTO:CHAMA QUANDO HÁ UM ERRO NO BANCO DE DADOS
                @Override
                 public void onCancelled(DatabaseError databaseError) {
                Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                Toast.makeText(mContext, "Failed to load comments.", Toast.LENGTH_SHORT).show();
            }
        };


        mDatabaseReference.addChildEventListener(childEventListener);
        mDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "Já terminamos de carregar o " + dataSnapshot.getChildrenCount() + " items");

                //Set loading complete
                ProgressBarRecycler.setIndeterminate(false);
                ProgressBarRecycler.setVisibility(View.GONE);

                // Only this adapter's one-time read starts the search, so it reads whatever both
                // child listeners have added to the fragment-level lists by then.
                try {
                    //CHAMA ASYNCTASK
                    new AsyncTaskHoraCentroBairro(getActivity().getApplicationContext()).execute();
                } catch (NullPointerException ne) {
                    // getActivity() returns null once the fragment is detached. The resulting
                    // NullPointerException is reported to crash reporting instead of ending the
                    // app.
                    FirebaseCrash.report(ne);
                }
            }

            public void onCancelled(FirebaseError firebaseError) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // guarde o listener
        mChildEventListener = childEventListener;
    }


    //cria a viewholder conforme o horário já passou ou não
    @Override
    public FragmentHorarioUtil.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == vaiPassar) {
            View itemView = inflater.inflate(R.layout.item_horario, parent, false);
            return new FragmentHorarioUtil.ViewHolder(itemView);
        }else {
            View itemView = inflater.inflate(R.layout.item_horario_passou, parent, false);
            return new FragmentHorarioUtil.ViewHolder(itemView);
        }

    }

    /**
     * Same rule as the CENTRO adapter: a missing or unparsable time, or one before the snapshot,
     * uses the passed-row layout.
     */
    @Override
    public int getItemViewType(int position) {
        Date HorasSistema = null, HoraDB = null;

        try {
            HoraDB = simpleHoraMin.parse(listStringHora.get(position));
            HorasSistema = simpleHoraMin.parse(HoraMinSistema);

            Log.d("getItemViewType", "HorasSistema: "+HorasSistema.toString());
            Log.d("getItemViewType", "      HoraDB: "+HoraDB.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (HoraDB == null || HoraDB.before(HorasSistema)) {
            return jaPassou;
        } else {
            return vaiPassar;
        }
    }

    //liga as informações com a viewholders
    @Override
    public void onBindViewHolder(FragmentHorarioUtil.ViewHolder holder, int position) {
        String dados = listStringHora.get(position);
        holder.TEXTVIEW_HORA.setText(dados);
    }

    //retorna tamanho de elementos na lista
    @Override
    public int getItemCount() {
        return listStringHora.size();
    }
}

    // ------------------------------------------------------------------------------------------------------------------------
    // ------------------------------------------------------------------------------------------------------------------------
    //ASYNC TASK PARA PROCURAR A PRÓXIMA SAÍDA PARA AMBOS LADOS
    public class AsyncTaskHoraCentroBairro extends AsyncTask<Void, Void, List<String>> {
        /**
         * Results are handed from doInBackground to onPostExecute through these fields, not
         * through the task's return value.
         */
        Context context;
        String saidaMinutosCENTRO;
        String saidaMinutosBAIRRO;
        String HoraCentro;
        String HoraBairro;
        /**
         * A null flag means no upcoming time has been found yet for that direction. true means one
         * has been taken and the next upcoming entry ends the loop.
         */
        Boolean centro = null, bairro = null;

        public AsyncTaskHoraCentroBairro(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {
        }

        /**
         * For each list, the first entry in list order whose time is not before the snapshot
         * becomes the next departure. Earlier entries are skipped without ending the loop. With a
         * snapshot of 08:00 and ["07:30","08:10","09:00"], 07:30 is skipped, 08:10 is taken as "10
         * Minutos", and 09:00 ends the loop. If no entry qualifies, that direction's fields stay
         * null.
         */
        @Override
        protected List<String> doInBackground(Void... arg0) {

            try {
                // The BAIRRO scan sits inside this branch too, so both scans run only when the
                // CENTRO list reference is non-null.
                if (listaHorarioCENTRO != null) { // ver se a lista existe
                    Date HorasSistema = simpleHoraMin.parse(HoraMinSistema); //horas para parse

                    //verificando tempo

                    for (int i = 0; i < listaHorarioCENTRO.size(); i++) { //vendo as horas disponiveis para centro

                        Date HoraDB = simpleHoraMin.parse(String.valueOf(listaHorarioCENTRO.get(i)));

                        if (!HoraDB.before(HorasSistema)) {

                            if (centro != null) {
                                break;
                            }
                            HoraCentro = listaHorarioCENTRO.get(i).toString();
                            // Both times were parsed from "HH:mm" onto the same base day, so this
                            // is the gap in milliseconds, shown in whole minutes: 08:00 to 09:15
                            // reads as "75 Minutos".
                            Date diff = new Date(HoraDB.getTime() - HorasSistema.getTime());
                            Calendar calInici = Calendar.getInstance();
                            calInici.setTime(diff);
                            int horasFaltam = calInici.get(Calendar.HOUR_OF_DAY);
                            // toMinutes truncates, so any leftover seconds are dropped. Both times
                            // have zero seconds here, so the result is a whole number of minutes.
                            int minutosFaltam = (int) TimeUnit.MILLISECONDS.toMinutes(diff.getTime());
                            int segundosFaltam = calInici.get(Calendar.SECOND);

                            saidaMinutosCENTRO = String.valueOf(minutosFaltam)+" Minutos";

                            centro = true;

                        }
                    }
                    // The BAIRRO scan reuses the snapshot parsed above and follows the same
                    // first-upcoming rule.
                    for (int i = 0; i < listaHorarioBAIRRO.size(); i++) {
                        Date HoraDB = simpleHoraMin.parse(String.valueOf(listaHorarioBAIRRO.get(i))); // horas disponiveis para bairro

                        if (!HoraDB.before(HorasSistema)) {
                            if (bairro != null) {
                                break;
                            }
                            HoraBairro = listaHorarioBAIRRO.get(i).toString();

                            Date diff = new Date(HoraDB.getTime() - HorasSistema.getTime());
                            Calendar calInici = Calendar.getInstance();
                            calInici.setTime(diff);
                            int horasFaltam = calInici.get(Calendar.HOUR_OF_DAY);
                            int minutosFaltam = (int) TimeUnit.MILLISECONDS.toMinutes(diff.getTime());
                            int segundosFaltam = calInici.get(Calendar.SECOND);

                            saidaMinutosBAIRRO = String.valueOf(minutosFaltam)+" minutos";

                            bairro = true;

                        }
                    }
                } else {
                    Log.e("AsyncTaskHora", "Error ao processar dados");
                }
            } catch (Exception e) {
                Log.e("AsyncTaskHora", "Error e: " + e.toString());
            }
            return null;
        }

        /**
         * Runs on the main thread, so it can write the four text views. A null field writes null
         * text to its view.
         */
        @Override
        protected void onPostExecute(List<String> numsums) {
            super.onPostExecute(numsums);

            //ATUALIZA OS TEXTOS COM A PRÓXIMA SAÍDA
            TextViewSaidaCentro.setText(HoraCentro);
            TextViewSaidaBairro.setText(HoraBairro);
            TextViewTempoRestanteCentro.setText(saidaMinutosCENTRO);
            TextViewTempoRestanteBairro.setText(saidaMinutosBAIRRO);
        }

        /**
         * The progress and cancellation overrides only call the superclass methods.
         */
        protected void onProgressUpdate(Void... progress) {
            super.onProgressUpdate(progress);

        }

        protected void onCancelled(List<String> result) {
            super.onCancelled(result);

        }

        protected void onCancelled() {
            super.onCancelled();

        }
    }
}
