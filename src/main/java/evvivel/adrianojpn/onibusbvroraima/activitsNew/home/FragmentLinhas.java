/*
 * Builds a home screen from three Firestore-backed lists and an image banner read from the
 * Realtime Database node BANNER_INICIO. The three lists are the 2018_LINHAS documents ordered by
 * linha, the signed-in user's FAVORITOS, and the visible 2018_DIVULGACAO documents newest first.
 * onViewCreated binds the views, turns on offline persistence and builds the adapters. onStart
 * starts the adapters' snapshot listeners and reloads the banner, and onStop stops them and
 * detaches the banner listener. Row taps come back through the three listener interfaces and open
 * a detail activity or a bottom sheet keyed by the Firestore document id.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.client.FirebaseError;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activits.ActivityImagePhotoViewBanner;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets.FragBottSheetFacaPesquisa;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets.FragBottSheetNecessarioConta;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets.FragBottSheetNovidades;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets.FragBottSheetOpcoesLinhas;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.divulgacao.ActivityDetalhesDivulgacaoUSER;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.divulgacao.AdapterDivulgacaoHome;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.favoritos.ActivityFavoritos;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.perfilUsuario.AdapterLinhasFavoritosPerfil;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas.ActivityDetalhesLinhasNew;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas.AdapterLinhas;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.anim.unselect.NoAnimExist;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.DataProviderNew;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.SimpleImageBanner;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.ToastT;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.ViewFindUtils;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.widget.Banner.base.BaseBanner;
import evvivel.adrianojpn.onibusbvroraima.libraryCircularAnim.CircularAnim;
import evvivel.adrianojpn.onibusbvroraima.loginSignin.LoginUsuario;
import evvivel.adrianojpn.onibusbvroraima.ui.BannerGetSet;
import evvivel.adrianojpn.onibusbvroraima.ui.Linhas;

import java.util.ArrayList;

/**
 * Passes itself as the selection callback to all three adapters, so the row, favorite and
 * promotion taps all land in the callback methods at the end of this class.
 */
public class FragmentLinhas extends Fragment implements
        AdapterLinhas.OnSotlicitacaoSelectedListener,
        AdapterLinhasFavoritosPerfil.OnFavoritosSelectedListener,
        AdapterDivulgacaoHome.OnSelectedDivulgacaoListener{

    //------------BANNER
    private String TAG = "FragmentLinhas";
    /**
     * The three banner lists are parallel: index i in each holds the image URL, title and message
     * of the same banner entry. They are only appended to together, so their sizes always match.
     */
    private ArrayList<String> urlImagensDestaqueLISTA = new ArrayList<>();
    private ArrayList<String> mensagemDestaqueLISTA = new ArrayList<>();
    private ArrayList<String> tituloGameDestaqueLISTA = new ArrayList<>();
    /**
     * Spins while the banner data loads and is hidden once at least one visible entry has arrived.
     */
    private ProgressBar ProgressBarBanner;
    private SimpleImageBanner simpleImageBanner;
    /**
     * Built from the banner arrays, though the banner source and the click handler read
     * DataProviderNew's static members rather than this instance.
     */
    private DataProviderNew dataProviderNew;
    /**
     * The activity's window root, used to find the banner view because the lookup goes through the
     * activity window rather than the fragment's own view.
     */
    private View decorView;
    private DatabaseReference databaseBanner;
    /**
     * Kept so onStop can remove the same child listener that CarregarDadosBANNER attached.
     */
    private ChildEventListener mBannerListener;

    private CardView CardViewMinhasLinhasFav, CardViewAdicionarConta, CardViewVerPerfil, CardViewPesquisa;
    private MaterialCardView MaterialCardViewClafiquenos;
    private LinearLayout LinearLayoutNovidades;
    private RecyclerView recyclerViewLinhas, RecyclerViewFavoritos, RecyclerViewDivulgacao;
    private AdapterLinhas adapterLinhas;
    private AdapterLinhasFavoritosPerfil adapterLinhasFavoritos;
    private AdapterDivulgacaoHome adapterDivulgacaoHome;
    private Query mQueryLinhas, mQueryLinhasFavoritos, mQueryLinhasDivulgacao;
    private DocumentReference documentReference;
    private FirebaseFirestore mFirestore;
    /**
     * Assigned in carregarFavoritos and again in onStart. The favorites card click listener reads
     * it, so it must be set before that listener can fire.
     */
    private FirebaseAuth mAuth;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment2023_tela01_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CardViewMinhasLinhasFav = view.findViewById(R.id.CardViewMinhasLinhasFav);
        CardViewAdicionarConta = view.findViewById(R.id.CardViewAdicionarConta);
        CardViewVerPerfil = view.findViewById(R.id.CardViewVerPerfil);
        CardViewPesquisa = view.findViewById(R.id.CardViewPesquisa);
        MaterialCardViewClafiquenos = view.findViewById(R.id.MaterialCardViewClafiquenos);
        LinearLayoutNovidades = view.findViewById(R.id.LinearLayoutNovidades);
        recyclerViewLinhas = view.findViewById(R.id.RecyclerViewLinhasHome);
        RecyclerViewFavoritos = view.findViewById(R.id.RecyclerViewFavoritos);
        RecyclerViewDivulgacao = view.findViewById(R.id.RecyclerViewDivulgacao);
        ProgressBarBanner = view.findViewById(R.id.ProgressBarBanner);

        // The bar stays indeterminate until the banner's single-value callback finds visible
        // entries. If no entry has visivel equal to SIM, it keeps spinning.
        ProgressBarBanner.setIndeterminate(true);

        // Persistence must be configured before any query is built on this instance, which is why
        // the settings are applied before the three carregar calls below.
        mFirestore = FirebaseFirestore.getInstance();
        //OFFLINE Firestore
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().setPersistenceEnabled(true).build();
        mFirestore.setFirestoreSettings(settings);

        // The activity is attached by the time onViewCreated runs, so getActivity is usable here.
        // The banner view is later looked up from this decor view.
        decorView = getActivity().getWindow().getDecorView();
        // Only the reference is made here; listening starts in onStart through
        // CarregarDadosBANNER.
        databaseBanner = FirebaseDatabase.getInstance().getReference().child("BANNER_INICIO");

        //inicia Favoritos
        carregarFavoritos();
        //Inicia Linhas
        carregarLinhas();
        //Iniciar Divulgacao
        carregarDivulgacao();

        // Signed-in users go to the favorites screen; everyone else gets a bottom sheet instead of
        // the activity.
        CardViewMinhasLinhasFav.setOnClickListener(v -> {
            if (mAuth.getCurrentUser() !=null) {
               startActivity(new Intent(getActivity(), ActivityFavoritos.class));
            }else {
                new FragBottSheetNecessarioConta().show(getActivity().getSupportFragmentManager(), "fragBottSheetNecConta");
            }
        });

        // The add-account and view-profile cards both open the same login activity.
        CardViewAdicionarConta.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), LoginUsuario.class));
        });

        CardViewVerPerfil.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), LoginUsuario.class));
        });

        CardViewPesquisa.setOnClickListener(v -> {
            new FragBottSheetFacaPesquisa().show(getActivity().getSupportFragmentManager(), "fazerPesquisa");
        });

        // Opens the app's store listing with a generic VIEW intent, letting the system pick the
        // handler.
        MaterialCardViewClafiquenos.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=evvivel.adrianojpn.onibusbvroraima"));
            startActivity(intent);
        });

        LinearLayoutNovidades.setOnClickListener(v -> {
            new FragBottSheetNovidades().show(getActivity().getSupportFragmentManager(), "novidadesSheet");
        });


    }

    /**
     * The adapter gets the query now but loads nothing until onStart calls startListening.
     */
    private void carregarLinhas() {
        mQueryLinhas = mFirestore.collection("2018_LINHAS")
                .orderBy("linha");

        adapterLinhas = new AdapterLinhas(mQueryLinhas, this) {
            @Override
            protected void onDataChanged() {
                // Hides the list when the query returns no documents, so an empty collection
                // leaves no blank space; it is shown again as soon as a document arrives.
                if (getItemCount() == 0) {
                    recyclerViewLinhas.setVisibility(View.GONE);
                    Log.d(TAG, "Nenhuma dado encontrado - getItemCount() == 0");
                }else {
                    recyclerViewLinhas.setVisibility(View.VISIBLE);
                    Log.d(TAG, "Quantidade de Dados encontrado: " + getItemCount());
                }
            }
            @Override
            protected void onError(FirebaseFirestoreException e) {
                // Errors are only logged, so on a failed query the list keeps whatever visibility
                // it last had.
                Log.d(TAG, "Error: check logs for info.: " + e.toString());
            }

        };

        recyclerViewLinhas.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewLinhas.setAdapter(adapterLinhas);

    }

    /**
     * Builds nothing for a signed-out user, leaving adapterLinhasFavoritos null and the
     * add-account card visible. onStart calls this again once a user exists.
     */
    private void carregarFavoritos() {
        mAuth = FirebaseAuth.getInstance();
        if (mAuth.getCurrentUser() != null) {
            CardViewAdicionarConta.setVisibility(View.GONE);

            // Favorites live per user at USUARIODADOS/{uid}/FAVORITOS, so the query is tied to the
            // uid at creation. A different account needs a new adapter.
            mQueryLinhasFavoritos = mFirestore.collection("USUARIODADOS")
                    .document(mAuth.getCurrentUser().getUid())
                    .collection("FAVORITOS")
                    .orderBy("linha");

            adapterLinhasFavoritos = new AdapterLinhasFavoritosPerfil(mQueryLinhasFavoritos, this) {
                @Override
                protected void onDataChanged() {
                    if (getItemCount() == 0) {
                        RecyclerViewFavoritos.setVisibility(View.GONE);
                        Log.d(TAG, "FAVORITOS Nenhuma dado encontrado - getItemCount() == 0");
                    }else {
                        RecyclerViewFavoritos.setVisibility(View.VISIBLE);
                        Log.d(TAG, "FAVORITOS Quantidade de Dados encontrado: " + getItemCount());
                    }
                }

                @Override
                protected void onError(FirebaseFirestoreException e) {
                    Log.d(TAG, "FAVORITOS Error: check logs for info.: " + e.toString());
                }

            };

            RecyclerViewFavoritos.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            RecyclerViewFavoritos.setAdapter(adapterLinhasFavoritos);
        }

    }

    /**
     * Shows only documents with visivel equal to true, newest data_criacao first, in a horizontal
     * strip. An equality filter combined with ordering on another field relies on a Firestore
     * composite index.
     */
    private void carregarDivulgacao(){

        mQueryLinhasDivulgacao = mFirestore.collection("2018_DIVULGACAO")
                .whereEqualTo("visivel", true)
                .orderBy("data_criacao", Query.Direction.DESCENDING);

        adapterDivulgacaoHome = new AdapterDivulgacaoHome(mQueryLinhasDivulgacao, this) {
            @Override
            protected void onDataChanged() {
                if (getItemCount() == 0) {
                    RecyclerViewDivulgacao.setVisibility(View.GONE);
                    Log.d(TAG, "Nenhuma dado encontrado - getItemCount() == 0");
                }else {
                    RecyclerViewDivulgacao.setVisibility(View.VISIBLE);
                    Log.d(TAG, "Quantidade de Dados encontrado: " + getItemCount());
                }
            }
            @Override
            protected void onError(FirebaseFirestoreException e) {
                Log.d(TAG, "Error: check logs for info.: " + e.toString());
            }
        };

        RecyclerViewDivulgacao.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        RecyclerViewDivulgacao.setAdapter(adapterDivulgacaoHome);

    }

    /**
     * Adapters are created in onViewCreated, which runs before this, so they exist here; the
     * favorites one is created here for a user who signed in after that. Each
     * startListening is paired with a stopListening in onStop so no snapshot listeners stay active
     * while the fragment is not visible.
     */
    @Override
    public void onStart() {
        // The favorites adapter is created here only if it is still null, so a user who signed in
        // elsewhere gets the list without recreating the view.
        super.onStart();
        mAuth = FirebaseAuth.getInstance();

        //inicia Favoritos
        if (mAuth.getCurrentUser() != null) {
            if (adapterLinhasFavoritos == null) carregarFavoritos();
            // Checked again because carregarFavoritos reads the current user itself and returns
            // without creating the adapter if none is found.
            if (adapterLinhasFavoritos != null) {
                adapterLinhasFavoritos.startListening();
            }
        }

        //carregarLinhas
        if (adapterLinhas != null) {
            adapterLinhas.startListening();
        }

        //carregarDivulgacao
        if (adapterDivulgacaoHome !=null) {
            adapterDivulgacaoHome.startListening();
        }

        try {
            // Clears and rebuilds the banner lists on every start. Because onStop removed the
            // previous child listener, each visible entry is added once per start rather than
            // accumulating.
            CarregarDadosBANNER();
        }catch (Exception e) {

        }

    }

    @Override
    public void onStop() {
        super.onStop();

        if (adapterLinhas != null) {
            adapterLinhas.stopListening();
        }

        if (adapterLinhasFavoritos != null) {
            adapterLinhasFavoritos.stopListening();
        }

        if (adapterDivulgacaoHome !=null) {
            adapterDivulgacaoHome.stopListening();
        }
        // onStart attaches the banner listener again.
        if (mBannerListener != null) databaseBanner.removeEventListener(mBannerListener);
    }


    /**
     * Works in two passes over the same node. A child listener fills the parallel lists, and a
     * single-value read, which the Realtime Database delivers after the child events for the data
     * it covers, marks the end of the initial load.
     */
    private void CarregarDadosBANNER() {
        urlImagensDestaqueLISTA.clear();
        tituloGameDestaqueLISTA.clear();
        mensagemDestaqueLISTA.clear();

        // onChildAdded fires once for each existing child and again for later additions. The other
        // callbacks only log, so edits and removals reach the banner only after the next onStart
        // reload.
        ChildEventListener childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                Log.d(TAG, "onChildAdded:" + dataSnapshot.getKey());
                BannerGetSet post = dataSnapshot.getValue(BannerGetSet.class);
                // Only entries whose visivel is exactly SIM are kept, and all three fields go in
                // together to keep the indexes aligned. For example, three children with two
                // marked SIM yield lists of size 2 and a two-slide banner. TextUtils.isEmpty also
                // covers a missing visivel.
                if (!TextUtils.isEmpty(post.visivel) && post.visivel.equals("SIM")) {
                    urlImagensDestaqueLISTA.add(post.urlimagem);
                    tituloGameDestaqueLISTA.add(post.titulo);
                    mensagemDestaqueLISTA.add(post.mensagem);
                }

            }
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
                Log.d(TAG, "onChildChanged:" + dataSnapshot.getKey());
            }
            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.d(TAG, "onChildRemoved:" + dataSnapshot.getKey());
            }
            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {
                Log.d(TAG, "onChildMoved:" + snapshot.getKey());
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(TAG, "postComments:onCancelled", databaseError.toException());
            }
        };  databaseBanner.addChildEventListener(childEventListener);
        mBannerListener = childEventListener;

        // Uma escuta extra para saber quando terminar
        databaseBanner.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Because the value event arrives after the initial child events, the lists here
                // already hold every visible entry present at load time.
                Log.d(TAG, "Já terminamos de carregar o " + snapshot.getChildrenCount() + " items");
                try {
                    Log.d(TAG, "urlImagensDestaqueLISTA " + String.valueOf(urlImagensDestaqueLISTA.size()));
                    Log.d(TAG, "tituloGameDestaqueLISTA " + String.valueOf(tituloGameDestaqueLISTA.size()));
                    Log.d(TAG, "mensagemDestaqueLISTA " + String.valueOf(mensagemDestaqueLISTA.size()));

                    // The banner is built only when visible entries exist. For example, five
                    // children with none marked SIM leave all sizes at 0, so the spinner stays and
                    // the banner is never started.
                    if (urlImagensDestaqueLISTA.size() > 0 && tituloGameDestaqueLISTA.size() > 0
                            && mensagemDestaqueLISTA.size() > 0) {
                        ProgressBarBanner.setIndeterminate(false);
                        ProgressBarBanner.setVisibility(View.GONE);
                        BannerCoordenatorCarregar();

                    }

                } catch (IndexOutOfBoundsException exception) {

                } catch (NullPointerException e) {

                }

            }

            // Not annotated with @Override, so this overload is never called by the database
            // listener; cancellations go to the DatabaseError version below.
            public void onCancelled(FirebaseError error) {

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }

        });

    }

    /**
     * Copies the parallel lists into arrays in the order DataProviderNew expects: titles, image
     * URLs, descriptions.
     */
    private void BannerCoordenatorCarregar() {
        String[] imageUrl_DESTAQUE = new String[urlImagensDestaqueLISTA.size()];
        for (int i = 0; i < urlImagensDestaqueLISTA.size(); i++) {
            imageUrl_DESTAQUE[i] = urlImagensDestaqueLISTA.get(i);
        }

        String[] titleUrl_DESTAQUE = new String[tituloGameDestaqueLISTA.size()]; //titulos
        for (int i = 0; i < tituloGameDestaqueLISTA.size(); i++) {
            titleUrl_DESTAQUE[i] = tituloGameDestaqueLISTA.get(i);
        }

        String[] descricaoUrl_DESTAQUE = new String[mensagemDestaqueLISTA.size()];
        for (int i = 0; i < mensagemDestaqueLISTA.size(); i++) {
            descricaoUrl_DESTAQUE[i] = mensagemDestaqueLISTA.get(i);
        }

        // The arrays have equal lengths because the lists are filled together, so this only skips
        // construction when there are no entries.
        if (titleUrl_DESTAQUE.length > 0 && imageUrl_DESTAQUE.length > 0 && descricaoUrl_DESTAQUE.length > 0) {
            dataProviderNew = new DataProviderNew(titleUrl_DESTAQUE, imageUrl_DESTAQUE, descricaoUrl_DESTAQUE);
        }

        // Looked up through the activity's decor view, so the banner must exist in the activity's
        // current window hierarchy.
        simpleImageBanner = ViewFindUtils.find(decorView, R.id.SimpleImageBannerMainAc);
        // The source and later lookups come from DataProviderNew's static list and arrays, and
        // position indexes directly into titles, urls and descricao.
        simpleImageBanner.setIndicatorShow(false).setSelectAnimClass(NoAnimExist.class).setSource(DataProviderNew.getList()).startScroll();
        simpleImageBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                // Checks the fragment's message list rather than the static arrays. A tap before
                // any entry is loaded only shows the loading toast.
                if (mensagemDestaqueLISTA!=null && mensagemDestaqueLISTA.size()>0) {
                    ToastT.showShort(getActivity(), " " + DataProviderNew.titles[position]);
                    // The values are read before the animation starts, so the extras reflect the
                    // tapped slide even if the lists are reloaded while it runs.
                    String titulo = DataProviderNew.titles[position];
                    String urlImagem = DataProviderNew.urls[position];
                    String descricao = DataProviderNew.descricao[position];

                    // The circular reveal expands from the banner to fill the activity, and the
                    // viewer activity starts only when the animation ends.
                    CircularAnim.fullActivity(getActivity(), simpleImageBanner)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    Intent imagePhotoViewClasse = new Intent(getActivity(), ActivityImagePhotoViewBanner.class);
                                    imagePhotoViewClasse.putExtra("EXTRA_TITULO", titulo);
                                    imagePhotoViewClasse.putExtra("EXTRA_KEI_URL_IMAGEM", urlImagem);
                                    imagePhotoViewClasse.putExtra("EXTRA_MENSAGEM", descricao);
                                    startActivity(imagePhotoViewClasse);

                                }
                            });

                }else {
                    Toast.makeText(getActivity(), "Carregando dados do banner...", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Dispatches on the option string sent by the adapter. LINHA_DETALHES opens the detail screen,
     * LINHA_OPCOES opens the options sheet, and any other value is ignored.
     */
    @Override
    public void onSolicitacaoSelected(DocumentSnapshot document, String nomeOpcao) {
        // toObject returns null for a document that does not exist, and only the LINHA_OPCOES path
        // uses the result.
        final Linhas linhas = document.toObject(Linhas.class);

        if (nomeOpcao.equals("LINHA_DETALHES")) {
            voidActivityDetalhesLinha(document);

        }else if (nomeOpcao.equals("LINHA_OPCOES")){
            voidOpcoesLinha(document, linhas);

        }

    }

    /**
     * Handles favorite rows exactly like rows from the main list, so both open the same detail
     * activity and options sheet.
     */
    @Override
    public void onFavoritoSelected(DocumentSnapshot document, String nomeOpcao) {
        final Linhas linhas = document.toObject(Linhas.class);

        if (nomeOpcao.equals("LINHA_DETALHES")) {
            voidActivityDetalhesLinha(document);

        }else if (nomeOpcao.equals("LINHA_OPCOES")){
            voidOpcoesLinha(document, linhas);
        }

    }

    protected void voidActivityDetalhesLinha(DocumentSnapshot document) {
        //Abre a activity detalhes
        Intent intent = new Intent(getActivity(), ActivityDetalhesLinhasNew.class);
        // Only the document id is passed; the detail activity works from that key.
        intent.putExtra(ActivityDetalhesLinhasNew.EXTRA_POST_KEY, document.getId());
        startActivity(intent);
    }

    /**
     * Expects a non-null linha, since its titulo and linha fields fill the sheet arguments
     * alongside the document id.
     */
    protected void voidOpcoesLinha(DocumentSnapshot document, Linhas linha) {
        Bundle bundle = new Bundle();
        bundle.putString("LINHA_SELECTED_ID", document.getId());
        bundle.putString("LINHA_SELECTED_NOME", linha.getTitulo());
        bundle.putString("LINHA_SELECTED_CODIGO", linha.getLinha());

        FragBottSheetOpcoesLinhas fragOpcoesLinhas = new FragBottSheetOpcoesLinhas();
        fragOpcoesLinhas.setArguments(bundle);
        // The sheet is shown through the activity's fragment manager, so it lives at the activity
        // level rather than as a child of this fragment.
        fragOpcoesLinhas.show(getActivity().getSupportFragmentManager(), "fragBottSheetOpcoesLinhas");
    }


    @Override
    public void onSelectedDivulgacao(DocumentSnapshot document, String nomeOpcao) {
        // Only the CARDVIEW option is handled. The promotion's document id is passed under
        // KEY_IDUIDPASTA to the detail activity.
        if (nomeOpcao.equals("CARDVIEW")) {
            Intent intent = new Intent(getActivity(), ActivityDetalhesDivulgacaoUSER.class);
            intent.putExtra("KEY_IDUIDPASTA", document.getId());
            startActivity(intent);
        }
    }

}
