/*
 * Admin screen that shows and edits one document of "2018_INFORMES", whose id arrives in the
 * KEY_IDUIDPASTA extra; without it the activity closes. In onCreate, a snapshot listener tied to
 * the activity copies each new version of the document into informes2018 and the on-screen fields,
 * and a transaction adds one to "quantidade_vistos". The floating button writes the edited author,
 * message and title back in a transaction, carrying the image URL and view count over from
 * informes2018. The image card and each image item open ActivityPhotoView. informes2018 is the
 * state shared by the listener and every click handler, so they act on the most recent snapshot.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.informes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ActivityDetalhesInformeADM extends AppCompatActivity {


    //NOME ENTRADA ID_PASTA
    public static final String KEY_IDUIDPASTA = "KEY_IDUIDPASTA";

    private String TAG = "ActDetalInforUSER";
    private String key_uid;

    private Toolbar toolbar;
    private FloatingActionButton FloatingActionButtonAdd;
    private MaterialCardView MaterialCardViewImage;
    private RecyclerView RecyclerViewImagem;
    private TextInputEditText TextViewDetTittulo;
    private ImageView ImageViewPublicacao;
    private TextView TextViewDetData;
    private TextInputEditText TextViewDetAutor;
    private TextInputEditText TextViewDetMensagem;
    private TextView TextViewDataModificacao;

    private FirebaseFirestore mFirestore;
    private FirebaseAuth mAuth;
    private Query mQuery;
    private MyAdapterDados myAdapterDados;
    private RecyclerView recyclerView;
    // DADOS CAPTURADOS DA ENTRADA
    private DocumentReference documentReference;
    /**
     * Starts as an empty instance so the click handlers can call its getters before the first
     * snapshot arrives. The listener later replaces it with each new snapshot.
     */
    private Informes2018 informes2018 = new Informes2018();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity18_detalhes_informes_adm);
        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Informe");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewCompat.setElevation(toolbar,getResources().getDimension(R.dimen.toolbar_elevation));

        // The document id selects both the document watched for display and the one updated by the
        // view counter and the save button.
        key_uid = getIntent().getStringExtra(KEY_IDUIDPASTA);
        if (key_uid == null) {
            finish();
            return;
        }


        // Firestore
        mFirestore = FirebaseFirestore.getInstance();
        // ALTERAÇÃO HABILITAR CONFIGURAÇÕES FIREBASE PARA PERSISTENCIA OFFLINE
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true).build();
        mFirestore.setFirestoreSettings(settings);

        // Auth
        mAuth = FirebaseAuth.getInstance();

        // Both transactions and the snapshot listener work on this single reference.
        documentReference = mFirestore.collection("2018_INFORMES").document(key_uid);


        // VERIFICA DOCUMENTO PARA ATUALIZAR os dados caso esteja dispon
        if (key_uid != null){
            // The views written by the listener are only looked up further down. This works
            // because the listener's callback is delivered later on the main thread, after
            // onCreate has finished.
            RecuperarDados();

            //ATUALIZAR QUANTIDADE DE VISTOS
            executeTransaction();
        }


        MaterialCardViewImage = findViewById(R.id.MaterialCardViewImage);
        RecyclerViewImagem = findViewById(R.id.RecyclerViewImagem);
        TextViewDetTittulo = findViewById(R.id.TextViewDetTittulo);
        ImageViewPublicacao = findViewById(R.id.ImageViewPublicacao);
        TextViewDetData =  findViewById(R.id.TextViewDetData);
        TextViewDetAutor = findViewById(R.id.TextViewDetAutor);
        TextViewDetMensagem = findViewById(R.id.TextViewDetMensagem);
        TextViewDataModificacao = findViewById(R.id.TextViewDataModificacao);


        FloatingActionButtonAdd = (FloatingActionButton) findViewById(R.id.FloatingActionButtonAddEmp);
        FloatingActionButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is saved until the first snapshot has filled the screen.
                if (informes2018.getData_criacao() == null) return;

                // Criar um novo objeto Map
                final Map<String, Object> dadosUPDATE = new HashMap<>();
                // The three text fields take whatever the admin has typed. The remaining values
                // come from the last snapshot, not from the screen.
                dadosUPDATE.put("autor",TextViewDetAutor.getText().toString());
                dadosUPDATE.put("mensagem",TextViewDetMensagem.getText().toString());
                dadosUPDATE.put("titulo",TextViewDetTittulo.getText().toString());
                dadosUPDATE.put("imagem_url",informes2018.getImagem_url());
                // The server fills in the modification time at commit, and the listener then shows
                // that time in TextViewDataModificacao.
                dadosUPDATE.put("data_modificacao", FieldValue.serverTimestamp());
                dadosUPDATE.put("quantidade_vistos",informes2018.getQuantidade_vistos());

                // ------ RUN TRANSACTION --------
                mFirestore.runTransaction(new Transaction.Function<Void>() {
                    @Override
                    public Void apply(Transaction transaction) throws FirebaseFirestoreException {
                        // The transaction only writes and reads nothing. An update on a document
                        // that no longer exists fails, and that failure reaches the failure
                        // listener below.
                        transaction.update(documentReference, dadosUPDATE);
                        return null;
                    }
                }).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "Transaction success!");
                        Toast.makeText(getApplicationContext(), "Informe atualizado com sucesso [!!!]",Toast.LENGTH_SHORT).show();
                    }
                })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.w(TAG, "Transaction failure.", e);
                                Toast.makeText(getApplicationContext(), "NÃO foi atualizado. Erro inesperado [!!!]",Toast.LENGTH_SHORT).show();

                            }
                        });



            }
        });

        MaterialCardViewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag is a Boolean wrapper and is null when the field is absent from the
                // document, so it is checked for null before unboxing.
                if (informes2018.getImagem_possui() != null &&
                        informes2018.getImagem_possui()){

                    Intent intent = new Intent(getApplicationContext(), ActivityPhotoView.class);
                    intent.putExtra("EXTRA_KEI_URL_IMAGEM", informes2018.getImagem_url());
                    intent.putExtra("EXTRA_TITULO", informes2018.getTitulo());
                    startActivity(intent);

                } else {
                    Toast.makeText(getApplicationContext(), "Os dados não foram carregados como o esperado :(",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        mAuth = FirebaseAuth.getInstance();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    // --------- BOTÃO VOLTAR  -----------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    // INICITAR TRANSACTION
    private void executeTransaction() {

        mFirestore.runTransaction( new Transaction.Function<Long>() {
            @Override
            public Long apply(Transaction transaction) throws FirebaseFirestoreException {
                // Reading inside the transaction makes Firestore rerun this function if the
                // document changes before commit, so two concurrent viewers each add one. For
                // example, a stored 41 becomes 42, and then 43.
                DocumentSnapshot snapshot = transaction.get(documentReference);

                long novoValor = snapshot.getLong("quantidade_vistos") + 1;
                transaction.update(documentReference, "quantidade_vistos", novoValor);

                // Success
                return novoValor;
            }
        }).addOnSuccessListener(new OnSuccessListener<Long>() {
            @Override
            public void onSuccess(Long result) {
            }
        });

    }



    protected void RecuperarDados() {

        // Passing the activity scopes the listener to it, and Firestore removes it when the
        // activity stops. The listener also fires for this device's own writes, so the view-count
        // increment and each save refresh the screen.
        documentReference.addSnapshotListener(this, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(DocumentSnapshot snapshot,
                                FirebaseFirestoreException e) {

                if (snapshot != null && snapshot.exists() ) {
                    Log.d(TAG, "Dados atuais: " + snapshot.getData());
                    // The whole object is replaced, so fields missing from the document become
                    // unset here too.
                    informes2018 = snapshot.toObject(Informes2018.class);

                    Log.d(TAG, "codigo:     " + informes2018.getVisivel());
                    Log.d(TAG, "linha:      " + informes2018.getAutor());

                    Log.d(TAG, "titulo:     " + informes2018.getImagem_url());
                    Log.d(TAG, "descricao:  " + informes2018.getMensagem());
                    Log.d(TAG, "data:       " + informes2018.getData_criacao());

                    //Formato de data

                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                    // A missing timestamp shows as an empty string instead of being formatted.
                    // Otherwise the value is shown as day/month/year followed by hours:minutes, in
                    // the device locale.
                    String DataBDCriacao = informes2018.getData_criacao() == null ? "" : format.format(informes2018.getData_criacao());
                    String DataBDModificacao = informes2018.getData_modificacao() == null ? "" : format.format(informes2018.getData_modificacao());

                    TextViewDetTittulo.setText(informes2018.getTitulo());
                    TextViewDetAutor.setText(informes2018.getAutor());
                    TextViewDetMensagem.setText(informes2018.getMensagem());
                    TextViewDetData.setText(DataBDCriacao);
                    TextViewDataModificacao.setText(DataBDModificacao);

                    // Glide loads the picture only when the document says it has one. Otherwise
                    // ImageViewPublicacao keeps its current content.
                    if (informes2018.getImagem_possui() != null && informes2018.getImagem_possui()) {
                        Glide.with(getApplicationContext())
                                .load(informes2018.getImagem_url())
                                .into(ImageViewPublicacao);
                    }



                } else {
                    // This branch runs when the listener reports an error (snapshot is null) or
                    // when the document does not exist or was deleted.
                    Log.d(TAG, "Dados atuais: null");
                    Toast.makeText(getApplicationContext(), "Dados não foram carregados como o esperado [!!!]",Toast.LENGTH_SHORT).show();
                }
            }
        });




    }


    /**
     * Holds the single image view of an item2018_imagem_publicacao row.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ImageViewPublicacao;

        public ViewHolder(View itemView) {
            super(itemView);

            ImageViewPublicacao = itemView.findViewById(R.id.ImageViewPublicacao);
        }
    }


    // --------- ADAPTER ---------------------
    private class MyAdapterDados extends RecyclerView.Adapter<ViewHolder>{

        private List<String> listURLImagem = new ArrayList<String>();
        private Context mContext;

        /**
         * Stores a reference to the caller's list rather than a copy, replacing the empty list
         * created at the field.
         */
        public MyAdapterDados(Context mContext, List<String> listURLImagem) {
            this.mContext = mContext;
            this.listURLImagem = listURLImagem;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item2018_imagem_publicacao, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each row keeps its own URL in the click handler, so a tap opens that exact image,
            // titled with the current informe's title.
            final String urlPosition = listURLImagem.get(position);
            Glide.with(mContext)
                    .load(urlPosition)
                    .into(holder.ImageViewPublicacao);


            holder.ImageViewPublicacao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getApplicationContext(), ActivityPhotoView.class);
                    intent.putExtra("EXTRA_KEI_URL_IMAGEM", urlPosition);
                    intent.putExtra("EXTRA_TITULO", informes2018.getTitulo());
                    startActivity(intent);

                }
            });

        }

        @Override
        public int getItemCount() {
            // One row for each URL in the list, and none when the list is empty.
            return listURLImagem.size();
        }
    }

}
