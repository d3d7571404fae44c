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

public class FragmentHorarioSabado extends Fragment {

    public static String EXTRA_POST_KEY = "post_key";
    //VARIAVEIS
    private String TAG = "FragmentTela02";
    private RecyclerView RecyclerViewCentro, RecyclerViewBairro;
    private LinearLayoutManager mManager;
    // FIREBASE
    //lista dos arquivos
    private DatabaseReference listaPastaPedidos;
    private MyAdapterDadosCENTRO myAdapterDadosCentro;
    private MyAdapterDadosBAIRRO myAdapterDadosBairro;
    private DatabaseReference dataBaseLinhaHorariosSABADOBAIRRO, dataBaseLinhaHorariosSABADOcentro;
    // progress show
    private ProgressBar ProgressBarRecycler;
    // Calendar do sistema
    private Calendar calendarInst;
    private SimpleDateFormat simpleDateFormat, simpleHoraMin;
    //string que armazena a Hora e Minuto do sistema
    private String HoraMinSistema;

    private List<String> listaHorarioCENTRO = new ArrayList<>();
    private List<String> listaHorarioBAIRRO = new ArrayList<>();

    // referencia para chave da activity
    private String mPostKey = "";

    //---------------------- VIEW-------------------------
    //TEXTVIEW CENTRO
    private TextView TextViewSaidaCentro;
    //TEXTVIEW TEMPO RESTANTE CENTRO
    private TextView TextViewTempoRestanteCentro;
    //TEXTVIEW BAIRRO
    private TextView TextViewSaidaBairro;
    //TEXTVIEW TEMPO RESTANTE BAIRRO
    private TextView TextViewTempoRestanteBairro;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_horario_util,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //linha especifica que foi exibida no menu principal
        try {
            // The IllegalArgumentException is caught right below, along with any
            // NullPointerException from getActivity() or getIntent(). Only the toast remains, and
            // without a key the tab stays empty.
            mPostKey = getActivity().getIntent().getStringExtra(EXTRA_POST_KEY);
            Log.d("FragmentHorario", "mPostKey: " + mPostKey);
            if (mPostKey == null) {
                Toast.makeText(getActivity(), "Erro ao recuperar os dados :(", Toast.LENGTH_SHORT).show();
                throw new IllegalArgumentException("Must pass EXTRA_POST_KEY");
            }
        }catch (Exception e){

        }
        if (mPostKey == null) return;
        //calendario
        calendarInst = Calendar.getInstance();
        //Formatando Hora Minuto sistema
        simpleHoraMin = new SimpleDateFormat("HH:mm");
        // The current time is read only once, here, as "HH:mm". Every past/upcoming check and both
        // countdowns compare against this minute.
        HoraMinSistema = simpleHoraMin.format(calendarInst.getTime());
        //----------------------------------------------------------------------------------------------
        //textview
        TextViewSaidaCentro = view.findViewById(R.id.TextViewSaidaCentro);
        //textview
        TextViewSaidaBairro = view.findViewById(R.id.TextViewSaidaBairro);

        //textview
        TextViewTempoRestanteCentro = view.findViewById(R.id.TextViewTempoRestanteCentro);
        //textview
        TextViewTempoRestanteBairro = view.findViewById(R.id.TextViewTempoRestanteBairro);

        //arquivo Centro region BV/RR
        dataBaseLinhaHorariosSABADOcentro = FirebaseDatabase.getInstance().getReference()
                .child("LINHASDADOS").child(mPostKey).child("HorariosSABADOCENTRO");
        //arquivo Bairro region BV/RR
        dataBaseLinhaHorariosSABADOBAIRRO = FirebaseDatabase.getInstance().getReference()
                .child("LINHASDADOS").child(mPostKey).child("HorariosSABADOBAIRRO");
        // import resources layout - RecyclerView -> ProgressBar
        RecyclerViewCentro = view.findViewById(R.id.RecyclerViewCentro);
        RecyclerViewBairro = view.findViewById(R.id.RecyclerViewBairro);
        ProgressBarRecycler = view.findViewById(R.id.ProgressBarRecycler);
        // value reverse true to layout list user initial.
        mManager = new LinearLayoutManager(getActivity().getApplicationContext(), RecyclerView.VERTICAL, true);
        mManager.setReverseLayout(true);
        mManager.setStackFromEnd(true);
        // atribuir variaveis ao recycler
        // linear layout
        LinearLayoutManager layoutManagerCentro = new LinearLayoutManager(getActivity());
        LinearLayoutManager layoutManagerBairro = new LinearLayoutManager(getActivity());
        // value scroll unable recycler
        RecyclerViewCentro.setNestedScrollingEnabled(false);
        RecyclerViewCentro.setHasFixedSize(false);
        RecyclerViewCentro.setLayoutManager(layoutManagerCentro);

        RecyclerViewBairro.setNestedScrollingEnabled(false);
        RecyclerViewBairro.setHasFixedSize(false);
        RecyclerViewBairro.setLayoutManager(layoutManagerBairro);

        myAdapterDadosCentro = new MyAdapterDadosCENTRO(getActivity().getApplicationContext(), dataBaseLinhaHorariosSABADOcentro);
        RecyclerViewCentro.setAdapter(myAdapterDadosCentro);

        myAdapterDadosBairro = new MyAdapterDadosBAIRRO(getActivity().getApplicationContext(), dataBaseLinhaHorariosSABADOBAIRRO);
        RecyclerViewBairro.setAdapter(myAdapterDadosBairro);
    }


    /**
     * Shared by both adapters and both row layouts, so item_horario and item_horario_passou must
     * each contain TextViewHORARIO.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        //variaveis view holder
        public TextView TEXTVIEW_HORA;

        public ViewHolder(View itemView) {
            super(itemView);
            //textview Hora
            TEXTVIEW_HORA = itemView.findViewById(R.id.TextViewHORARIO);

        }

        public void bindToPost(String post, View.OnClickListener clickListener) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view builds its adapters, and with them their listeners, again.
        if (myAdapterDadosCentro != null) dataBaseLinhaHorariosSABADOcentro.removeEventListener(myAdapterDadosCentro.mChildEventListener);
        if (myAdapterDadosBairro != null) dataBaseLinhaHorariosSABADOBAIRRO.removeEventListener(myAdapterDadosBairro.mChildEventListener);
    }

    /**
     * Adapter for the centro departures, fed live by a ChildEventListener on the reference it is
     * given. gameIds holds the keys newest first, while listStringHora holds the values oldest
     * first. So the key at gameIds index i belongs to the value at listStringHora index size - 1 -
     * i. Example: children a, b, c arrive in that order, giving gameIds [c, b, a] and values [va,
     * vb, vc]; b sits at gameIds 1 and maps to value index 3 - 1 - 1 = 1. Every change and removal
     * depends on both lists keeping the same length.
     */
    private class MyAdapterDadosCENTRO extends RecyclerView.Adapter<ViewHolder> {

        private Context mContext;
        //para a base de dados
        private DatabaseReference mDatabaseReference;
        //ouvidor de mudanþas
        private ChildEventListener mChildEventListener;
        //lista de chaves dos horarios recebidos
        private List<String> gameIds = new ArrayList<>();
        //lista de valores dos horarios
        private List<String> listStringHora = new ArrayList<>();
        //VAI PASSAR HORARIO
        private int vaiPassar = 1;
        //não vai passar horário
        private int jaPassou = 2;

        public MyAdapterDadosCENTRO(Context mContext, DatabaseReference mDatabaseReference) {
            this.mContext = mContext;
            this.mDatabaseReference = mDatabaseReference;

            //receber eventos de mudanþas
            ChildEventListener childEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    // Keys are prepended and values appended, which keeps the reversed pairing
                    // described above, and new rows always go in at the end of the adapter. The
                    // value also goes into listaHorarioCENTRO, which is filled only here. The
                    // change and removal callbacks below never touch that list, and it is the list
                    // the countdown task reads.
                    String stringHoraTeste = dataSnapshot.getValue(String.class);
                    Log.d(TAG, "MyAdapterDados: valor - " + stringHoraTeste);
                    //primeiro a receber
                    gameIds.add(0, dataSnapshot.getKey());
                    //segundo a receber
                    listStringHora.add(stringHoraTeste);
                    //listar os horarios
                    listaHorarioCENTRO.add(stringHoraTeste);
                    //inserir atualizaþões
                    notifyItemInserted(listStringHora.size() - 1);
                }

                // A changed child is found by its key in gameIds and mapped to the reversed
                // position in listStringHora. A key not seen before is only logged, and the row
                // list stays as it is.
                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());
                    //carregar o horario caso seja atualizado
                    String stringModificar = dataSnapshot.getValue(String.class);
                    //chave da lista
                    String indexModificando = dataSnapshot.getKey();

                    //Se mudar
                    int indexModificado = gameIds.indexOf(indexModificando);

                    //verificar valor indexmodificado
                    if (indexModificado > -1){
                        //contar o tamanho da lista via inteiro
                        int inverterlistaRecycler = listStringHora.size() - 1;
                        //fazer a leitura inversa via inteiro
                        int indexInverso = inverterlistaRecycler - indexModificado;
                        //atualizar a lista recycler
                        listStringHora.set(indexInverso, stringModificar);
                        //notificar alterações
                        notifyItemChanged(indexInverso);
                    } else {
                        //base de dados return error
                        Log.w(TAG, "onChildChanged:unknown_child:" + indexModificando);
                    }
                }


                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());
                    String stringRemovida = dataSnapshot.getKey();

                    int indexRemovido = gameIds.indexOf(stringRemovida);

                    // The reversed index is computed while listStringHora still holds the entry.
                    // Working it out after removing the value would give a position one lower.
                    if (indexRemovido > -1) {
                        //gameIds guarda as chaves em ordem inversa
                        int indexInverso = listStringHora.size() - 1 - indexRemovido;
                        //Remover via LISTA o ID que foi removido via base de dados
                        gameIds.remove(indexRemovido);
                        //Remover via LISTA o VALOR em liststringView que foi removido via base de dados
                        listStringHora.remove(indexInverso);
                        //notificar alteraþões
                        notifyItemRemoved(indexInverso);
                    } else {
                        //base de dados return error
                        Log.w(TAG, "onChildRemoved:unknown_child:" + stringRemovida);
                    }
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());
                }


                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                    Toast.makeText(mContext, "Failed to load comments.",
                            Toast.LENGTH_SHORT).show();
                }
            };

            //Seta LISTENER nas referencias de conexão
            mDatabaseReference.addChildEventListener(childEventListener);

            // One-off read of the whole node, used only to hide the shared progress bar. The bar
            // is hidden by whichever of the two adapters finishes this read first.
            mDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    //referencia nó filho texto no formato: long
                    long numeroItem = dataSnapshot.getChildrenCount();

                    Log.d(TAG, "Já terminamos de carregar o "+numeroItem+" items");

                    //QUANDO TERMINA DE INICIAR E CARREGAR O PROGRESSBAR SO A LISTA
                    ProgressBarRecycler.setIndeterminate(false);
                    ProgressBarRecycler.setVisibility(View.GONE);

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    //QUANDO PARAR
                }

                public void onCancelled(FirebaseError firebaseError) {
                    //QUANDO PARAR
                }
            });
            //seta o child event listener como andoid ouvidor objeto
            mChildEventListener = childEventListener;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);

            // View type vaiPassar (1) uses item_horario; any other value, which here means
            // jaPassou (2), uses item_horario_passou.
            if (viewType == vaiPassar) {
                View view = inflater.inflate(R.layout.item_horario, parent, false);
                return new ViewHolder(view);
            } else {
                // inflate layout jaPassou - item_horario_passou
                View view = inflater.inflate(R.layout.item_horario_passou, parent, false);
                return new ViewHolder(view);
            }
        }

        /**
         * Both times are parsed with "HH:mm", so only hour and minute are compared, and always
         * against the fixed minute stored in HoraMinSistema. A departure in that same minute still
         * counts as vaiPassar, because only a strictly earlier time is jaPassou.
         */
        @Override
        public int getItemViewType(int position) {

            Date data_atual_sistema = null;
            Date data_horario_Sabado = null;

            // A null value from the database makes parse throw NullPointerException, and an
            // unparsable one throws ParseException. Either way data_horario_Sabado stays null and
            // the row is shown as jaPassou.
            try {
                //DATA HORA POSIÇÃO
                data_horario_Sabado = simpleHoraMin.parse(listStringHora.get(position));
                //Data do sistema
                data_atual_sistema = simpleHoraMin.parse(HoraMinSistema);
                Log.d("getItemViewType", "HorasSistema: " + data_atual_sistema.toString());
                Log.d("getItemViewType", "      HoraDB: " + data_horario_Sabado.toString());

            } catch (ParseException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                // horario ausente: tratado abaixo
            }
            //Condição para manter o veículo
            if (data_horario_Sabado != null) {
                if (!data_horario_Sabado.before(data_atual_sistema)) {
                    return vaiPassar;
                } else {
                    return jaPassou;
                }
            } else {
                return jaPassou;
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            //read data from firebase database and bind to textView object

            String stringHora = listStringHora.get(position);

            holder.TEXTVIEW_HORA.setText(stringHora);

        }

        @Override
        public int getItemCount() {
            return listStringHora.size();
        }
    }

    //------------------------------------------------------------------------------------------------
    private class MyAdapterDadosBAIRRO extends RecyclerView.Adapter<ViewHolder> {

        private Context mContext;
        //para a base de dados
        private DatabaseReference mDatabaseReference;
        //ouvidor de mudanþas
        private ChildEventListener mChildEventListener;
        //lista de chaves dos horarios recebidos
        private List<String> gameIds = new ArrayList<>();
        //lista de valores dos horarios
        private List<String> listStringHora = new ArrayList<>();
        //VAI PASSAR HORARIO
        private int vaiPassar = 1;
        //não vai passar horário
        private int jaPassou = 2;

        /**
         * Same key/value pairing and row handling as the centro adapter, but it fills
         * listaHorarioBAIRRO and starts the countdown task when its one-off read ends.
         */
        public MyAdapterDadosBAIRRO(Context mContext, DatabaseReference mDatabaseReference) {
            this.mContext = mContext;
            this.mDatabaseReference = mDatabaseReference;

            //receber eventos de mudanþas
            ChildEventListener childEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    String stringHoraTeste = dataSnapshot.getValue(String.class);
                    Log.d(TAG, "MyAdapterDados: valor - " + stringHoraTeste);
                    //primeiro a receber
                    gameIds.add(0, dataSnapshot.getKey());
                    //segundo a receber
                    listStringHora.add(stringHoraTeste);
                    //listar os horarios
                    listaHorarioBAIRRO.add(stringHoraTeste);
                    //inserir atualizaþões
                    notifyItemInserted(listStringHora.size() - 1);
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());
                    //carregar o horario caso seja atualizado
                    String stringModificar = dataSnapshot.getValue(String.class);
                    //chave da lista
                    String indexModificando = dataSnapshot.getKey();

                    //Se mudar
                    int indexModificado = gameIds.indexOf(indexModificando);

                    //verificar valor indexmodificado
                    if (indexModificado > -1){
                        //contar o tamanho da lista via inteiro
                        int inverterlistaRecycler = listStringHora.size() - 1;
                        //fazer a leitura inversa via inteiro
                        int indexInverso = inverterlistaRecycler - indexModificado;
                        //atualizar a lista recycler
                        listStringHora.set(indexInverso, stringModificar);
                        //notificar alterações
                        notifyItemChanged(indexInverso);
                    } else {
                        //base de dados return error
                        Log.w(TAG, "onChildChanged:unknown_child:" + indexModificando);
                    }
                }


                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());
                    String stringRemovida = dataSnapshot.getKey();

                    int indexRemovido = gameIds.indexOf(stringRemovida);

                    if (indexRemovido > -1) {
                        //gameIds guarda as chaves em ordem inversa
                        int indexInverso = listStringHora.size() - 1 - indexRemovido;
                        //Remover via LISTA o ID que foi removido via base de dados
                        gameIds.remove(indexRemovido);
                        //Remover via LISTA o VALOR em liststringView que foi removido via base de dados
                        listStringHora.remove(indexInverso);
                        //notificar alteraþões
                        notifyItemRemoved(indexInverso);
                    } else {
                        //base de dados return error
                        Log.w(TAG, "onChildRemoved:unknown_child:" + stringRemovida);
                    }
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());
                }


                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                    Toast.makeText(mContext, "Failed to load comments.",
                            Toast.LENGTH_SHORT).show();
                }
            };

            //Biblioteca Listener databaseReference
            mDatabaseReference.addChildEventListener(childEventListener);

            // Besides hiding the progress bar, this one-off read starts the countdown task, once
            // per adapter built. A NullPointerException here, such as getActivity() returning null
            // after the fragment is detached, is reported to FirebaseCrash and not passed on.
            mDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    //referencia nó filho texto no formato: long
                    long numeroItem = dataSnapshot.getChildrenCount();

                    Log.d(TAG, "Já terminamos de carregar o "+numeroItem+" items");

                    //QUANDO TERMINA DE INICIAR E CARREGAR O PROGRESSBAR SO A LISTA
                    ProgressBarRecycler.setIndeterminate(false);
                    ProgressBarRecycler.setVisibility(View.GONE);

                    try {
                        //run async task
                        AsyncTaskHoraCentroBairro asyncTaskHora = new AsyncTaskHoraCentroBairro(getActivity().getApplicationContext());
                        asyncTaskHora.execute();
                    }catch (NullPointerException e){
                        FirebaseCrash.report(e);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    //QUANDO PARAR
                }

                public void onCancelled(FirebaseError firebaseError) {
                    //QUANDO PARAR
                }
            });
            //seta o child event listener como andoid ouvidor objeto
            mChildEventListener = childEventListener;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);

            if (viewType == vaiPassar) {
                View view = inflater.inflate(R.layout.item_horario, parent, false);
                return new ViewHolder(view);
            } else {
                // inflate layout jaPassou - item_horario_passou
                View view = inflater.inflate(R.layout.item_horario_passou, parent, false);
                return new ViewHolder(view);
            }
        }

        @Override
        public int getItemViewType(int position) {

            Date data_atual_sistema = null;
            Date data_horario_Sabado = null;

            try {
                //DATA HORA POSIÇÃO
                data_horario_Sabado = simpleHoraMin.parse(listStringHora.get(position));
                //Data do sistema
                data_atual_sistema = simpleHoraMin.parse(HoraMinSistema);
                Log.d("getItemViewType", "HorasSistema: " + data_atual_sistema.toString());
                Log.d("getItemViewType", "      HoraDB: " + data_horario_Sabado.toString());

            } catch (ParseException e) {
                e.printStackTrace();
            }
            //Condição para manter o veículo; um horário ilegível conta como passado
            if (data_horario_Sabado != null && !data_horario_Sabado.before(data_atual_sistema)) {
                return vaiPassar;
            } else {
                return jaPassou;
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            //read data from firebase database and bind to textView object

            String stringHora = listStringHora.get(position);
            holder.TEXTVIEW_HORA.setText(stringHora);

        }

        @Override
        public int getItemCount() {
            return listStringHora.size();
        }
    }

    //------------------------------------------------------------------------------------------------
    public class AsyncTaskHoraCentroBairro extends AsyncTask<Void, Void, List<String>> {


        /**
         * Filled in doInBackground and read in onPostExecute, which runs on the main thread
         * afterwards. Any that stay null leave the matching TextView empty.
         */
        String saidaMinutosCENTRO;
        String saidaMinutosBAIRRO;
        String HoraCentro;
        String HoraBairro;

        Context context;

        /**
         * Both flags start null and become true at the first upcoming departure found, so only the
         * first match in each list is used.
         */
        Boolean centro = null;
        Boolean bairro = null;

        public AsyncTaskHoraCentroBairro(Context context) {

            this.context = context;
        }

        @Override
        protected List<String> doInBackground(Void... voids) {

            try {
                //PARSE HORA DO LISTARHORARIO
                if (listaHorarioCENTRO != null) {

                    Date date_Atual = simpleHoraMin.parse(HoraMinSistema);


                    for (int i = 0; i < listaHorarioCENTRO.size(); i++) {



                        Date data_Horario = simpleHoraMin.parse(String.valueOf(listaHorarioCENTRO.get(i)));

                        // The first entry in list order that is not before the current minute is
                        // taken as the next departure. It is the nearest one only if the list is
                        // in ascending time order. Once it is set, the next matching entry breaks
                        // the loop.
                        if (!data_Horario.before(date_Atual)){

                            if (centro == null) {
                                HoraCentro = listaHorarioCENTRO.get(i).toString();

                                Date time_c1 = data_Horario;
                                Date time_c2 = date_Atual;

                                // tempo restante ate o horario
                                long startMillis = time_c1.getTime();
                                long endMillis = time_c2.getTime();
                                // Both dates come from parsing "HH:mm" on the same base day, so
                                // their difference is the time left in milliseconds: 07:30 against
                                // 07:05 gives 1,500,000 ms, shown in whole minutes: "25 minutos".
                                long totalMillis = (startMillis - endMillis);

                                Date time_chegada = new Date(totalMillis);

                                Calendar calendar2 = Calendar.getInstance();
                                calendar2.setTime(time_chegada);

                                int totalhora = calendar2.get(Calendar.HOUR_OF_DAY);
                                int totalMinut = (int) TimeUnit.MILLISECONDS.toMinutes(totalMillis);
                                int totalSegund = calendar2.get(Calendar.SECOND);

                                saidaMinutosCENTRO = String.valueOf(totalMinut) + " minutos";

                                centro = true;
                            } else {
                                break;
                            }
                        }
                    }

                    // The bairro loop sits inside the same null check on listaHorarioCENTRO and
                    // reuses date_Atual from the centro part.
                    for (int i = 0; i < listaHorarioBAIRRO.size(); i++) {


                        Date data_Horario = simpleHoraMin.parse(String.valueOf(listaHorarioBAIRRO.get(i)));

                        if (!data_Horario.before(date_Atual)){

                            if (bairro == null) {
                                HoraBairro = listaHorarioBAIRRO.get(i).toString();

                                Date time_c1 = data_Horario;
                                Date time_c2 = date_Atual;

                                // tempo restante ate o horario
                                long startMillis = time_c1.getTime();
                                long endMillis = time_c2.getTime();
                                long totalMillis = (startMillis - endMillis);

                                Date time_chegada = new Date(totalMillis);

                                Calendar calendar2 = Calendar.getInstance();
                                calendar2.setTime(time_chegada);

                                int totalhora = calendar2.get(Calendar.HOUR_OF_DAY);
                                int totalMinut = (int) TimeUnit.MILLISECONDS.toMinutes(totalMillis);
                                int totalSegund = calendar2.get(Calendar.SECOND);

                                saidaMinutosBAIRRO = String.valueOf(totalMinut) + " minutos";

                                bairro = true;

                            } else {
                                // A second upcoming bairro time ends doInBackground at once.
                                // onPostExecute still runs with the values already set, and by
                                // this point the centro values have been filled too.
                                return null;
                            }
                        }


                    }

                } else {
                    Log.e("AsyncTaskHora", "Error ao processar dados");
                }
            } catch (Exception e) {
                // Any failure, such as a null or unparsable time in either list, is only logged.
                // The fields keep whatever was set before it, and onPostExecute still runs.
                Log.e("AsyncTaskHora", "Error e: " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            super.onPostExecute(strings);
            TextViewSaidaCentro.setText(HoraCentro);
            TextViewSaidaBairro.setText(HoraBairro);

            //TEXTVIEW TEMPO RESTANTE CENTRO
            TextViewTempoRestanteCentro.setText(saidaMinutosCENTRO);
            //TEXTVIEW TEMPO RESTANTE BAIRRO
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
    }

}
