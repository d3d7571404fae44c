/*
 * Shows one announcement read from the Firestore document "2018_DIVULGACAO/<id>", where the id
 * comes from the KEY_IDUIDPASTA intent extra. onCreate checks the id, sets up Firestore and binds
 * the views. RecuperarDados then attaches a live listener that refills the title, author, message,
 * dates, main image, external-link card and extra-image list each time the document changes. The
 * share button, the image card and each row of the extra-image list read the latest snapshot kept
 * in divulgacao2018 when tapped. The image card and the image rows open ActivityPhotoView with an
 * image URL and the title.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.divulgacao;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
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
import evvivel.adrianojpn.onibusbvroraima.activitsNew.ActivityPhotoView;
import evvivel.adrianojpn.onibusbvroraima.ui.DivulgacaoItem;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityDetalhesDivulgacaoUSER extends AppCompatActivity {


    /**
     * Intent extra key whose value is the id of the document to open. onCreate finishes the
     * activity when the value is absent.
     */
    public static final String KEY_IDUIDPASTA = "KEY_IDUIDPASTA";
    private String key_uid;

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private MaterialCardView MaterialCardViewImage;
    private RecyclerView RecyclerViewImagem;
    private MaterialCardView MaterialCardViewLinkExternoPublic;
    private TextView TextViewDetTittulo;
    private ImageView ImageViewPublicacao;
    private TextView TextViewDetData;
    private TextView TextViewDetAutor;
    private TextView TextViewDetMensagem;
    private TextView TextViewDataModificacao;
    private FloatingActionButton FloatingActionButtonAdd;

    private String TAG = "ActDetalInforUSER";
    private FirebaseAuth mAuth;
    private FirebaseFirestore mFirestore;
    private DocumentReference documentReference;
    private Query mQuery;
    private MyAdapterDados myAdapterDados;

    /**
     * Holds the item from the latest snapshot and is replaced on every update. The click handlers
     * read it at tap time, so before the first snapshot arrives they see a freshly constructed
     * DivulgacaoItem.
     */
    private DivulgacaoItem divulgacao2018 = new DivulgacaoItem();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity18_detalhes_divulgacao_user);
        ButterKnife.bind(ActivityDetalhesDivulgacaoUSER.this);

        //Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.toolbar_elevation));

        //Recuperar a KEY Manda da Activity pai
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle and a missing key both give null, and either case ends the
        // activity before any Firestore work.
        key_uid = bundle != null ? bundle.getString(KEY_IDUIDPASTA) : null;
        if(key_uid == null){
            // Activity was started with invalid extras, finish.
            finish();
            return;
        }

        // Iniciar o objeto mFirestore
        mFirestore = FirebaseFirestore.getInstance();
        // Turns on Firestore's local cache, so a document seen before can still be shown without a
        // network connection.
        FirebaseFirestoreSettings settings = new  FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        mFirestore.setFirestoreSettings(settings);
        //Configurar o objeto mAuth
        mAuth = FirebaseAuth.getInstance();

        //Apontamento para o Firebase e exibição do dados
        documentReference =
                mFirestore
                .collection("2018_DIVULGACAO")
                .document(key_uid);
        if(key_uid != null){
            RecuperarDados();
        }

        MaterialCardViewImage = findViewById(R.id.MaterialCardViewImage);
        RecyclerViewImagem = findViewById(R.id.RecyclerViewImagem);
        MaterialCardViewLinkExternoPublic = findViewById(R.id.MaterialCardViewLinkExternoPublic);
        TextViewDetTittulo= findViewById(R.id.TextViewDetTittulo);
        ImageViewPublicacao = findViewById(R.id.ImageViewPublicacao);
        TextViewDetData = findViewById(R.id.TextViewDetData);
        TextViewDetAutor = findViewById(R.id.TextViewDetAutor);
        TextViewDetMensagem = findViewById(R.id.TextViewDetMensagem);
        TextViewDataModificacao = findViewById(R.id.TextViewDataModificacao);
        FloatingActionButtonAdd = findViewById(R.id.FloatingActionButtonAddEmp);


        //BOTÃO Enviar
        FloatingActionButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Criando a intenção
                Intent sendIntent = new Intent();
                // Criando a Açao de compartilhar
                sendIntent.setAction(Intent.ACTION_SEND);
                // Colocando o texto que sera compartilhado
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        divulgacao2018.getTitulo() + " " +
                        divulgacao2018.getMensagem() + " " + "| Confira este informe e muito mais no aplicativo BUS BV/RR: https://play.google.com/store/apps/details?id=evvivel.adrianojpn.onibusbvroraima");
                // Dando o tipo
                sendIntent.setType("text/plain");
                //Disparando a intent acima para exibir as Apps que recebe tipo "texto"
                startActivity(Intent.createChooser(sendIntent, "Compartilhar via"));
            }
        });

        MaterialCardViewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getImagem_possui returns a Boolean, so the null check comes first and avoids
                // unboxing null. Only an explicit true opens the viewer with the main image URL
                // and the title.
                if(divulgacao2018.getImagem_possui() != null && divulgacao2018.getImagem_possui()){
                    Intent mIntentPhoto = new Intent(getApplicationContext(), ActivityPhotoView.class);
                    mIntentPhoto.putExtra("EXTRA_KEI_URL_IMAGEM", divulgacao2018.getImagem_url());
                    mIntentPhoto.putExtra("EXTRA_TITULO", divulgacao2018.getTitulo());
                    startActivity(mIntentPhoto);
                }
                else{
                    Toast.makeText(getApplicationContext(),
                            "Os dados não foram carregados como o esperado :(", Toast.LENGTH_SHORT)
                            .show();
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This is the toolbar's up arrow, enabled in onCreate. It closes the screen and returns to
        // the activity beneath it in the back stack.
        if(id == android.R.id.home){
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Passing the activity as the first argument scopes the listener to this activity, so
     * Firestore detaches it when the activity stops. Every later change to the document runs the
     * whole fill below again.
     */
    protected void RecuperarDados() {

        documentReference.addSnapshotListener(this, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot snapshot,
                                @Nullable FirebaseFirestoreException e) {
                // A missing document and a failed read (which delivers a null snapshot) both end
                // in the toast branch. The exception itself is not inspected.
                if (snapshot != null && snapshot.exists()) {
                    Log.d(TAG, "Dados atuais: " + snapshot.getData());
                    // toObject maps the document's fields onto DivulgacaoItem's properties. The
                    // exists check above keeps it from returning null here.
                    divulgacao2018 = snapshot.toObject(DivulgacaoItem.class);

                    Log.d(TAG, "codigo:     " + divulgacao2018.getVisivel());
                    Log.d(TAG, "linha:      " + divulgacao2018.getAutor());
                    Log.d(TAG, "titulo:     " + divulgacao2018.getImagem_url());
                    Log.d(TAG, "descricao:  " + divulgacao2018.getMensagem());
                    Log.d(TAG, "data:       " + divulgacao2018.getData_criacao());

                    // data - Configurar formatação da data
                    Locale locale = Locale.getDefault();
                    // Example: a creation date of 5 March 2019 at 14:07 shows as "05/03/2019
                    // 14:07". A missing date shows as empty text instead of being passed to
                    // format.
                    SimpleDateFormat SDF = new SimpleDateFormat("dd/MM/yyyy HH:mm", locale);
                    //Publicação
                    String pub = divulgacao2018.getData_criacao() == null ? "" : SDF.format(divulgacao2018.getData_criacao());
                    //Modificação
                    String mod = divulgacao2018.getData_modificacao() == null ? "" : SDF.format(divulgacao2018.getData_modificacao());

                    TextViewDetTittulo.setText(divulgacao2018.getTitulo());
                    TextViewDetAutor.setText(divulgacao2018.getAutor());
                    TextViewDetMensagem.setText(divulgacao2018.getMensagem());
                    TextViewDetData.setText(pub);
                    TextViewDataModificacao.setText(mod);

                    // Boolean.TRUE.equals treats null as false, so the main image is fetched only
                    // when the flag is explicitly true. Otherwise the ImageView keeps whatever it
                    // already shows.
                    if(Boolean.TRUE.equals(divulgacao2018.getImagem_possui())) {
                    Glide.with(getApplicationContext())
                    .load(divulgacao2018.getImagem_url())
                            .into(ImageViewPublicacao);
                    }

                    // The card is hidden for a null or empty link. Otherwise the click handler
                    // reads the link again at tap time, so it opens the value from the newest
                    // snapshot. ACTION_VIEW with the parsed Uri lets the system choose an app that
                    // handles the link's scheme.
                    if (divulgacao2018.getLinkExterno() == null || divulgacao2018.getLinkExterno().isEmpty()) {
                        MaterialCardViewLinkExternoPublic.setVisibility(View.GONE);
                    } else {
                        MaterialCardViewLinkExternoPublic.setVisibility(View.VISIBLE);
                        MaterialCardViewLinkExternoPublic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                    String linkExterno = divulgacao2018.getLinkExterno();
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(linkExterno));
                                    startActivity(intent);
                            }
                        });
                    }
                    // Caso a lista não seja nula e maior que zero
                    // Irá funcionar
                    if (divulgacao2018.getListaImagens() != null){
                        if (divulgacao2018.getListaImagens().size() > 0) {
                            myAdapterDados = new MyAdapterDados(
                                    getApplicationContext(),
                                    divulgacao2018.getListaImagens()
                            );
                            RecyclerViewImagem.setAdapter(myAdapterDados);
                            // Vertical and not reversed, so the images stack top to bottom in list
                            // order.
                            RecyclerViewImagem.setLayoutManager(
                                    new LinearLayoutManager(ActivityDetalhesDivulgacaoUSER.this,
                                            LinearLayoutManager.VERTICAL,
                                            false
                                    ));
                        }
                    }

                } else {
                    Log.d(TAG, "Dados atuais: null");
                    Toast.makeText(getApplicationContext(),
                            "Dados não foram carregados como o esperado [!!!]", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }


    /**
     * Adapter over the extra image URLs. The constructor replaces the initial empty ArrayList with
     * the list passed in, and that list's size sets the row count.
     */
    private class MyAdapterDados extends RecyclerView.Adapter<ViewHolder> {
        private Context mContext;
        private List<String> listURLImagem = new ArrayList<>();

        public MyAdapterDados(Context mContext, List<String> listImagem) {
            this.mContext = mContext;
            this.listURLImagem = listImagem;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item2018_imagem_publicacao,parent,false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // Each row loads its URL through Glide. A tap opens the photo viewer with that URL and
            // the title of the current item.
            final String urlPosition = listURLImagem.get(i);

            Glide.with(getApplicationContext())
                    .load(urlPosition)
                    .into(viewHolder.ImageViewPublicacao);
            viewHolder.ImageViewPublicacao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntentPhoto = new Intent(getApplicationContext(), ActivityPhotoView.class);
                    mIntentPhoto.putExtra("EXTRA_KEI_URL_IMAGEM", urlPosition);
                    mIntentPhoto.putExtra("EXTRA_TITULO", divulgacao2018.getTitulo());
                    startActivity(mIntentPhoto);
                }
            });


        }

        @Override
        public int getItemCount() {
            return listURLImagem.size();
        }


    }

    /**
     * Static holder with a single image per row, looked up by id in item2018_imagem_publicacao.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView ImageViewPublicacao;

        public ViewHolder(View itemView){
            super(itemView);
            ImageViewPublicacao = itemView.findViewById(R.id.ImageViewPublicacao);
        }
    }

}
