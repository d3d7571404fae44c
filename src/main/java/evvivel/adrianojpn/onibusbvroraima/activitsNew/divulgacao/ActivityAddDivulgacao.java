/*
 * Lists the documents of the 2018_DIVULGACAO Firestore collection, newest first, and lets the user
 * add one or open one. AdapterDivulgacaoFrag receives the query and this activity as its click
 * listener. Its live updates start in onStart and stop in onStop, and after each change the list
 * is shown or hidden by item count. The floating button opens BottSheetAddDivulgacao. A card click
 * arrives in onSelectedDivulgacao, which opens ActivityDetalhesDivulgacaoADM with that document's
 * id.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.divulgacao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.loginSignin.LoginUsuario;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ActivityAddDivulgacao extends AppCompatActivity implements AdapterDivulgacaoFrag.OnSelectedDivulgacaoListener{


    private String TAG = "ActivityAddLinha";

    private Toolbar toolbar;
    private FloatingActionButton FloatingActionButtonAdd;
    private AdapterDivulgacaoFrag adapterDivulgacao;
    private RecyclerView recyclerView;
    private FirebaseAuth mAuth;

    private FirebaseFirestore mFirestore;
    private Query mQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity18_adicionar_divulgacao);
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.toolbar_elevation));

        FirebaseFirestore.setLoggingEnabled(true);
        mFirestore = FirebaseFirestore.getInstance();
        // Offline persistence lets the query serve cached documents. Firestore accepts settings
        // only before the instance is first used, so they are applied before the query is built.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        mFirestore.setFirestoreSettings(settings);

        mAuth = FirebaseAuth.getInstance();
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerViewDivulgacao);
        FloatingActionButtonAdd = findViewById(R.id.FloatingActionButtonAddEmp);
        FloatingActionButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BottSheetAddDivulgacao bottSheetAddDivulgacao = new BottSheetAddDivulgacao();
                bottSheetAddDivulgacao.show(getSupportFragmentManager(), "bottSheetAddDivulgacao");
            }
        });

        // Descending order on data_criacao puts the newest entry first. Firestore's orderBy leaves
        // out documents that lack the field.
        mQuery = mFirestore.collection("2018_DIVULGACAO")
                .orderBy("data_criacao", Query.Direction.DESCENDING);

        // The anonymous subclass supplies the two callbacks the adapter calls after each snapshot
        // and after a listener error.
        adapterDivulgacao = new AdapterDivulgacaoFrag(mQuery, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    // An empty result hides the whole list rather than showing blank rows; any
                    // later non-empty snapshot makes it visible again.
                    recyclerView.setVisibility(View.GONE);
                    Log.d(TAG, "Nenhuma dado encontrado - getItemCount() == 0");
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    Log.d(TAG, "Quantidade de Dados encontrado: " + getItemCount());

                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Listener errors are only logged here; nothing is shown to the user.
                Log.d(TAG, "Error: check logs for info.: " + e.toString());

            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterDivulgacao);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onStart() {
        super.onStart();
        mAuth = FirebaseAuth.getInstance();

        // Listening begins in onStart and ends in onStop, so snapshot updates only reach the
        // adapter while the activity is visible.
        if(adapterDivulgacao != null){
            adapterDivulgacao.startListening();// inicia o listener
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if(adapterDivulgacao != null){
            adapterDivulgacao.stopListening();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow enabled in onCreate just finishes this activity, the login item opens
        // LoginUsuario, and any other item goes to the superclass.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }else if (itemId == R.id.action_LoginUser) {

            Intent intent = new Intent(this.getApplicationContext(), LoginUsuario.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onSelectedDivulgacao(DocumentSnapshot constituicao, String tipo) {
        // Only clicks tagged CARDVIEW open the detail screen; other tipo values are ignored. The
        // document id travels under KEY_IDUIDPASTA, which the detail activity reads to load the
        // same document.
        if (tipo.equals("CARDVIEW")){

            Intent intent = new Intent(this.getApplicationContext(), ActivityDetalhesDivulgacaoADM.class);
            intent.putExtra(ActivityDetalhesDivulgacaoADM.KEY_IDUIDPASTA, constituicao.getId());
            startActivity(intent);
        }
    }
}
