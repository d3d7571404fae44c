/*
 * Shows one informe read from the 2018_INFORMES collection and lets the user share it or open its
 * image. onCreate takes the document ID from the launching Intent and leaves at once if it is
 * missing. It then starts a live listener through RecuperarDados and finds the views. Each
 * snapshot replaces the shared informes field and rewrites every text view. The share button and
 * the image card both read that field, so they always act on the most recent snapshot received.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.informes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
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
import evvivel.adrianojpn.onibusbvroraima.ui.Informes2018;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ActivityDetalhesInformeUSER extends AppCompatActivity {
    private String TAG = "ActDetalInforUSER";


    private FirebaseAuth mAuth;
    private FirebaseFirestore mFirestore;
    private RecyclerView recyclerView;


    private DocumentReference documentReference;
    private Query mQuery;

    /**
     * Intent extra key whose String value is the document ID inside 2018_INFORMES; without it the
     * activity finishes in onCreate.
     */
    public static final String KEY_IDUIDPASTA = "KEY_IDUIDPASTA";

    /**
     * Holds the latest deserialized document. It starts as a fresh object so the click handlers
     * have something to read before the first snapshot arrives.
     */
    private Informes2018 informes = new Informes2018();


    private ImageView ImageViewPublicacao;
    private TextView TextViewDetTittulo;
    private TextView TextViewDetData;
    private TextView TextViewDetAutor;
    private TextView TextViewDetMensagem;
    private TextView TextViewDataModificacao;
    private FloatingActionButton FloatingActionButtonAdd;
    private MaterialCardView MaterialCardViewImage;


    private String key_uid;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity18_detalhes_informes_user);
        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.toolbar_elevation));

        // Only the extras Bundle is checked for this key; a null value ends the activity before
        // any Firestore work starts.
        key_uid = getIntent().getExtras().getString(KEY_IDUIDPASTA);
        if (key_uid == null) {
            finish();
            return;
        }




        // With offline persistence on, the snapshot listener below can be answered from the local
        // cache as well as from the server.
        mFirestore = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        mFirestore.setFirestoreSettings(settings);

        mAuth = FirebaseAuth.getInstance();


        documentReference = mFirestore.collection("2018_INFORMES").document(key_uid);
        if (key_uid != null) {
            // The listener's callback writes into the view fields assigned just below, so those
            // lookups must stay in onCreate alongside this call.
            RecuperarDados();
        }

        //Conecta as variáveis a seu respectivo design
        MaterialCardViewImage = (MaterialCardView) findViewById(R.id.MaterialCardViewImage);
        TextViewDetTittulo = (TextView) findViewById(R.id.TextViewDetTittulo);
        ImageViewPublicacao = (ImageView) findViewById(R.id.ImageViewPublicacao);
        TextViewDetData = (TextView) findViewById(R.id.TextViewDetData);
        TextViewDetAutor = (TextView) findViewById(R.id.TextViewDetAutor);
        TextViewDetMensagem = (TextView) findViewById(R.id.TextViewDetMensagem);
        TextViewDataModificacao = (TextView) findViewById(R.id.TextViewDataModificacao);


        FloatingActionButtonAdd = (FloatingActionButton) findViewById(R.id.FloatingActionButtonAddEmp);
        // Shares plain text through the system chooser. The text is the title, a space, the
        // message, then a fixed promotional sentence with the store link.
        FloatingActionButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");

                i.putExtra(Intent.EXTRA_TEXT, informes.getTitulo() + " " +
                        informes.getMensagem() +
                        " | Confira este informe e muito mais no aplicativo BUS BV/RR: " +
                        "https://play.google.com/store/apps/details?id=evvivel.adrianojpn.onibusbvroraima");
                startActivity(Intent.createChooser(i, "Compartilhar via"));
            }
        });



        MaterialCardViewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getImagem_possui is a Boolean, so null and false both end in the same "no image"
                // toast. Only TRUE opens ActivityPhotoView, with the image URL and title.
                if(informes.getImagem_possui()!=null){
                    if (informes.getImagem_possui()){
                        Intent intent = new Intent(getApplicationContext(), ActivityPhotoView.class);
                        intent.putExtra("EXTRA_KEI_URL_IMAGEM", informes.getImagem_url());
                        intent.putExtra("EXTRA_TITULO", informes.getTitulo());
                        startActivity(intent);
                    }else {
                        Toast.makeText(getApplicationContext(), "Não possui imagem para esta Publicação :(", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "Não possui imagem para esta Publicação :(", Toast.LENGTH_SHORT).show();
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
        // Wraps the base context so ViewPump can intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the up arrow enabled on the action bar in onCreate by simply closing the
        // activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void RecuperarDados() {
        // Passing the activity scopes the listener to it, so Firestore detaches it when the
        // activity stops. It fires with the current data and again on every change, rewriting all
        // the views each time.
        documentReference.addSnapshotListener(ActivityDetalhesInformeUSER.this, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(DocumentSnapshot snapshot,
                                FirebaseFirestoreException e) {

                // The else branch covers both a failed listen, where the snapshot is null, and a
                // document that does not exist or was deleted.
                if (snapshot != null && snapshot.exists()) {
                    Log.d(TAG, "Dados atuais: " + snapshot.getData());

                    // Replacing the field here is what makes the share and image buttons use the
                    // newest version of the document.
                    informes = snapshot.toObject(Informes2018.class);
                    Log.d(TAG, "codigo:     " + informes.getVisivel());
                    Log.d(TAG, "linha:      " + informes.getAutor());
                    Log.d(TAG, "titulo:     " + informes.getImagem_url());
                    Log.d(TAG, "descricao:  " + informes.getMensagem());
                    Log.d(TAG, "data:       " + informes.getData_criacao());


                    // Day first with a 24-hour clock: a creation time of day 5, month 3 at 14:07
                    // shows as 05/03/<year> 14:07.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                    String dateStringData_criacao = informes.getData_criacao() == null ? "" : simpleDateFormat.format(informes.getData_criacao());
                    // A missing modification time becomes an empty string, so the label reads just
                    // "Modificado em: ".
                    String dateStringData_modificacao = informes.getData_modificacao() == null ? "" : simpleDateFormat.format(informes.getData_modificacao());

                    //Seta a variável no local determinado
                    TextViewDetTittulo.setText(informes.getTitulo());
                    TextViewDetAutor.setText(informes.getAutor());
                    TextViewDetMensagem.setText(informes.getMensagem());
                    TextViewDetData.setText(dateStringData_criacao);
                    TextViewDataModificacao.setText("Modificado em: " + dateStringData_modificacao);

                    // A null flag counts as no image. In that case Glide is not called and the
                    // ImageView keeps whatever it already showed.
                    if (Boolean.TRUE.equals(informes.getImagem_possui())) {
                        Glide.with(getApplicationContext())
                                .load(informes.getImagem_url())
                                .into(ImageViewPublicacao);
                    }

                } else {
                    Log.d(TAG, "Dados atuais: null");
                    Toast.makeText(getApplicationContext(), "Dados não foram carregados como o esperado [!!!]", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
