package evvivel.adrianojpn.onibusbvroraima.activitsNew.rotas;

import android.content.Context;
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.ui.Linhas;

import java.util.ArrayList;
import java.util.List;

/**
 * Return route tab. It lists the stops in the line's RotaDeVOLTA field, with the document's date
 * shown above the list.
 */
public class FragmentRotaVOLTA extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Informar qual o layout (XML) a ser inflado nesta Fragment
        return inflater.inflate(R.layout.fragment2018_rota_onibus, container, false);
    }


    private String TAG = "FragmentRotaIDA";

    private FirebaseFirestore mFirestore;
    private DocumentReference documentReference;
    private ListenerRegistration listenerRegistration;
    private Query mQuery;
    private FirebaseAuth mAuth;

    private Linhas linhas = new Linhas();

//-----------VIEWS DECLARACOES ---------------
    private RecyclerView recyclerViewRotas;
    private TextView TextViewAtualizacaoData;
    private LinearLayout LinearEmConstrucao;
    private ProgressBar ProgressBarRecycler;
    private MyAdapterDados myAdapterDados;

    public static String EXTRA_POST_KEY = "KEY_IDUIDPASTA";
    /**
     * Starts as an empty string but is replaced by the intent extra, which may be null.
     */
    private String mPostKey = "";

    public FragmentRotaVOLTA (){

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //---------------RECUPERACAO DO IDUID DA PASTA -----------------
        //Buscar apenas a informação cujo a chave é EXTRA_POST_KEY (iduid docpasta)

        //obtendo o ID DO DOCUMENTO que contem a informacao extra

        try {
            // Reads the extra from the hosting activity's intent, not from this fragment's
            // arguments, so the key must match ActivityRotas.EXTRA_POST_KEY.
            mPostKey = getActivity().getIntent().getStringExtra(EXTRA_POST_KEY);
            Log.d("FragmentHorario","mPostKey: "+mPostKey);
            if (mPostKey == null) {
                Toast.makeText(getActivity(), "Erro ao recuperar os dados :(", Toast.LENGTH_SHORT).show();
                // Caught right below, so a missing key only shows the toast. The null check before
                // the lookup keeps RecuperarDados from running.
                throw new IllegalArgumentException("Must pass EXTRA_POST_KEY"); //<-- pular fora
            }
        }catch (Exception e){
        }

        //-------------- INFORMACOES SOBRE O DOCUMENTO ESPECÍFICO ---------
        //---------------********INSTANCIAR O BANCOO DE DADOS FIRESTORE ********-------------
        mFirestore = FirebaseFirestore.getInstance();

        //Configurando a PERSISTENCIA DE DADOS OFFLINE...
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true).build();
        mFirestore.setFirestoreSettings(settings);

        //---------------SERVICO DE AUTENTICACAO---------------
        mAuth = FirebaseAuth.getInstance();


        //Referencia para o documento da linha no banco de dados
        if (mPostKey != null) {
            documentReference =  mFirestore.collection("2018_LINHAS").document(mPostKey);
            // The callback comes later on the main thread, so the views looked up below are
            // assigned by the time onEvent uses them.
            RecuperarDados();
        }

        //----------------INICIALIZACAO DAS VIEWS -------------

        LinearEmConstrucao = (LinearLayout) view.findViewById(R.id.LinearEmConstrucao);

        ProgressBarRecycler =  (ProgressBar) view.findViewById(R.id.ProgressBarRecycler);

        TextViewAtualizacaoData =  (TextView) view.findViewById(R.id.TextViewAtualizacaoData);

        //INICIALIZACAO DO RECYCLERVIEW
        recyclerViewRotas = (RecyclerView) view.findViewById(R.id.recyclerViewRotas);


    } //onViewCreated

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view attaches its own listener.
        if (listenerRegistration != null) listenerRegistration.remove();
    }


    //------------------------RECUPERACAO DE DADOS DA LINHA--------------
    protected void RecuperarDados(){

        //Buscando todos os dados do documento da linha
        listenerRegistration = documentReference.addSnapshotListener(getActivity() ,new EventListener<DocumentSnapshot>() {

            // Scoped to the activity and removed with this fragment's view. It stays registered
            // until either goes and fires for the first read and for every later change.
            @Override
            public void onEvent(@Nullable DocumentSnapshot snapshot,
                                @Nullable FirebaseFirestoreException e) {

                // A missing document and a listener error both go to the else branch. e is not
                // read.
                if (snapshot != null && snapshot.exists()) {

                    Log.d(TAG,"Dados atuais: "+snapshot.getData());

                    linhas = snapshot.toObject(Linhas.class); //coleta os dados do firebase
                    Log.d(TAG,"codigo:     "+linhas.getCodigo());
                    Log.d(TAG,"linha:      "+linhas.getLinha());
                    Log.d(TAG,"titulo:     "+linhas.getTitulo());
                    Log.d(TAG,"descricao:  "+linhas.getDescricao());
                    Log.d(TAG,"data:       "+linhas.getData());

                    //Atualização da DATA
                    TextViewAtualizacaoData.setText(linhas.getData().toString());

                    // The adapter is built only for a non-empty list. With an empty or absent
                    // list, the placeholder keeps whatever visibility it had.
                    if (linhas.getRotaDeVOLTA() != null && linhas.getRotaDeVOLTA().size() > 0){
                        //Setando no RecyclerView o Adapter criado
                        myAdapterDados =  new MyAdapterDados(getActivity(), linhas.getRotaDeVOLTA());
                        // The RecyclerView does not pass nested scroll events to a scrolling
                        // parent.
                        recyclerViewRotas.setNestedScrollingEnabled(false);
                        recyclerViewRotas.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // Each snapshot builds a new adapter and layout manager, replacing those
                        // from the previous event.
                        recyclerViewRotas.setAdapter(myAdapterDados);

                        LinearEmConstrucao.setVisibility(View.GONE);
                    }
                    ProgressBarRecycler.setVisibility(View.GONE);

                } else {
                    Log.d(TAG,"Dados atuais: null");

                    // The progress bar is not hidden here, so it stays visible beside the
                    // placeholder.
                    LinearEmConstrucao.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(),"Dados não foram Carregados como o esperado [!!!]", Toast.LENGTH_SHORT).show();
                }

            }//ONevent

        });
    }

    //---------- ADAPTER DO RECYCLERVIEW -----
    private class MyAdapterDados extends   RecyclerView.Adapter<ViewHolder>{

        private List<String> listaDados = new ArrayList<>();

        private Context mContext;

        //CONSTRUTOR  - CONTEXT - LISTA DE OBJETOS ITENS
        public MyAdapterDados(Context mContext, List<String> listaDados ){
            this.mContext = mContext;
            // Keeps the list it is given, not a copy. The initial empty list is replaced.
            this.listaDados = listaDados;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            //Inflar o layout referente ao ViewHolder
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_2018_rota_onibus, parent, false);

           //criação do VIEWHOLDER
            return new ViewHolder(view);
        }

        //Responsavel por colocar os valores nas views.
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            //string que esta sendo carregada de acordo com a posicao
            String dados = listaDados.get(position);
            holder.TextViewROTA.setText(dados);
        }



        @Override
        public int getItemCount() {
            // The count follows that list, so the list must not change without notifying the
            // adapter.
            return listaDados.size();
        }

    }

    //--------------- VIEW HOLDER PARA EXIBICAO NO RECYCLERVIEW -----
    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView TextViewROTA;

        //Associacao com as views do XML
        public ViewHolder(View itemView) {
            super(itemView);
            // Each row shows one stop string from the route list.
            TextViewROTA = (TextView) itemView.findViewById(R.id.TextViewROTA);

        }

        public void bindToPost(String post, View.OnClickListener starClickListener) {

        }

    }//private class ViewHolder


}
