/*
 * Shows the banners stored under the BANNER_VIEW node of Firebase Realtime Database as a list of
 * cards, and lets the user add new ones through a dialog. A private adapter attaches a child
 * listener to that node when onCreate constructs it. That listener updates two parallel lists,
 * keys in reverse order and values in arrival order, as children are added, changed or removed,
 * and onDestroy detaches it. The dialog pushes a new BannerGetSet under the same node without
 * touching the adapter, so the new entry reaches the list through that listener. Tapping a card
 * plays a circular reveal and then opens the banner in ActivityImagePhotoViewBanner.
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

public class ActivityADDBannerVIEW extends AppCompatActivity {

    private String TAG = "ActivityAdicionarLinha";

    private RecyclerView recyclerView;
    private FloatingActionButton FloatingActionButtonAdd;
    private Toolbar toolbar;
    private LinearLayoutManager mManager;
    private MyAdapterDados myAdapterDados;
    /**
     * Reference to BANNER_VIEW used by the adapter's listeners and by onDestroy; the dialog builds
     * its own reference to the same path.
     */
    private DatabaseReference dataBaseLinha;
    /**
     * Outcome of the last send from the dialog: reset to null when a dialog opens, then true or
     * false once the write has been attempted.
     */
    private Boolean saved = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adicionar_bannerinicio);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.toolbar_elevation));

        //dataBase
        dataBaseLinha = FirebaseDatabase.getInstance()
                .getReference()
                .child("BANNER_VIEW");

        FloatingActionButtonAdd = (FloatingActionButton)
                findViewById(R.id.FloatingActionButtonAdd);
        FloatingActionButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogADICIONARbanner();
            }
        });

        recyclerView = (RecyclerView)
                findViewById(R.id.RecyclerViewLinhasImagens);
        mManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL,
                false);
        // With reverse layout the higher positions are drawn above the lower ones, so the banner
        // appended last by onChildAdded shows first.
        mManager.setReverseLayout(true);
        mManager.setStackFromEnd(true);
        // Item inserts and removals never resize the RecyclerView itself, so it can skip
        // remeasuring itself when the adapter notifies them.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mManager);
        // Constructing the adapter attaches its listeners at once, which is why dataBaseLinha has
        // to be assigned above; the existing banners then arrive one onChildAdded call at a time.
        myAdapterDados = new MyAdapterDados(getApplicationContext(), dataBaseLinha);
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

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //Voltar Menu
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        //Login Usuario
        if (id == R.id.action_LoginUser) {
            Intent intent = new Intent(getApplicationContext(), LoginUsuario.class);
            // The login screen opens on top of this one, which stays in the back stack.
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Opens a dialog with four text fields and sends them as one new banner. The BannerGetSet is
     * created once per dialog and filled only when the send button is tapped, so it holds whatever
     * was typed at that moment; the dialog closes after a single send attempt, whatever its
     * outcome.
     */
    private void DialogADICIONARbanner() {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("ADICIONAR BANNER");
        dialog.setContentView(R.layout.dialog_add_banner);
        saved = null;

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
                    // push() creates a child with a generated, time-ordered key, so each send adds
                    // a banner and never overwrites an existing one. saved only records whether
                    // setValue threw a DatabaseException at call time, for example when the object
                    // can't be converted; the write itself reaches the server afterwards.
                    FirebaseDatabase.getInstance()
                            .getReference()
                            .child("BANNER_VIEW")
                            .push()
                            .setValue(bannerGetSet);
                    saved = true;
                } catch (DatabaseException falhaDB) {
                    falhaDB.printStackTrace();
                    FirebaseCrash.report(falhaDB);
                    saved = false;
                }


                dialog.dismiss();

                // saved was set in either the try or the catch just above, so unboxing it here
                // never meets null.
                if (saved) {
                    Toast.makeText(getApplicationContext(), "Dados enviados com sucesso [!]",
                            Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(getApplicationContext(), "Error ao enviar dados [...]",
                            Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });

        dialog.show();
    }




    // ADAPTER  dos Dados
    private class MyAdapterDados extends RecyclerView.Adapter<ViewHolder> {

        private Context mContext;
        private DatabaseReference mDatabaseReference;

        /**
         * Kept so onDestroy can detach the same listener instance that the constructor attached.
         */
        private ChildEventListener mChildEventListener;
        /**
         * Child keys in reverse arrival order, with the newest at index 0, while gameGetSetsList
         * holds the values oldest first. A key at index i here belongs to the value at size - i -
         * 1, and every handler below depends on this mirror.
         */
        private List<String> gameIds = new ArrayList<>();
        private List<BannerGetSet> gameGetSetsList = new ArrayList<>();

        private int LOCADOLamarelo = 4;
        private int LOCADOLlaranja = 5;
        private int LOCADOLazul = 6;
        private int DISPONIVELamarelo = 1;
        private int DISPONIVELlaranja = 2;
        private int DISPONIVELazul = 3;


        /**
         * Attaches the listeners inside the constructor, so the adapter starts filling as soon as
         * it is built and stays subscribed until the activity removes mChildEventListener.
         */
        public MyAdapterDados(final Context context, DatabaseReference ref) {
            mContext = context;
            mDatabaseReference = ref;

            // Criar um child event listener para os banners
            ChildEventListener childEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    // Uma nova mensagem foi adicionada, add ao recyclerview
                    BannerGetSet gameGetSets = dataSnapshot.getValue(BannerGetSet.class);

                    // [INICIO diminuir a linha do ultimo mostrar o primeiro]
                    gameIds.add(0, dataSnapshot.getKey());
                    // Keys are prepended and values appended. With banners A, B and C arriving in
                    // that order, gameIds becomes [C, B, A] and gameGetSetsList becomes [a, b, c],
                    // and the new value's adapter position is always the last one, size - 1.
                    gameGetSetsList.add(gameGetSets);
                    // [FIM diminuir a linha do ultimo mostrar o primeiro]

                    // Notificar o adapter dessa mudança
                    notifyItemInserted(gameGetSetsList.size() - 1);
                }


                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    // Uma mensagem foi alterada, buscar a posicao do child
                    BannerGetSet newGame = dataSnapshot.getValue(BannerGetSet.class);
                    String gameKey = dataSnapshot.getKey();


                    int gameIndex = gameIds.indexOf(gameKey);
                    // Worked example: with gameIds [C, B, A] and a change to B, gameIndex is 1 and
                    // the position is 3 - 1 - 1 = 1, the slot that holds b. A key that
                    // onChildAdded never saw is only logged.
                    if (gameIndex > -1) {
                        // inverter a mudanca do indice da array
                        int BestGameIndex = gameGetSetsList.size() - gameIndex - 1;

                        // inserir uma nova mudanca
                        gameGetSetsList.set(BestGameIndex, newGame);

                        // atualizar os dados
                        notifyItemChanged(BestGameIndex);
                    } else {
                        Log.w(TAG, "onChildChanged:unknown_child:" + gameKey);
                    }
                }


                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    // Uma mensagem foi removida, buscar a posicao do child
                    String gameKey = dataSnapshot.getKey();

                    int gameIndex = gameIds.indexOf(gameKey);
                    // The mirrored position is computed before either list shrinks, because it
                    // uses the current size. Removing one entry from each list at mirrored indexes
                    // keeps the mirror intact: removing B from [C, B, A] and [a, b, c] gives [C,
                    // A] and [a, c], and A at index 1 still maps to 2 - 1 - 1 = 0.
                    if (gameIndex > -1) {
                        // inverter o indice da array
                        int BestGameIndex = gameGetSetsList.size() - gameIndex - 1;

                        // Remover dados do Recycler view
                        gameIds.remove(gameIndex);
                        gameGetSetsList.remove(BestGameIndex);

                        // Informar o adapter para remover o item
                        notifyItemRemoved(BestGameIndex);
                    } else {
                        Log.w(TAG, "onChildRemoved:unknown_child:" + gameKey);
                    }
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {
                    // Moves are only logged; neither list is reordered.
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Runs when Firebase cancels the listener, for example when reads are denied;
                    // both lists keep whatever they held.
                    Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                    Toast.makeText(mContext, "Failed to load comments.",
                            Toast.LENGTH_SHORT).show();
                }
            };
            ref.addChildEventListener(childEventListener);

            /// Adiciona um listener de um UNICO evento.
            ref.addListenerForSingleValueEvent(new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Runs once with the whole node. Firebase delivers value events after the
                    // child events for the same data, so this log marks the end of the initial
                    // load.
                    long childrenCount = dataSnapshot.getChildrenCount();
                    Log.d(TAG, "Já terminamos de carregar o " + childrenCount + " items");
                }

                public void onCancelled(FirebaseError firebaseError) {
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });


            // Stored after both listeners are attached. onDestroy removes this child listener,
            // while the single-value listener detaches itself after it fires.
            mChildEventListener = childEventListener;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the adapter's context, which onCreate passes as the application
            // context.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_banner_inicio, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }


        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int position) {
            // position indexes gameGetSetsList directly; the gameIds mirror only matters when a
            // handler has to find a key.
            final BannerGetSet bannerGetSet = gameGetSetsList.get(position);

            //DADOS
            viewHolder.BANNER_TITULO.setText(bannerGetSet.titulo);
            viewHolder.BANNER_MENSAGEM.setText(bannerGetSet.mensagem);
            // visivel is shown as the text typed in the dialog. Below, Glide loads urlimagem
            // asynchronously, and because holders are recycled, a new load into the same ImageView
            // replaces the one started for its previous item.
            viewHolder.BANNER_VISIVEL.setText(bannerGetSet.visivel);


            //IMAGEM  - Speed load Image
            Glide.with(mContext)
                    .load(bannerGetSet.urlimagem)
                    .into(viewHolder.BANNER_IMAGEM);


            // The listener captures the banner from this bind, and each rebind installs a new one,
            // so a recycled card opens the banner it currently shows. The animation covers the
            // activity in the dark primary colour, and only when it ends does the photo screen
            // start, receiving the title, image URL and message but not visivel.
            viewHolder.bindToPost(bannerGetSet, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CircularAnim.fullActivity(ActivityADDBannerVIEW.this, v)
                            .colorOrImageRes(R.color.colorPrimaryDark)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    Intent intent = new Intent(ActivityADDBannerVIEW.this, ActivityImagePhotoViewBanner.class);
                                    intent.putExtra("EXTRA_TITULO", bannerGetSet.titulo);
                                    intent.putExtra("EXTRA_KEI_URL_IMAGEM", bannerGetSet.urlimagem);
                                    intent.putExtra("EXTRA_MENSAGEM", bannerGetSet.mensagem);
                                    startActivity(intent);
                                }
                            });
                }
            });
        }


        @Override
        public int getItemCount() {
            // Counts the values, which stays equal to the size of gameIds because each handler
            // changes both lists together.
            return gameGetSetsList.size();
        }


    }
    //END ADAPTER  dos Dados


    // VIEWHOLDER  dos Dados
    private class ViewHolder extends RecyclerView.ViewHolder {

        public CardView BANNER_CARDVIEW;
        public ImageView BANNER_IMAGEM;
        public ProgressBar BANNER_PROGRESSO;
        public TextView BANNER_TITULO;
        public TextView BANNER_VISIVEL;
        public TextView BANNER_MENSAGEM;


        /**
         * Looks up each child view once per holder, so every later bind reuses these references.
         */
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
         * Sets the listener on the whole card, so a tap anywhere on it starts the transition.
         */
        public void bindToPost(BannerGetSet bannerGetSet, View.OnClickListener starClickListener) {
            BANNER_CARDVIEW.setOnClickListener(starClickListener);
        }

    }// END VIEWHOLDER  dos Dados


}
