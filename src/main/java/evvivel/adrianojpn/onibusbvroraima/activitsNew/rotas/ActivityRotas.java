/*
 * Shows the routes screen for one bus line. The Firestore document id arrives as an intent extra.
 * When the id is present, the activity listens to that document in "2018_LINHAS" and writes its
 * line and title into the header TextViews. It also attaches a two-page pager to the TabLayout and
 * sets a bundled font on every TextView present at the end of onCreate. The snapshot listener is
 * registered before the header views are looked up. This works because its callback arrives
 * asynchronously, after onCreate has assigned them.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.rotas;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.ui.Linhas;
import evvivel.adrianojpn.onibusbvroraima.util.SlidingTabLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ActivityRotas extends AppCompatActivity {

    //Nome do Atributo que será a chave de recuperacao da informacao
    public static String EXTRA_POST_KEY = "KEY_IDUIDPASTA";

    private static final String TAG ="PS3Fragment02";

    private Toolbar toolbar;
    private Linhas linhas = new Linhas();
    /**
     * Document id taken from the intent. It stays null when the extra is absent, and then no
     * database read is set up.
     */
    private String mPostKey;

    private FirebaseFirestore mFirestore;
    private DocumentReference documentReference;

    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private SlidingTabLayout mSlidingTabLayout;

    private TextView TextViewLINHA;
    private TextView TextViewTITULODALINHA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity2018_rotas);

        //Declara a Toolbar do Layout
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Must come before getSupportActionBar below, which returns null until an action bar has
        // been installed.
        setSupportActionBar(toolbar);

        //Declarar CAPACIDADE de mostrar o botao de voltar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //---------------RECUPERACAO DO IDUID DA PASTA -----------------
        try {
            // The exception thrown on a missing key is caught by the empty catch right after. So a
            // missing key only shows the toast, onCreate keeps going, and the null check further
            // down skips the document read.
            mPostKey = getIntent().getStringExtra(EXTRA_POST_KEY);
            if (mPostKey == null) {
                Toast.makeText(getApplicationContext(), "Erro ao recuperar os dados :(", Toast.LENGTH_SHORT).show();
                throw new IllegalArgumentException("Must pass EXTRA_POST_KEY"); //<-- pular fora
            }
        }catch (Exception e){
        }

        //---------------********INSTANCIAR O BANCOO DE DADOS FIRESTORE ********-------------
        mFirestore = FirebaseFirestore.getInstance();
        //Configurando a PERSISTENCIA DE DADOS OFFLINE...
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true).build();
        // Settings are applied before the collection reference is built, because Firestore accepts
        // settings only before the instance is first used.
        mFirestore.setFirestoreSettings(settings);
        //Referencia para o documento da linha no banco de dados
        if (mPostKey != null) {
            documentReference =  mFirestore.collection("2018_LINHAS").document(mPostKey);

            // Runs only with a valid key, since documentReference is otherwise never assigned.
            RecuperarDados();
        }

        //---------------TEXTVIEWS SUPERIORES NOME DA LINHA -------------
        TextViewLINHA = (TextView) findViewById(R.id.TextViewLINHA);
        TextViewTITULODALINHA = (TextView) findViewById(R.id.TextViewTITULODALINHA);


        //---------------DEFINICOES DA VIEWPAGER -------------
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout=(TabLayout) findViewById(R.id.TabLayoutApp);
        //Quantidade de páginas que serão criadas anteriormente/posteriormente e ficam na memória
        mViewPager.setOffscreenPageLimit(2);
        //Setando o Adapter no ViewPager
        mViewPager.setAdapter(new TabsAdapterRotas(getApplicationContext(), getSupportFragmentManager()));
        //Método que realiza o gerenciamento da exibição do TabLayout atrelado ao PAGER ADAPTER
        tabLayout.setupWithViewPager(mViewPager);

        // The typeface pass runs last, so only views already attached under the content root at
        // this point are restyled.
        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        apply(root);

    } //On CREATE



    /**
     * Walks the view tree depth-first. Any TextView, including its subclasses, gets the typeface.
     * Any other ViewGroup is searched recursively, and leaf views of other kinds are left
     * untouched.
     */
    protected void apply(ViewGroup viewGroup) {
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/ProductSans-Regular.ttf");
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            View nextChild = viewGroup.getChildAt(i);
            if (nextChild instanceof TextView) {
                TextView txt = (TextView) nextChild;
                txt.setTypeface(typeface);
            } else if (nextChild instanceof ViewGroup) {
                ViewGroup nextViewGroup = (ViewGroup) nextChild;
                apply(nextViewGroup);
            }
        }
    }


    /**
     * Wrapping the base context routes this activity's layout inflation through the ViewPump
     * library's interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) { super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase)); }

    //------------------------RECUPERACAO DE DADOS DA LINHA--------------

    protected void RecuperarDados(){

        //Buscando todos os dados do documento da linha
        documentReference.addSnapshotListener(this , new EventListener<DocumentSnapshot>() {
            // The listener is scoped to this activity, so Firestore detaches it when the activity
            // stops. It fires once for the first read and again on every later change to the
            // document.
            @Override
            public void onEvent(@Nullable DocumentSnapshot snapshot,
                                @Nullable FirebaseFirestoreException e) {

                // A missing document and a failed read both land in the else branch. A failed read
                // is the case where snapshot is null and e carries the error.
                if (snapshot != null && snapshot.exists()) {

                    Log.d(TAG,"Dados atuais: "+snapshot.getData());

                    // Each snapshot replaces the whole Linhas object. Only its linha and titulo
                    // fields reach the screen; the other fields are just logged.
                    linhas = snapshot.toObject(Linhas.class); //coleta os dados do firebase
                    Log.d(TAG,"codigo:     "+linhas.getCodigo());
                    Log.d(TAG,"linha:      "+linhas.getLinha());
                    Log.d(TAG,"titulo:     "+linhas.getTitulo());
                    Log.d(TAG,"descricao:  "+linhas.getDescricao());
                    Log.d(TAG,"data:       "+linhas.getData());

                    TextViewLINHA.setText(linhas.getLinha());
                    TextViewTITULODALINHA.setText(linhas.getTitulo());

                } else {
                    Log.d(TAG,"Dados atuais: null");
                    Toast.makeText(getApplicationContext(),"Dados não foram Carregados como o esperado [!!!]", Toast.LENGTH_SHORT).show();
                }

            }//ONevent

        });
    }


    //Faz com que o botao retornar feche esta tela.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home id is the up arrow enabled in onCreate. Finishing returns to the previous
        // screen instead of letting the superclass handle it.
        if (id == android.R.id.home) { finish();  return true; }
        return super.onOptionsItemSelected(item);
    }



}
