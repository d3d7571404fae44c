/*
 * Loads two Firebase Realtime Database nodes into one screen: visible entries of BANNER_INFORMES
 * feed a scrolling image banner, and every child of INFORMESinicio becomes a card in a
 * RecyclerView. onViewCreated builds the list adapter, which attaches its own child listener when
 * it is constructed, and prepares empty banner lists. onStart then fills those lists through a
 * child listener and, once a single value read completes, hands them to BannerCoordenatorCarregar.
 * The banner listener lives from onStart to onStop and the adapter listener from onViewCreated to
 * onDestroyView. Tapping a banner slide or a card plays a circular reveal and then opens a detail
 * activity with title, image URL and message extras.
 */
package evvivel.adrianojpn.onibusbvroraima.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.client.FirebaseError;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activits.ActivityImagePhotoViewBanner;
import evvivel.adrianojpn.onibusbvroraima.activits.ActivityViewInformesDivulgacao;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.anim.unselect.NoAnimExist;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.DataProviderNew;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.SimpleImageBanner;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.ToastT;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.ViewFindUtils;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.widget.Banner.base.BaseBanner;
import evvivel.adrianojpn.onibusbvroraima.libraryCircularAnim.CircularAnim;
import evvivel.adrianojpn.onibusbvroraima.ui.BannerGetSet;
import evvivel.adrianojpn.onibusbvroraima.ui.InformesGetSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a banner and a list of informational messages loaded from Firebase.
 */

public class FragmentTela03 extends Fragment {
    /**
     * Log tag shared by the fragment and by the listeners inside its adapter.
     */
    private String TAG = "FragmentTela02";

    private RecyclerView recyclerView;
    private MyAdapterDados myAdapterDados;
    private LinearLayoutManager mManager;
    private ProgressBar ProgressBarBanner;

    /**
     * Assigned only when the banner has data; the banner itself reads its slides and click data
     * through static members of DataProviderNew.
     */
    private DataProviderNew dataProviderNew;
    /**
     * Window decor view, used as the root when looking up the banner view, so the search covers
     * the activity's whole hierarchy.
     */
    private View decorView;

    /**
     * Reference to the BANNER_INFORMES node, read again on every start.
     */
    private DatabaseReference databaseBanner;
    /**
     * Kept so onStop can detach the listener that onStart attached.
     */
    private ChildEventListener mBannerListener;
    /**
     * Parallel lists: index i of each holds the image URL, title and message of the same visible
     * banner entry, because all three are appended together.
     */
    private ArrayList<String> urlImagensDestaqueLISTA;
    private ArrayList<String> mensagemDestaqueLISTA;
    private ArrayList<String> tituloGameDestaqueLISTA;
    private SimpleImageBanner simpleImageBanner;

    private DatabaseReference dataBaseINFORMES;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tela03, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The INFORMESinicio node feeds the card list.
        dataBaseINFORMES = FirebaseDatabase.getInstance().getReference().child("INFORMESinicio");

        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerViewLinhasHome);
        mManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        // Nested scrolling is turned off, so the list does not take part in a parent's nested
        // scroll.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(mManager);

        // Constructing the adapter attaches its child listener at once, so cards start arriving as
        // soon as data is read.
        myAdapterDados = new MyAdapterDados(getActivity().getApplicationContext(), dataBaseINFORMES);
        recyclerView.setAdapter(myAdapterDados);

        ProgressBarBanner = view.findViewById(R.id.ProgressBarBanner);
        // The spinner stays indeterminate until banner data has been built.
        ProgressBarBanner.setIndeterminate(true);

        decorView = getActivity().getWindow().getDecorView();

        databaseBanner = FirebaseDatabase.getInstance().getReference().child("BANNER_INFORMES");
        // Lists are created once here; CarregarDadosBANNER clears them on each start.
        urlImagensDestaqueLISTA = new ArrayList<>();
        mensagemDestaqueLISTA = new ArrayList<>();
        tituloGameDestaqueLISTA = new ArrayList<>();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Every start reloads the banner from scratch; any exception thrown while attaching
            // the listeners is caught, so the start still finishes.
            CarregarDadosBANNER();
        } catch (Exception e) {}
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart attaches the banner listener again.
        if (mBannerListener != null) databaseBanner.removeEventListener(mBannerListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view builds its adapter, and with it its listener, again.
        myAdapterDados.cleanupListener();
    }

    /**
     * Clears the three banner lists, attaches a child listener that appends each visible entry,
     * then adds a single value listener that builds the banner. The clear is needed because
     * onStart runs again after each onStop and the new listener replays every existing child,
     * which would otherwise duplicate slides.
     */
    private void CarregarDadosBANNER() {
        urlImagensDestaqueLISTA.clear();
        tituloGameDestaqueLISTA.clear();
        mensagemDestaqueLISTA.clear();

        ChildEventListener childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                Log.d(TAG, "onChildAdded:" + dataSnapshot.getKey());
                BannerGetSet bannerGetSet = dataSnapshot.getValue(BannerGetSet.class);
                // Only entries whose visivel is exactly "SIM" are kept; a null or empty visivel,
                // or any other value, is skipped. Example: children with visivel SIM, NAO, SIM
                // leave each list with size 2.
                if (!TextUtils.isEmpty(bannerGetSet.visivel) && bannerGetSet.visivel.equals("SIM")) {
                    urlImagensDestaqueLISTA.add(bannerGetSet.urlimagem);
                    tituloGameDestaqueLISTA.add(bannerGetSet.titulo);
                    mensagemDestaqueLISTA.add(bannerGetSet.mensagem);
                }
            }

            // Changes, removals and moves after the first load are only logged; the banner keeps
            // the entries it was built with.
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
        databaseBanner.addChildEventListener(childEventListener);
        // Stored for onStop.
        mBannerListener = childEventListener;

        // Firebase delivers a value event after the child events for the same data, so when
        // onDataChange runs, the child listener has already filled the lists from the initial
        // read.
        ValueEventListener ve = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "Já terminamos de carregar o " + dataSnapshot.getChildrenCount() + " items");
                try {
                    Log.d(TAG, "urlImagensDestaqueLISTA "+ String.valueOf(urlImagensDestaqueLISTA.size()));
                    Log.d(TAG, "tituloGameDestaqueLISTA "+ String.valueOf(tituloGameDestaqueLISTA.size()));
                    Log.d(TAG, "mensagemDestaqueLISTA "+ String.valueOf(mensagemDestaqueLISTA.size()));

                    // The banner is built only when all three lists hold entries; with no visible
                    // entry, the spinner keeps running and no banner is built.
                    if (urlImagensDestaqueLISTA.size() > 0 && tituloGameDestaqueLISTA.size() > 0 && mensagemDestaqueLISTA.size() > 0) {
                            ProgressBarBanner.setIndeterminate(false);
                        ProgressBarBanner.setVisibility(View.GONE);
                        BannerCoordenatorCarregar();
                    }
                } catch (IndexOutOfBoundsException e) {
                } catch (NullPointerException e) {}
            }

            public void onCancelled(FirebaseError firebaseError) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        // A single value listener fires once, so the banner is built at most once per call.
        databaseBanner.addListenerForSingleValueEvent(ve);
    }

    /**
     * Copies the three lists into arrays for DataProviderNew, starts the auto-scrolling banner,
     * and wires slide taps to the image detail screen.
     */
    private void BannerCoordenatorCarregar() {
        String[] imagensBanner = new String[urlImagensDestaqueLISTA.size()];
        for (int i = 0; i < urlImagensDestaqueLISTA.size(); i++) {
            imagensBanner[i] = urlImagensDestaqueLISTA.get(i);
        }
        String[] tituloBanner = new String[tituloGameDestaqueLISTA.size()];
        for (int i = 0; i < tituloGameDestaqueLISTA.size(); i++) {
            tituloBanner[i] = tituloGameDestaqueLISTA.get(i);
        }
        String[] mensagemBanner = new String[mensagemDestaqueLISTA.size()];
        for (int i = 0; i < mensagemDestaqueLISTA.size(); i++) {
            mensagemBanner[i] = mensagemDestaqueLISTA.get(i);
        }

        // The onDataChange check already guarantees that all three arrays are non-empty on this
        // path.
        if (tituloBanner.length > 0 && imagensBanner.length > 0 && mensagemBanner.length > 0) {
            dataProviderNew = new DataProviderNew(tituloBanner, imagensBanner, mensagemBanner);
        }

        simpleImageBanner = ViewFindUtils.find(decorView, R.id.SimpleImageBannerMainAc);

        // The slides come from the static DataProviderNew.getList(), not from the local arrays
        // directly.
        simpleImageBanner.setSelectAnimClass(NoAnimExist.class)
                .setSource(DataProviderNew.getList())
                .startScroll();

        simpleImageBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(final int position) {
                // The tapped slide's data is read from DataProviderNew's static arrays at the
                // banner position. It is copied into finals before the animation so the end
                // listener can use it. If the message list is empty, the user sees a loading toast
                // instead.
                if (mensagemDestaqueLISTA != null && mensagemDestaqueLISTA.size() > 0) {
                    ToastT.showShort(getActivity(), " " + DataProviderNew.titles[position]);
                    final String titulo = DataProviderNew.titles[position];
                    final String urlImagem = DataProviderNew.urls[position];
                    final String descricao = DataProviderNew.descricao[position];

                    // The activity starts only after the circular reveal from the banner view
                    // ends.
                    CircularAnim.fullActivity(getActivity(), simpleImageBanner)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    Intent it = new Intent(getActivity(), ActivityImagePhotoViewBanner.class);
                                    it.putExtra("EXTRA_TITULO", titulo);
                                    it.putExtra("EXTRA_KEI_URL_IMAGEM", urlImagem);
                                    it.putExtra("EXTRA_MENSAGEM", descricao);
                                    startActivity(it);
                                }
                            });
                } else {
                    Toast.makeText(getActivity(), "Carregando dados do banner...", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Mirrors the children of INFORMESinicio. gameGetSetsList holds values in arrival order while
     * gameIds holds their keys newest first, so the key at index k of gameIds belongs to value
     * index size - k - 1. Example: children A, B, C give gameIds [C, B, A] and values [a, b, c]; a
     * change to B finds index 1 and updates value index 3 - 1 - 1 = 1.
     */
    private class MyAdapterDados extends RecyclerView.Adapter<ViewHolder> {
        /**
         * View types: an entry with a non-empty urlimagem uses the image layout, and any other
         * entry uses the text-only layout.
         */
        private static final int comImagem = 1;
        private static final int semImagem = 2;
        private Context mContext;
        private DatabaseReference mDatabaseReference;
        private ChildEventListener mChildEventListener;
        private List<String> gameIds = new ArrayList<>();
        private List<InformesGetSet> gameGetSetsList = new ArrayList<>();

        public MyAdapterDados(Context context, DatabaseReference databaseReference) {
            mContext = context;
            mDatabaseReference = databaseReference;

            ChildEventListener childEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());
                    InformesGetSet gameGetSets = dataSnapshot.getValue(InformesGetSet.class);
                    // Keys go to the front and values to the back, which keeps the reversed-order
                    // rule; the new card is announced at the last position.
                    gameIds.add(0, dataSnapshot.getKey());
                    gameGetSetsList.add(gameGetSets);
                    notifyItemInserted(gameGetSetsList.size() - 1);
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    InformesGetSet gameDadosLinha = dataSnapshot.getValue(InformesGetSet.class);

                    String gameKey = dataSnapshot.getKey();
                    // indexOf returns -1 for a key that was never added, and such a key is only
                    // logged.
                    int gameIndex = gameIds.indexOf(gameKey);
                    if (gameIndex > -1) {
                        gameIndex = gameGetSetsList.size() - gameIndex - 1;
                        gameGetSetsList.set(gameIndex, gameDadosLinha);
                        notifyItemChanged(gameIndex);
                    } else {
                        Log.w(TAG, "onChildChanged:unknown_child:" + gameKey);
                    }
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    String gameKey = dataSnapshot.getKey();
                    // Example: with keys [C, B, A] over values [a, b, c], removing A finds key
                    // index 2 and removes value index 0; both lists shrink together, so the rule
                    // still holds.
                    int gameIndex = gameIds.indexOf(gameKey);
                    if (gameIndex > -1) {
                        // gameIds is kept in reverse order of gameGetSetsList
                        int listIndex = gameGetSetsList.size() - gameIndex - 1;
                        gameIds.remove(gameIndex);
                        gameGetSetsList.remove(listIndex);
                        notifyItemRemoved(listIndex);
                    } else {
                        Log.w(TAG, "onChildRemoved:unknown_child:" + gameKey);
                    }
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                    Toast.makeText(mContext, "Failed to load comments.", Toast.LENGTH_SHORT).show();
                }
            };
            // The child listener is attached before the value listener, so the initial children
            // are added before the count is logged.
            mDatabaseReference.addChildEventListener(childEventListener);

            ValueEventListener ve = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Log.d(TAG, "Já terminamos de carregar o " + dataSnapshot.getChildrenCount() + " items");
                }

                public void onCancelled(FirebaseError firebaseError) {
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            };
            mDatabaseReference.addListenerForSingleValueEvent(ve);

            // Kept so cleanupListener can detach it.
            mChildEventListener = childEventListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            Context context = mContext;
            LayoutInflater inflater = LayoutInflater.from(context);

            if (viewType == comImagem) {
                View view = inflater.inflate(R.layout.item_informe_imagem_user, viewGroup, false);
                return new ViewHolder(view);
            } else{
                View view = inflater.inflate(R.layout.item_informe_semimagem_user, viewGroup, false);
                return new ViewHolder(view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // isEmpty is called on urlimagem directly, so each entry needs a non-null urlimagem.
            if (!gameGetSetsList.get(position).urlimagem.isEmpty()) {
                return comImagem;
            } else {
                return semImagem;
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            final InformesGetSet informesGetSet = gameGetSetsList.get(position);
            holder.BANNER_TITULO.setText(informesGetSet.titulo);
            holder.BANNER_MENSAGEM.setText(informesGetSet.mensagem);
            // Glide is called for every card, whatever its view type.
            Glide.with(mContext).load(informesGetSet.urlimagem).into(holder.BANNER_IMAGEM);

            // The listener captures this position's value, so the extras carry the data shown at
            // bind time.
            holder.bindToPost(informesGetSet, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reveal uses colorPrimaryDark and then opens
                    // ActivityViewInformesDivulgacao with this card's data.
                    CircularAnim.fullActivity(getActivity(), v)
                            .colorOrImageRes(R.color.colorPrimaryDark)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    Intent it = new Intent(getActivity(), ActivityViewInformesDivulgacao.class);

                                    it.putExtra("EXTRA_TITULO", informesGetSet.titulo);
                                    it.putExtra("EXTRA_KEI_URL_IMAGEM", informesGetSet.urlimagem);
                                    it.putExtra("EXTRA_MENSAGEM", informesGetSet.mensagem);

                                    startActivity(it);
                                }
                            });

                }
            });
        }

        @Override
        public int getItemCount() {
            return gameGetSetsList.size();
        }

        /**
         * Detaches the child listener attached in the constructor; onDestroyView calls this.
         */
        public void cleanupListener() {
            if (mChildEventListener != null) {
                mDatabaseReference.removeEventListener(mChildEventListener);
            }
        }
    }

    /**
     * Holds the views for either card layout; the same ids are looked up whichever layout was
     * inflated.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView BANNER_IMAGEM;
        public ProgressBar BANNER_PROGRESSO;
        public TextView BANNER_TITULO, BANNER_MENSAGEM;
        public CardView BANNER_CARDVIEW;

        public ViewHolder(View view) {
            super(view);

            BANNER_CARDVIEW = (CardView) view.findViewById(R.id.BANNER_CARDVIEW);
            BANNER_IMAGEM = (ImageView) view.findViewById(R.id.BANNER_IMAGEM);
            BANNER_PROGRESSO = (ProgressBar) view.findViewById(R.id.BANNER_PROGRESSO);
            BANNER_TITULO = (TextView) view.findViewById(R.id.BANNER_TITULO);
            BANNER_MENSAGEM = (TextView) view.findViewById(R.id.BANNER_MENSAGEM);
        }

        /**
         * Only the card view gets the click listener; the value argument is not read here.
         */
        public void bindToPost(InformesGetSet gameGetSets, View.OnClickListener starClickListener) {
            BANNER_CARDVIEW.setOnClickListener(starClickListener);
        }
    }
}
