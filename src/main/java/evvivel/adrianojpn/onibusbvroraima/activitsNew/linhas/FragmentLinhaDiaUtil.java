/*
 * Shows the departure times of one line, read from a Firestore document, and marks which ones have
 * passed and counts down to the next departure in each direction. onViewCreated reads the document
 * id from the host activity's intent, sets up Firestore with offline persistence, binds the views
 * and writes today's date and day group. onStart attaches a snapshot listener and onStop removes
 * it. Each snapshot becomes a Linhas object, which fills the header texts and two lists of "HH:mm"
 * strings ("centro" and "bairro") that feed two adapters. When both lists are non-empty, a
 * background task finds the next time in each list and starts the countdowns; HoraMinSistema, the
 * current minute, is shared by that task and by the adapters.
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

public class FragmentLinhaDiaUtil extends Fragment implements
        EventListener<DocumentSnapshot> {

    /**
     * Name of the intent extra that carries the Firestore document id; it is public and static so
     * the launching code can use the same key.
     */
    public static String EXTRA_POST_KEY = "KEY_IDUIDPASTA";
    /**
     * Bundle key under which newInstance stores the tab number.
     */
    private static final String TAB_NUMBER = "tab_number";

    private Calendar calendarInst;
    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat simpleHoraMin;
    /**
     * Current time as "HH:mm", first set in onViewCreated and refreshed in onLinhaLoaded; the task
     * and the adapters' getItemViewType both parse it to decide what has already passed.
     */
    private String HoraMinSistema;
    private MyAdapterDados myAdapterDadosCentro;
    private MyAdapterDados myAdapterDadosBairro;
    /**
     * Replaced by the document's lists in onLinhaLoaded just before the task starts, because
     * doInBackground reads these fields rather than the snapshot.
     */
    private List<String> listaHorarioCENTRO = new ArrayList<>();
    private List<String> listaHorarioBAIRRO = new ArrayList<>();
    private LinearLayoutManager mManager;
    /**
     * Stays null when the intent lacks the extra, and then onStart attaches no listener.
     */
    private String mPostKey = "";
    private FirebaseFirestore mFirestore;
    private DocumentReference documentReference;
    /**
     * Non-null only between onStart and onStop, while the snapshot listener is live.
     */
    private ListenerRegistration listenerRegistration;
    private String TAG = "FragmentUtil";
    private Linhas linhas = new Linhas();


    private LinearLayout LinearEmConstrucao;
    private ProgressBar ProgressBarRecycler;
    private TextView TextViewAtualizacaoData;
    private TextView TextViewLINHA;
    private TextView TextViewTITULODALINHA;
    private TextView TextViewDIADAASEMANA;
    private RecyclerView RecyclerViewBairro;
    private RecyclerView RecyclerViewCentro;

    private TextView TextViewSaidaCentro;
    private TextView TextViewTempoRestanteCentro;
    private TextView TextViewSaidaBairro;
    private TextView TextViewTempoRestanteBairro;
    private CountdownView CountdownViewSaidaCentro;
    private CountdownView CountdownViewSaidaBairro;




    public FragmentLinhaDiaUtil() {
    }

    /**
     * Fragment arguments are restored by the framework when it recreates the fragment, so the tab
     * number is stored there rather than in a field.
     */
    public static FragmentLinhaDiaUtil newInstance(int tabNumber) {
        FragmentLinhaDiaUtil simpleFragment = new FragmentLinhaDiaUtil();
        Bundle args = new Bundle();
        args.putInt(TAB_NUMBER, tabNumber);
        simpleFragment.setArguments(args);
        return simpleFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment2018_horario, container, false);


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get post key from intent
        try {
            // The key comes from the activity's intent, not from this fragment's arguments;
            // getStringExtra returns null when the extra is absent.
            mPostKey = getActivity().getIntent().getStringExtra(EXTRA_POST_KEY);
            Log.d("FragmentHorario", "mPostKey: " + mPostKey);
            // The exception thrown after the toast lands in the catch just below, so the method
            // carries on and the later steps check mPostKey for null themselves.
            if (mPostKey == null) {
                Toast.makeText(getActivity(), "Erro ao recuperar os dados :(", Toast.LENGTH_SHORT).show();
                throw new IllegalArgumentException("Must pass EXTRA_POST_KEY");
            }
        } catch (Exception e) {

        }


        mFirestore = FirebaseFirestore.getInstance();
        //caso falte a internet ira usar os dados armazenados.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        mFirestore.setFirestoreSettings(settings);

        // Without a key there is no document, and onStart attaches no listener.
        if (mPostKey != null) {
            documentReference = mFirestore.collection("2018_LINHAS").document(mPostKey);
        }

        calendarInst = Calendar.getInstance();
        simpleHoraMin = new SimpleDateFormat("HH:mm");
        // Only a first value; onLinhaLoaded recomputes it when data arrives.
        HoraMinSistema = simpleHoraMin.format(calendarInst.getTime());


        LinearEmConstrucao = view.findViewById(R.id.LinearEmConstrucao);
        ProgressBarRecycler = view.findViewById(R.id.ProgressBarRecycler);
        TextViewSaidaCentro = view.findViewById(R.id.TextViewSaidaCentro);
        TextViewSaidaBairro = view.findViewById(R.id.TextViewSaidaBairro);
        TextViewTempoRestanteCentro = view.findViewById(R.id.TextViewTempoRestanteCentro);
        TextViewTempoRestanteBairro = view.findViewById(R.id.TextViewTempoRestanteBairro);
        RecyclerViewCentro = view.findViewById(R.id.RecyclerViewCentro);
        RecyclerViewBairro = view.findViewById(R.id.RecyclerViewBairro);
        // With nested scrolling off, the two lists do not scroll on their own and the scroll
        // gesture goes to the parent.
        RecyclerViewCentro.setNestedScrollingEnabled(false);
        RecyclerViewBairro.setNestedScrollingEnabled(false);
        TextViewLINHA = view.findViewById(R.id.TextViewLINHA);
        TextViewTITULODALINHA = view.findViewById(R.id.TextViewTITULODALINHA);
        TextViewDIADAASEMANA = view.findViewById(R.id.TextViewDIADAASEMANA);
        TextViewAtualizacaoData = view.findViewById(R.id.TextViewAtualizacaoData);

        CountdownViewSaidaCentro = view.findViewById(R.id.CountdownViewSaidaCentro);
        CountdownViewSaidaBairro = view.findViewById(R.id.CountdownViewSaidaBairro);
        // The tags tell the two countdown views apart.
        CountdownViewSaidaCentro.setTag("SaidaCentro");
        CountdownViewSaidaBairro.setTag("SaidaBairro");

        // The date line depends only on the device clock, so it is filled before any Firestore
        // data arrives.
        CarregarDadosDia();

    }

    /**
     * Writes the header as the formatted date and time, a dash, the day name, then the schedule
     * group on a new line; on a Tuesday it ends with "TERÇA-FEIRA" and then "DIA ÚTIL DA SEMANA"
     * on the next line.
     */
    private void CarregarDadosDia() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
        String dataFormatada = simpleDateFormat.format(calendar.getTime());

        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so exactly one branch below matches
        // and the empty defaults never reach the text.
        int diaDaSemana = calendar.get(Calendar.DAY_OF_WEEK);
        String complementoSemana1 = "";
        String complementoSemana2 = "";

        // Each day maps to its name and to its schedule group, which is shown on the second line.
        if (diaDaSemana == Calendar.SUNDAY) {
            Log.v("MainActivityStar", "DIA DA SEMANA ***** DOMINGO");
            complementoSemana1 = "DOMINGO";
            complementoSemana2 = "DOMINGO - FERIADOS";
        } else if (diaDaSemana == Calendar.MONDAY) {
            Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
            complementoSemana1 = "SEGUNDA-FEIRA";
            complementoSemana2 = "DIA ÚTIL DA SEMANA";
        } else if (diaDaSemana == Calendar.TUESDAY) {
            Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
            complementoSemana1 = "TERÇA-FEIRA";
            complementoSemana2 = "DIA ÚTIL DA SEMANA";
        } else if (diaDaSemana == Calendar.WEDNESDAY) {
            Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
            complementoSemana1 = "QUARTA-FEIRA";
            complementoSemana2 = "DIA ÚTIL DA SEMANA";
        } else if (diaDaSemana == Calendar.THURSDAY) {
            Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
            complementoSemana1 = "QUINTA-FEIRA";
            complementoSemana2 = "DIA ÚTIL DA SEMANA";
        } else if (diaDaSemana == Calendar.FRIDAY) {
            Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
            complementoSemana1 = "SEXTA-FEIRA";
            complementoSemana2 = "DIA ÚTIL DA SEMANA";
        } else if (diaDaSemana == Calendar.SATURDAY) {
            Log.v("MainActivityStar ", "DIA DA SEMANA ***** SABADO");
            complementoSemana1 = "SÁBADO";
            complementoSemana2 = "FINAL DE SEMANA";

        }

        TextViewDIADAASEMANA.setText(dataFormatada + " - " + complementoSemana1 + "\n" + complementoSemana2);

    }


    @Override
    public void onStart() {
        super.onStart();

        if (mPostKey != null) {
            // Passing this makes onEvent the callback: it runs once with the current data, from
            // the local cache if needed, and again on every change to the document.
            listenerRegistration = documentReference.addSnapshotListener(this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the listener at stop keeps snapshots from updating a stopped fragment's views,
        // and clearing the field lets the next onStart register again.
        if (listenerRegistration != null) {
            listenerRegistration.remove();
            listenerRegistration = null;
        }

    }


    @Override
    public void onEvent(@Nullable DocumentSnapshot documentSnapshot, @Nullable FirebaseFirestoreException e) {
        // When an error is reported the snapshot carries no data, so the method returns before
        // reading it.
        if (e != null) {
            Log.w(TAG, "Documento: onEvent", e);
            return;
        }
        // toObject gives null when the document does not exist.
        Linhas linhas = documentSnapshot.toObject(Linhas.class);
        // documento inexistente: nada a exibir
        if (linhas != null) {
            onLinhaLoaded(linhas);
        }
    }

    private void onLinhaLoaded(Linhas linhaT) {
        // Now, when the times arrive, not when the view was made.
        HoraMinSistema = new SimpleDateFormat("HH:mm").format(new Date());

        Log.d(TAG, "codigo:     " + linhaT.getCodigo());
        Log.d(TAG, "linha:      " + linhaT.getLinha());
        Log.d(TAG, "titulo:     " + linhaT.getTitulo());
        Log.d(TAG, "descricao:  " + linhaT.getDescricao());
        Log.d(TAG, "data:       " + linhaT.getData());

        TextViewLINHA.setText(linhaT.getLinha());
        TextViewTITULODALINHA.setText(linhaT.getTitulo());
        TextViewAtualizacaoData.setText("Atualizado em " + linhaT.getData().toString());


        // Each direction gets a new adapter only when its list is non-empty; a missing or empty
        // list leaves that RecyclerView as it was.
        if (linhaT.getHorariosUTILCENTRO() != null) {
            if (linhaT.getHorariosUTILCENTRO().size() > 0) {
                myAdapterDadosCentro = new MyAdapterDados(getActivity(), linhaT.getHorariosUTILCENTRO());
                RecyclerViewCentro.setAdapter(myAdapterDadosCentro);
                RecyclerViewCentro.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        }
        if (linhaT.getHorariosUTILBAIRRO() != null) {
            if (linhaT.getHorariosUTILBAIRRO().size() > 0) {
                myAdapterDadosBairro = new MyAdapterDados(getActivity(), linhaT.getHorariosUTILBAIRRO());
                RecyclerViewBairro.setAdapter(myAdapterDadosBairro);
                RecyclerViewBairro.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        }

        // The countdown part runs only when both lists have entries; otherwise the in-construction
        // panel and the progress bar stay visible.
        if (linhaT.getHorariosUTILBAIRRO() != null) {
            if (linhaT.getHorariosUTILBAIRRO().size() > 0) {
                if (linhaT.getHorariosUTILCENTRO() != null) {
                    if (linhaT.getHorariosUTILCENTRO().size() > 0) {

                        // These fields must be set before execute, since the task reads them in
                        // the background.
                        listaHorarioBAIRRO = linhaT.getHorariosUTILBAIRRO();
                        listaHorarioCENTRO = linhaT.getHorariosUTILCENTRO();

                        LinearEmConstrucao.setVisibility(View.GONE);

                        try {
                            // A new task runs for every snapshot, so each update recomputes the
                            // next departures against the freshly taken HoraMinSistema.
                            new AsyncTaskHoraCentroBairro(getActivity()).execute();
                        } catch (NullPointerException nulo) {
                        }

                        ProgressBarRecycler.setVisibility(View.GONE);

                    }
                }

            }
        }


    }


    /**
     * For each direction, finds the first time in list order that is not before HoraMinSistema and
     * the whole minutes until it. Results are kept in the task's fields and shown by onPostExecute
     * on the main thread. doInBackground always returns null, so the results travel through those
     * fields.
     */
    public class AsyncTaskHoraCentroBairro extends AsyncTask<Void, Void, List<String>> {

        private Context context;
        private String HoraCentro, HoraBairro;
        /**
         * null means "not found yet"; the first match sets it to true, and the next match after
         * that hits the break, so only the first match is kept.
         */
        private Boolean centro = null, bairro = null;
        /**
         * Stay 0 when no time in a list is at or after the current minute, as after the last
         * departure of the day.
         */
        private long minutosCentro, minutosBairro;
        private String saidaMinutosCENTRO, saidaMinutosBAIRRO;
        /**
         * Holds the look applied to both countdowns when the wait is long.
         */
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
                    // Both sides are parsed with the date-less "HH:mm" pattern, so each lands on
                    // the same default date and their difference is just the gap in time of day.
                    Date dateHoraSistema = simpleHoraMin.parse(HoraMinSistema);
                    for (int i = 0; i < listaHorarioCENTRO.size(); i++) {
                        Date dateHoraLista = simpleHoraMin.parse(String.valueOf(listaHorarioCENTRO.get(i)));
                        // "Not before" includes equality, so a departure at exactly the current
                        // minute counts and gives 0 minutes. Example: at "14:05" with
                        // ["13:50","14:20","15:00"], 13:50 is skipped, 14:20 is taken with 15
                        // minutes, and 15:00 hits the break; this is the next departure only when
                        // the list is in ascending order.
                        if (!dateHoraLista.before(dateHoraSistema)) {
                            //dateHoraLista nao chegou;

                            if (centro != null) {
                                //::: centro ja encontrado :::
                                break;
                            } else {
                                //::: pegar hora saida :::
                                HoraCentro = listaHorarioCENTRO.get(i).toString();
                            }

                            // We create a new date here
                            // It represents the difference between the two dates
                            Date dateTempoFATransperMim = new Date(dateHoraLista.getTime() - dateHoraSistema.getTime());
                            // Both times have minute precision, so the millisecond gap is an exact
                            // multiple of 60000 and toMinutes loses nothing; 900000 ms gives 15.
                            minutosCentro = TimeUnit.MILLISECONDS.toMinutes(dateTempoFATransperMim.getTime());
                            saidaMinutosCENTRO = String.valueOf(minutosCentro) + " Minutos";

                            centro = true;

                        }

                    }

                    // Same scan for the other direction, compared against the same parsed current
                    // time.
                    for (int i = 0; i < listaHorarioBAIRRO.size(); i++) {
                        Date dateHoraLista = simpleHoraMin.parse(String.valueOf(listaHorarioBAIRRO.get(i)));
                        if (!dateHoraLista.before(dateHoraSistema)) {
                            //dateHoraLista nao chegou;

                            if (bairro != null) {
                                //::: bairro ja encontrado :::
                                break;
                            } else {
                                //::: pegar hora saida :::
                                HoraBairro = listaHorarioBAIRRO.get(i).toString();
                            }

                            // We create a new date here
                            // It represents the difference between the two dates
                            Date dateTempoFATransperMim = new Date(dateHoraLista.getTime() - dateHoraSistema.getTime());
                            minutosBairro = TimeUnit.MILLISECONDS.toMinutes(dateTempoFATransperMim.getTime());
                            saidaMinutosBAIRRO = String.valueOf(minutosBairro) + " Minutos";

                            bairro = true;

                        }

                    }


                } else {
                    Log.e("AsyncTaskHora", "Error ao processar dados");
                }
            } catch (Exception e) {
                // A malformed entry throws a ParseException here and ends the whole scan; anything
                // already found stays in the fields.
                Log.e("AsyncTaskHora", "Error e: " + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<String> listaDeStrings) {
            super.onPostExecute(listaDeStrings);

            // Runs on the main thread after doInBackground; a direction with no time found has
            // null strings, which a TextView shows as empty.
            TextViewSaidaCentro.setText(HoraCentro);
            TextViewSaidaBairro.setText(HoraBairro);
            TextViewTempoRestanteCentro.setText(saidaMinutosCENTRO);
            TextViewTempoRestanteBairro.setText(saidaMinutosBAIRRO);


            // Only the centre wait picks the branch, and the bairro countdown follows that branch
            // too. Example: 75 minutes takes this branch and starts at 75 * 60 * 1000 = 4,500,000
            // ms with hours shown.
            if (minutosCentro > 58) {

                // minutosCentro is a long, so the millisecond product is computed in long
                // arithmetic.
                CountdownViewSaidaCentro.start(minutosCentro * 60 * 1000);
                CountdownViewSaidaBairro.start(minutosBairro * 60 * 1000);

                // Later calls override earlier ones on the same builder: the suffix text size ends
                // at 10 and the suffix gravity at CENTER.
                dynamicConfigBuilder
                        .setTimeTextSize(30)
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

                // build() is called once for each view, so each countdown gets its own config
                // object.
                CountdownViewSaidaCentro.dynamicShow(dynamicConfigBuilder.build());
                CountdownViewSaidaBairro.dynamicShow(dynamicConfigBuilder.build());

            } else {

                // For waits of 58 minutes or less, both countdowns start with the views' default
                // display.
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


    /*CLASSES PRIVADAS ***********************************************
     * *************************************************************
     * *************************************************************
     * *
     *  */


    private class MyAdapterDados extends RecyclerView.Adapter<ViewHolder> {
        private Context mContext;
        private List<String> listStringHora = new ArrayList<>();
        /**
         * View-type codes: vaiPassar (1) selects the layout for times still to come, jaPassou (2)
         * the layout for times already gone.
         */
        private int vaiPassar = 1;
        private int jaPassou = 2;

        public MyAdapterDados(Context context, List<String> dados) {
            this.mContext = context;
            this.listStringHora = dados;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(mContext);

            if (viewType == vaiPassar) {
                View view = inflater.inflate(R.layout.item_2018_horario, parent, false);
                return new ViewHolder(view);

            } else {
                View view = inflater.inflate(R.layout.item_2018_horario_passou, parent, false);
                return new ViewHolder(view);

            }

        }

        /**
         * Compares the row's time with HoraMinSistema using the fragment's formatter. Example: at
         * "14:05", "13:50" gets jaPassou and "14:05" gets vaiPassar. If parsing fails, a date
         * stays null, the NullPointerException is caught, and the row is treated as still to come.
         */
        @Override
        public int getItemViewType(int position) {

            Date dateHoraLista = null;
            Date dateHoraSistema = null;

            try {
                dateHoraLista = simpleHoraMin.parse(listStringHora.get(position));
                dateHoraSistema = simpleHoraMin.parse(HoraMinSistema);
            } catch (ArrayIndexOutOfBoundsException erro) {
                erro.printStackTrace();
            } catch (ParseException erro) {
                erro.printStackTrace();
            }

            try {
                if (!dateHoraLista.before(dateHoraSistema)) {

                    int viewType = vaiPassar;
                    return viewType;

                } else {

                    int viewType = jaPassou;
                    return viewType;

                }
            } catch (NullPointerException nulo) {
                int viewType = vaiPassar;
                return viewType;

            }


        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Both row layouts go through this one ViewHolder, so each must contain a TextView
            // with the id TextViewHORARIO.
            String horario = listStringHora.get(position);
            holder.TEXTVIEW_HORA.setText(horario);

        }


        @Override
        public int getItemCount() {
            // Counts the list passed to the constructor, which is the list taken from the Linhas
            // object.
            return listStringHora.size();
        }


    }

    /**
     * Holds the time TextView for rows of either layout.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView TEXTVIEW_HORA;

        public ViewHolder(View itemView) {
            super(itemView);

            TEXTVIEW_HORA = (TextView) itemView.findViewById(R.id.TextViewHORARIO);
        }

        public void bindToPost(String post, View.OnClickListener starClickListener) {

        }
    }


}
