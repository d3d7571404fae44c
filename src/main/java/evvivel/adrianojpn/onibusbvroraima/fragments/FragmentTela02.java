/*
 * Shows a sliding banner of highlighted images above a vertical list of line images, both loaded
 * from Firebase Realtime Database. onViewCreated creates both database references, the three
 * banner lists and the list adapter, whose constructor at once attaches its own listener to
 * "LINHASimagens". Each onStart calls CarregarDadosBANNER, which refills the banner lists from the
 * visible children of "BANNER_VIEW" and, once the first load is complete, calls
 * BannerCoordenatorCarregar to feed the banner view and make its items clickable. onStop and
 * onDestroyView detach the two child listeners, so each start or new view attaches fresh ones.
 * onViewCreated must run before onStart, because the lists and references used there are created
 * only in onViewCreated.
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
import androidx.fragment.app.FragmentActivity;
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
import evvivel.adrianojpn.onibusbvroraima.activits.ImageActivityPhotoView;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.anim.unselect.NoAnimExist;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.DataProviderNew;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.SimpleImageBanner;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.ToastT;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.ViewFindUtils;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.widget.Banner.base.BaseBanner;
import evvivel.adrianojpn.onibusbvroraima.libraryCircularAnim.CircularAnim;
import evvivel.adrianojpn.onibusbvroraima.ui.BannerGetSet;
import evvivel.adrianojpn.onibusbvroraima.ui.LinhasImagemGetPost;

import java.util.ArrayList;
import java.util.List;

public class FragmentTela02 extends Fragment {

    private String TAG = "FragmentTela02";

    /**
     * Root view of the activity window; the banner widget is looked up from it rather than from
     * this fragment's own view.
     */
    private View decorView;
    private SimpleImageBanner simpleImageBanner;

    /**
     * Reference to "BANNER_VIEW"; the banner child listener and the one-shot value listener are
     * both attached here.
     */
    private com.google.firebase.database.DatabaseReference databaseBanner;
    private ProgressBar ProgressBarBanner;
    /**
     * The three lists run in parallel: index i in each list belongs to the same banner, because
     * onChildAdded appends to all three together or to none.
     */
    private ArrayList<String> urlImagensDestaqueLISTA;
    private ArrayList<String> tituloGameDestaqueLISTA;
    private ArrayList<String> mensagemDestaqueLISTA;
    /**
     * Built only when all three arrays are non-empty; the banner click handler reads its titles,
     * urls and descricao arrays by the clicked position.
     */
    private DataProviderNew dataProviderNew;

    private DatabaseReference dataBaseLinha;
    /**
     * Kept so onStop can detach the listener added by the latest onStart; null until the first
     * start.
     */
    private ChildEventListener mBannerListener;
    private RecyclerView recyclerView;
    private LinearLayoutManager mManager;
    private FragmentTela02.MyAdapterDados myAdapterDados;

    public FragmentTela02() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tela02, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dataBaseLinha = FirebaseDatabase.getInstance().getReference().child("LINHASimagens");

        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerViewLinhasHome);
        // Uses the application context, so the layout manager does not hold on to the activity.
        mManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        // The list does not take part in nested scrolling with an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        // Rows arrive one by one from Firebase, so the item count keeps changing.
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(mManager);
        // Creating the adapter attaches its Firebase listener right away, so rows can start
        // arriving before onStart.
        myAdapterDados = new FragmentTela02.MyAdapterDados(getActivity().getApplicationContext(), dataBaseLinha);
        recyclerView.setAdapter(myAdapterDados);

        ProgressBarBanner = (ProgressBar) view.findViewById(R.id.ProgressBarBanner);
        // Spins until the banner data has loaded; it stays visible if no banner is visible.
        ProgressBarBanner.setIndeterminate(true);

        decorView = getActivity().getWindow().getDecorView();

        databaseBanner = FirebaseDatabase.getInstance().getReference().child("BANNER_VIEW");
        // The lists are created here, after the references, and onStart depends on them; any
        // exception from CarregarDadosBANNER is ignored by onStart's catch.
        urlImagensDestaqueLISTA = new ArrayList<String>();
        mensagemDestaqueLISTA = new ArrayList<String>();
        tituloGameDestaqueLISTA = new ArrayList<String>();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Runs on every start, so coming back to the screen rebuilds the banner data from
            // scratch.
            CarregarDadosBANNER();
        } catch (Exception e) {
        }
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
        dataBaseLinha.removeEventListener(myAdapterDados.mChildEventListener);
    }

    /**
     * Refills the banner lists through a child listener and then, through a one-shot value
     * listener, hands them to BannerCoordenatorCarregar.
     */
    private void CarregarDadosBANNER() {
        // A newly attached child listener gets every existing child again, so without clearing,
        // each restart would append duplicates of the banners already held.
        urlImagensDestaqueLISTA.clear();
        tituloGameDestaqueLISTA.clear();
        mensagemDestaqueLISTA.clear();

        final ChildEventListener mChildEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                Log.d(TAG, "onChildAdded:" + dataSnapshot.getKey());
                // Only banners marked as visible are shown
                BannerGetSet banner = dataSnapshot.getValue(BannerGetSet.class);
                // TextUtils.isEmpty handles both null and an empty visivel; only the exact,
                // case-sensitive "SIM" passes, so a child with "sim" or "NAO" is skipped.
                if (!TextUtils.isEmpty(banner.visivel)) {
                    if (banner.visivel.equals("SIM")) {
                        // Appending all three values in the same step keeps the lists aligned by
                        // index.
                        urlImagensDestaqueLISTA.add(banner.urlimagem);
                        tituloGameDestaqueLISTA.add(banner.titulo);
                        mensagemDestaqueLISTA.add(banner.mensagem);
                    }
                }
            }

            // Changes, removals and moves are only logged; the banner lists pick them up at the
            // next onStart, when everything is reloaded.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                Log.d(TAG, "onChildChanged:" + dataSnapshot.getKey());
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.d(TAG, "onChildRemoved:" + dataSnapshot.getKey());
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                Log.d(TAG, "onChildMoved:" + dataSnapshot.getKey());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(TAG, "postComments:onCancelled", databaseError.toException());
            }
        };
        databaseBanner.addChildEventListener(mChildEventListener);
        // Saved in a field so onStop can remove this exact listener instance.
        mBannerListener = mChildEventListener;

        // Fires after the initial children have been delivered to the child listener
        ValueEventListener postListener = new ValueEventListener() {
            // Being a single-value listener, it runs once; banners added later only grow the lists
            // and do not rebuild the banner view.
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "Já terminamos de carregar o " + dataSnapshot.getChildrenCount() + " items");
                try {

                    Log.d(TAG, "urlImagensDestaqueLISTA " + String.valueOf(urlImagensDestaqueLISTA.size()));
                    Log.d(TAG, "tituloGameDestaqueLISTA " + String.valueOf(tituloGameDestaqueLISTA.size()));
                    Log.d(TAG, "mensagemDestaqueLISTA " + String.valueOf(mensagemDestaqueLISTA.size()));

                    // The three sizes are always equal, so this amounts to "at least one visible
                    // banner"; with none, the progress bar keeps spinning and the banner is never
                    // set up.
                    if ((urlImagensDestaqueLISTA.size() > 0) && (tituloGameDestaqueLISTA.size() > 0) && (mensagemDestaqueLISTA.size() > 0)) {
                        ProgressBarBanner.setIndeterminate(false);
                        ProgressBarBanner.setVisibility(View.GONE);
                        // Called only from here, after the initial children have been collected.
                        BannerCoordenatorCarregar();
                    }
                } catch (IndexOutOfBoundsException e) {
                } catch (NullPointerException e) {
                }
            }

            public void onCancelled(FirebaseError firebaseError) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        // Registered after the child listener on the same reference.
        databaseBanner.addListenerForSingleValueEvent(postListener);
    }


    /**
     * Copies the banner lists into arrays, builds the data provider and wires the banner widget,
     * including its click handling.
     */
    private void BannerCoordenatorCarregar() {
        // Element-by-element copy; for two visible banners, urls gets length 2 with urls[0] and
        // urls[1] in arrival order, and titles and mess match.
        String[] urls = new String[urlImagensDestaqueLISTA.size()];
        for (int i = 0; i < urlImagensDestaqueLISTA.size(); i++) {
            urls[i] = urlImagensDestaqueLISTA.get(i);
        }
        String[] titles = new String[tituloGameDestaqueLISTA.size()];
        for (int i = 0; i < tituloGameDestaqueLISTA.size(); i++) {
            titles[i] = tituloGameDestaqueLISTA.get(i);
        }
        String[] mess = new String[mensagemDestaqueLISTA.size()];
        for (int i = 0; i < mensagemDestaqueLISTA.size(); i++) {
            mess[i] = mensagemDestaqueLISTA.get(i);
        }

        // Guards the provider against empty arrays; the caller has already checked that the lists
        // are non-empty.
        if ((titles.length > 0) && (urls.length > 0) && (mess.length > 0)) {
            dataProviderNew = new DataProviderNew(titles, urls, mess);
        }
        simpleImageBanner = (SimpleImageBanner) ViewFindUtils.find(decorView, R.id.SimpleImageBannerMainAc);
        // The banner's source is taken from the static DataProviderNew.getList(), not from the
        // instance built just above.
        simpleImageBanner.setSelectAnimClass(NoAnimExist.class).setSource(DataProviderNew.getList()).startScroll();
        simpleImageBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                // Both checks fall back to the same loading toast, shown when a click comes before
                // any banner data is held.
                if (mensagemDestaqueLISTA != null) {
                    if (mensagemDestaqueLISTA.size() > 0) {
                        // position indexes the provider's arrays, which line up with the banner
                        // order built above.
                        ToastT.showShort(getActivity(), " " + dataProviderNew.titles[position]);


                        // Copied into final locals so the animation callback can use them after
                        // the click returns.
                        final String titulo = dataProviderNew.titles[position];
                        final String urlImagem = dataProviderNew.urls[position];
                        final String descricao = dataProviderNew.descricao[position];

                        // The circular reveal plays first; the detail activity is started only
                        // when it ends.
                        CircularAnim.fullActivity(getActivity(), simpleImageBanner)
                                .go(new CircularAnim.OnAnimationEndListener() {
                                    @Override
                                    public void onAnimationEnd() {
                                        // The extras carry the clicked banner's title, image URL
                                        // and message to the detail screen.
                                        Intent intent = new Intent(getActivity(), ActivityImagePhotoViewBanner.class);
                                        intent.putExtra("EXTRA_TITULO", titulo);
                                        intent.putExtra("EXTRA_KEI_URL_IMAGEM", urlImagem);
                                        intent.putExtra("EXTRA_MENSAGEM", descricao);
                                        startActivity(intent);
                                    }
                                });
                    } else {
                        Toast.makeText(getActivity(), "Carregando dados do banner...", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "Carregando dados do banner...", Toast.LENGTH_LONG).show();
                }
            }
        });
    }//******************* Fim do Banner


    /**
     * Mirrors the children of "LINHASimagens" in two parallel lists: gameIds holds each child's
     * key and gameGetSetsList its value, so the index of a key in gameIds is also that row's
     * adapter position.
     */
    private class MyAdapterDados extends RecyclerView.Adapter<ViewHolder> {

        private final int DISPONIVELamarelo = 1;
        private final int DISPONIVELlaranja = 2;
        private final int DISPONIVELazul = 3;
        private final int LOCADOLamarelo = 4;
        private final int LOCADOLlaranja = 5;
        private final int LOCADOLazul = 6;
        private DatabaseReference mDatabaseReference;
        private ChildEventListener mChildEventListener;
        private Context mContext;//Context insentance activity ou outro
        /**
         * Keys in arrival order; used to find a row again when Firebase reports that child as
         * changed or removed.
         */
        private List<String> gameIds = new ArrayList<>();
        private List<LinhasImagemGetPost> gameGetSetsList = new ArrayList<>();

        public MyAdapterDados(Context context, DatabaseReference dataBaseLinha) {
            mContext = context;
            mDatabaseReference = dataBaseLinha;
            // Create child event listener
            ChildEventListener childEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    // A new item has been added, add it to the displayed list
                    LinhasImagemGetPost linhasGetPost = dataSnapshot.getValue(LinhasImagemGetPost.class);

                    // Update RecyclerView
                    gameIds.add(dataSnapshot.getKey());
                    gameGetSetsList.add(linhasGetPost);
                    // New children are always appended at the end, and previousChildName is
                    // ignored, so rows appear in arrival order.
                    notifyItemInserted(gameGetSetsList.size() - 1);

                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    // An item has changed, use the key to determine if we are displaying this
                    // item and if so display the changed item.
                    LinhasImagemGetPost newPost = dataSnapshot.getValue(LinhasImagemGetPost.class);
                    String commentKey = dataSnapshot.getKey();
                    // indexOf scans the key list linearly and gives -1 for a key this adapter
                    // never received.
                    int commentIndex = gameIds.indexOf(commentKey);
                    if (commentIndex > -1) {
                        // Replace with the new data
                        gameGetSetsList.set(commentIndex, newPost);
                        // Update the RecyclerView
                        notifyItemChanged(commentIndex);
                    } else {
                        Log.w(TAG, "onChildChanged:unknown_child:" + commentKey);
                    }
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    // An item has been removed, use the key to determine if we are displaying this
                    // item and if so remove it.
                    String commentKey = dataSnapshot.getKey();

                    int commentIndex = gameIds.indexOf(commentKey);
                    if (commentIndex > -1) {
                        // Remove data from the list
                        gameIds.remove(commentIndex);
                        // Removing the same index from both lists keeps key and value aligned for
                        // the rows that follow.
                        gameGetSetsList.remove(commentIndex);
                        // Update the RecyclerView
                        notifyItemRemoved(commentIndex);
                    } else {
                        Log.w(TAG, "onChildRemoved:unknown_child:" + commentKey);
                    }
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On cancel the error is logged and a short toast is shown; rows already
                    // received stay in the list.
                    Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                    Toast.makeText(mContext, "Failed to load comments.",
                            Toast.LENGTH_SHORT).show();
                }
            };
            // Attached in the constructor, so a new adapter, and so each new view, starts with an
            // empty list that is refilled as Firebase delivers the existing children again.
            mDatabaseReference.addChildEventListener(childEventListener);

            ValueEventListener postListener = new ValueEventListener() {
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
            // Only logs the child count once the first load finishes; it does not change the list.
            mDatabaseReference.addListenerForSingleValueEvent(postListener);
            // Stored so the fragment's onDestroyView can detach this listener.
            mChildEventListener = childEventListener;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Every row uses the same item layout, inflated without attaching it to the parent.
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_linhas_imagens, parent, false));

        }

        // Determina qual tipo de Layout será usado dependendo do retorno numerico
        @Override
        public int getItemViewType(int position) {
            // Always returns the default type from the base class, so there is a single kind of
            // row.
            int retornoLayouttipo = super.getItemViewType(position);
            return retornoLayouttipo;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            // The position maps straight into gameGetSetsList, whose size getItemCount reports.
            LinhasImagemGetPost linhasGetPost = gameGetSetsList.get(position);

            holder.LINHA_TITULO.setText(linhasGetPost.titulo);
            holder.LINHA_CODIGO_LINHA.setText(linhasGetPost.linha);
            holder.LINHA_DATAATUALIZACAO.setText(linhasGetPost.data);
            // Glide loads the row's image from its URL into the holder's ImageView.
            Glide.with(mContext).load(linhasGetPost.urlimagem).into(holder.LINHA_IMAGEM);

            // The listener reads the values of the row bound here, so a recycled holder gets a new
            // listener on every bind.
            holder.bindToPost(linhasGetPost, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircularAnim.fullActivity(getActivity(), v)
                            .colorOrImageRes(R.color.colorPrimaryDark)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    // The detail activity gets the row's image URL and title under
                                    // the same extra keys that the banner click uses.
                                    Intent intent = new Intent(getActivity().getApplicationContext(), ImageActivityPhotoView.class);
                                    intent.putExtra("EXTRA_KEI_URL_IMAGEM", linhasGetPost.urlimagem);
                                    intent.putExtra("EXTRA_TITULO", linhasGetPost.titulo);
                                    startActivity(intent);
                                }
                            });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Grows and shrinks with the Firebase callbacks above, each of which notifies the
            // adapter.
            return gameGetSetsList.size();
        }

    }////******* FIM DO RECYCELR ADAPTER *****//////

    /**
     * Looks up the row's views once, so onBindViewHolder only sets their values.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView LINHA_TITULO;
        public TextView LINHA_CODIGO_LINHA;
        public TextView LINHA_DATAATUALIZACAO;
        public ImageView LINHA_IMAGEM;
        public ProgressBar LINHA_PROGRESS;
        public CardView LINHA_ITEMCARDVIEW;

        public ViewHolder(View itemView) {
            super(itemView);

            LINHA_ITEMCARDVIEW =  (CardView)itemView.findViewById(R.id.LINHA_ITEMCARDVIEW);

            LINHA_IMAGEM = (ImageView) itemView.findViewById(R.id.LINHA_IMAGEM);
            LINHA_PROGRESS =  (ProgressBar)itemView.findViewById(R.id.LINHA_PROGRESS) ;
            LINHA_TITULO =    (TextView)itemView.findViewById(R.id.LINHA_TITULO)     ;
            LINHA_DATAATUALIZACAO =  (TextView)itemView.findViewById(R.id.LINHA_DATAATUALIZACAO) ;
            LINHA_CODIGO_LINHA  =  (TextView)itemView.findViewById(R.id.LINHA_CODIGO_LINHA);

        }

        /**
         * Sets only the click listener on the card; the texts and the image are set in
         * onBindViewHolder.
         */
        public void bindToPost(LinhasImagemGetPost linhasGetPost, View.OnClickListener onClickListener) {
            LINHA_ITEMCARDVIEW.setOnClickListener(onClickListener);
        }
    }

}
