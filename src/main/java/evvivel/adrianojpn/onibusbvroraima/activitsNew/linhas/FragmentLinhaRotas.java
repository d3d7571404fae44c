/*
 * Shows one bus line's data from Firestore. onViewCreated reads the document ID from the host
 * activity's Intent, builds a reference into collection "2018_LINHAS" and finds the views. onStart
 * attaches a snapshot listener and onStop removes it, so updates arrive only while the fragment is
 * started. Each snapshot is mapped to Linhas and passed to onLinhaLoaded, which fills the header
 * texts and gives each non-empty route list its own MyAdapterDados, one row per string, in the
 * centro and bairro lists. The progress bar is hidden only once a document has loaded.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas;

import android.content.Context;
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

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.ui.Linhas;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.annotation.Nullable;

/**
 * The fragment is its own Firestore EventListener, so onStart can pass this straight to
 * addSnapshotListener.
 */
public class FragmentLinhaRotas extends Fragment implements EventListener<DocumentSnapshot> {

    /**
     * Argument key under which newInstance stores the tab position.
     */
    private static final String TAB_NUMBER = "tab_number";
    /**
     * Intent extra holding the document ID in collection 2018_LINHAS; onViewCreated reads it from
     * the host activity's Intent, not from the fragment's arguments.
     */
    public static String EXTRA_POST_KEY = "KEY_IDUIDPASTA";
    private SimpleDateFormat simpleDateFormat;
    private String TAG = "FragmentRota";
    private MyAdapterDados myAdapterDadosBairro, myAdapterDadosCentro;
    private DocumentReference documentReference;
    /**
     * Non-null only between onStart and onStop when a key was found; onStop sets it back to null,
     * so a second stop does nothing.
     */
    private ListenerRegistration listenerRegistration;
    private TextView TextViewLINHA, TextViewTITULODALINHA, TextViewAtualizacaoData;
    private Linhas linhas = new Linhas();
    private LinearLayoutManager mManager;
    private RecyclerView RecyclerViewRotaCentro, RecyclerViewRotaBairro;
    /**
     * Empty until onViewCreated runs; it becomes null when the Intent lacks the extra, which then
     * turns off both the document lookup and the listening.
     */
    private String mPostKey = "";
    private FirebaseFirestore mFirestore;
    private Calendar calendarInst;
    private SimpleDateFormat simpleHoraMin;
    private String HoraMinSistema;
    private ProgressBar ProgressBarRecycler;

    public FragmentLinhaRotas() {
        // Required empty public constructor
    }

    /**
     * Factory used by the pager; puts page into the arguments under TAB_NUMBER, e.g.
     * newInstance(4) stores 4.
     */
    public static FragmentLinhaRotas newInstance(int page) {
        FragmentLinhaRotas fragmentLinhaRotas = new FragmentLinhaRotas();

        Bundle args = new Bundle();
        args.putInt(TAB_NUMBER, page);
        fragmentLinhaRotas.setArguments(args);

        return fragmentLinhaRotas;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment2018_rotas, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Get Intent
        try {
            mPostKey = getActivity().getIntent().getStringExtra(EXTRA_POST_KEY);
            Log.d("FragmentHorario", "mPostKey: " + mPostKey);
            // A missing key shows a toast and throws, but the catch below swallows that exception,
            // so setup goes on with mPostKey still null.
            if (mPostKey == null) {
                Toast.makeText(getActivity(), "Erro ao recuperar os dados :(", Toast.LENGTH_SHORT).show();
                throw new IllegalArgumentException("Must pass EXTRA_POST_KEY");
            }
        } catch (Exception e) {

        }

        // Initialize Firestore
        //recupera o banco de dados
        mFirestore = FirebaseFirestore.getInstance();

        //habilita a sicronização off para utilizar o cache do firebase, caso o aparelho esta off-line
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true).build();
        mFirestore.setFirestoreSettings(settings);

        //preenche a referencia aonde estarão os dados
        if (mPostKey != null) {
            // The reference is built only when a key exists; otherwise it stays null and onStart
            // never touches it.
            documentReference = mFirestore.collection("2018_LINHAS").document(mPostKey);
        }

        //inicializa o simpleFormat
        calendarInst = Calendar.getInstance();
        // Pattern HH:mm gives a 24-hour time, e.g. 14:05 for 2:05 PM; HoraMinSistema captures the
        // device time once, when the view is created.
        simpleHoraMin = new SimpleDateFormat("HH:mm");

        //pega a hora e minuto do aparelho
        HoraMinSistema = simpleHoraMin.format(calendarInst.getTime());

        //inicializando o ProgressBar
        ProgressBarRecycler = view.findViewById(R.id.ProgressBarRecycler);

        // Get Views
        RecyclerViewRotaCentro = view.findViewById(R.id.RecyclerViewCentro);
        RecyclerViewRotaBairro = view.findViewById(R.id.RecyclerViewBairro);
        // desliga a rolagem aninhada das listas
        RecyclerViewRotaCentro.setNestedScrollingEnabled(false);
        RecyclerViewRotaBairro.setNestedScrollingEnabled(false);
        // Fixed size tells RecyclerView that changes to the adapter's content do not alter the
        // list's own dimensions.
        RecyclerViewRotaCentro.setHasFixedSize(true);
        RecyclerViewRotaBairro.setHasFixedSize(true);

        TextViewLINHA = view.findViewById(R.id.TextViewLINHA);
        TextViewTITULODALINHA = view.findViewById(R.id.TextViewTITULODALINHA);
        TextViewAtualizacaoData = view.findViewById(R.id.TextViewAtualizacaoData);
    }

    @Override
    public void onStart() {
        super.onStart();

        //criando a escuta virtual que ira esperar o dado ficar pronto
        if (mPostKey != null) {
            // Firestore calls onEvent once with the current snapshot, from cache or server, and
            // again on every later change to the document, and each call reloads the screen.
            listenerRegistration = documentReference.addSnapshotListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        //removendo a escuta
        if (listenerRegistration != null) {
            // Removing here pairs with registering in onStart, so each restart adds exactly one
            // new listener.
            listenerRegistration.remove();
            listenerRegistration = null;
        }

    }

    @Override
    public void onEvent(@Nullable DocumentSnapshot documentSnapshot, @Nullable FirebaseFirestoreException e) {
        // An error is only logged; onLinhaLoaded is not reached, so the progress bar stays
        // visible.
        if (e != null) {
            Log.w(TAG, "Documento: onEvent", e);

        } else if (documentSnapshot != null) {
            Linhas linhasCarregadas = documentSnapshot.toObject(Linhas.class);
            // documento inexistente: nada a exibir
            if (linhasCarregadas != null) {
                onLinhaLoaded(linhasCarregadas);
            }
        }

    }

    /**
     * Runs on every snapshot and relies on the views found in onViewCreated already being set.
     */
    private void onLinhaLoaded(Linhas linhas) {

        Log.d(TAG, "codigo:     " + linhas.getCodigo());
        Log.d(TAG, "linha:      " + linhas.getLinha());
        Log.d(TAG, "titulo:     " + linhas.getTitulo());
        Log.d(TAG, "descricao:  " + linhas.getDescricao());
        Log.d(TAG, "data:       " + linhas.getData());

        TextViewLINHA.setText(linhas.getLinha());
        TextViewTITULODALINHA.setText(linhas.getTitulo());
        TextViewAtualizacaoData.setText("Atualizado em " + linhas.getData().toString());

        // A null or empty route list keeps whatever adapter that list had before, so an earlier
        // route stays on screen; for a non-empty list, a new adapter and layout manager are
        // created on every snapshot instead of being updated.
        if (linhas.getRotaDeIDA() != null && linhas.getRotaDeIDA().size() > 0) {
            myAdapterDadosCentro = new MyAdapterDados(getActivity(), linhas.getRotaDeIDA());
            RecyclerViewRotaCentro.setAdapter(myAdapterDadosCentro);
            RecyclerViewRotaCentro.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        if (linhas.getRotaDeVOLTA() != null && linhas.getRotaDeVOLTA().size() > 0) {
            myAdapterDadosBairro = new MyAdapterDados(getActivity(), linhas.getRotaDeVOLTA());
            RecyclerViewRotaBairro.setAdapter(myAdapterDadosBairro);
            RecyclerViewRotaBairro.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        //somente vai remover a progressBar quando os dados estiverem carregados. Assim não fica uma tela em branco
        ProgressBarRecycler.setVisibility(View.GONE);
    }

    /**
     * Adapter over a list of strings, one TextViewROTA row per entry, used for both route
     * directions.
     */
    private class MyAdapterDados extends RecyclerView.Adapter<ViewHolder> {

        private Context mContext;
        private List<String> listStringHora;

        public MyAdapterDados(Context context, List<String> listStringHora) {
            this.listStringHora = new ArrayList<>();
            mContext = context;
            // The passed list itself is kept, replacing the ArrayList made above, so later changes
            // to it show up in getItemCount and in binding.
            this.listStringHora = listStringHora;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_2018_rota, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // position runs from 0 to getItemCount() - 1, so get never reads past the end.
            final String hora = listStringHora.get(position);

            holder.TextViewROTA.setText(hora);

        }

        @Override
        public int getItemCount() {
            return listStringHora.size();
        }
    }

    /**
     * Holds the row's TextViewROTA, looked up once when the row is created, so binding only sets
     * text.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public TextView TextViewROTA;

        public ViewHolder(View itemView) {
            super(itemView);

            TextViewROTA = itemView.findViewById(R.id.TextViewROTA);
        }

        public void bindToPost(String string, View.OnClickListener onClickListener) {
        }
    }
}
