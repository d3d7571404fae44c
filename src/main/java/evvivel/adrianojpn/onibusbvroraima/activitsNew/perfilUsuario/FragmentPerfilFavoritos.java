/*
 * Lists the signed-in user's favourite lines from the FAVORITOS subcollection under their
 * USUARIODADOS document, sorted by the linha field, using AdapterLinhasFavoritosPerfil.
 * onViewCreated builds the query and the adapter, onStart starts the adapter listening and onStop
 * stops it. The adapter's onDataChanged switches between the list and an empty-state panel. As the
 * adapter's listener, the fragment opens the line details screen for a card tap and a removal
 * bottom sheet for an options tap.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.perfilUsuario;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets.FragBottSheetFavoritoRemover;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas.ActivityDetalhesLinhasNew;
import evvivel.adrianojpn.onibusbvroraima.ui.Linhas;

public class FragmentPerfilFavoritos extends Fragment implements
        AdapterLinhasFavoritosPerfil.OnFavoritosSelectedListener {

    private String TAG = "FragPerfilFav";

    private FirebaseFirestore mFirestore;
    private FirebaseAuth mAuth;
    private Query mQuery;
    private Query mQueryLinhasFavoritos;
    private AdapterLinhasFavoritosPerfil adapterLinhasFavoritos;
    private RecyclerView RecyclerViewFavoritos;
    private ProgressBar ProgressBarRecycler;
    private LinearLayout LinearNenhumFavorito;
    private DocumentReference documentReference;

    public FragmentPerfilFavoritos() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment2018_perfil_favoritos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mFirestore = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true).build();
        mFirestore.setFirestoreSettings(settings);
        mAuth = FirebaseAuth.getInstance();

        ProgressBarRecycler     = (ProgressBar) view.findViewById(R.id.ProgressBarRecycler);
        RecyclerViewFavoritos   = (RecyclerView) view.findViewById(R.id.RecyclerViewFavoritos);
        LinearNenhumFavorito    = (LinearLayout) view.findViewById(R.id.LinearNenhumFavorito);

        // The path is USUARIODADOS/{uid}/FAVORITOS, and ordering by linha sorts the cards by line
        // code.
        mQueryLinhasFavoritos = mFirestore.collection("USUARIODADOS")
                .document(mAuth.getCurrentUser().getUid()).collection("FAVORITOS")
                .orderBy("linha");

        // This anonymous subclass adds view switching on data changes and error logging to the
        // shared adapter.
        adapterLinhasFavoritos = new AdapterLinhasFavoritosPerfil(mQueryLinhasFavoritos, this) {
            @Override
            protected void onDataChanged() {
                // The progress bar is hidden in both branches, so it shows only until the first
                // result arrives. With zero documents, LinearNenhumFavorito replaces the list.
                if(getItemCount() == 0){
                    RecyclerViewFavoritos.setVisibility(View.GONE);
                    ProgressBarRecycler.setVisibility(View.GONE);
                    LinearNenhumFavorito.setVisibility(View.VISIBLE);
                    Log.d(TAG,"FAVORITOS Nenhuma dado encontrado - getItemCount() == 0");
                } else {
                    RecyclerViewFavoritos.setVisibility(View.VISIBLE);
                    LinearNenhumFavorito.setVisibility(View.GONE);
                    ProgressBarRecycler.setVisibility(View.GONE);
                    Log.d(TAG,"FAVORITOS Quantidade de Dados encontrado: "+getItemCount());
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Errors are only logged; the progress bar and the visibility of the list and the
                // empty panel are left as they were.
                Log.d(TAG,"FAVORITOS Error: check logs for info.: "+e.toString());
            }
        };

        RecyclerViewFavoritos.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerViewFavoritos.setAdapter(adapterLinhasFavoritos);
        // Turning off nested scrolling makes the list scroll together with its scrolling parent
        // instead of on its own.
        RecyclerViewFavoritos.setNestedScrollingEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        mFirestore = FirebaseFirestore.getInstance();
        mAuth = FirebaseAuth.getInstance();

        // The adapter listens only between onStart and onStop, so the query feeds the list only
        // while the fragment is started.
        if(adapterLinhasFavoritos!= null){
            adapterLinhasFavoritos.startListening();
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapterLinhasFavoritos != null) {
            adapterLinhasFavoritos.stopListening();
        }

    }

    @Override
    public void onFavoritoSelected(DocumentSnapshot favoritoSelecionado, String Acao) {

        // The favourite document is mapped to the Linhas model to read the titulo and linha values
        // for the options sheet.
        Linhas linha = favoritoSelecionado.toObject(Linhas.class);

        // The action strings come from AdapterLinhasFavoritosPerfil; any other value is ignored.
        if(Acao.equals("LINHA_DETALHES")){

            voidActivityDetalhesLinha(favoritoSelecionado);

        } else if(Acao.equals("LINHA_OPCOES")){

            voidOpcoesLinha(favoritoSelecionado, linha);

        }

    }

    protected void voidActivityDetalhesLinha(DocumentSnapshot favoritoSelecionado){

        Intent intent = new Intent(getActivity(), ActivityDetalhesLinhasNew.class);
        // The favourite's document ID is sent as the line key for the details screen.
        intent.putExtra(ActivityDetalhesLinhasNew.EXTRA_POST_KEY, favoritoSelecionado.getId());
        startActivity(intent);

    }

    protected void voidOpcoesLinha(DocumentSnapshot favoritoSelecionado, Linhas linha){
        /*
         * Montar o BoottomSheet para remover linha dos favoritos
         * */
        Bundle arg = new Bundle();
        // The sheet receives the document ID plus the title and code to display. It is shown on
        // the activity's fragment manager under the tag removeFavoBotSheet.
        arg.putString("LINHA_SELECTED_ID", favoritoSelecionado.getId());
        arg.putString("LINHA_SELECTED_NOME", linha.getTitulo());
        arg.putString("LINHA_SELECTED_CODIGO", linha.getLinha());

        FragBottSheetFavoritoRemover removerLinhaFavorito = new FragBottSheetFavoritoRemover();
        removerLinhaFavorito.setArguments(arg);
        removerLinhaFavorito.show(getActivity().getSupportFragmentManager(), "removeFavoBotSheet");

    }
}
