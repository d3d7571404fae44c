/*
 * Lists the banners stored under the BANNER_INFORMES database node and lets the user add new ones.
 * onCreate sets up the toolbar, a button that opens the add dialog, and a RecyclerView whose
 * adapter attaches a child listener to that node. The listener keeps a list of banners and a
 * parallel list of keys in step, and tells the view about each change. The dialog pushes a new
 * child to the same node, so a saved banner returns through onChildAdded and shows up in the list.
 * Tapping a card plays a circular reveal and then opens ActivityImagePhotoViewBanner; onDestroy
 * detaches the listener the adapter stored.
 */
package evvivel.adrianojpn.onibusbvroraima.activits;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.client.FirebaseError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.libraryCircularAnim.CircularAnim;
import evvivel.adrianojpn.onibusbvroraima.loginSignin.LoginUsuario;
import evvivel.adrianojpn.onibusbvroraima.ui.BannerGetSet;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActivityADDBannerINFORMES extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * Tag for every log line written by the adapter's listeners.
     */
    private String TAG = "ActivityAdicionarLinha";
    private FloatingActionButton FloatingActionButtonAdd;
    private RecyclerView recyclerView;

    private LinearLayoutManager mManager;
    /**
     * Reference to the BANNER_INFORMES node. The adapter listens on it and onDestroy detaches from
     * it, so it must be set before the adapter is built.
     */
    private DatabaseReference dataBaseLinha;
    private MyAdapterDados myAdapterDados;
    /**
     * Outcome of the last send from the dialog: null until the send button runs, then true or
     * false. It is reset to null each time the dialog opens.
     */
    private Boolean saved = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adicionar_bannerinicio);
        //LISTA TOOLBAR
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        //Elevacao do appBarLayout
        ViewCompat.setElevation(this.toolbar, getResources().getDimension(R.dimen.toolbar_elevation));

        //GET BANCO DE DADOS
        dataBaseLinha = FirebaseDatabase.getInstance().getReference().child("BANNER_INFORMES");

        //FLOATING ACTION BUTTON
        FloatingActionButtonAdd = (FloatingActionButton) findViewById(R.id.FloatingActionButtonAdd);
        // Each tap builds a fresh dialog, so no field values carry over from an earlier one.
        FloatingActionButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //DIALOG PARA ADICIONAR BANNER
                DialogADICIONARbanner();
            }
        });


        //RECYCLER VIEW BANNERS
        recyclerView = findViewById(R.id.RecyclerViewLinhasImagens);
        mManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        // With reverse layout, position 0 sits at the bottom and each later position is drawn
        // above it. Because onChildAdded appends, the banner that arrived last is drawn at the
        // top.
        mManager.setReverseLayout(true);
        mManager.setStackFromEnd(true);
        // Declares that adapter changes never resize the RecyclerView itself, so insertions and
        // removals don't force the parent to lay out again.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mManager);
        //Passo uma referência para o banco de dados
        myAdapterDados = new MyAdapterDados(getApplicationContext(),dataBaseLinha);
        recyclerView.setAdapter(myAdapterDados);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list's listener, attached when the adapter was built, goes with the screen.
        dataBaseLinha.removeEventListener(myAdapterDados.mChildEventListener);
    }

    //VIEWPUMP - Envolve o contexto para aplicar a mesma fonte nas telas
    @Override
    protected void attachBaseContext(Context newBase) {
        // Views inflated from this activity's context, such as its layout and the dialog, pass
        // through ViewPump because the wrap happens before either is created.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    //MENU LISTA TOOLBAR
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_activity, menu);
        return true;
    }

    //BOTAO DE ACAO TOOLBAR
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Onclik para saber qual botao foi clicado
        //do ActionBar
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate just closes this screen.
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_LoginUser:
                Intent intent = new Intent(getApplicationContext(), LoginUsuario.class);// New activity
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //RECYCLER VIEW TODOS OS BANNERS
    private class MyAdapterDados extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Keys in reverse arrival order, with index 0 the newest. For n items, the key at index i
         * belongs to position n - i - 1 of gameGetSetsList.
         */
        private List<String> gameIds = new ArrayList<>();
        /**
         * Banners in arrival order; RecyclerView positions index this list directly.
         */
        private List<BannerGetSet> gameGetSetsList = new ArrayList<>();

        private Context mContext;
        private DatabaseReference mDatabaseReference;
        /**
         * Kept so onDestroy can remove the exact instance that was registered.
         */
        private ChildEventListener mChildEventListener;


        private final int DISPONIVELamarelo = 1;
        private final int DISPONIVELlaranja = 2;
        private final int DISPONIVELazul = 3;

        private final int LOCADOLamarelo = 4;
        private final int LOCADOLlaranja = 5;
        private final int LOCADOLazul = 6;


        public MyAdapterDados(Context context, DatabaseReference ref) {

            mContext = context;
            mDatabaseReference = ref;

            // Create child event listener
            ChildEventListener childEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                    // ENTRA AQUI TODA VEZ QUE INSERE UMA CRIANCA NO BANCO DE DADOS
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    ////GETSETS///////////
                    BannerGetSet gameGetSets = dataSnapshot.getValue(BannerGetSet.class);

                    // As chaves ficam em ordem inversa a da lista de banners
                    String id = dataSnapshot.getKey();
                    // Example: keys A, B, C arriving in that order leave gameIds as [C, B, A]
                    // while gameGetSetsList is [a, b, c]. The handlers below convert between the
                    // two with size - index - 1.
                    gameIds.add(0, id);


                    // ADICIONAR MENSAGEM NA LISTA
                    gameGetSetsList.add(gameGetSets);

                    // Atualiza a aplicacao
                    notifyItemInserted(gameGetSetsList.size()-1);
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    // A mensagem mudou e precisamos substitui lá
                    BannerGetSet newMusica = dataSnapshot.getValue(BannerGetSet.class);
                    String gameKey = dataSnapshot.getKey();

                    int gameIndex = gameIds.indexOf(gameKey);
                    if (gameIndex > -1) {
                        // Substituir com a nova mensagem
                        int posicao = gameGetSetsList.size()-gameIndex-1;
                        // Example: with keys [C, B, A] and a change to B, gameIndex is 1 and the
                        // position is 3 - 1 - 1 = 1, the slot holding b. The key list stays as it
                        // is, since the key itself did not change.
                        gameGetSetsList.set(posicao, newMusica);

                        // Atualiza a aplicacao
                        notifyItemChanged(posicao);
                    } else {
                        // Keys never added through onChildAdded are logged and otherwise ignored,
                        // leaving both lists untouched.
                        Log.w(TAG, "onChildChanged:unknown_child:" + gameKey);
                    }
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    // Apaga a mensagem
                    String gameKey = dataSnapshot.getKey();

                    int gameIndex = gameIds.indexOf(gameKey);
                    if (gameIndex > -1) {
                        // TIRAR A MENSAGEM DA POSICAO CORRESPONDENTE
                        int posicao = gameGetSetsList.size()-gameIndex-1;
                        // The position is computed before either removal because both lists
                        // shrink. Example: removing A from keys [C, B, A] gives gameIndex 2 and
                        // position 0; afterwards the keys are [C, B], the banners are [b, c], and
                        // the mapping still holds.
                        gameIds.remove(gameIndex);
                        gameGetSetsList.remove(posicao);


                        // ATUALIZAR A APLICACAO
                        notifyItemRemoved(posicao);
                    } else {
                        Log.w(TAG, "onChildRemoved:unknown_child:" + gameKey);
                    }
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {
                    // Moves are only logged, and neither list is reordered, so a child keeps the
                    // slot it got on arrival.
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Fired when the server refuses or drops the listener; no further child events
                    // arrive after it. The toast uses the application context handed to the
                    // adapter.
                    Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                    Toast.makeText(mContext,"Failed to load comments.",Toast.LENGTH_SHORT).show();
                }
            };
            // The listener is stored in mChildEventListener below. It stays attached to this
            // reference until the screen is destroyed.
            mDatabaseReference.addChildEventListener(childEventListener);


            // A one-off read of the whole node that only logs how many children it has. It never
            // touches the lists, which the child listener alone fills.
            mDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener(){
               @Override
               public void onDataChange (DataSnapshot snapshot){
                   Log.d(TAG, "Já terminamos de carregar o " + snapshot.getChildrenCount() +" items");
               }

               @Override
               public void onCancelled(DatabaseError error) {

               }

                public void onCancelled(FirebaseError firebaseError){

               }
            });

            // Store reference to listener
            mChildEventListener = childEventListener;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.item_banner_inicio, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the default type, the same for every position, so each row uses one layout
            // and onCreateViewHolder ignores viewType.
            return super.getItemViewType(position);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // The position indexes the list kept by the child listener, so both must stay in the
            // same order.
            final BannerGetSet bannerGetSet = gameGetSetsList.get(position);
            holder.BANNER_TITULO.setText(bannerGetSet.titulo);
            holder.BANNER_MENSAGEM.setText(bannerGetSet.mensagem);
            holder.BANNER_VISIVEL.setText(bannerGetSet.visivel);


            //IMAGEM COM GLIDE
            Glide.with(mContext)
                    .load(bannerGetSet.urlimagem)
                    .into(holder.BANNER_IMAGEM);



            /////////////// BINDS ////////////////////////////

            // Bind Post to ViewHolder, setting OnClickListener for the card view
            holder.bindToPost(bannerGetSet,new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The reveal spreads colorPrimaryDark over the screen from the tapped card,
                    // and the next screen starts only when the animation ends. The banner used is
                    // the one captured when this row was last bound.
                    CircularAnim.fullActivity(ActivityADDBannerINFORMES.this, v)
                            .colorOrImageRes(R.color.colorPrimaryDark)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {

                                    // Sends the title, image URL and message; the visibility text
                                    // is not passed on.
                                    Intent intent = new Intent(ActivityADDBannerINFORMES.this, ActivityImagePhotoViewBanner.class);
                                    intent.putExtra("EXTRA_TITULO",bannerGetSet.titulo);
                                    intent.putExtra("EXTRA_KEI_URL_IMAGEM", bannerGetSet.urlimagem);
                                    intent.putExtra("EXTRA_MENSAGEM",bannerGetSet.mensagem);

                                    startActivity(intent);
                                }
                            });

                }
            });


        }
        @Override
        public int getItemCount() {
            return gameGetSetsList.size();
        }

    }


    /**
     * Looks up the row views once per inflated item, so binding only has to set their values.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

         public CardView BANNER_CARDVIEW;
         public ImageView BANNER_IMAGEM;
         public TextView BANNER_TITULO;
         public TextView BANNER_MENSAGEM;
         public TextView BANNER_VISIVEL;
         public ProgressBar BANNER_PROGRESSO;


        public ViewHolder(View itemView) {
            super(itemView);

            BANNER_CARDVIEW = (CardView) itemView.findViewById(R.id.BANNER_CARDVIEW);
            BANNER_IMAGEM = (ImageView) itemView.findViewById(R.id.BANNER_IMAGEM);
            BANNER_PROGRESSO = (ProgressBar) itemView.findViewById(R.id.BANNER_PROGRESSO);
            BANNER_TITULO = (TextView) itemView.findViewById(R.id.BANNER_TITULO);
            BANNER_VISIVEL = (TextView) itemView.findViewById(R.id.BANNER_VISIVEL);
            BANNER_MENSAGEM = (TextView) itemView.findViewById(R.id.BANNER_MENSAGEM);


        }

        /**
         * Setting the listener on the card replaces any listener from an earlier bind of this
         * recycled holder.
         */
        public void bindToPost(BannerGetSet post, View.OnClickListener starClickListener) {

             BANNER_CARDVIEW.setOnClickListener(starClickListener);

        }
    }

    /**
     * Opens a dialog whose send button copies the four text fields into one new BannerGetSet and
     * writes it as a new child of BANNER_INFORMES.
     */
    private void DialogADICIONARbanner() {
        //DIALOG PARA ADICIONAR BANNER
        final Dialog dialog = new Dialog(ActivityADDBannerINFORMES.this);
        dialog.setTitle("ADICIONAR BANNER");
        dialog.setContentView(R.layout.dialog_add_banner);
        saved = null; // you need some kind of flag to track success and failures

        // Created once per dialog. The dialog closes after the first send, so each dialog writes
        // at most one banner.
        final BannerGetSet bannerGetSet = new BannerGetSet();

        TextView button_enviar = (TextView) dialog.findViewById(R.id.button_enviar);
        final EditText EditText_TITULO = (EditText) dialog.findViewById(R.id.EditText_TITULO);
        final EditText EditText_URLIMAGEM = (EditText) dialog.findViewById(R.id.EditText_URLIMAGEM);
        final EditText EditText_MENSAGEM = (EditText) dialog.findViewById(R.id.EditText_MENSAGEM);
        final EditText EditText_VISIVEL = (EditText) dialog.findViewById(R.id.EditText_VISIVEL);


            button_enviar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bannerGetSet.titulo = EditText_TITULO.getText().toString();
                    bannerGetSet.urlimagem = EditText_URLIMAGEM.getText().toString();
                    bannerGetSet.mensagem = EditText_MENSAGEM.getText().toString();
                    bannerGetSet.visivel = EditText_VISIVEL.getText().toString();
                    try {
                        // push() makes a new unique key under the node, so banners never overwrite
                        // each other. The child listener on the same node then picks up the new
                        // child through onChildAdded.
                        FirebaseDatabase.getInstance().getReference().child("BANNER_INFORMES").push().setValue(bannerGetSet);
                        // setValue returns before the server answers, so true here means only that
                        // the call did not throw.
                        saved = true;
                    } catch (DatabaseException e) {
                        // Only exceptions thrown by the call itself reach this block. They are
                        // printed and then sent to crash reporting.
                        e.printStackTrace();
                        //insert your stacktrace details into firebase console
                        FirebaseCrash.report(e);
                        saved = false;
                    }
                    // The dialog closes whether or not the write call threw.
                    dialog.dismiss();

                    // Both paths above set saved to true or false, so unboxing it here never meets
                    // null.
                    if(saved){
                        Toast.makeText(ActivityADDBannerINFORMES.this.getApplicationContext(), "Dados enviados com sucesso [!]", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(ActivityADDBannerINFORMES.this.getApplicationContext(), "Error ao enviar dados [...]", Toast.LENGTH_SHORT).show();
                    }


                }
            });


        dialog.show();
    }




}
