/*
 * Shows one document of 2018_DIVULGACAO, identified by the id passed under KEY_IDUIDPASTA. Title,
 * author and message appear as editable fields, alongside creation and modification dates and an
 * optional image. On open, a snapshot listener refills the screen and replaces the informes model
 * on each change, while a transaction adds one to the document's quantidade_vistos count. The
 * floating button writes the edited fields back with a server-set modification time. Tapping the
 * image card opens ActivityPhotoView when the loaded document says it has an image. A missing id
 * closes the activity before any Firestore work.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.divulgacao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Transaction;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.ActivityPhotoView;
import evvivel.adrianojpn.onibusbvroraima.ui.Informes2018;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ActivityDetalhesDivulgacaoADM extends AppCompatActivity{

    private String TAG = "ActDetalInforUSER";

    private Toolbar toolbar;

    public final static String KEY_IDUIDPASTA = "KEY_IDUIDPASTA";
    private String key_uid;

    private FirebaseAuth mAuth;

    private FirebaseFirestore mFirestore;
    private Query mQuery;
    private DocumentReference documentReference;

    private RecyclerView recyclerView;
    /**
     * Starts as an empty model whose null fields mean no snapshot has arrived yet. RecuperarDados
     * swaps in the loaded document, and both click handlers read whichever model is current.
     */
    private Informes2018 informes = new Informes2018();

    private FloatingActionButton FloatingActionButtonAdd;
    private MaterialCardView MaterialCardViewImage;

    private TextInputEditText TextViewDetTittulo, TextViewDetAutor, TextViewDetMensagem;
    private TextView TextViewDetData, TextViewDataModificacao;
    private ImageView ImageViewPublicacao;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity18_detalhes_divulgacao_adm);
        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("DIVULGAÇÃO");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.toolbar_elevation));

        key_uid = getIntent().getStringExtra(KEY_IDUIDPASTA);
        // finish() only schedules the close, so onCreate returns here by itself.
        if(key_uid == null){
            finish();
            return;
        }

        mFirestore = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        mFirestore.setFirestoreSettings(settings);

        mAuth = FirebaseAuth.getInstance();

        // Shared by the snapshot listener, the view-count transactions and the save transaction.
        documentReference = mFirestore.collection("2018_DIVULGACAO").document(key_uid);

        // The listener is registered before the views below are found. This works because
        // Firestore delivers snapshot events later on the main thread, after onCreate returns. The
        // view count rises each time onCreate reaches this point, recreations included.
        if(key_uid != null){
            RecuperarDados();
            executeTransaction();
        }

        MaterialCardViewImage = findViewById(R.id.MaterialCardViewImage);
        TextViewDetTittulo = findViewById(R.id.TextViewDetTittulo);
        ImageViewPublicacao = findViewById(R.id.ImageViewPublicacao);
        TextViewDetData = findViewById(R.id.TextViewDetData);
        TextViewDetAutor = findViewById(R.id.TextViewDetAutor);
        TextViewDetMensagem = findViewById(R.id.TextViewDetMensagem);
        TextViewDataModificacao = findViewById(R.id.TextViewDataModificacao);

        FloatingActionButtonAdd = findViewById(R.id.FloatingActionButtonAddEmp);
        FloatingActionButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved until the first snapshot has filled the screen.
                if (informes.getData_criacao() == null) return;

                // Only the three edited texts and the modification time are written. update()
                // leaves other fields such as data_criacao and quantidade_vistos as they are, and
                // fails if the document no longer exists.
                Map<String, Object> dadosUPDATE = new HashMap<>();
                dadosUPDATE.put("autor",TextViewDetAutor.getText().toString());
                dadosUPDATE.put("mensagem",TextViewDetMensagem.getText().toString());
                dadosUPDATE.put("titulo",TextViewDetTittulo.getText().toString());
                // The server fills this timestamp in at commit, so the stored time comes from the
                // server clock rather than the device.
                dadosUPDATE.put("data_modificacao", FieldValue.serverTimestamp());

                mFirestore.runTransaction(new Transaction.Function<Void>() {
                    @Override
                    public Void apply(Transaction transaction) throws FirebaseFirestoreException {
                        // Transactions need a round trip to the server, so when offline this save
                        // fails and the failure toast appears instead.
                        transaction.update(documentReference, dadosUPDATE);
                        // Success
                        return null;
                    }
                }).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "Transaction success!");

                        Toast.makeText(getApplicationContext(),
                                "Informe atualizado com sucesso [!!!]", Toast.LENGTH_SHORT).show();

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(TAG, "Transaction failure.", e);
                        Toast.makeText(getApplicationContext(),
                                "NÃO foi atualizado. Erro inesperado [!!!]"
                                , Toast.LENGTH_SHORT).show();

                    }
                });

            }
        });


        MaterialCardViewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getImagem_possui is a Boolean that stays null until a snapshot sets it, so the
                // null check avoids unboxing null. A false flag and an unloaded document both get
                // the toast.
                if(informes.getImagem_possui() != null && informes.getImagem_possui()){


                    Intent intent = new Intent(getApplicationContext(), ActivityPhotoView.class);
                    intent.putExtra("EXTRA_KEI_URL_IMAGEM", informes.getImagem_url());
                    intent.putExtra("EXTRA_TITULO", informes.getTitulo());
                    startActivity(intent);

                }else {

                    Toast.makeText(getApplicationContext(),
                            "Os dados não foram carregados como o esperado :("
                            , Toast.LENGTH_SHORT).show();
                }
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

    }

    // Increments the view counter of the document
    private void executeTransaction() {
        mFirestore.runTransaction(new Transaction.Function<Long>() {
            @Override
            public Long apply(Transaction transaction) throws FirebaseFirestoreException {
                DocumentSnapshot snapshot = transaction.get(documentReference);
                // Reading and writing in one transaction keeps concurrent views from being lost,
                // because Firestore reruns apply if the document changed in between. Example: a
                // stored 41 is read, 42 is written and 42 is returned.
                long newPopulation = snapshot.getLong("quantidade_vistos") + 1;
                transaction.update(documentReference, "quantidade_vistos", newPopulation);
                return newPopulation;
            }
        }).addOnSuccessListener(new OnSuccessListener<Long>() {
            @Override
            public void onSuccess(Long result) {
            }
        });
    }

    /**
     * Performs the same increment as executeTransaction but passes nothing to its success
     * listener.
     */
    private void executeTransactionVoid() {
        mFirestore.runTransaction(new Transaction.Function<Void>() {
            @Override
            public Void apply(Transaction transaction) throws FirebaseFirestoreException {
                DocumentSnapshot snapshot = transaction.get(documentReference);
                long newPopulation = snapshot.getLong("quantidade_vistos") + 1;
                transaction.update(documentReference, "quantidade_vistos", newPopulation);

                // Success
                return null;
            }
        }).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    //region recuperar dados do Firebase
    protected void RecuperarDados(){
        // Passing the activity scopes the listener to it, so Firestore removes it when the
        // activity stops and no explicit removal is needed.
        documentReference.addSnapshotListener(ActivityDetalhesDivulgacaoADM.this, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot snapshot,
                                @Nullable FirebaseFirestoreException e) {
                // An error or a null snapshot ends this event without touching the screen.
                if (e != null || snapshot == null) {
                    Log.w(TAG, "Listen failed.", e);
                    return;
                }

                if (snapshot.exists()) {
                    Log.d(TAG, "Dados atuais: " + snapshot.getData());
                    // The model is replaced on every event, and the save guard and the image card
                    // handler both depend on that.
                    informes = snapshot.toObject(Informes2018.class);

                    Log.d(TAG, "codigo:     " + informes.getVisivel());
                    Log.d(TAG, "linha:      " + informes.getAutor());
                    Log.d(TAG, "titulo:     " + informes.getImagem_url());
                    Log.d(TAG, "descricao:  " + informes.getMensagem());
                    Log.d(TAG, "data:       " + informes.getData_criacao());

                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                    // The pattern gives a two-digit day and month, a four-digit year and 24-hour
                    // time. A missing date becomes empty text rather than being passed to format.
                    String data_info = informes.getData_criacao() == null ? "" : sdf.format(informes.getData_criacao());
                    String data_modificacao = informes.getData_modificacao() == null ? "" : sdf.format(informes.getData_modificacao());

                    TextViewDetTittulo.setText(informes.getTitulo());
                    TextViewDetAutor.setText(informes.getAutor());
                    TextViewDetMensagem.setText(informes.getMensagem());
                    TextViewDetData.setText(data_info);
                    TextViewDataModificacao.setText(data_modificacao);

                    // Boolean.TRUE.equals treats a null flag as false, so the image loads only
                    // when the document explicitly says it has one. Otherwise the image view is
                    // left as it was.
                    if(Boolean.TRUE.equals(informes.getImagem_possui())){
                        Glide.with(getApplicationContext())
                                .load(informes.getImagem_url())
                                .into(ImageViewPublicacao);
                    }

                } else {
                    // An absent or deleted document only logs and shows a toast. The activity
                    // stays open with the fields from any earlier snapshot.
                    Log.d(TAG, "Dados atuais: null");

                    Toast.makeText(getApplicationContext(),
                            "Dados não foram carregados como o esperado [!!!]"
                            , Toast.LENGTH_SHORT).show();


                }
            }
        });
    }
    //endregion
}
