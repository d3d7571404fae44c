/*
 * Shows two feeds in one screen: a list of notices read from the Firestore collection
 * "2018_INFORMES", newest first, and an image banner built from the Realtime Database node
 * "BANNER_INFORMES". onViewCreated creates the views, lists, references and adapter. onStart then
 * starts the adapter's listening and calls CarregarDadosBANNER. That method's child listener fills
 * three parallel lists with the visible entries, and its one-shot value listener turns those lists
 * into the banner. onStop detaches both live listeners, so every onStart begins again from empty
 * lists.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.informes;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activits.ActivityImagePhotoViewBanner;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.anim.unselect.NoAnimExist;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.DataProviderNew;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.SimpleImageBanner;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.ToastT;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.ViewFindUtils;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.widget.Banner.base.BaseBanner;
import evvivel.adrianojpn.onibusbvroraima.libraryCircularAnim.CircularAnim;
import evvivel.adrianojpn.onibusbvroraima.ui.BannerGetSet;

import java.util.ArrayList;

public class FragmentInformes extends Fragment implements AdapterInformes.OnSelectedInformeListener {
    private String TAG = "FragmentTela02";

   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment2023_tela02_informes, container, false);
   }

    private RecyclerView recyclerView;
    private ProgressBar ProgressBarBanner;

    private AdapterInformes adapterInformesAdm;
    private FirebaseFirestore mFirestore;
    private Query mQuery;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields used by onStart are set here, so onStart depends on this method having run;
        // without them CarregarDadosBANNER throws, and onStart's catch swallows the error.
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerViewLinhasHome);

        ProgressBarBanner = (ProgressBar) view.findViewById(R.id.ProgressBarBanner);
        // The bar keeps spinning until the banner callback finds at least one visible entry and
        // hides it.
        ProgressBarBanner.setIndeterminate(true);

        // The window's root view is kept so that BannerCoordenatorCarregar can search the whole
        // activity hierarchy for the banner view.
        decorView = getActivity().getWindow().getDecorView();
        databaseBanner = FirebaseDatabase.getInstance().getReference().child("BANNER_INFORMES"); //nas referencia do banco de dados

        urlImagensDestaqueLISTA = new ArrayList<>();
        mensagemDestaqueLISTA = new ArrayList<>();
        tituloGameDestaqueLISTA = new ArrayList<>();

        mAuth = FirebaseAuth.getInstance();

        mFirestore = FirebaseFirestore.getInstance();
        // With local persistence on, the Firestore query can serve cached documents before or
        // without a network response.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        mFirestore.setFirestoreSettings(settings);
        // Sorting descending on data_criacao puts the most recently created notice at the top of
        // the list.
        mQuery = mFirestore.collection("2018_INFORMES").orderBy("data_criacao", Query.Direction.DESCENDING);

        // The anonymous subclass receives the adapter's error and data-change callbacks; this
        // fragment is also passed as the item-selection listener.
        adapterInformesAdm = new AdapterInformes(mQuery, this) {
            @Override
            protected void onError(FirebaseFirestoreException e) {
                Log.d(TAG, "Error: check logs for info.: " + e.toString());
            }

            @Override
            protected void onDataChanged() {
                // An empty result hides the whole RecyclerView instead of showing a blank list.
                if (getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    Log.d(TAG, "Nenhuma DADO encontrado - getItemCount() == 0");
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    Log.d(TAG, "Quantidade de Dados encontrado: " + getItemCount());
                }
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerView.setAdapter(adapterInformesAdm);

    }

    @Override //Fazer escuta no Start Aplicativo
    public void onStart() {
        super.onStart();

        mAuth = FirebaseAuth.getInstance();

        // The null check covers onStart running without an adapter having been built in
        // onViewCreated.
        if (adapterInformesAdm != null) {
            adapterInformesAdm.startListening();
        }

        // Any exception from banner loading is dropped here, so a failure leaves the progress bar
        // spinning with no message.
        try {
            CarregarDadosBANNER(); // CARREGOU BANNER...

        }catch (Exception ignored){}
    }
    @Override
    public void onStop() {
        super.onStop();
        // Stopping the adapter here pairs with startListening in onStart, so no Firestore updates
        // are delivered while the fragment is stopped.
        if (adapterInformesAdm != null) {
            adapterInformesAdm.stopListening();
        }
        // onStart attaches the banner listener again.
        if (mBannerListener != null) databaseBanner.removeEventListener(mBannerListener);
    }


    @Override
    public void onSelectedInforme(DocumentSnapshot informe, String documentID) {
        // The detail screen gets only the Firestore id of the tapped document, under
        // KEY_IDUIDPASTA.
        Intent TelaDoControleUser = new Intent(getActivity(), ActivityDetalhesInformeUSER.class);
        TelaDoControleUser.putExtra("KEY_IDUIDPASTA", informe.getId());
        startActivity(TelaDoControleUser);
    }



    //***********************************
    //****** INCIO BANNER DESTAQUES******
    //***********************************
    private SimpleImageBanner simpleImageBanner;
    /**
     * The three lists below stay parallel: index i in each one holds the URL, title and message of
     * the same banner entry.
     */
    private DatabaseReference databaseBanner; // REFERENCIA NO FIREBASE
    private ChildEventListener mBannerListener;
    private ArrayList<String> urlImagensDestaqueLISTA;
    private ArrayList<String> mensagemDestaqueLISTA;
    private ArrayList<String> tituloGameDestaqueLISTA;
    private View decorView;
    private DataProviderNew dataProviderNew;

    private FirebaseAuth mAuth;// DECLARAÇÃO DA FIREBASE


    /**
     * Clearing first matters because each onStart attaches a fresh child listener, which replays
     * every existing child; without it entries would duplicate on each restart.
     */
    private void CarregarDadosBANNER() {
        // Atualiza o valor do Banner - limpar array
        urlImagensDestaqueLISTA.clear();
        tituloGameDestaqueLISTA.clear();
        mensagemDestaqueLISTA.clear();

        //recupera os valores da Internet
        ChildEventListener childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String prevChildKey) {
                Log.d(TAG, "onChildAdded:" + dataSnapshot.getKey());
                // Each child is mapped onto BannerGetSet fields by name.
                BannerGetSet bannergetset = dataSnapshot.getValue(BannerGetSet.class);

                //  Verifica se o campo visivel está vazio ou é nulo...
                if (!TextUtils.isEmpty(bannergetset.visivel)) {
                    if (bannergetset.visivel.equals("SIM")) {
                        //recupera os valores do  dataSnapshot do Firebase
                        //Adiciona os valores no array LISTA
                        urlImagensDestaqueLISTA.add(bannergetset.urlimagem);
                        tituloGameDestaqueLISTA.add(bannergetset.titulo);
                        mensagemDestaqueLISTA.add(bannergetset.mensagem);
                    }

                }
            }

            // Changes, removals and moves are only logged; the banner already built does not
            // reflect them.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                Log.d(TAG, "onChildChanged:" + dataSnapshot.getKey());
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.d(TAG, "onChildRemoved:" + dataSnapshot.getKey());
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                Log.d(TAG, "onChildMoved:" + dataSnapshot.getKey());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(TAG, "postComments:onCancelled", databaseError.toException());
            }
        };


        // This listener stays attached until onStop. Later additions still append to the
        // lists, but the banner is only built from the single-value callback below.
        databaseBanner.addChildEventListener(childEventListener);
        // The reference is kept so onStop can detach this listener.
        mBannerListener = childEventListener;

        // This callback fires once; the code relies on the child callbacks for existing children
        // having filled the lists before it runs.
        databaseBanner.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // This counts all children, hidden ones included. For example, 5 children with 2
                // marked "SIM" log 5 here but give list sizes of 2.
                long quantidadeItems = snapshot.getChildrenCount();
                Log.d(TAG, "Já terminamos de carregar o " + quantidadeItems + " items");

                try {
                    Log.d(TAG, "urlImagensDestaqueLISTA " + urlImagensDestaqueLISTA.size());
                    Log.d(TAG, "tituloGameDestaqueLISTA " + tituloGameDestaqueLISTA.size());
                    Log.d(TAG, "mensagemDestaqueLISTA " + mensagemDestaqueLISTA.size());

                    // The banner is built only when at least one visible entry exists; otherwise
                    // the progress bar keeps spinning.
                    if (urlImagensDestaqueLISTA.size() > 0 && tituloGameDestaqueLISTA.size() > 0 && mensagemDestaqueLISTA.size() > 0) {
                        ProgressBarBanner.setIndeterminate(false);
                        ProgressBarBanner.setVisibility(View.GONE);
                        BannerCoordenatorCarregar();

                    }
                } catch (IndexOutOfBoundsException ignore) {
                } catch (NullPointerException ignore) {
                }



            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            // This overload takes the legacy FirebaseError type and is not part of the
            // ValueEventListener callbacks used here.
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }

    /**
     * The lists are copied into arrays; indexCount advances in step with i, so each array has the
     * same order as its list.
     */
    private void BannerCoordenatorCarregar() {
        int indexCount;

        indexCount = 0;
        String[] urls = new String[urlImagensDestaqueLISTA.size()];
        for (int i = 0; i < urlImagensDestaqueLISTA.size(); i++) {
            urls[indexCount] = urlImagensDestaqueLISTA.get(i);
            indexCount++;
        }

        indexCount = 0;
        String[] titles = new String[tituloGameDestaqueLISTA.size()];
        for (int i = 0; i < tituloGameDestaqueLISTA.size(); i++) {
            titles[indexCount] = tituloGameDestaqueLISTA.get(i);
            indexCount++;
        }

        indexCount = 0;
        String[] descricao = new String[mensagemDestaqueLISTA.size()];
        for (int i = 0; i < mensagemDestaqueLISTA.size(); i++) {
            descricao[indexCount] = mensagemDestaqueLISTA.get(i);
            indexCount++;
        }

        // The caller already checked that all lists are non-empty, so DataProviderNew is always
        // rebuilt from the current data here.
        if (titles.length > 0 && urls.length > 0 && descricao.length > 0) {
            dataProviderNew = new DataProviderNew(titles, urls, descricao);
        }

        // The banner view is looked up from the activity's root view, not from this fragment's
        // view.
        simpleImageBanner = (SimpleImageBanner) ViewFindUtils.find(decorView, R.id.SimpleImageBannerMainAc);
        simpleImageBanner.setIndicatorShow(false)
                .setSelectAnimClass(NoAnimExist.class)
                .setSource(DataProviderNew.getList())
                .startScroll();
        simpleImageBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                // Clicks that arrive while the message list is empty show a loading toast instead
                // of reading the arrays.
                if (mensagemDestaqueLISTA != null  && mensagemDestaqueLISTA.size() > 0) {
                    ToastT.showShort(getActivity(), " " + DataProviderNew.titles[position]);
                    // The position indexes the same static arrays that fed the banner, so the
                    // title, URL and message belong to the same slide.
                    final String titulo = DataProviderNew.titles[position];
                    final String urlImagem = DataProviderNew.urls[position];
                    final String descricao = DataProviderNew.descricao[position];
                    // The image screen is started only in the animation's end callback, with the
                    // three values captured before the animation began.
                    CircularAnim.fullActivity(getActivity(), simpleImageBanner)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    Intent telaDescricaoBanner = new Intent(getActivity(), ActivityImagePhotoViewBanner.class);

                                    telaDescricaoBanner.putExtra("EXTRA_TITULO", titulo);
                                    telaDescricaoBanner.putExtra("EXTRA_KEI_URL_IMAGEM", urlImagem);
                                    telaDescricaoBanner.putExtra("EXTRA_MENSAGEM", descricao);
                                    startActivity(telaDescricaoBanner);
                                }
                            });
                } else {
                    Toast.makeText(getActivity(), "Carregando dados do banner...", Toast.LENGTH_LONG).show();
                }
            }
        });
    }



}
