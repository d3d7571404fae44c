/*
 * Shows one line's summary from its Firestore document: its line number, title, update date and,
 * for weekdays, Saturdays and Sundays, the next Centro and Bairro departures, each with a live
 * countdown. onViewCreated reads the document key from the host activity's intent, builds the
 * Firestore references, binds the views and sets up a second list of documents from
 * 2018_DIVULGACAO. onStart attaches a snapshot listener to the line document and starts the list
 * adapter, and onStop undoes both, so data flows only while the fragment is started. Each snapshot
 * goes through onEvent to onLinhaLoaded, which launches one AsyncTaskCalcHora per day type. Each
 * task finds the next times in the background and starts two countdowns on the UI thread, using
 * the fragment's shared simpleHoraMin and HoraMinSistema.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.NonNull;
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
import com.google.firebase.firestore.Query;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.divulgacao.ActivityDetalhesDivulgacaoUSER;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.divulgacao.AdapterDivulgacaoFrag;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.mapa.ActivityMapa;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.rotas.ActivityRotas;
import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;
import evvivel.adrianojpn.onibusbvroraima.ui.Linhas;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/**
 * Fragment com o resumo da linha (horarios e proximas saidas),
 * carregado a partir de um documento da colecao 2018_LINHAS no firebase.
 * A chave do documento e lida do intent da activity pela chave EXTRA_POST_KEY.
 * */

public class FragmentLinhaResumo extends Fragment implements
        AdapterDivulgacaoFrag.OnSelectedDivulgacaoListener,
        EventListener<DocumentSnapshot> {

    /**
     * Argument key under which newInstance stores the tab number in the fragment's arguments
     * bundle.
     */
    private static final String TAB_NUMBER = "tab_number";
    private String TAG = "FragLinhaResumo";

    /**
     * Created once per view in carregarDivulgacao; onStart and onStop start and stop its query
     * listening, each guarded for null.
     */
    private AdapterDivulgacaoFrag adapterDivulgacaoFrag;

    private Linhas linhas = new Linhas();

    // VIEWS
    private RecyclerView RecyclerViewDivulgacao;
    private TextView TextViewConfeirRotaMapa;
    private TextView TextViewConfeirRotaEnderecos;
    private TextView TextViewUTILsaidaHoraCentro;
    private TextView TextViewUTILsaidaHoraBairro;
    private TextView TextViewSABsaidaHoraCentro;
    private TextView TextViewSABsaidaHoraBairro;
    private TextView TextViewDOMFERsaidaHoraCentro;
    private TextView TextViewDOMFERsaidaHoraBairro;
    private TextView TextViewTITULODALINHA;
    private TextView TextViewLINHA;
    private TextView TextViewAtualizacaoData;
    private ProgressBar ProgressBarRecycler;

    private CountdownView CountdownViewUTILsaidaCentro;
    private CountdownView CountdownViewUTILsaidaBairro;
    private CountdownView CountdownViewSABsaidaCentro;
    private CountdownView CountdownViewSABsaidaBairro;
    private CountdownView CountdownViewDOMFERsaidaCentro;
    private CountdownView CountdownViewDOMFERsaidaBairro;

    private LinearLayout LinearEmConstrucao;

    // FIREBASE
    private FirebaseFirestore mFirestore;
    /**
     * Handle returned by addSnapshotListener in onStart; onStop removes it and sets it to null, so
     * a later onStart registers a fresh one and onStop never removes the same one twice.
     */
    private ListenerRegistration listenerRegistration;
    private Query mQueryLinhasDivulgacao;
    private Query mQuery;
    /**
     * Reference to the line's document in 2018_LINHAS; it stays null when no key was passed, which
     * is why onStart checks mPostKey before using it.
     */
    private DocumentReference documentReference;

        public FragmentLinhaResumo() {
            // Required empty public constructor
        }

        private Calendar calendarInst;
        private SimpleDateFormat simpleDateFormat;
        private SimpleDateFormat simpleHoraMin;
        /**
         * Current time as an "HH:mm" string, first set in onViewCreated and refreshed on every
         * snapshot; AsyncTaskCalcHora parses it back, so seconds never count in the remaining-time
         * calculation.
         */
        private String HoraMinSistema;
        /**
         * Line document id taken from the activity intent; it starts empty and becomes null when
         * the intent has no such extra, which turns off the document listener.
         */
        private String mPostKey = "";

//        CHAVE USADA PARA LER O ID DA LINHA DO INTENT DA ACTIVITY
        public static String EXTRA_POST_KEY = "KEY_IDUIDPASTA";

        /**
         * Arguments set here are kept by the framework when it recreates the fragment, unlike
         * constructor parameters, which is why the public no-argument constructor stays empty.
         */
        public static FragmentLinhaResumo newInstance(int tabNumber) {
            FragmentLinhaResumo fragment = new FragmentLinhaResumo();

            Bundle args = new Bundle();
            args.putInt(TAB_NUMBER, tabNumber);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            return inflater.inflate(R.layout.fragment2018_resumo, container, false);
        }

        @SuppressLint("SetTextI18n")
    @Override
        public void onViewCreated(View rootView, Bundle savedInstanceState) {
            super.onViewCreated(rootView, savedInstanceState);

                try {
                    // getStringExtra returns null when the extra is absent; the toast and
                    // IllegalArgumentException below are caught by the empty catch, so setup
                    // continues with mPostKey null instead of stopping.
                    mPostKey = getActivity().getIntent().getStringExtra(EXTRA_POST_KEY);
                    Log.d("FragmentHorario", "mPostKey: " + mPostKey);
                    if (mPostKey == null) {
                        Toast.makeText(getActivity(), "Erro ao recuperar os dados :(", Toast.LENGTH_SHORT).show();
                        throw new IllegalArgumentException("Must pass EXTRA_POST_KEY");
                    }

                } catch (Exception ignored) {
                }

                // INICIALIZANDO FIREBASE
                mFirestore = FirebaseFirestore.getInstance();

                // ativar OFFLINE
                mFirestore.setFirestoreSettings(new FirebaseFirestoreSettings.Builder()
                        .setPersistenceEnabled(true)
                        .build());
                // [START get_document_reference]
                if (mPostKey != null) {
                    // Created only when a key exists; onStart relies on the same mPostKey check
                    // before touching this reference, and the settings call above comes first
                    // because Firestore accepts settings only before the instance is otherwise
                    // used.
                    documentReference = mFirestore.collection("2018_LINHAS").document(mPostKey);
                }

                //        TRABALHANDO COM MAIPULAAÇAO DE HORAS
                calendarInst = Calendar.getInstance();
                // Hours and minutes only; doInBackground parses the departure strings with this
                // same instance, so both sides of every comparison share the pattern and time
                // zone.
                simpleHoraMin = new SimpleDateFormat("HH:mm");
                HoraMinSistema = simpleHoraMin.format(calendarInst.getTime()); // PEGANDO A HORA E O MINUTO DO SISTEMA

                // VIEWS
                LinearEmConstrucao = rootView.findViewById(R.id.LinearEmConstrucao);
                // Every view bound below must be set before carregarDivulgacao runs and before any
                // snapshot arrives, since both write to these fields.
                ProgressBarRecycler = rootView.findViewById(R.id.ProgressBarRecycler);
                RecyclerViewDivulgacao = rootView.findViewById(R.id.RecyclerViewDivulgacao);
                TextViewConfeirRotaMapa = rootView.findViewById(R.id.TextViewConfeirRotaMapa);
                TextViewConfeirRotaEnderecos = rootView.findViewById(R.id.TextViewConfeirRotaEnderecos);
                TextViewUTILsaidaHoraCentro = rootView.findViewById(R.id.TextViewUTILsaidaHoraCentro);
                TextViewUTILsaidaHoraBairro = rootView.findViewById(R.id.TextViewUTILsaidaHoraBairro);
                CountdownViewUTILsaidaCentro = rootView.findViewById(R.id.CountdownViewUTILsaidaCentro);
                CountdownViewUTILsaidaBairro = rootView.findViewById(R.id.CountdownViewUTILsaidaBairro);
//        atributos SAB
                TextViewSABsaidaHoraCentro = rootView.findViewById(R.id.TextViewSABsaidaHoraCentro);
                TextViewSABsaidaHoraBairro = rootView.findViewById(R.id.TextViewSABsaidaHoraBairro);
                CountdownViewSABsaidaCentro = rootView.findViewById(R.id.CountdownViewSABsaidaCentro);
                CountdownViewSABsaidaBairro = rootView.findViewById(R.id.CountdownViewSABsaidaBairro);
//        atributos DOM
                TextViewDOMFERsaidaHoraCentro = rootView.findViewById(R.id.TextViewDOMFERsaidaHoraCentro);
                TextViewDOMFERsaidaHoraBairro = rootView.findViewById(R.id.TextViewDOMFERsaidaHoraBairro);
                CountdownViewDOMFERsaidaCentro = rootView.findViewById(R.id.CountdownViewDOMFERsaidaCentro);
                CountdownViewDOMFERsaidaBairro = rootView.findViewById(R.id.CountdownViewDOMFERsaidaBairro);
                TextViewLINHA = rootView.findViewById(R.id.TextViewLINHA);
                TextViewTITULODALINHA = rootView.findViewById(R.id.TextViewTITULODALINHA);
                TextViewAtualizacaoData = rootView.findViewById(R.id.TextViewAtualizacaoData);

                // CLICK
                TextViewConfeirRotaMapa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the same document key on to the map screen under that activity's
                        // own extra name; when mPostKey is null the extra is null too.
                        Intent activityMapa = new Intent(getActivity(), ActivityMapa.class);
                        activityMapa.putExtra(ActivityMapa.EXTRA_POST_KEY,
                                mPostKey);
                        startActivity(activityMapa);
                    }
                });
                TextViewConfeirRotaEnderecos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same key handed on to the route-address screen under
                        // ActivityRotas.EXTRA_POST_KEY.
                        Intent activityRotas = new Intent(getActivity(), ActivityRotas.class);
                        activityRotas.putExtra(ActivityRotas.EXTRA_POST_KEY,
                                mPostKey);
                        startActivity(activityRotas);
                    }
                });

                // Called last because it needs mFirestore and RecyclerViewDivulgacao already set;
                // the adapter it creates is the one onStart then starts listening on.
                carregarDivulgacao();


    }

        @Override
        public void onStart() {
            // The listener is attached only when a key exists, since documentReference is null
            // otherwise; Firestore then calls onEvent with the current document and again after
            // each change until onStop removes it.
            super.onStart();

//            SE MPOSTKEY FOR NULO NAO ATUALIZA OS DADOS
            if (mPostKey != null){
                // [START add_snapshot_listener]
                listenerRegistration = documentReference.addSnapshotListener(this);
                // [END add_snapshot_listener]
            }

                if (adapterDivulgacaoFrag != null){
                    adapterDivulgacaoFrag.startListening();
                }

        }

        @Override
        public void onStop() {
            super.onStop();

            // [START remove_snapshot_listener]
            if (listenerRegistration != null) {
                // Removing the registration stops further onEvent calls while the fragment is
                // stopped, so no countdown tasks are started for views that are not shown; the
                // next onStart adds a new registration.
                listenerRegistration.remove();
                listenerRegistration = null;
            }
            // [END remove_snapshot_listener]

            if (adapterDivulgacaoFrag != null){
                adapterDivulgacaoFrag.stopListening();
            }

        }

        /**
         * Filters 2018_DIVULGACAO to documents with visivelFragLinha true, newest data_criacao
         * first, and wraps the query in an adapter whose overrides hide the list when it is empty
         * and log errors. Firestore needs a composite index for an equality filter combined with
         * orderBy on a different field.
         */
        private void carregarDivulgacao() {

            // FILTRANDO AS DIVULGACOES VISIVEIS NO FRAGMENT DE LINHA, DA MAIS NOVA PARA A MAIS ANTIGA
            mQueryLinhasDivulgacao = mFirestore.collection("2018_DIVULGACAO")
                    .whereEqualTo("visivelFragLinha", true)
                    .orderBy("data_criacao", Query.Direction.DESCENDING);

                // mendiando o adaptador
            adapterDivulgacaoFrag = new AdapterDivulgacaoFrag(mQueryLinhasDivulgacao, this) {
                    @Override
                    protected void onDataChanged() {
                        // Called by the adapter after its data changes; an empty result hides the
                        // RecyclerView entirely rather than leaving an empty area.
                        if (getItemCount() == 0) {
                           RecyclerViewDivulgacao.setVisibility(View.GONE);
                            // MENSAGEM CASO A LISTA ESTEJA ZERADA
                            Log.d(TAG, "Nenhuma dado encontrado - getItemCount() == 0");
                        } else {
                           RecyclerViewDivulgacao.setVisibility(View.VISIBLE);
                            Log.d(TAG, "Quantidade de Dados encontrado: " + getItemCount());
                        }
                    }

                    @Override
                    protected void onError(FirebaseFirestoreException e) {
                        // Query errors are only logged; the list's visibility is not changed here.
                        Log.d(TAG,"Error: check logs for info.: " + e.toString());
                    }
                };

           // Vertical and not reversed, so items show top to bottom in the query's newest-first
           // order.
           RecyclerViewDivulgacao.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
           RecyclerViewDivulgacao.setAdapter(adapterDivulgacaoFrag);
        }

        /**
         * Receives every snapshot of the line document; on an error it logs and returns without
         * touching any view, so the last shown values stay.
         */
        @Override
        public void onEvent(@Nullable DocumentSnapshot snapshot,
                            @Nullable FirebaseFirestoreException e) {
//            AQUI ESTA SENDO CARREGADO OS DADOS
            if (e != null) {
                Log.w(TAG, "Documento: onEvent", e);
                return;
            }
            // toObject gives null when the document does not exist, so a key with no document
            // leaves every view as it was.
            Linhas linhas = snapshot.toObject(Linhas.class);
            // documento inexistente: nada a exibir
            if (linhas != null) {
                onLinhaLoaded(linhas);
            }
        }

        /**
         * Fills the header texts and, only when all six hour lists are present and non-empty,
         * hides the em construcao block and starts three AsyncTaskCalcHora runs, one per day type,
         * each with its own Centro and Bairro lists, text views and countdowns. It runs on every
         * snapshot, so each change to the document starts three new tasks.
         */
        @SuppressLint({"SetTextI18n", "StaticFieldLeak"})
        private void onLinhaLoaded(Linhas linhas) {
            // Now, when the times arrive, not when the view was made.
            HoraMinSistema = new SimpleDateFormat("HH:mm").format(new Date());

            Log.d(TAG, "codigo:     " + linhas.getCodigo());
            Log.d(TAG, "linha:      " + linhas.getLinha());
            Log.d(TAG, "titulo:     " + linhas.getTitulo());
            Log.d(TAG, "descricao:  " + linhas.getDescricao());
            Log.d(TAG, "data:       " + linhas.getData());

            // The progress bar is hidden and the "em construcao" block shown on every snapshot,
            // before the lists are checked. A line with missing or empty hour lists therefore
            // shows the block and no countdowns.
            ProgressBarRecycler.setVisibility(View.GONE); // REMOVENDO O PROGRESS
            LinearEmConstrucao.setVisibility(View.VISIBLE);

            TextViewLINHA.setText(linhas.getLinha());
            TextViewTITULODALINHA.setText(linhas.getTitulo());
            // Requires getData() to be non-null, since toString is called on it directly.
            TextViewAtualizacaoData.setText("Atualizado em "+linhas.getData().toString());

            // AQUI ESTA SENDO CHAMADO O AsyncTaskCalcHora p calcular as horas
            // SE OS OBJETOS NAO ESTIVEREM NULOS ELE INICIA A COMPARAÇAO DE HORAS
            if (linhas.getHorariosUTILBAIRRO() != null && linhas.getHorariosUTILBAIRRO().size() > 0 &&
                    linhas.getHorariosUTILCENTRO() != null && linhas.getHorariosUTILCENTRO().size() > 0 &&
                    linhas.getHorariosSABADOCENTRO() != null && linhas.getHorariosSABADOCENTRO().size() > 0 &&
                    linhas.getHorariosSABADOBAIRRO() != null && linhas.getHorariosSABADOBAIRRO().size() > 0 &&
                    linhas.getHorariosDOMINGOCENTRO() != null && linhas.getHorariosDOMINGOCENTRO().size() > 0 &&
                    linhas.getHorariosDOMINGOBAIRRO() != null && linhas.getHorariosDOMINGOBAIRRO().size() > 0){
                // Reached only when every list has at least one entry, so each task below has
                // times to scan.
                LinearEmConstrucao.setVisibility(View.GONE);
                // execute() by default runs AsyncTasks one after another on a single background
                // thread, so the weekday, Saturday and Sunday results arrive in that order.
                try {
                //UTIL
                new AsyncTaskCalcHora(getActivity(),
                        linhas.getHorariosUTILCENTRO(),
                        linhas.getHorariosUTILBAIRRO(),
                        TextViewUTILsaidaHoraCentro,
                        TextViewUTILsaidaHoraBairro,
                        CountdownViewUTILsaidaCentro,
                        CountdownViewUTILsaidaBairro).execute();
                // SAB
                new AsyncTaskCalcHora(getActivity(),
                        linhas.getHorariosSABADOCENTRO(),
                        linhas.getHorariosSABADOBAIRRO(),
                        TextViewSABsaidaHoraCentro,
                        TextViewSABsaidaHoraBairro,
                        CountdownViewSABsaidaCentro,
                        CountdownViewSABsaidaBairro).execute();
                // DOM
                new AsyncTaskCalcHora(getActivity(),
                        linhas.getHorariosDOMINGOCENTRO(),
                        linhas.getHorariosDOMINGOBAIRRO(),
                        TextViewDOMFERsaidaHoraCentro,
                        TextViewDOMFERsaidaHoraBairro,
                        CountdownViewDOMFERsaidaCentro,
                        CountdownViewDOMFERsaidaBairro).execute();

                } catch (NullPointerException ignored) {
                }
                ProgressBarRecycler.setVisibility(View.GONE);

            }



        }


    /**
         * Calcula a proxima saida do centro e do bairro e inicia as contagens regressivas.
         */
          public class AsyncTaskCalcHora extends AsyncTask<Void, Void, List<String>> {

              private Context context;
              private List<String> listaHoraCentro = new ArrayList<>();
              private List<String> listaHoraBairro = new ArrayList<>();
              /**
               * One builder per task; its settings reach the countdowns only in the branch for
               * waits over 58 minutes.
               */
              private DynamicConfig.Builder dynamicConfigBuilder = new DynamicConfig.Builder();
              private TextView TextViewSaidaHoraCentro;
              private TextView TextViewSaidaHoraBairro;
              private CountdownView CountdownViewSaidaCentro;
              private CountdownView CountdownViewSaidaBairro;
              /**
               * Whole minutes from the reference time to the chosen departure; they stay 0 when no
               * departure at or after that time is found, so the countdowns then start at zero.
               */
              private long minutosCentro, minutosBairro;
              /**
               * Chosen departure strings as stored in the lists; null when no entry qualifies.
               */
              private String HoraCentro, HoraBairro;
              private String saidaMinutosCENTRO, saidaMinutosBAIRRO;

              /**
               * Set once the first qualifying departure is stored, so the next qualifying entry
               * stops the loop and the first one in list order is kept; a task executes once, so
               * both start false.
               */
              private Boolean centro = false, bairro = false;


              /**
               * Keeps the two hour lists taken from the snapshot and the four views this task
               * writes; the lists are read later on the background thread.
               */
              public AsyncTaskCalcHora(Context ctx, List<String> listaHoraCentro, List<String> listaHoraBairro,
                                       TextView TextViewSaidaHoraCentro, TextView TextViewSaidaHoraBairro,
                                       CountdownView CountdownViewSaidaCentro, CountdownView CountdownViewSaidaBairro) {
                  this.context = ctx;
                  this.listaHoraCentro = listaHoraCentro;
                  this.listaHoraBairro = listaHoraBairro;
                  this.TextViewSaidaHoraCentro = TextViewSaidaHoraCentro;
                  this.TextViewSaidaHoraBairro = TextViewSaidaHoraBairro;
                  this.CountdownViewSaidaCentro = CountdownViewSaidaCentro;
                  this.CountdownViewSaidaBairro = CountdownViewSaidaBairro;
              }

              @Override
              protected void onPreExecute() {
              }

              /**
               * Scans each list for the first entry, in list order, that is not before the
               * reference time. Both sides are parsed with "HH:mm", so they fall on the same day
               * and their difference in milliseconds is the wait. Example: at 12:05 with Centro
               * times 06:00, 12:00, 12:20, 13:00, the first two are before 12:05 and skipped,
               * 12:20 gives 900000 ms, that is 15 minutes, and 13:00 meets the set flag and
               * breaks. After the last departure of the day nothing qualifies, as times past
               * midnight are never reached.
               */
              @Override
              protected List<String> doInBackground(Void... voids) {
                  try {
                      if (listaHoraCentro != null) {
                          // The reference time is HoraMinSistema, taken again when each snapshot
                          // of the document arrives.
                          Date dataHoraSistema = simpleHoraMin.parse(HoraMinSistema);

//                       PEGANDO AS HORAS DO BANCO DE DADOS
                          // BUSCANDO A PROXIMA SAIDA NO ARRAY DE HORARIOS
                          //SAIAD CENTRO
                          for (int x = 0; x < listaHoraCentro.size(); x++) {
                              //                       CONVERTENDO O HORARIO PARA COMPARAR COM A HORA DO SISTEMA
                              Date SaidaDataCentro = simpleHoraMin.parse(String.valueOf(listaHoraCentro.get(x)));  // Sai..: 12:00

                              // Not before means at or after the reference, so a departure in the
                              // current minute still counts, with 0 minutes left.
                              if (!SaidaDataCentro.before(dataHoraSistema)) {
                                  if (centro){
                                      break; // caso ja tenha passado o primeiro horario eu uso essa condição para parar tudo
                                  }
                                  HoraCentro = listaHoraCentro.get(x).toString(); // PEGANDO A HORA MINUTO DA ROTA
                                  // Subtracting the two parsed times gives the wait in
                                  // milliseconds; toMinutes truncates, which drops nothing here
                                  // because both times are whole minutes.
                                  Date SaidaCentro = new Date(SaidaDataCentro.getTime() - dataHoraSistema.getTime());
                                  minutosCentro = TimeUnit.MILLISECONDS.toMinutes(SaidaCentro.getTime());
                                  saidaMinutosCENTRO = String.valueOf(minutosCentro) + " Minutos";
                                  centro = true;
                              }
                          }

                          // Same search over the Bairro list with its own flag; it runs only
                          // inside the listaHoraCentro null check above.
                          for (int y = 0; y < listaHoraBairro.size(); y++) {

                              Date SaidaDataBairro = simpleHoraMin.parse(String.valueOf(listaHoraBairro.get(y))); // Sa...: 12:20

                              if (!SaidaDataBairro.before(dataHoraSistema)) {
                                  if (bairro){
                                      break; // caso ja tenha passado o primeiro horario eu uso essa condição para parar tudo
                                  }
                                  HoraBairro = listaHoraBairro.get(y).toString();
                                  Date SaidaBairro = new Date(SaidaDataBairro.getTime() - dataHoraSistema.getTime());
                                  minutosBairro = TimeUnit.MILLISECONDS.toMinutes(SaidaBairro.getTime());
                                  saidaMinutosBAIRRO = String.valueOf(minutosBairro) + " minutos";
                                    bairro = true;
                              }
                          }
                      }else { Log.e("AsyncTaskHora", "Error ao processar dados"); }
                      }catch (Exception e){
                        // An unparsable entry ends the search here; values already found are kept,
                        // the rest stay at their defaults, and onPostExecute still runs with them.
                        Log.e("AsyncTaskHora", "Error e: " + e.toString());
                      }
                  // The result is always null; onPostExecute reads the instance fields instead,
                  // which AsyncTask makes visible on the UI thread after doInBackground returns.
                  return null;
              }

              @Override
              protected void onPostExecute(List<String> fakes) {
                  super.onPostExecute(fakes);

                  // Runs on the UI thread; a null HoraCentro or HoraBairro leaves that text view
                  // empty.
                  TextViewSaidaHoraCentro.setText(HoraCentro);
                  TextViewSaidaHoraBairro.setText(HoraBairro);

                  // SE O TEMPO RESTANTE FOR MAIOR QUE 58 MINUTOS
                  if (minutosCentro > 58) {

                      // Only the Centro wait picks the branch, and the Bairro countdown follows it
                      // whatever its own value. The minutes are long, so the millisecond product
                      // is computed in long: 75 minutes gives 75*60*1000 = 4500000 ms.
                      CountdownViewSaidaCentro.start(minutosCentro * 60 * 1000);
                      CountdownViewSaidaBairro.start(minutosBairro * 60 * 1000);

                      //mudando o formato
                      dynamicConfigBuilder.setTimeTextSize(25).setTimeTextBold(true)
                              .setSuffixTextSize(20)
                              .setSuffixMinute("min") // MUDANDO A IDENTIFICAÇÃO DOS MINUTOS
                              .setSuffixHour("hor")
                              .setSuffixSecond("seg")
                              .setSuffixTextSize(10)
                              .setSuffixGravity(DynamicConfig.SuffixGravity.BOTTOM);
                      // Hides days and milliseconds and shows hours, minutes and seconds; the
                      // config built from this builder is applied to both countdowns below.
                      dynamicConfigBuilder.setSuffixTextBold(false).setSuffixMillisecond("")
                              .setSuffixGravity(DynamicConfig.SuffixGravity.CENTER).setShowDay(false).setShowHour(true)
                              .setShowMinute(true).setShowSecond(true).setShowMillisecond(false);
                      CountdownViewSaidaCentro.dynamicShow(dynamicConfigBuilder.build());
                      CountdownViewSaidaBairro.dynamicShow(dynamicConfigBuilder.build());
                  } else {
                      // At 58 minutes or less no dynamic config is applied here, so both
                      // countdowns keep whatever style they already have.
                      CountdownViewSaidaCentro.start(minutosCentro * 60 * 1000);
                      CountdownViewSaidaBairro.start(minutosBairro * 60 * 1000);
                  }

              }

              @Override
              protected void onProgressUpdate(Void... values) {
                  super.onProgressUpdate(values);

              }

              @Override
              protected void onCancelled(List<String> s) {
                  super.onCancelled(s);
              }

              @Override
              protected void onCancelled() {
                  super.onCancelled();
              }
          }

    /**
     * Abre os detalhes da divulgacao quando o card e selecionado.
     */

    @Override
    public void onSelectedDivulgacao(DocumentSnapshot datasetlinhashoraios, String card) {
//        AQUI ESTA CHAMNDO A PROXXIMA ACTIVITY CASO SEJA CARDVIEW
        if (card.equals("CARDVIEW")) {
            // Only the "CARDVIEW" selection opens the details screen, passing the chosen
            // document's id under the literal "KEY_IDUIDPASTA", the same string as EXTRA_POST_KEY;
            // any other card value does nothing.
            Intent intent = new Intent(getActivity(), ActivityDetalhesDivulgacaoUSER.class);
            intent.putExtra("KEY_IDUIDPASTA", datasetlinhashoraios.getId());
            startActivity(intent);
        }
    }

}
