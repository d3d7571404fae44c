/*
 * Lists the documents of the "2018_LINHAS" Firestore collection, ordered by "linha", in a
 * RecyclerView through AdapterLinhas. It also lets the user add a new document from a dialog. The
 * adapter is started in onStart and stopped in onStop, so it only takes data while the screen is
 * visible. Card clicks come back through onSolicitacaoSelected with a method string.
 * "LINHA_DETALHES" opens ActivityAddLinhaDetalhes with the document id, and "LINHA_OPCOES" opens
 * FragBottSheetOpcoesLinhas with the id, title and code in its arguments.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.administrador;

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
import evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets.FragBottSheetOpcoesLinhas;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas.AdapterLinhas;
import evvivel.adrianojpn.onibusbvroraima.loginSignin.LoginUsuario;
import evvivel.adrianojpn.onibusbvroraima.ui.Linhas;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

public class ActivityAddLinha extends AppCompatActivity implements AdapterLinhas.OnSotlicitacaoSelectedListener {
    private String TAG = "ActivityAddLinha";
    private Toolbar toolbar;
    private FirebaseFirestore mFirestore;
    private Query mQuery;
    private FirebaseAuth mAuth;
    private AdapterLinhas adapterLinhas;
    private RecyclerView recyclerView;
    // Widgets
    private FloatingActionButton FloatingActionButtonAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity18_adicionar_linhas);
        ButterKnife.bind(this);
        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Mostra o botão
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.toolbar_elevation));
        // Turns on Firestore's local persistence so query results and pending writes are kept in
        // an on-device cache.
        mFirestore = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        mFirestore.setFirestoreSettings(settings);

        mAuth = FirebaseAuth.getInstance();
        // Query the adapter runs: every document of the collection, sorted ascending by its
        // "linha" field.
        mQuery = mFirestore.collection("2018_LINHAS")
                .orderBy("linha");
        recyclerView = (RecyclerView) findViewById(R.id.RecyclerViewLinhasImagens);


        FloatingActionButtonAdd = (FloatingActionButton) findViewById(R.id.FloatingActionButtonAddEmp);
        FloatingActionButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogADICIONARbanner();
            }
        });

        // An anonymous subclass of AdapterLinhas supplies the empty-list and error hooks; the
        // query is bound here but only read while the adapter is listening.
        adapterLinhas = new AdapterLinhas(mQuery, this) {
            @Override
            protected void onDataChanged() {
                // Show/hide content if the query returns empty.
                if (getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    Log.d(TAG, "Nenhuma dado encontrado - getItemCount() == 0");
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    Log.d(TAG, "Quantidade de Dados encontrado: "+getItemCount());
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Errors are only logged, and the list keeps whatever it last showed.
                Log.d(TAG, "Error: check logs for info.: "+e.toString());
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterLinhas);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    public void onStart() {
        super.onStart();
        mAuth = FirebaseAuth.getInstance();

        // Paired with stopListening in onStop, so the adapter receives data only between onStart
        // and onStop.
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
     * Dialog para adicionar uma nova linha*/
    private void DialogADICIONARbanner(){
        // Builds the add dialog. Each press of send builds a map from the code, line, title and
        // description fields, plus a server timestamp under "data", and writes it as a new
        // document.
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("ADICIONAR LINHA");
        dialog.setContentView(R.layout.dialog_add_linha);

        TextView button_enviar = (TextView) dialog.findViewById(R.id.button_enviar);
        // Widget
        final EditText EditTextData = (EditText) dialog.findViewById(R.id.EditTextData);
        final EditText EditTextDescricao = (EditText) dialog.findViewById(R.id.EditTextDescricao);
        final EditText EditTextTitulo = (EditText) dialog.findViewById(R.id.EditTextTitulo);
        final EditText EditTextLinha = (EditText) dialog.findViewById(R.id.EditTextLinha);
        final EditText EditTextCodigo = (EditText) dialog.findViewById(R.id.EditTextCodigo);

        button_enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are stored exactly as typed, empty strings included, with no check before
                // sending.
                Map<String, Object> mapMensagem = new HashMap<>();
                mapMensagem.put("codigo", EditTextCodigo.getText().toString());
                mapMensagem.put("linha", EditTextLinha.getText().toString());
                mapMensagem.put("titulo", EditTextTitulo.getText().toString());
                mapMensagem.put("descricao", EditTextDescricao.getText().toString());
                // The timestamp is filled in by the server when the write is applied, not taken
                // from the device clock.
                mapMensagem.put("data", FieldValue.serverTimestamp());
                final DocumentReference sfDocRef = mFirestore.collection("2018_LINHAS").document();
                // The transaction reads nothing and only sets the one new document, so it acts as
                // a single write that succeeds or fails as a whole.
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
                        // The dialog closes only after the write is confirmed.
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

    /**
     * metodo chooses the action, and any value other than the two strings does nothing; metodo
     * must not be null, since equals is called on it.
     */
    @Override
    public void onSolicitacaoSelected(DocumentSnapshot snapshot, String metodo) {
        // Metodo que seleciona o clique do Card
        Linhas mlinhas = snapshot.toObject(Linhas.class);
        if(metodo.equals("LINHA_DETALHES")){
            Intent intent = new Intent(getApplicationContext(), ActivityAddLinhaDetalhes.class);
            // The detail screen closes at once unless this extra is set.
            intent.putExtra(ActivityAddLinhaDetalhes.KEY_IDUIDPASTA, snapshot.getId());
            startActivity(intent);
        }else if(metodo.equals("LINHA_OPCOES")){
            // The sheet gets the document id plus the title and code read from the mapped Linhas;
            // fields missing from the document arrive as null values.
            Bundle bundle = new Bundle();
            //Adiciona o ID do documento da linha
            bundle.putString("LINHA_SELECTED_ID", snapshot.getId());
            bundle.putString("LINHA_SELECTED_NOME", mlinhas.getTitulo());
            bundle.putString("LINHA_SELECTED_CODIGO", mlinhas.getCodigo());

            FragBottSheetOpcoesLinhas fragmento = new FragBottSheetOpcoesLinhas();
            fragmento.setArguments(bundle);
            // The tag names the sheet in the fragment manager so it can be looked up again.
            fragmento.show(getSupportFragmentManager(), "fragBottSheetOpcoesLinhas");
        }

    }
}
