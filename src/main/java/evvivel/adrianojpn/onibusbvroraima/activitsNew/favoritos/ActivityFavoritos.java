/*
 * Lists the signed-in user's favourite lines live. onCreate builds the query and an
 * AdapterLinhasFavoritosPerfil over it, while onStart and onStop start and stop its snapshot
 * listener. Each snapshot switches between the list and the empty-state view. Row taps come back
 * through onFavoritoSelected with an action string that decides between opening details and
 * showing the options sheet.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.favoritos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets.FragBottSheetOpcoesLinhas;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas.ActivityDetalhesLinhasNew;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.perfilUsuario.AdapterLinhasFavoritosPerfil;
import evvivel.adrianojpn.onibusbvroraima.ui.Linhas;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The signed-in user's favourite lines, ordered by linha. A row opens the line's details and its
 * options area the line options sheet, as on the home tab. Callers open it only for a signed-in
 * user.
 */
public class ActivityFavoritos extends AppCompatActivity implements
        AdapterLinhasFavoritosPerfil.OnFavoritosSelectedListener {

    private AdapterLinhasFavoritosPerfil adapterLinhasFavoritos;
    private RecyclerView RecyclerViewFavoritos;
    private View LinearNenhumFavorito;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritos);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerViewFavoritos = findViewById(R.id.RecyclerViewFavoritos);
        LinearNenhumFavorito = findViewById(R.id.LinearNenhumFavorito);

        // The user id is read once here, so the query stays bound to the account that was signed
        // in when the screen was created.
        Query mQuery = FirebaseFirestore.getInstance().collection("USUARIODADOS")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .collection("FAVORITOS")
                .orderBy("linha");

        // onDataChanged runs after every snapshot, so visibility follows the count: zero
        // favourites hides the list and shows LinearNenhumFavorito, and removing the last
        // favourite switches back the same way.
        adapterLinhasFavoritos = new AdapterLinhasFavoritosPerfil(mQuery, this) {
            @Override
            protected void onDataChanged() {
                boolean vazio = getItemCount() == 0;
                RecyclerViewFavoritos.setVisibility(vazio ? View.GONE : View.VISIBLE);
                LinearNenhumFavorito.setVisibility(vazio ? View.VISIBLE : View.GONE);
            }
        };
        RecyclerViewFavoritos.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewFavoritos.setAdapter(adapterLinhasFavoritos);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listening only from onStart to onStop means the list is emptied while hidden and
        // refilled from a full snapshot on return.
        adapterLinhasFavoritos.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stopListening clears the rows but does not call onDataChanged, so the empty-state view
        // keeps its last visibility until the next snapshot arrives.
        adapterLinhasFavoritos.stopListening();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * "LINHA_DETALHES" opens the line's details; "LINHA_OPCOES" the options sheet with the line's
     * id, title and line.
     */
    @Override
    public void onFavoritoSelected(DocumentSnapshot document, String acao) {
        // Any action string other than these two is ignored.
        if (acao.equals("LINHA_DETALHES")) {
            Intent intent = new Intent(this, ActivityDetalhesLinhasNew.class);
            // The favourite's document id is the line's 2018_LINHAS id, which
            // ActivityDetalhesLinhasNew uses as its document key.
            intent.putExtra(ActivityDetalhesLinhasNew.EXTRA_POST_KEY, document.getId());
            startActivity(intent);
        } else if (acao.equals("LINHA_OPCOES")) {
            // toObject maps the favourite's titulo and linha fields, the ones
            // FragBottSheetFavoritoAdicionar writes, into Linhas; only those two are read back.
            Linhas linha = document.toObject(Linhas.class);
            Bundle bundle = new Bundle();
            bundle.putString("LINHA_SELECTED_ID", document.getId());
            bundle.putString("LINHA_SELECTED_NOME", linha.getTitulo());
            bundle.putString("LINHA_SELECTED_CODIGO", linha.getLinha());

            FragBottSheetOpcoesLinhas fragOpcoesLinhas = new FragBottSheetOpcoesLinhas();
            fragOpcoesLinhas.setArguments(bundle);
            // The options sheet gets the same three argument keys that the favourite sheets read.
            fragOpcoesLinhas.show(getSupportFragmentManager(), "fragBottSheetOpcoesLinhas");
        }
    }
}
