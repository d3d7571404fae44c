/*
 * Opens one document of "2018_LINHAS" by the id passed under KEY_IDUIDPASTA, listens to it and
 * writes its fields to the log. The floating button forwards the same id to
 * ActivityLeitorPlanilhaDados. Without the id the screen closes before any Firestore setup. The
 * snapshot listener is registered with the activity, so Firestore detaches it when the activity
 * stops.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.administrador;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas.AdapterLinhas;
import evvivel.adrianojpn.onibusbvroraima.loginSignin.LoginUsuario;
import evvivel.adrianojpn.onibusbvroraima.ui.Linhas;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ActivityAddLinhaDetalhes extends AppCompatActivity{
    private String TAG = "ActivityAddLinhaDetalhes";
    private Toolbar toolbar;
    private BottomAppBar bottomAppBar;
    private FirebaseFirestore mFirestore;
    private Query mQuery;
    private FirebaseAuth mAuth;
    private AdapterLinhas adapterLinhas;
    private RecyclerView recyclerView;
    private DocumentReference documentReference;
    // Chaves
    public static final String KEY_IDUIDPASTA = "KEY_IDUIDPASTA";
    private String key_uid;

    // Widgets
    private FloatingActionButton FloatingActionButtonAdd;
    /**
     * Starts as an empty Linhas and is replaced by each snapshot that exists.
     */
    private Linhas linhas = new Linhas();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity18_adicionar_linhas_detalhes);
        ButterKnife.bind(this);
        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Mostra o botão
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.toolbar_elevation));

        // Recupera o ID do documento da linha enviado pela ActivityAddLinha
        key_uid = getIntent().getExtras().getString(KEY_IDUIDPASTA);
        // A missing id closes the screen, and the return stops the rest of onCreate, since a
        // document reference needs an id.
        if (key_uid==null){
            finish();
            return;     }

        mFirestore = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        mFirestore.setFirestoreSettings(settings);

        mAuth = FirebaseAuth.getInstance();

        // Points into the same collection the list screen reads, so this is the document the user
        // tapped.
        documentReference = mFirestore.collection("2018_LINHAS").document(key_uid);
        if (key_uid != null){
            RecuperarDadosPRODUTO();
        }
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerViewLinhasImagens);
        FloatingActionButtonAdd = (FloatingActionButton) findViewById(R.id.FloatingActionButtonAddEmp);
        FloatingActionButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enviar o codigo para ActivityLeitorPlanilhaDados
                Intent intent =  new Intent(getApplicationContext(), ActivityLeitorPlanilhaDados.class);
                // Passes the line's document id on, so the reader screen works on the same line.
                intent.putExtra(KEY_IDUIDPASTA, key_uid);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    public void onStart() {
        super.onStart();
        mAuth = FirebaseAuth.getInstance();
        if (adapterLinhas != null) {
            adapterLinhas.startListening();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int idMenu = item.getItemId();
        if(idMenu==android.R.id.home){ // Botão BACK
            finish();
            return true;
        }else if(idMenu == R.id.action_LoginUser){
            startActivity(new Intent(getApplicationContext(), LoginUsuario.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Recupera os dados do documento da linha com base no ID e os registra no log*/
    protected void RecuperarDadosPRODUTO() {
        final DocumentReference docRef = this.documentReference;
        // Passing the activity ties the listener to it. It fires first with the current data and
        // again on each change, and it is removed when the activity stops.
        docRef.addSnapshotListener(this, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(DocumentSnapshot documentSnapshot, FirebaseFirestoreException e) {
                // Se houver uma exceção, o snapshot vem nulo
                if (e != null || documentSnapshot == null) {
                    Log.w(TAG, "Falha ao carregar os dados.", e);
                    return;
                }
                // exists() is false when the id names no document, for example one deleted after
                // the list was shown. A toast then reports it, and linhas keeps its last value.
                if (documentSnapshot.exists()) {
                    Log.d(TAG, "Dados atuais: " + documentSnapshot.getData());
                    // Fields are mapped by name into Linhas, and each log line below prints one of
                    // them.
                    linhas = documentSnapshot.toObject(Linhas.class);
                    Log.d(TAG, "codigo:     "+linhas.getCodigo());
                    Log.d(TAG, "linha:      "+linhas.getLinha());
                    Log.d(TAG, "titulo:     "+linhas.getTitulo());
                    Log.d(TAG, "descricao:  "+linhas.getDescricao());
                    Log.d(TAG, "data:       "+linhas.getData());
                } else {
                    Log.d(TAG, "Dados atuais: null");
                    Toast.makeText(getApplicationContext(),"Dados não foram Carregados como o esperado [!!!]", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }




}
