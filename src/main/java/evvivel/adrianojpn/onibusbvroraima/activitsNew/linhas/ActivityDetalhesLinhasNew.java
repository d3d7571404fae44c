/*
 * Shows the details of one bus line whose document key arrives as an intent extra, with a tabbed
 * ViewPager and a floating button for favourites. onCreate reads the key, turns on Firestore disk
 * persistence and builds references to the line document and to its access-count document, which
 * share that key. onStart, for a signed-in user, attaches a live listener that keeps the linha
 * field current and copies its title, code and line into linhasDadoAcesso, then reads the user's
 * FAVORITOS subcollection once to set the flag the button checks. AtualizarAcesso with
 * SetarDadosAtualiza writes an access count, and RecuperarDadosUSUARIO creates a user document
 * when none exists.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Transaction;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets.FragBottSheetFavoritoAdicionar;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets.FragBottSheetFavoritoLinhaAddOk;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets.FragBottSheetNecessarioConta;
import evvivel.adrianojpn.onibusbvroraima.ui.Linhas;
import evvivel.adrianojpn.onibusbvroraima.ui.LinhasDadoAcesso;
import evvivel.adrianojpn.onibusbvroraima.ui.UsuarioDados;
import evvivel.adrianojpn.onibusbvroraima.util.SlidingTabLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen for one line: the pages come from TabsAdapterDetalhesLinhas, and the button's action
 * depends on sign-in state and on whether the line is already a favourite.
 */
public class ActivityDetalhesLinhasNew extends AppCompatActivity {
    private static final String TAG = "ActDetalLinhas";

    /**
     * Name of the intent extra that carries the line's document key; callers must put the key
     * under this name.
     */
    public static String EXTRA_POST_KEY = "KEY_IDUIDPASTA"; // IDENTIFICADOR UNICO

    private Toolbar toolbar;
    private FloatingActionButton FloatingActionButtonAddEmp;

    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;

    // These start as empty objects so they are never null before the Firestore data arrives.
    private Linhas linha = new Linhas();
    private LinhasDadoAcesso linhasDadoAcesso = new LinhasDadoAcesso();
    private UsuarioDados usuarioDados = new UsuarioDados();

    /**
     * Used as the document id in both 2018_LINHAS and 2018_ACESSO_LINHAS, and compared against the
     * ids of the user's favourite documents.
     */
    private String  mPostKey; // Key da linha recebida pela intent

    /**
     * Starts false and is set only to true, by carregarFavoritosLinha; until that query completes,
     * the button offers to add the line.
     */
    private Boolean booleanAdiconadoFavoritos = false; // false ainda não foi add aos favoritos

    private FirebaseAuth mAuth;
    private FirebaseFirestore mFirestore;
    private DocumentReference documentReferenceLinha;
    private DocumentReference documentReferenceLinhaAcesso;
    private DocumentReference documentReferenceUsuario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhes_linha);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Habilitado a seta de voltar

        // The exception thrown below is caught by the catch that follows, so its only visible
        // effect is the toast and onCreate carries on.
        try{
            mPostKey = getIntent().getStringExtra(EXTRA_POST_KEY);

            if (mPostKey == null) {
                Toast.makeText(getApplicationContext(), "Erro ao recuperar os dados :(", Toast.LENGTH_SHORT).show();
                throw new IllegalArgumentException("Must pass EXTRA_POST_KEY");
            }

        }catch (Exception e){
        }

        // Settings are applied right after getInstance because Firestore accepts them only before
        // the instance is first used.
        mFirestore = FirebaseFirestore.getInstance(); // Recupera Banco [Firestore]

        // Configuração do firestore (persistir em cache os dados do banco de dados)
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        mFirestore.setFirestoreSettings(settings);

        // Both references use the same key, so a line and its access record always have the same
        // document id.
        documentReferenceLinha  = mFirestore.collection("2018_LINHAS")
                .document(mPostKey);

        documentReferenceLinhaAcesso  = mFirestore.collection("2018_ACESSO_LINHAS")
                .document(mPostKey);

        FloatingActionButtonAddEmp = findViewById(R.id.FloatingActionButtonAddEmp);
        // mAuth is assigned in onStart, which runs before the user can tap. There are three
        // outcomes: already a favourite, not yet a favourite, or no signed-in user.
        FloatingActionButtonAddEmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAuth.getCurrentUser() != null) {

                    if (booleanAdiconadoFavoritos){

                        Bundle bundle = new Bundle();
                        // The id is the line's document key; the name and code come from the last
                        // line snapshot. Before it arrives they are whatever a new Linhas holds.
                        bundle.putString("LINHA_SELECTED_ID", mPostKey);
                        bundle.putString("LINHA_SELECTED_NOME", linha.getTitulo());
                        bundle.putString("LINHA_SELECTED_CODIGO", linha.getLinha());

                        // Shown when the line is already in the user's favourites; the tag
                        // "addFavoritosOK" identifies it in the fragment manager.
                        FragBottSheetFavoritoLinhaAddOk bottomSheetFragment = new FragBottSheetFavoritoLinhaAddOk();
                        bottomSheetFragment.setArguments(bundle);
                        bottomSheetFragment.show(getSupportFragmentManager(), "addFavoritosOK");

                    }else {

                        // Same three bundle keys as the other branch; only the sheet class and its
                        // tag differ.
                        Bundle bundle = new Bundle();
                        bundle.putString("LINHA_SELECTED_ID", mPostKey);
                        bundle.putString("LINHA_SELECTED_NOME", linha.getTitulo());
                        bundle.putString("LINHA_SELECTED_CODIGO", linha.getLinha());

                        FragBottSheetFavoritoAdicionar bottomSheetFragment = new FragBottSheetFavoritoAdicionar();
                        bottomSheetFragment.setArguments(bundle);
                        bottomSheetFragment.show(getSupportFragmentManager(), "addFavoritos");
                    }

                }else{
                    // USUARIO SEM CONTA
                    FragBottSheetNecessarioConta bottomSheetFragment = new FragBottSheetNecessarioConta();
                    bottomSheetFragment.show(getSupportFragmentManager(), "fragBottShee");
                }
            }
        });

        mViewPager = findViewById(R.id.viewpager);
        // Keeps up to five pages on each side of the current one alive, so tab fragments are not
        // destroyed and rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(5);

        mViewPager.setAdapter(new TabsAdapterDetalhesLinhas(getSupportFragmentManager()));

        mSlidingTabLayout = findViewById(R.id.sliding_tabs);
        // Each tab is inflated from tab_layout_reform, and its title is placed in the view with id
        // tabText.
        mSlidingTabLayout.setCustomTabView(R.layout.tab_layout_reform, R.id.tabText);
        mSlidingTabLayout.setDistributeEvenly(false);

        // Returns the same orange for every position, so the indicator colour never changes
        // between tabs.
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.orange);
            }
        });

        // All three callbacks are empty; the listener reacts to no page event.
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Called after the adapter and tab options are set, linking the tab strip to the pager.
        mSlidingTabLayout.setViewPager(mViewPager);


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation for this activity goes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onStart() {
        super.onStart();

        // getInstance returns the same default instance, so the persistence settings from onCreate
        // still apply here.
        mFirestore= FirebaseFirestore.getInstance(); // Recupera Banco [Firestore]
        mAuth = FirebaseAuth.getInstance(); // RECUPERA USUARIO AUTENTICADO(LOGADO)

        // A signed-out user gets no data loaded, so linha remains an empty Linhas and the button
        // shows the account sheet.
        if (mAuth.getCurrentUser() != null) {
            RecuperarDadosLINHA();

            // METODO RESPONVEL POR VERIFICAR SE A LINHA ESTÁ NOS FAVORITOS DO USUARIO
            // SE ESTIVER, NAO SERÁ POSSIVEL ADICIONAR NOVAMENTE
            carregarFavoritosLinha();
        }
    }

    /**
     * Each snapshot of the access document triggers a write of the count plus one; a missing
     * document starts the count at 1. Example: a stored quantidade_acesso of 7 leads to a write of
     * 8.
     */
    protected void AtualizarAcesso(){

        documentReferenceLinhaAcesso.addSnapshotListener(this, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                if (snapshot.exists()){
                    linhasDadoAcesso = snapshot.toObject(LinhasDadoAcesso.class);
                    Log.d(TAG,  "Quantiadde de Acesso: " + linhasDadoAcesso.getQuantidade_acesso() + "1");
                    SetarDadosAtualiza(linhasDadoAcesso.getQuantidade_acesso() + 1);
                } else {
                    Log.d(TAG,  "Dados atuais: null");
                    SetarDadosAtualiza(1);
                }
            }
        });

    }

    /**
     * Sets the count on the shared linhasDadoAcesso object, then replaces the whole access
     * document with it, including the title, code and line copied in by RecuperarDadosLINHA. The
     * transaction only writes and reads nothing.
     */
    protected void SetarDadosAtualiza(final int quantidadeAcesso){
        linhasDadoAcesso.setQuantidade_acesso(quantidadeAcesso);

        mFirestore.runTransaction(new Transaction.Function<Void>() {
            @Override
            public Void apply(Transaction transaction) throws FirebaseFirestoreException {
                transaction.set(documentReferenceLinhaAcesso, linhasDadoAcesso);
                // Success
                return null;
            }
        }).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d(TAG, "Atualizado com Success!");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.w(TAG, "Transaction falhou.", e);
            }
        });
    }

    /**
     * The listener is bound to this activity, so Firestore detaches it in onStop; onStart attaches
     * a fresh one each time the screen returns.
     */
    protected void RecuperarDadosLINHA(){

        documentReferenceLinha.addSnapshotListener(this, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                if (snapshot != null && snapshot.exists()) {
                    Log.d(TAG, "Dados atuais: " + snapshot.getData());
                    // Replaces linha with every new snapshot; the favourite bottom sheets read the
                    // name and code from whatever value it holds at tap time.
                    linha = snapshot.toObject(Linhas.class);

                    Log.d(TAG, "codigo:     " + linha.getCodigo());
                    Log.d(TAG, "linha:      " + linha.getLinha());
                    Log.d(TAG, "titulo:     " + linha.getTitulo());
                    Log.d(TAG, "descricao:  " + linha.getDescricao());
                    Log.d(TAG, "data:       " + linha.getData());

                    // ATUALIZA A INFORMAÇÕE DO ACESSO COM AS INFORMAÇÕES DA LINHAS
                    linhasDadoAcesso.setTitulo(linha.getTitulo());
                    linhasDadoAcesso.setCodigo(linha.getCodigo());
                    linhasDadoAcesso.setLinha(linha.getLinha());

                } else {
                    Log.d(TAG, "Dados atuais: null");
                    // Reached when the snapshot is null or the document does not exist.
                    Toast.makeText(getApplicationContext(), "Dados não foram carregados como o esperado [!!!]", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Reads the whole FAVORITOS subcollection once with get() and compares each document id with
     * mPostKey. Example: ids A, B and C with mPostKey B sets the flag to true. An empty collection
     * or a failed read leaves the flag unchanged, and a failure is only logged.
     */
    protected void carregarFavoritosLinha() {

            mFirestore.collection("USUARIODADOS")
                    .document(mAuth.getCurrentUser().getUid())
                    .collection("FAVORITOS")
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                for (QueryDocumentSnapshot document : task.getResult()) {

                                    Log.d(TAG, document.getId() + " => " + document.getData());

                                    if (document.getId().equals(mPostKey)) {
                                        Log.d(TAG, "Linha JÁ FOI Adicionada aos Favoritos");
                                        // The flag is never reset to false, so once a match is
                                        // found it holds for the rest of the activity's life.
                                        booleanAdiconadoFavoritos = true;
                                    }else {
                                        Log.d(TAG, "Linha NÃO FOI Adicionada aos Favoritos");
                                    }
                                }
                            } else {
                                Log.d(TAG, "Erro ao obter documentos: ", task.getException());
                            }
                        }
                    });
    }

    /**
     * Listens to the user's document: when it exists it is mapped into usuarioDados, otherwise a
     * new document is built from the signed-in account and written.
     */
    protected void RecuperarDadosUSUARIO(){

        documentReferenceUsuario.addSnapshotListener(this, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable final DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                if (snapshot.exists()) {
                    Log.d(TAG, "Dados atuais: " + snapshot.getData());
                    usuarioDados = snapshot.toObject(UsuarioDados.class);

                    Log.d(TAG, "getDataAcesso:       " + usuarioDados.getDataAcesso());
                    Log.d(TAG, "getDataCriacao:      " + usuarioDados.getDataCriacao());
                    Log.d(TAG, "getDataModificacao:  " + usuarioDados.getDataModificacao());

                } else {
                    Log.d(TAG, "Dados atuais: null");
                    Log.d(TAG, "Criar novos dados");

                    // FieldValue.serverTimestamp is replaced by the server's time when the write
                    // is applied, so all three dates take the server clock, not the device's.
                    final Map<String, Object> dadoNovosUser = new HashMap<>();
                    dadoNovosUser.put("dataCriacao", FieldValue.serverTimestamp());
                    dadoNovosUser.put("dataModificacao", FieldValue.serverTimestamp());
                    dadoNovosUser.put("dataUltimoAcesso", FieldValue.serverTimestamp());
                    // Name, email and uid come from the current FirebaseAuth user, so this branch
                    // needs a signed-in user.
                    dadoNovosUser.put("usuario", mAuth.getCurrentUser().getDisplayName());
                    dadoNovosUser.put("email", mAuth.getCurrentUser().getEmail());
                    dadoNovosUser.put("useridfire", mAuth.getCurrentUser().getUid());
                    dadoNovosUser.put("tipo", "USUARIO");
                    dadoNovosUser.put("status", "ATIVO");
                    dadoNovosUser.put("statusforum", "ATIVO");

                    // As in SetarDadosAtualiza, the transaction only performs a set, overwriting
                    // any document at that reference.
                    mFirestore.runTransaction(new Transaction.Function<Void>() {
                        @Override
                        public Void apply(Transaction transaction) throws FirebaseFirestoreException {
                            transaction.set(documentReferenceUsuario, dadoNovosUser);
                            // Success
                            return null;
                        }
                    }).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d(TAG, "Transaction success!");
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.w(TAG, "Transaction failure.", e);
                        }
                    });
                }
            }
        });

    }

    /**
     * This and the next two overrides only call the superclass; listener removal is handled by the
     * activity-scoped snapshot listeners.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this activity, returning to whatever screen is below it
        // on the back stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
