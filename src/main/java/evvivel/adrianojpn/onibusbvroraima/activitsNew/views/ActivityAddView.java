/*
 * Lists the "2018_VIEW" Firestore documents ordered by "linha" and lets the user add a document
 * through a dialog opened by the floating button. onCreate configures Firestore, builds the query
 * and an AdapterView subclass that hides the list when it is empty. onStart and onStop start and
 * stop that adapter. Saving runs a transaction that writes the dialog's four text fields plus a
 * server timestamp into a new auto-ID document. A row tap comes back through onViewSelected, which
 * opens ImageActivityPhotoView with that row's image URL and title.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Transaction;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activits.ImageActivityPhotoView;
import evvivel.adrianojpn.onibusbvroraima.loginSignin.LoginUsuario;
import evvivel.adrianojpn.onibusbvroraima.ui.LinhasImagem2018;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * AdapterView here is this package's Firestore adapter, not android.widget.AdapterView; the
 * activity passes itself to it as the row-click listener.
 */
public class ActivityAddView extends AppCompatActivity implements AdapterView.OnViewSelectedListener {

    private String TAG = "ActivityAddLinha";

    private Toolbar toolbar;

    private FirebaseFirestore mFirestore;
    private Query mQuery;
    private AdapterView adapterLinhas;
    private RecyclerView recyclerView;

    private FirebaseAuth mAuth;

    private FloatingActionButton FloatingActionButtonAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity18_adicionar_view);
        ButterKnife.bind(this);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected, which
        // finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.toolbar_elevation));

        // Firestore settings have to be applied before the instance runs any query or write, which
        // is why this block comes before mQuery is built; with persistence on, documents cached on
        // the device can fill the list while offline.
        mFirestore = FirebaseFirestore.getInstance();
        // HABILITA A PERSISTENCIA OFFLINE
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        mFirestore.setFirestoreSettings(settings);
        // Enable Firestore logging
        FirebaseFirestore.setLoggingEnabled(true);

        mAuth = FirebaseAuth.getInstance();
        // Values are stored as strings, so ordering is by string comparison: "10" sorts before
        // "9".
        mQuery = mFirestore.collection("2018_VIEW")
                .orderBy("linha");

        recyclerView = (RecyclerView) findViewById(R.id.RecyclerViewLinhasImagens);

        FloatingActionButtonAdd = (FloatingActionButton)findViewById(R.id.FloatingActionButtonAddEmp);

        FloatingActionButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogADICIONARbanner();
            }
        });

        // The subclass adds the empty-list rule: zero items hides the RecyclerView, and any later
        // item makes it visible again.
        adapterLinhas = new AdapterView(mQuery, this) {

            @Override
            protected void onDataChanged() {
                if (getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    Log.d(TAG, "Nenhuma dado encontrado - getItemCount() == 0");
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    Log.d(TAG,"Quantidade de Dados encontrado: "+getItemCount());
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                Log.d(TAG,"Error: check logs for info.: "+e.toString());
            }
        };

        //SETANDO O RECYCLERVIEW
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterLinhas);

    }

    @Override
    public void onStart() {
        super.onStart();
        mAuth = FirebaseAuth.getInstance();

        // The null check covers an adapter that was never built; each startListening here is
        // matched by stopListening in onStop.
        if (adapterLinhas != null) {
            adapterLinhas.startListening();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adapterLinhas != null) {
            adapterLinhas.stopListening();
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
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Home closes this screen, action_LoginUser opens LoginUsuario, and any other item goes to
        // the superclass handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_LoginUser) {
            startActivity(new Intent(getApplicationContext(), LoginUsuario.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }




    /**
     * A new Dialog with empty fields is built on each tap; no field is checked, so blank inputs
     * are saved as empty strings.
     */
    private void DialogADICIONARbanner(){
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("ADICIONAR LINHA");
        dialog.setContentView(R.layout.dialog_add_view);

        TextView buttonEnviar = (TextView) dialog.findViewById(R.id.button_enviar);

        final EditText EditTextCodigo = (EditText) dialog.findViewById(R.id.EditTextCodigo);
        final EditText EditTextLinha = (EditText) dialog.findViewById(R.id.EditTextLinha);
        final EditText EditTexturlimagem = (EditText) dialog.findViewById(R.id.EditTexturlimagem);
        final EditText EditTextPublicar = (EditText) dialog.findViewById(R.id.EditTextPublicar);

        buttonEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Key mapping: EditTextLinha goes to "titulo" and EditTextCodigo goes to "linha",
                // the field the list is sorted by and that AdapterView shows in LINHA_LINHA.
                Map<String, Object> mapMensagem = new HashMap<>();
                mapMensagem.put("titulo",  EditTextLinha.getText().toString() );
                mapMensagem.put("linha",  EditTextCodigo.getText().toString() );
                mapMensagem.put("urlimagem", EditTexturlimagem.getText().toString());
                mapMensagem.put("publicar", EditTextPublicar.getText().toString() );
                // serverTimestamp is a placeholder that the server replaces with its own time at
                // commit, so "data" does not depend on the device clock.
                mapMensagem.put("data", FieldValue.serverTimestamp());

                // document() with no argument makes a reference with a new random ID, created per
                // click, so every send (including a resend after failure) adds a document instead
                // of overwriting one.
                final DocumentReference sfDocRef = mFirestore.collection("2018_VIEW").document();

                // The transaction only performs a set and reads nothing; if Firestore reruns
                // apply, it writes the same map to the same reference.
                mFirestore.runTransaction(new Transaction.Function<Void>() {
                    @Override
                    public Void apply(Transaction transaction) throws FirebaseFirestoreException {

                        transaction.set(sfDocRef, mapMensagem);

                        // Success
                        return null;
                    }
                }).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "Transaction success!");
                        dialog.dismiss();
                    }
                })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.w(TAG, "Transaction failure.", e);
                                // The dialog stays open with the typed values, so the user can send again.
                                Toast.makeText(getApplicationContext(), "Erro ao enviar. Tente novamente.", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        dialog.show();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    public void onViewSelected(DocumentSnapshot snapshot, String button) {

        final LinhasImagem2018 imagemGet = snapshot.toObject(LinhasImagem2018.class);

        // "VIEW_DETALHES" is the only label AdapterView.bind sends, on a card click; any other
        // label does nothing.
        if (button.equals("VIEW_DETALHES")) {

            Intent in = new Intent(getApplicationContext(),ImageActivityPhotoView.class);
            in.putExtra("EXTRA_KEI_URL_IMAGEM", imagemGet.getUrlimagem());
            in.putExtra("EXTRA_TITULO", imagemGet.getTitulo());
            startActivity(in);

        }

    }
}
