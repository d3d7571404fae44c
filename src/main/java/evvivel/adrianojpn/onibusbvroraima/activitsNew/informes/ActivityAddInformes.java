/*
 * Shows every document of the "2018_INFORMES" Firestore collection, newest first by
 * "data_criacao", in a RecyclerView fed by AdapterInformes. The adapter is built over that query
 * in onCreate, listens only between onStart and onStop, and reports back through onDataChanged and
 * onError. The floating button opens the BottSheetAddInformes bottom sheet to add an entry. Taps
 * on a list item come back through onSelectedInforme with a click-kind string, and "CARDVIEW"
 * opens the admin detail screen for that document's id.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.informes;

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
import evvivel.adrianojpn.onibusbvroraima.ui.Linhas;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Registers itself with the adapter as the listener for item taps, so onSelectedInforme receives
 * every selection made in the list.
 */
public class ActivityAddInformes extends AppCompatActivity implements AdapterInformes.OnSelectedInformeListener {

    private String TAG = "ActivityAddLinha";

    private Toolbar toolbar;
    private FloatingActionButton FloatingActionButtonAdd;

    private FirebaseFirestore mFirestore;
    private FirebaseAuth mAuth;
    private Query mQuery;
    private AdapterInformes adapterInformesAdm;
    private RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity18_adicionar_informes);
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewCompat.setElevation(toolbar,getResources().getDimension(R.dimen.toolbar_elevation));

        // Enable Firestore logging
        FirebaseFirestore.setLoggingEnabled(true);

        // Firestore
        mFirestore = FirebaseFirestore.getInstance();
        // ALTERAÇÃO HABILITAR CONFIGURAÇÕES FIREBASE PARA PERSISTENCIA OFFLINE
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true).build();
        // Settings must be applied before the query below or any other call uses this instance,
        // because Firestore refuses settings changes once the instance has started.
        mFirestore.setFirestoreSettings(settings);

        // Auth
        mAuth = FirebaseAuth.getInstance();

        // The query sorts on the server by creation time, descending. Firestore leaves out
        // documents that lack the "data_criacao" field when ordering on it, so such entries never
        // appear in the list.
        mQuery = mFirestore.collection("2018_INFORMES")
                .orderBy("data_criacao", Query.Direction.DESCENDING);




        recyclerView = findViewById(R.id.RecyclerViewLinhasImagens);

        FloatingActionButtonAdd = (FloatingActionButton) findViewById(R.id.FloatingActionButtonAddEmp);
        FloatingActionButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottSheetAddInformes bottSheetAddInformes = new BottSheetAddInformes();
                bottSheetAddInformes.show(getSupportFragmentManager(),"bottSheetAddInformes");
            }
        });



        // Recycler view
        adapterInformesAdm = new AdapterInformes(mQuery, this) {
            // Runs each time the adapter's result set changes. With zero documents the list is
            // hidden (GONE) rather than left as an empty view.
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    Log.d(TAG, "Nenhuma dado encontrado - getItemCount() == 0");
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    Log.d(TAG, "Quantidade de Dados encontrado: " + getItemCount());
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Query errors are only logged, and the list keeps whatever it last showed.
                Log.d(TAG, "Error: check logs for info.: " + e.toString());
            }
        };


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterInformesAdm);

    }

    @Override
    public void onStart() {
        super.onStart();
        mAuth = FirebaseAuth.getInstance();
        // The adapter is created in onCreate, which always runs before onStart. Listening starts
        // here and stops in onStop, so Firestore updates are only received while the screen is
        // visible.
        if (adapterInformesAdm != null) {
            adapterInformesAdm.startListening();
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
        if (adapterInformesAdm != null) {
            adapterInformesAdm.stopListening();
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation for this activity passes
        // through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    // MENU ACTIONBAR --------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // The login action opens LoginUsuario on top of this screen without finishing it.
            case R.id.action_LoginUser:
                Intent intent = new Intent(getApplicationContext(), LoginUsuario.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSelectedInforme(DocumentSnapshot informeSelecionado, String funcaoClique) {
        Linhas linhas = informeSelecionado.toObject(Linhas.class);


        if (funcaoClique.equals("CARDVIEW")) {

            // Only the document id is passed. The detail screen reads it under KEY_IDUIDPASTA and
            // finishes at once if it is missing.
            Intent intent = new Intent(getApplicationContext(), ActivityDetalhesInformeADM.class);
            intent.putExtra(ActivityDetalhesInformeADM.KEY_IDUIDPASTA, informeSelecionado.getId());
            startActivity(intent);

        }


        if (funcaoClique.equals("LINHA_DETALHES")) {


        }

        if (funcaoClique.equals("LINHA_OPCOES")) {


        }

    }
}
