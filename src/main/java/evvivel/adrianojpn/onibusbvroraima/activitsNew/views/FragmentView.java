/*
 * Fragment form of the line list plus a scrolling image banner. onViewCreated wires the views, the
 * Firestore query and an AdapterView subclass that switches between the list and the
 * LinearEmConstrucao panel. onStart starts the adapter and attaches the banner listeners; onStop
 * detaches both. Banner entries arrive as Realtime Database children whose "visivel" is "SIM" and
 * are collected into three parallel lists. A one-shot value read then builds the banner from those
 * lists, and tapping a slide or a row opens a photo activity with that item's extras.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.client.FirebaseError;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activits.ActivityImagePhotoViewBanner;
import evvivel.adrianojpn.onibusbvroraima.activits.ImageActivityPhotoView;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.anim.unselect.NoAnimExist;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.DataProviderNew;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.SimpleImageBanner;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.ToastT;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.ViewFindUtils;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.widget.Banner.base.BaseBanner;
import evvivel.adrianojpn.onibusbvroraima.libraryCircularAnim.CircularAnim;
import evvivel.adrianojpn.onibusbvroraima.ui.BannerGetSet;
import evvivel.adrianojpn.onibusbvroraima.ui.LinhasImagem2018;

import java.util.ArrayList;

/**
 * Fragment with the same "2018_VIEW" list, ascending by "linha", plus a banner fed from the
 * Realtime Database node "BANNER_VIEW".
 */
public class FragmentView extends Fragment implements AdapterView.OnViewSelectedListener{

    private String TAG = "FragmentView";

    private FirebaseFirestore mFirestore;
    private Query mQuery;
    private RecyclerView recyclerView;
    private AdapterView adapterView;
    private LinearLayout LinearEmConstrucao;

    private FirebaseAuth mAuth;

    /**
     * The three lists stay in step: index i of each holds the URL, title and message of the same
     * banner entry, because onChildAdded appends to all three together.
     */
    private ArrayList<String> urlImagensDestaqueLISTA, mensagemDestaqueLISTA, tituloGameDestaqueLISTA;
    private DatabaseReference databaseBanner;
    /**
     * Kept so onStop can remove the same child listener that CarregarDadosBANNER attached.
     */
    private ChildEventListener mBannerListener;
    private ProgressBar ProgressBarBanner;
    private SimpleImageBanner simpleImageBanner;
    private View decorView;
    private DataProviderNew dataProviderNew;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.fragment2023_tela03_view, container,false);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerViewLinhasHome);
        LinearEmConstrucao = view.findViewById(R.id.LinearEmConstrucao);

        ProgressBarBanner = (ProgressBar) view.findViewById(R.id.ProgressBarBanner);
        ProgressBarBanner.setIndeterminate(true);

        // decorView is the root of the activity window; BannerCoordenatorCarregar searches it, not
        // the fragment's own view, for the banner.
        decorView = getActivity().getWindow().getDecorView();

        databaseBanner = FirebaseDatabase.getInstance().getReference().child("BANNER_VIEW");
        urlImagensDestaqueLISTA = new ArrayList<>();
        mensagemDestaqueLISTA = new ArrayList<>();
        tituloGameDestaqueLISTA = new ArrayList<>();

        mAuth = FirebaseAuth.getInstance();

        mFirestore = FirebaseFirestore.getInstance();
        mQuery = mFirestore.collection("2018_VIEW")
                .orderBy("linha", Query.Direction.ASCENDING);

        // An empty result shows the LinearEmConstrucao panel in place of the list; any item brings
        // the list back and hides the panel.
        adapterView = new AdapterView(mQuery, this) {

            @Override
            protected void onDataChanged() {
                if (getItemCount() == 0) {
                    Log.d(TAG, "Nenhuma DADO encontrado - getItemCount() == 0");
                    recyclerView.setVisibility(View.GONE);
                    LinearEmConstrucao.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    Log.d(TAG,"Quantidade de Dados encontrado: "+getItemCount());
                    LinearEmConstrucao.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onError(FirebaseFirestoreException e) {
                Log.d(TAG,"Error: check logs for info.: "+e.toString());
            }
        };

        //SETANDO O RECYCLERVIEW
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerView.setAdapter(adapterView);
    }

    @Override
    public void onStart() {
        super.onStart();
        mAuth = FirebaseAuth.getInstance();

        if (adapterView != null) {
            adapterView.startListening();
        }

        // CARREGA O BANNER
        try{
            // Exceptions raised while attaching the banner listeners are discarded, so onStart
            // still completes and the list keeps working.
            CarregarDadosBANNER();
        } catch (Exception e) {}
    }


    @Override
    public void onStop() {
        super.onStop();
        if (adapterView != null) {
            adapterView.stopListening();
        }
        // onStart attaches the banner listener again.
        if (mBannerListener != null) databaseBanner.removeEventListener(mBannerListener);
    }

    /**
     * The lists are cleared first because a newly attached child listener reports every existing
     * child through onChildAdded again; without the clear, each onStop/onStart cycle would repeat
     * banner entries.
     */
    private void CarregarDadosBANNER() {
        urlImagensDestaqueLISTA.clear();
        tituloGameDestaqueLISTA.clear();
        mensagemDestaqueLISTA.clear();

        ChildEventListener childListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                Log.d(TAG, "onChildAdded:" + dataSnapshot.getKey());

                BannerGetSet EntradasSet = dataSnapshot.getValue(BannerGetSet.class);

                // Only entries whose visivel is exactly "SIM" are kept; TextUtils.isEmpty skips
                // null or empty values before equals runs. Example: children with visivel "SIM",
                // "NAO" and "SIM" give lists of size 2.
                if (!TextUtils.isEmpty(EntradasSet.visivel) && EntradasSet.visivel.equals("SIM")) {

                    urlImagensDestaqueLISTA.add(EntradasSet.urlimagem);
                    tituloGameDestaqueLISTA.add(EntradasSet.titulo);
                    mensagemDestaqueLISTA.add(EntradasSet.mensagem);

                }
            }

            // Changes, removals and moves are only logged, so the lists keep each child's values
            // from when it was first added.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
                Log.d(TAG, "onChildChanged:" + dataSnapshot.getKey());
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.d(TAG, "onChildRemoved:" + dataSnapshot.getKey());
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {
                Log.d(TAG, "onChildMoved:" + dataSnapshot.getKey());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(TAG, "postComments:onCancelled", databaseError.toException());
            }
        };

        // The child listener is attached before the one-shot read, and onDataChange then works
        // with whatever the lists hold at that point.
        databaseBanner.addChildEventListener(childListener);
        mBannerListener = childListener;
        databaseBanner.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "Já terminamos de carregar o "+dataSnapshot.getChildrenCount()+" items");

                try{

                    Log.d(TAG, "urlImagensDestaqueLISTA "+urlImagensDestaqueLISTA.size());
                    Log.d(TAG, "tituloGameDestaqueLISTA "+tituloGameDestaqueLISTA.size());
                    Log.d(TAG, "mensagemDestaqueLISTA "+mensagemDestaqueLISTA.size());

                    // The banner is built only when all three lists have at least one entry.
                    // Otherwise the progress bar keeps spinning and no banner is set up. Children
                    // added after this read still go into the lists but do not rebuild the banner.
                    if (urlImagensDestaqueLISTA.size()>0 && tituloGameDestaqueLISTA.size()>0 && mensagemDestaqueLISTA.size()>0){

                        ProgressBarBanner.setIndeterminate(false);
                        ProgressBarBanner.setVisibility(View.GONE);

                        BannerCoordenatorCarregar();

                    }

                }catch(IndexOutOfBoundsException e) {

                }catch (NullPointerException e2){

                }

            }

            public void onCancelled(FirebaseError firebaseError) {

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }

        });
    }

    /**
     * Copies the lists into equal-length arrays and hands them to DataProviderNew; the banner
     * source and the click lookup both read DataProviderNew's static members, getList() and the
     * titles, urls and descricao arrays.
     */
    private void BannerCoordenatorCarregar() {

        String [] urlsNEW = new String[urlImagensDestaqueLISTA.size()];
        for(int i = 0;i<urlImagensDestaqueLISTA.size();i++){
            urlsNEW[i] = urlImagensDestaqueLISTA.get(i);
        }

        String [] titlesNEW = new String[tituloGameDestaqueLISTA.size()];
        for(int i = 0;i<tituloGameDestaqueLISTA.size();i++){
            titlesNEW[i] = tituloGameDestaqueLISTA.get(i);
        }

        String [] descricaoNEW = new String[mensagemDestaqueLISTA.size()];
        for(int i = 0;i<mensagemDestaqueLISTA.size();i++){
            descricaoNEW[i] = mensagemDestaqueLISTA.get(i);
        }

        // This guard repeats the caller's non-empty check; if it fails, no DataProviderNew is
        // built here and its static members are left untouched by this method.
        if (titlesNEW.length > 0 && urlsNEW.length > 0 && descricaoNEW.length > 0) {
            dataProviderNew = new DataProviderNew(titlesNEW, urlsNEW, descricaoNEW);
        }

        simpleImageBanner = ViewFindUtils.find(decorView, R.id.SimpleImageBannerMainAc);

        // Chain: indicator hidden, NoAnimExist as the selection animation class, then scrolling
        // starts after the source is set.
        simpleImageBanner.setIndicatorShow(false)
                .setSelectAnimClass(NoAnimExist.class)
                .setSource(DataProviderNew.getList())
                .startScroll();

        simpleImageBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {

                // The slide position indexes the DataProviderNew arrays, so slide 0 opens the
                // first visible entry; while mensagemDestaqueLISTA is empty the loading toast
                // appears instead.
                if (mensagemDestaqueLISTA != null && mensagemDestaqueLISTA.size()>0) {

                    ToastT.showShort(getActivity(), " " + DataProviderNew.titles[position]);

                    final String titulo = DataProviderNew.titles[position];
                    final String urlImagem = DataProviderNew.urls[position];
                    final String descricao = DataProviderNew.descricao[position];

                    // The circular animation runs from the banner across the activity; the detail
                    // screen opens only in onAnimationEnd, using the title, URL and message
                    // captured before the animation.
                    CircularAnim.fullActivity(getActivity(), simpleImageBanner)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {

                                    Intent in = new Intent(getActivity(), ActivityImagePhotoViewBanner.class);
                                    in.putExtra("EXTRA_TITULO", titulo);
                                    in.putExtra("EXTRA_KEI_URL_IMAGEM", urlImagem);
                                    in.putExtra("EXTRA_MENSAGEM", descricao);
                                    startActivity(in);

                                }
                            });

                }else{

                    Toast.makeText(getActivity(), "Carregando dados do banner...", Toast.LENGTH_LONG).show();

                }
            }
        });

    }



    /**
     * Handles rows the same way as ActivityAddView, with the host activity as the Intent context.
     */
    @Override
    public void onViewSelected(DocumentSnapshot snapshot, String button) {

        final LinhasImagem2018 imagemGet = snapshot.toObject(LinhasImagem2018.class);

        if (button.equals("VIEW_DETALHES")) {

            Intent in = new Intent(getActivity(),ImageActivityPhotoView.class);
            in.putExtra("EXTRA_KEI_URL_IMAGEM", imagemGet.getUrlimagem());
            in.putExtra("EXTRA_TITULO", imagemGet.getTitulo());
            startActivity(in);

        }
    }

}
