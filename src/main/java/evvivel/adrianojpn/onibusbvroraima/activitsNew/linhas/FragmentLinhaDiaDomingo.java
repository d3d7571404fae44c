/*
 * Shows the Sunday and holiday timetable of one bus line, read from a document in the Firestore
 * collection "2018_LINHAS". onViewCreated takes the document key from the host activity's intent,
 * turns on offline persistence, binds the views and writes the date header. onStart attaches this
 * fragment as a snapshot listener and onStop detaches it. Each snapshot is mapped to Linhas and
 * passed to onLinhaLoaded, which resets the current "HH:mm" time, fills the centre and
 * neighbourhood lists through MyAdapterDados and, when both lists have entries, starts
 * AsyncTaskHoraCentroBairro to show the next departure and countdown of each. The adapter and the
 * task share the time in HoraMinSistema and the two schedule lists.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;

import evvivel.adrianojpn.onibusbvroraima.R;
import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;
import evvivel.adrianojpn.onibusbvroraima.ui.Linhas;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class FragmentLinhaDiaDomingo extends Fragment implements EventListener<DocumentSnapshot> {

    public FragmentLinhaDiaDomingo() {

    }
    /**
     * Stores tabNumber in the argument bundle under TAB_NUMBER, so it is kept when the framework
     * re-creates the fragment.
     */
    public static FragmentLinhaDiaDomingo newInstance(int tabNumber) {

        FragmentLinhaDiaDomingo fragment = new FragmentLinhaDiaDomingo();
        Bundle args = new Bundle();
        args.putInt(TAB_NUMBER, tabNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String TAG = "FragmentDoming";

    private static final String TAB_NUMBER = "tab_number";

    // Lista para recyclerView
    private MyAdapterDados myAdapterDadosCentro, myAdapterDadosBairro;

    // Recebe a key vinda da intent
    public static String EXTRA_POST_KEY = "KEY_IDUIDPASTA";

    private RecyclerView RecyclerViewCentro, RecyclerViewBairro;

    private LinearLayout LinearEmConstrucao;

    private ProgressBar ProgressBarRecycler;

    // Componentes da activity
    private TextView TextViewLINHA, TextViewTITULODALINHA, TextViewDIADAASEMANA,
            TextViewAtualizacaoData, TextViewSaidaCentro, TextViewSaidaBairro,
            TextViewTempoRestanteCentro, TextViewTempoRestanteBairro;

    private CountdownView CountdownViewSaidaCentro,CountdownViewSaidaBairro;

    /**
     * Current time as "HH:mm". Each departure is compared with it, both to choose a row's layout
     * and to find the next departure.
     */
    private String HoraMinSistema;

    // Modelo da linha
    private Linhas linhas = new Linhas();


    private DocumentReference documentReference;
    private ListenerRegistration listenerRegistration;
    private FirebaseFirestore mFirestore;

    private LinearLayoutManager mManager;

    private Calendar calendarInst;

    private SimpleDateFormat simpleDateFormat, simpleHoraMin;


    // Dados dos Horarios para multiplas linhas
    private List<String> listaHorarioCENTRO = new ArrayList<>();
    private List<String> listaHorarioBAIRRO = new ArrayList<>();


    /**
     * Id of the document to observe. It stays null when the intent lacks EXTRA_POST_KEY, and then
     * no listener is attached.
     */
    private String mPostKey = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment2018_horario, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The IllegalArgumentException thrown below is caught by the catch block that follows, so
        // a missing key only shows the toast. Setup continues with mPostKey null, and the mPostKey
        // checks later keep the listener from starting.
        try {
            mPostKey = getActivity().getIntent().getStringExtra(EXTRA_POST_KEY);
            Log.d("FragmentHorario", "mPostKey: " + mPostKey);

            if (mPostKey == null) {
                Toast.makeText(getActivity(), "Erro ao recuperar os dados :(", Toast.LENGTH_SHORT).show();
                throw new IllegalArgumentException("Must pass EXTRA_POST_KEY");
            }
        } catch (Exception e) {

        }
        mFirestore = FirebaseFirestore.getInstance();


        // With persistence on, snapshots can come from the local cache when the device is offline.
        // Firestore accepts settings only before the instance is first used, so this call comes
        // before any collection access.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        mFirestore.setFirestoreSettings(settings);
        // Sem chave não há documento para observar
        if (mPostKey != null) {
            documentReference = mFirestore.collection("2018_LINHAS").document(mPostKey);
        }

        // Data sistema
        calendarInst = Calendar.getInstance();
        // The adapter's getItemViewType parses with this formatter on the main thread. The
        // background task creates its own formatter instead.
        simpleHoraMin = new SimpleDateFormat("HH:mm");

        // Captured when the view is created and again on each snapshot. Comparisons in the adapter
        // and the task use this value.
        HoraMinSistema = simpleHoraMin.format(calendarInst.getTime());


        ////COMPONENTES DA TELA
        LinearEmConstrucao = view.findViewById(R.id.LinearEmConstrucao);
        ProgressBarRecycler = view.findViewById(R.id.ProgressBarRecycler);
        TextViewSaidaCentro = view.findViewById(R.id.TextViewSaidaCentro);
        TextViewSaidaBairro = view.findViewById(R.id.TextViewSaidaBairro);
        TextViewTempoRestanteCentro = view.findViewById(R.id.TextViewTempoRestanteCentro);
        TextViewTempoRestanteBairro = view.findViewById(R.id.TextViewTempoRestanteBairro);
        RecyclerViewCentro = view.findViewById(R.id.RecyclerViewCentro);
        RecyclerViewBairro = view.findViewById(R.id.RecyclerViewBairro);
        // Nested scrolling is turned off on both lists so they don't take scroll gestures for
        // themselves; the two lists then move with any scrolling container that holds them.
        RecyclerViewCentro.setNestedScrollingEnabled(false);
        RecyclerViewBairro.setNestedScrollingEnabled(false);
        TextViewLINHA = view.findViewById(R.id.TextViewLINHA);
        TextViewTITULODALINHA = view.findViewById(R.id.TextViewTITULODALINHA);
        TextViewDIADAASEMANA = view.findViewById(R.id.TextViewDIADAASEMANA);
        TextViewAtualizacaoData = view.findViewById(R.id.TextViewAtualizacaoData);
        CountdownViewSaidaCentro = view.findViewById(R.id.CountdownViewSaidaCentro);
        CountdownViewSaidaBairro = view.findViewById(R.id.CountdownViewSaidaBairro);

        // The tags let code that receives a CountdownView tell the centre countdown from the
        // neighbourhood one.
        CountdownViewSaidaCentro.setTag("SaidaCentro");
        CountdownViewSaidaBairro.setTag("SaidaBairro");


        // This must run after the lookups above, because it writes into TextViewDIADAASEMANA.
        CarregarDadosDia();


    }

    /**
     * documentReference is set only when mPostKey was non-null, so the same check guards it here.
     * Firestore first delivers the current state of the document and then each later change, all
     * through onEvent.
     */
    @Override
    public void onStart() {

        super.onStart();
        if (mPostKey != null) {
            listenerRegistration = documentReference.addSnapshotListener(this);
        }
    }
    /**
     * Removing the registration stops snapshots while the fragment is stopped. Setting it to null
     * keeps a later onStop from removing it twice.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (listenerRegistration != null) {
            listenerRegistration.remove();
            listenerRegistration = null;
        }
    }
    /**
     * The text takes the form "dd/MM/yyyy - HH:mm - DOMINGO" followed by a line break and
     * "DOMINGO - FERIADOS". Any value outside Sunday to Saturday leaves both parts empty.
     */
    private void CarregarDadosDia() {
        //Dia da semana e data
        Calendar calendario = Calendar.getInstance();
        String data,diadaSemana,periodoDia,DATADIA;
        simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
        data = simpleDateFormat.format(calendario.getTime());
        // DAY_OF_WEEK ranges from SUNDAY (1) to SATURDAY (7). For example, on a Saturday at 09:30
        // the header reads "<date> - 09:30 - SÁBADO" with "FINAL DE SEMANA" on the next line.
        int dia = calendario.get(Calendar.DAY_OF_WEEK);

        switch (dia) {

            case Calendar.SUNDAY:
                diadaSemana="DOMINGO";
                periodoDia="DOMINGO - FERIADOS";
                Log.v( "MainActivityStar", "DIA DA SEMANA ***** DOMINGO" );
                break;
            case Calendar.MONDAY:
                diadaSemana="SEGUNDA-FEIRA";
                periodoDia="DIA ÚTIL DA SEMANA";
                Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
                break;
            case Calendar.TUESDAY:
                diadaSemana="TERÇA-FEIRA";
                periodoDia="DIA ÚTIL DA SEMANA";
                Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
                break;
            case Calendar.WEDNESDAY:
                diadaSemana="QUARTA-FEIRA";
                periodoDia="DIA ÚTIL DA SEMANA";
                Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
                break;
            case Calendar.THURSDAY:
                diadaSemana="QUINTA-FEIRA";
                periodoDia="DIA ÚTIL DA SEMANA";
                Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
                break;
            case Calendar.FRIDAY:
                diadaSemana="SEXTA-FEIRA";
                periodoDia="DIA ÚTIL DA SEMANA";
                Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
                break;
            case Calendar.SATURDAY:
                diadaSemana="SÁBADO";
                periodoDia="FINAL DE SEMANA";
                Log.v("MainActivityStar ", "DIA DA SEMANA ***** SABADO");
                break;
            default:
                diadaSemana="";
                periodoDia="";
        }
        DATADIA=data+" - "+diadaSemana+"\n"+periodoDia;
        TextViewDIADAASEMANA.setText(DATADIA);
    }

    /**
     * On error the snapshot is ignored and the screen keeps the last data shown. Otherwise
     * toObject returns null when the document does not exist, and nothing is updated.
     */
    @Override
    public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
        if (e != null) {
            Log.w(TAG, "Documento: onEvent", e);
            return;
        }

        // Dados linha
        Linhas linhas = snapshot.toObject(Linhas.class);
        // documento inexistente: nada a exibir
        if (linhas != null) {
            onLinhaLoaded(linhas);
        }
    }

    /**
     * Runs on every snapshot. The header and the lists are refreshed whenever data arrives. The
     * countdown task runs, and the placeholder and progress bar are hidden, only when both Sunday
     * lists are non-empty.
     */
    private void onLinhaLoaded(Linhas linhas) {
        // Now, when the times arrive, not when the view was made.
        HoraMinSistema = new SimpleDateFormat("HH:mm").format(new Date());
        Log.d(TAG, "codigo:     " + linhas.getCodigo());
        Log.d(TAG, "linha:      " + linhas.getLinha());
        Log.d(TAG, "titulo:     " + linhas.getTitulo());
        Log.d(TAG, "descricao:  " + linhas.getDescricao());
        Log.d(TAG, "data:       " + linhas.getData());

        // Exibi os dados
        TextViewLINHA.setText(linhas.getLinha());
        TextViewTITULODALINHA.setText(linhas.getTitulo());
        TextViewAtualizacaoData.setText("Atualizado em " + linhas.getData().toString());


        // DADOS CARREGADOS COM SUCESSO
        // CARREGAR DADOS DO CENTRO
        if (linhas.getHorariosDOMINGOCENTRO() != null) {
            // If a list is null or empty, the RecyclerView keeps whatever adapter an earlier
            // snapshot gave it.
            if (linhas.getHorariosDOMINGOCENTRO().size() > 0) {
                // Adapter Centro
                myAdapterDadosCentro = new MyAdapterDados(getActivity(), linhas.getHorariosDOMINGOCENTRO());
                RecyclerViewCentro.setAdapter(myAdapterDadosCentro);
                // Each snapshot gets a new adapter and a new LinearLayoutManager, so rows are
                // bound again against the HoraMinSistema set above.
                RecyclerViewCentro.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        }


        ///CARREGAR DADOS DO BAIRRO
        if (linhas.getHorariosDOMINGOBAIRRO() != null) {
            if (linhas.getHorariosDOMINGOBAIRRO().size() > 0) {
                //Adapter Bairro
                myAdapterDadosBairro = new MyAdapterDados(getActivity(), linhas.getHorariosDOMINGOBAIRRO());
                RecyclerViewBairro.setAdapter(myAdapterDadosBairro);
                RecyclerViewBairro.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        }

        ///VALIDAR SE TEM LISTAS COM DADOS PARA PROCESSA-LAS
        if (linhas.getHorariosDOMINGOCENTRO() != null) {
            if (linhas.getHorariosDOMINGOCENTRO().size() > 0) {

                if (linhas.getHorariosDOMINGOBAIRRO() != null) {
                    if (linhas.getHorariosDOMINGOBAIRRO().size() > 0) {
                        //CARREGAR ARRAYS
                        listaHorarioBAIRRO = linhas.getHorariosDOMINGOBAIRRO();
                        listaHorarioCENTRO = linhas.getHorariosDOMINGOCENTRO();

                        // DESATIVAR CIRCULO DE PROGRESSO E LAYOUT EM CONTRUÇÃO
                        LinearEmConstrucao.setVisibility(View.GONE);

                        // ASYNC TASK
                        try {
                            // A new task starts for every snapshot. AsyncTask runs execute() tasks
                            // one at a time by default, so the last snapshot's task writes the
                            // TextViews and countdowns last.
                            new AsyncTaskHoraCentroBairro(getActivity()).execute();
                        } catch (NullPointerException e) {

                        }

                        // The progress bar is hidden only on this path. If either list is missing,
                        // it stays visible.
                        ProgressBarRecycler.setVisibility(View.GONE);
                    }
                }
            }
        }


    }


    /**
     * Binds "HH:mm" departure strings, one per row, and uses a different row layout for departures
     * that have already gone.
     */
    private class MyAdapterDados extends RecyclerView.Adapter<ViewHolder> {

        //VARIAVEIS DA CLASSE
        private Context mContext;
        private List<String> listStringHora = new ArrayList<>();
        /**
         * View type values: vaiPassar (1) is still to come and jaPassou (2) has already gone.
         */
        private int vaiPassar = 1, jaPassou = 2;

        //construtor
        public MyAdapterDados(Context context, List<String> dados) {
            this.mContext = context;
            this.listStringHora = dados;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            View view;
            // Any view type other than vaiPassar, which here is only jaPassou, gets the "passou"
            // layout.
            if (viewType == vaiPassar) {
                view = inflater.inflate(R.layout.item_2018_horario, parent, false);
                return new ViewHolder(view);
            } else {
                view = inflater.inflate(R.layout.item_2018_horario_passou, parent, false);
                return new ViewHolder(view);
            }

        }

        /**
         * Both strings are parsed with the same "HH:mm" formatter, so only the time of day is
         * compared. With HoraMinSistema "14:05", row "14:00" gives jaPassou, while "14:05" and
         * "14:30" give vaiPassar.
         */
        @Override
        public int getItemViewType(int position) {
            //view type vai passa "1" vai, "2" já passou

            //CARREGAR VARIAVEIS DE DATA E HORA PARA VALIDAR
            Date dataHoraView = null;
            Date dataHorario = null;
            try {
                dataHoraView = simpleHoraMin.parse(listStringHora.get(position));

                dataHorario = simpleHoraMin.parse(HoraMinSistema);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A departure equal to the current minute counts as still to come. This matches the
            // !before test the task uses to pick the next departure.
            if (dataHoraView.before(dataHorario)) {
                return jaPassou;
            } else {
                return vaiPassar;
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Holders are reused while scrolling, so the text is set on every bind.
            String horario = listStringHora.get(position);
            holder.TEXTVIEW_HORA.setText(horario);
        }

        @Override
        public int getItemCount() {
            // The count is the size of the list passed to the constructor, which is the Linhas
            // list from the snapshot.
            return listStringHora.size();
        }


    }///FINAL DA CLASSE

    /**
     * Both item layouts must contain a TextViewHORARIO, because the holder looks it up the same
     * way for either view type.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public TextView TEXTVIEW_HORA;

        public ViewHolder(View itemView) {
            super(itemView);
            TEXTVIEW_HORA = itemView.findViewById(R.id.TextViewHORARIO);
        }

        public void bindToPost(String m, View.OnClickListener onClickListener) {

        }
    }

    /**
     * Finds, off the main thread, the first centre and neighbourhood departures at or after
     * HoraMinSistema and the whole minutes until each. onPostExecute then writes these into the
     * fragment's TextViews and starts the countdowns.
     */
    public class AsyncTaskHoraCentroBairro extends AsyncTask<Void, Void, List<String>> {

        private Context context;
        /**
         * Each flag is null until its first departure is found and then true. A match found while
         * the flag is set ends that search.
         */
        private Boolean centro, bairro;
        private String HoraCentro, saidaMinutosCENTRO, HoraBairro, saidaMinutosBAIRRO;
        /**
         * These stay 0 when no departure remains, so the countdowns are then started with zero.
         */
        private long minutosCentro,minutosBairro;
        /**
         * One builder serves both countdowns, so both get the same look.
         */
        private DynamicConfig.Builder dynamicConfigBuilder = new DynamicConfig.Builder();

        public AsyncTaskHoraCentroBairro(Context context) {

            this.context = context;
            bairro = null;
            centro = null;

        }

        @Override
        protected List<String> doInBackground(Void... voids) {
            // Its own formatter: the list binds rows with the fragment's on the main thread.
            SimpleDateFormat simpleHoraMin = new SimpleDateFormat("HH:mm");
            try {

                // The neighbourhood loop is also inside this branch, so a null centre list skips
                // both searches.
                if (listaHorarioCENTRO != null) {
                // CARREGAR A HORA ATUAL
                Date HoraDoSistemaCENTRO;
                HoraDoSistemaCENTRO = simpleHoraMin.parse(HoraMinSistema);
                for (int i = 0; i < listaHorarioCENTRO.size(); i++) {
                    Date HoraDaViewCENTRO;
                    HoraDaViewCENTRO = simpleHoraMin.parse(String.valueOf(listaHorarioCENTRO.get(i)));
                    // Takes the first departure at or after now. With now at 14:05 and a list of
                    // 08:00, 14:00, 14:30, 15:00, it picks 14:30 with 25 minutes to go. At 15:00
                    // it finds centro already set and leaves the loop.
                    if (!HoraDaViewCENTRO.before(HoraDoSistemaCENTRO)) {

                        if (centro != null)
                            break;

                        // SOMENTE A SAIDA E TEMPO RESTANTE DO CENTRO
                        HoraCentro = listaHorarioCENTRO.get(i).toString();
                        // Both dates fall on the same day from parsing "HH:mm", so the difference
                        // is the wait in milliseconds. Both are whole minutes, so toMinutes loses
                        // nothing: 25 minutes is 1,500,000 ms and gives 25.
                        Date diff = new Date(HoraDaViewCENTRO.getTime() - HoraDoSistemaCENTRO.getTime());
                        minutosCentro = TimeUnit.MILLISECONDS.toMinutes(diff.getTime());
                        saidaMinutosCENTRO = minutosCentro + " Minutos";
                        centro = true;
                    }
                }

                    for (int i = 0; i < listaHorarioBAIRRO.size(); i++) {
                        Date HoraDaViewBAIRRO;
                        HoraDaViewBAIRRO = simpleHoraMin.parse(String.valueOf(listaHorarioBAIRRO.get(i)));
                        // Neighbourhood times are compared with the same parsed current time. The
                        // second match returns straight away, but onPostExecute still shows the
                        // fields set so far.
                        if (!HoraDaViewBAIRRO.before(HoraDoSistemaCENTRO)) {
                            if (bairro != null)
                                return null;

                            // SOMENTE A SAIDA E TEMPO RESTANTE DO BAIRRO
                            HoraBairro = listaHorarioBAIRRO.get(i).toString();
                            Date diff = new Date(HoraDaViewBAIRRO.getTime() - HoraDoSistemaCENTRO.getTime());
                            minutosBairro = TimeUnit.MILLISECONDS.toMinutes(diff.getTime());
                            saidaMinutosBAIRRO = minutosBairro + " Minutos";
                            bairro = true;

                        }
                    }
                return null;

            } else {
                    // Reached only when listaHorarioCENTRO is null. Nothing is set, so
                    // onPostExecute shows null texts and zero-length countdowns.
                    Log.e("AsyncTaskHora", "Error ao processar dados");

                }
            } catch (Exception e) {
                // A parse failure ends both searches. Values found before it are still shown by
                // onPostExecute.
                Log.e("AsyncTaskHora", "Error e: " + e.toString());
            }
            return null;
        }


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(List<String> s) {
            super.onPostExecute(s);

            TextViewSaidaCentro.setText(HoraCentro);
            TextViewSaidaBairro.setText(HoraBairro);
            TextViewTempoRestanteCentro.setText(saidaMinutosCENTRO);
            TextViewTempoRestanteBairro.setText(saidaMinutosBAIRRO);

            // The centre wait alone decides the style. Above 58 minutes, both countdowns get the
            // dynamic config, which shows hours, minutes and seconds with suffixes. At 58 minutes
            // or less they keep the look set by the layout.
            if (minutosCentro > 58) {

                // Minutes become milliseconds in long arithmetic: 75 minutes becomes 75 × 60 ×
                // 1000 = 4,500,000 ms.
                CountdownViewSaidaCentro.start(minutosCentro * 60 * 1000);
                CountdownViewSaidaBairro.start(minutosBairro * 60 * 1000);

                dynamicConfigBuilder.setTimeTextSize(30)
                        .setTimeTextBold(true)
                        .setSuffixTextSize(20)
                        .setSuffixMinute("min")
                        .setSuffixHour("hor")
                        .setSuffixSecond("seg")
                        .setSuffixTextSize(10)
                        .setSuffixGravity(DynamicConfig.SuffixGravity.BOTTOM)
                        .setSuffixTextBold(false)
                        .setSuffixMillisecond("")
                        .setSuffixGravity(DynamicConfig.SuffixGravity.CENTER)
                        .setShowDay(false)
                        .setShowHour(true)
                        .setShowMinute(true)
                        .setShowSecond(true)
                        .setShowMillisecond(false);

                // build() is called for each view, so each countdown receives its own config
                // object from the shared builder.
                CountdownViewSaidaCentro.dynamicShow(dynamicConfigBuilder.build());
                CountdownViewSaidaBairro.dynamicShow(dynamicConfigBuilder.build());


            } else {
                // The countdowns run with the same durations as above, just without the dynamic
                // config.
                CountdownViewSaidaCentro.start(minutosCentro * 60 * 1000);
                CountdownViewSaidaBairro.start(minutosBairro * 60 * 1000);
            }
        }


        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(List<String> list) {
            super.onCancelled(list);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
