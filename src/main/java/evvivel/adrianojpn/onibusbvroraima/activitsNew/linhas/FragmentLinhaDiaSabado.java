/*
 * Shows one line's timetable from a Firestore document: the getHorariosSABADOCENTRO and
 * getHorariosSABADOBAIRRO lists, plus a countdown to the next departure in each. onViewCreated
 * reads the document id from the host activity's Intent, binds the views and prints the current
 * day. onStart attaches a snapshot listener to the document and onStop detaches it. Each snapshot
 * is mapped to Linhas and handed to onLinhaLoaded, which refreshes the "HH:mm" time, fills two
 * RecyclerViews whose rows are styled by whether their time has passed and, when both lists have
 * entries, runs an AsyncTask that finds the next time in each list and starts both countdowns. The
 * two lists and the current time live in fields shared by the fragment, the adapter and the task.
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

/**
 * The fragment is its own snapshot listener, so onStart passes `this` to addSnapshotListener and
 * onEvent gets every update of the line document.
 */
public class FragmentLinhaDiaSabado extends Fragment implements EventListener<DocumentSnapshot> {

    private static final String TAB_NUMBER = "tab_number";

    /**
     * Intent extra holding the id of the document to read from the "2018_LINHAS" collection; it is
     * read from the host activity's Intent, not from the fragment arguments.
     */
    public static String EXTRA_POST_KEY = "KEY_IDUIDPASTA";

    private TextView TextViewSaidaCentro, TextViewSaidaBairro, TextViewTempoRestanteCentro, TextViewTempoRestanteBairro,
            TextViewLINHA, TextViewTITULODALINHA, TextViewDIADAASEMANA, TextViewAtualizacaoData;

    private CountdownView CountdownViewSaidaCentro, CountdownViewSaidaBairro;

    private ProgressBar ProgressBarRecycler;
    private LinearLayout LinearEmConstrucao;

    private RecyclerView RecyclerViewCentro, RecyclerViewBairro;
    private LinearLayoutManager mManager;

    private MyAdapterDados myAdapterDadosCentro, myAdapterDadosBairro;

    private String TAG = "FragmentSabad";
    private DocumentReference documentReference;

    private ListenerRegistration listenerRegistration;
    private FirebaseFirestore mFirestore;

    private Linhas linhas = new Linhas();

    /**
     * Both lists are replaced in onLinhaLoaded and then read by AsyncTaskHoraCentroBairro, so the
     * task only ever sees lists that have at least one entry.
     */
    private List<String> listaHorarioCENTRO = new ArrayList<String>();
    private List<String> listaHorarioBAIRRO = new ArrayList<String>();

    private String mPostKey = "";
    /**
     * Current time as "HH:mm". The adapter's getItemViewType and the task both compare timetable
     * entries against it, so it has to be refreshed before either of them runs.
     */
    private String HoraMinSistema;

    private Calendar calendarInst;
    private SimpleDateFormat simpleHoraMin, simpleDateFormat;

    /**
     * Stores the tab position in the arguments Bundle under TAB_NUMBER, so it survives the
     * fragment being recreated.
     */
    public static FragmentLinhaDiaSabado newInstance(int position)     {
        FragmentLinhaDiaSabado fragment1 = new FragmentLinhaDiaSabado();
        Bundle args = new Bundle();
        args.putInt(TAB_NUMBER, position);
        fragment1.setArguments(args);
        return fragment1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment2018_horario, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try{
            mPostKey = getActivity().getIntent().getStringExtra(EXTRA_POST_KEY);
            Log.d("FragmentHorario", "mPostKey: "+mPostKey);
            if (mPostKey == null) {
                Toast.makeText(getActivity(), "Erro ao recuperar os dados :(", Toast.LENGTH_SHORT).show();
                // The empty catch below catches this exception, so the method goes on with a null
                // key; the Firestore reference and the listener are only created when mPostKey is
                // not null.
                throw new IllegalArgumentException("Must pass EXTRA_POST_KEY");
            }
        }catch (Exception ex){ }

        // Firestore
        mFirestore = FirebaseFirestore.getInstance();
        // Persistence keeps a local cache of documents, so the snapshot listener can deliver
        // cached data when there is no network.
        FirebaseFirestoreSettings firestoreSettings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        mFirestore.setFirestoreSettings(firestoreSettings);
        // Get reference to the post
        if (mPostKey != null) {
            documentReference = mFirestore.collection("2018_LINHAS").document(mPostKey);
        }
        // Horarios do sistema
        calendarInst = Calendar.getInstance();
        // The current time is captured as "HH:mm" when the view is created. Timetable
        // entries are parsed with the same format, so every comparison is between minutes of one
        // day. Each snapshot takes the time again.
        simpleHoraMin = new SimpleDateFormat("HH:mm");
        HoraMinSistema = simpleHoraMin.format(calendarInst.getTime());
        // FindViewById - ids com os valores
        LinearEmConstrucao = view.findViewById(R.id.LinearEmConstrucao);
        ProgressBarRecycler = view.findViewById(R.id.ProgressBarRecycler);

        TextViewSaidaCentro = view.findViewById(R.id.TextViewSaidaCentro);
        TextViewSaidaBairro = view.findViewById(R.id.TextViewSaidaBairro);
        TextViewTempoRestanteCentro = view.findViewById(R.id.TextViewTempoRestanteCentro);
        TextViewTempoRestanteBairro = view.findViewById(R.id.TextViewTempoRestanteBairro);

        RecyclerViewCentro = view.findViewById(R.id.RecyclerViewCentro);
        RecyclerViewBairro = view.findViewById(R.id.RecyclerViewBairro);
        // Turns off nested scrolling for each list, so the enclosing scroll view scrolls both
        // lists as one page.
        RecyclerViewCentro.setNestedScrollingEnabled(false);
        RecyclerViewBairro.setNestedScrollingEnabled(false);

        TextViewLINHA = view.findViewById(R.id.TextViewLINHA);
        TextViewTITULODALINHA = view.findViewById(R.id.TextViewTITULODALINHA);
        TextViewDIADAASEMANA = view.findViewById(R.id.TextViewDIADAASEMANA);
        TextViewAtualizacaoData = view.findViewById(R.id.TextViewAtualizacaoData);

        CountdownViewSaidaCentro = view.findViewById(R.id.CountdownViewSaidaCentro);
        CountdownViewSaidaBairro = view.findViewById(R.id.CountdownViewSaidaBairro);
        // The two countdown views share one class, so tags mark which departure each one shows.
        CountdownViewSaidaCentro.setTag("SaidaCentro");
        CountdownViewSaidaBairro.setTag("SaidaBairro");

        // Fills the day header before any Firestore data arrives.
        CarregarDadosDia();

    }

    /**
     * Builds the header text from the device clock. On a Saturday it reads "<dd/MM/yyyy - HH:mm> -
     * SÁBADO", then "FINAL DE SEMANA" on a second line. Monday to Friday all share the "DIA ÚTIL
     * DA SEMANA" label.
     */
    private void CarregarDadosDia() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy - HH:mm");

        // Todos os dias
        String data = date.format(calendar.getTime());

        // Definir dia da semana
        String DIADASEMANA = "";
        String CADERNODEHORARIO = "";

        // Calendar.DAY_OF_WEEK always returns one of the seven constants checked below, so one
        // branch always sets both labels.
        int DiaSemana = calendar.get(Calendar.DAY_OF_WEEK);

        // CONDICIONAL PARA RENOMEAR OS DIAS E SIGNIFICADO
        if (DiaSemana == Calendar.SUNDAY) {
            Log.v("MainActivityStar", "DIA DA SEMANA ***** DOMINGO");
            DIADASEMANA = "DOMINGO";
            CADERNODEHORARIO = "DOMINGO - FERIADOS";
        } else if (DiaSemana == Calendar.MONDAY) {
            Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
            DIADASEMANA = "SEGUNDA-FEIRA";
            CADERNODEHORARIO = "DIA ÚTIL DA SEMANA";
        } else if (DiaSemana == Calendar.TUESDAY) {
            Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
            DIADASEMANA = "TERÇA-FEIRA";
            CADERNODEHORARIO = "DIA ÚTIL DA SEMANA";
        } else if (DiaSemana == Calendar.WEDNESDAY) {
            Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
            DIADASEMANA = "QUARTA-FEIRA";
            CADERNODEHORARIO = "DIA ÚTIL DA SEMANA";
        } else if (DiaSemana == Calendar.THURSDAY) {
            Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
            DIADASEMANA = "QUINTA-FEIRA";
            CADERNODEHORARIO = "DIA ÚTIL DA SEMANA";
        } else if (DiaSemana == Calendar.FRIDAY) {
            Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
            DIADASEMANA = "SEXTA-FEIRA";
            CADERNODEHORARIO =  "DIA ÚTIL DA SEMANA";
        } else if (DiaSemana == Calendar.SATURDAY) {
            Log.v("MainActivityStar ", "DIA DA SEMANA ***** SABADO");
            DIADASEMANA = "SÁBADO";
            CADERNODEHORARIO =  "FINAL DE SEMANA";
        }
        TextViewDIADAASEMANA.setText(data+" - "+DIADASEMANA+"\n"+CADERNODEHORARIO);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mPostKey != null) {
            // documentReference is assigned only when mPostKey is non-null, so this guard matches
            // the one in onViewCreated. The registration is kept so onStop can remove it.
            listenerRegistration = documentReference.addSnapshotListener(this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        if (listenerRegistration != null) {
            // Setting the field to null after removing stops a second onStop from removing the
            // registration again. The next onStart registers afresh.
            listenerRegistration.remove();
            listenerRegistration = null;
        }

    }

    @Override
    public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {

        // On a listener error, the screen keeps whatever a previous snapshot last showed.
        if (e != null) {
            Log.w(TAG, "Documento: onEvent", e);
            return;
        }

        // Convertendo o documento para Linhas
        Linhas linhas = snapshot.toObject(Linhas.class);
        // Chamando a estrutura de dados; documento inexistente: nada a exibir
        if (linhas != null) {
            onLinhaLoaded(linhas);
        }

    }

    /**
     * Each snapshot rebuilds the adapters and reruns the countdown task, so the data on screen
     * follows changes to the document.
     */
    private void onLinhaLoaded(Linhas linhas) {
        // Now, when the times arrive, not when the view was made.
        HoraMinSistema = new SimpleDateFormat("HH:mm").format(new Date());
        Log.d(TAG, "codigo:     "+linhas.getCodigo());
        Log.d(TAG, "linha:      "+linhas.getLinha());
        Log.d(TAG, "titulo:     "+linhas.getTitulo());
        Log.d(TAG, "descricao:  "+linhas.getDescricao());
        Log.d(TAG, "data:       "+linhas.getData());

        TextViewLINHA.setText(linhas.getLinha());
        TextViewTITULODALINHA.setText(linhas.getTitulo());
        TextViewAtualizacaoData.setText("Atualizado em "+linhas.getData().toString());

        if (linhas.getHorariosSABADOCENTRO() != null) {
            if (linhas.getHorariosSABADOCENTRO().size() > 0) {
                // Each list gets its own adapter whenever it has entries. An empty or missing list
                // leaves that RecyclerView as it was, even if the other list is shown.
                myAdapterDadosCentro = new MyAdapterDados(getActivity(), linhas.getHorariosSABADOCENTRO());
                RecyclerViewCentro.setAdapter(myAdapterDadosCentro);
                RecyclerViewCentro.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        }
        if (linhas.getHorariosSABADOBAIRRO() != null){
            if (linhas.getHorariosSABADOBAIRRO().size() > 0) {
                myAdapterDadosBairro = new MyAdapterDados(getActivity(), linhas.getHorariosSABADOBAIRRO());
                RecyclerViewBairro.setAdapter(myAdapterDadosBairro);
                RecyclerViewBairro.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        }
        if (linhas.getHorariosSABADOBAIRRO() != null) {
            if (linhas.getHorariosSABADOBAIRRO().size() > 0) {
                if (linhas.getHorariosSABADOCENTRO() != null) {
                    if (linhas.getHorariosSABADOCENTRO().size() > 0) {
                        // The countdown needs a next time from both lists, so the "em construção"
                        // panel is hidden and the task started only when both lists have entries.
                        // Otherwise the panel and the progress bar stay as the layout sets them.
                        listaHorarioBAIRRO = linhas.getHorariosSABADOBAIRRO();
                        listaHorarioCENTRO = linhas.getHorariosSABADOCENTRO();

                        LinearEmConstrucao.setVisibility(View.GONE);
                        try{
                            // The task is given the current activity as its Context; any
                            // NullPointerException thrown while it is created or started is
                            // dropped, and the progress bar is hidden either way.
                            new AsyncTaskHoraCentroBairro(getActivity()).execute();
                        }catch (NullPointerException ex){

                        }
                        ProgressBarRecycler.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * Binds one list of "HH:mm" strings. The row layout is chosen per position by comparing that
     * time with HoraMinSistema.
     */
    private class MyAdapterDados extends RecyclerView.Adapter<ViewHolder> {

        private List<String> listStringHora = new ArrayList<>();
        private Context mContext;

        /**
         * View type codes: vaiPassar inflates item_2018_horario for times still ahead, and
         * jaPassou inflates item_2018_horario_passou for times already gone.
         */
        private int vaiPassar = 1;
        private int jaPassou = 2;

        public MyAdapterDados(Context mainActivity, List<String> stringList) {
            this.mContext = mainActivity;
            this.listStringHora = stringList;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater linf = LayoutInflater.from(mContext);
            View view;
            if (viewType == vaiPassar) {
                view = linf.inflate(R.layout.item_2018_horario, parent, false);
                return new ViewHolder(view);
            }else {
                view = linf.inflate(R.layout.item_2018_horario_passou, parent, false);
                return new ViewHolder(view);
            }
        }

        /**
         * A time equal to the current minute still counts as ahead. With HoraMinSistema "14:45",
         * "14:45" gives vaiPassar and "14:30" gives jaPassou. Both values are parsed with the
         * fragment's simpleHoraMin on the main thread.
         */
        @Override
        public int getItemViewType(int position) {
            Date horaPrimeiraLinha = null;
            Date horaHoraSistema = null;

            try {
                horaPrimeiraLinha = simpleHoraMin.parse(listStringHora.get(position));
                horaHoraSistema = simpleHoraMin.parse(HoraMinSistema);
            }catch (ParseException ex){
                ex.printStackTrace();
            }
            if (!horaPrimeiraLinha.before(horaHoraSistema)) {
                return vaiPassar;
            }
            return jaPassou;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            String temposHora = "";
            temposHora = listStringHora.get(position);
            holder.TEXTVIEW_HORA.setText(temposHora);

        }

        @Override
        public int getItemCount() {
            return listStringHora.size();
        }

    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        public TextView TEXTVIEW_HORA;

        /**
         * Both row layouts must contain a TextViewHORARIO, because every row type goes through
         * this holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            TEXTVIEW_HORA = (TextView) itemView.findViewById(R.id.TextViewHORARIO);
        }

        public void bindToPost(String string, View.OnClickListener onClickListener) {

        }

    }

    /**
     * Finds the first time in each list that is not before HoraMinSistema, and the whole minutes
     * until it. Results go into the task's fields rather than the return value, and onPostExecute
     * puts them on screen.
     */
    public class AsyncTaskHoraCentroBairro extends AsyncTask<Void, Void, List<String>> {

        private String HoraCentro, HoraBairro;
        private String saidaMinutosCENTRO, saidaMinutosBAIRRO;
        private long minutosCentro, minutosBairro;
        private Context context;
        /**
         * A Boolean that is null means no next time has been found for that list yet. It becomes
         * true on the first match.
         */
        private Boolean centro=null, bairro=null;
        private DynamicConfig.Builder dynamicConfigBuilder = new DynamicConfig.Builder();

        public AsyncTaskHoraCentroBairro(Context context) {
            this.context = context;

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<String> doInBackground(Void... voids) {
            // Its own formatter: the list binds rows with the fragment's on the main thread.
            SimpleDateFormat simpleHoraMin = new SimpleDateFormat("HH:mm");
            try {
                if (listaHorarioCENTRO != null) {

                    // One reference time is used for both lists, so both countdowns measure from
                    // the same minute.
                    Date data = simpleHoraMin.parse(HoraMinSistema);

                    // Example: HoraMinSistema "13:20" and entries "12:00", "13:50", "15:00".
                    // "12:00" is skipped, and "13:50" gives a difference of 1,800,000 ms, which is
                    // 30 minutes, so this list shows "30 Minutos". The break keeps the first
                    // match, so each list must be in ascending order for that to be the next one.
                    for (int i=0;i<listaHorarioCENTRO.size();i++){
                        Date data2 = simpleHoraMin.parse(String.valueOf(listaHorarioCENTRO.get(i)));
                        if(!data2.before(data)) {
                            if (centro == null) {
                                HoraCentro = listaHorarioCENTRO.get(i).toString();

                                Date dataDif = new Date(data2.getTime() - data.getTime());
                                minutosCentro = TimeUnit.MILLISECONDS.toMinutes(dataDif.getTime());
                                saidaMinutosCENTRO = String.valueOf(minutosCentro) + " Minutos";
                                centro = true;
                                break;
                            }
                        }
                    }

                    // This list is not null-checked here; onLinhaLoaded only starts the task once
                    // both lists have entries.
                    for (int i=0;i<listaHorarioBAIRRO.size();i++){
                        Date data2 = simpleHoraMin.parse(String.valueOf(listaHorarioBAIRRO.get(i)));
                        if(!data2.before(data)){
                            if (bairro == null){
                                HoraBairro = listaHorarioBAIRRO.get(i).toString();

                                Date dataDif = new Date(data2.getTime() - data.getTime());
                                minutosBairro = TimeUnit.MILLISECONDS.toMinutes(dataDif.getTime());
                                saidaMinutosBAIRRO = String.valueOf(minutosBairro)+" Minutos";
                                bairro = true;
                                break;
                            }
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

        @Override
        protected void onPostExecute(List<String> strings) {
            super.onPostExecute(strings);

            // Runs on the main thread, so it may touch the fragment's views. Texts for a list with
            // no next time are set to null.
            TextViewSaidaCentro.setText(HoraCentro);
            TextViewSaidaBairro.setText(HoraBairro);
            TextViewTempoRestanteCentro.setText(saidaMinutosCENTRO);
            TextViewTempoRestanteBairro.setText(saidaMinutosBAIRRO);

            // The choice between the two branches looks only at minutosCentro, yet the chosen
            // setup applies to both countdowns. CountdownView.start takes milliseconds, so 75
            // minutes becomes 75 * 60 * 1000 = 4,500,000 ms. That is above 58, so the config
            // showing hours, minutes and seconds with "hor", "min" and "seg" suffixes is applied.
            if (minutosCentro > 58) {
                CountdownViewSaidaCentro.start(minutosCentro * 60 * 1000);
                CountdownViewSaidaBairro.start(minutosBairro * 60 * 1000);
                dynamicConfigBuilder
                        .setTimeTextSize(30)//Time number text size
                        .setTimeTextBold(true)//Whether the time number is displayed in bold
                        .setSuffixTextSize(20)//Suffix text size
                        .setSuffixMinute("min")//Text after the minutes
                        .setSuffixHour("hor")//Text after the hours
                        .setSuffixSecond("seg")//Text after the seconds
                        .setSuffixTextSize(10)//Suffix text size
                        .setSuffixGravity(DynamicConfig.SuffixGravity.BOTTOM)//Gravity of the suffix
                        .setSuffixTextBold(false)//Whether to display the suffix in bold
                        .setSuffixMillisecond("")
                        .setSuffixGravity(DynamicConfig.SuffixGravity.CENTER)//Gravity of the suffix
                        .setShowDay(false)//Whether to display days
                        .setShowHour(true)//Whether to display hours
                        .setShowMinute(true)//Whether to display minutes
                        .setShowSecond(true)//Whether to display seconds
                        .setShowMillisecond(false);//Whether to display milliseconds
                // build() is called once per view, so each countdown gets its own DynamicConfig
                // made from the same settings.
                CountdownViewSaidaCentro.dynamicShow(dynamicConfigBuilder.build());
                CountdownViewSaidaBairro.dynamicShow(dynamicConfigBuilder.build());
            }else {

                // For 58 minutes or fewer, both countdowns start with their layout's own style and
                // no DynamicConfig. A list with no next time starts at 0 ms.
                CountdownViewSaidaCentro.start(minutosCentro * 60 * 1000);
                CountdownViewSaidaBairro.start(minutosBairro * 60 * 1000);

            }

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
