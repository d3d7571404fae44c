/*
 * Shows the banners stored under the BANNER_INICIO node of Firebase Realtime Database in a
 * vertical list, and lets the user add new ones. onCreate builds the list. Its adapter attaches a
 * child listener to that node when it is built and keeps two parallel lists in step as children
 * are added, changed or removed. onDestroy detaches that listener again. The floating button opens
 * a dialog whose send button pushes a new BannerGetSet, which the listener then delivers back into
 * the list. Tapping a card plays a circular reveal and opens ActivityImagePhotoViewBanner with the
 * banner's title, image URL and message.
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

public class ActivityADDBannerHOME extends AppCompatActivity {

    private String TAG="ActivityAddBanner";

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayoutManager mManager;

    /**
     * Starts as null and is reset to null each time the dialog opens; the send click sets it to
     * true or false before reading it to choose the toast.
     */
    private Boolean saved =null;
    private DatabaseReference dataBaseLinha;
    private FloatingActionButton FloatingActionButtonAdd;
    private MyAdapterDados myAdapterDados;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that layout inflation in this screen passes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_adicionar_bannerinicio);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The adapter listens on this reference, and onDestroy detaches the adapter's child
        // listener through it.
        dataBaseLinha = FirebaseDatabase.getInstance().getReference().child("BANNER_INICIO");

        FloatingActionButtonAdd = (FloatingActionButton)findViewById(R.id.FloatingActionButtonAdd);
        FloatingActionButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogADICIONARbanner();
            }
        });


        recyclerView = (RecyclerView)findViewById(R.id.RecyclerViewLinhasImagens);
        mManager = new LinearLayoutManager(this.getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        // Reverse layout draws adapter position 0 at the bottom, and stacking from the end anchors
        // the list there. Because new banners are appended at the end of the adapter's data, the
        // newest one appears at the top.
        mManager.setReverseLayout(true);
        mManager.setStackFromEnd(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mManager);
        // Building the adapter attaches its Firebase listeners at once, so dataBaseLinha must be
        // set before this line.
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
        if (id == android.R.id.home){
            finish();
            return true;
        }else if(id==R.id.action_LoginUser){
            startActivity(new Intent(getApplicationContext(),LoginUsuario.class));return true;
        }

        return super.onOptionsItemSelected(item);
    }



/**
 * Builds a fresh dialog on every tap of the floating button; nothing is saved until its send
 * button is pressed.
 */
private void DialogADICIONARbanner(){
    final Dialog dialog = new Dialog(ActivityADDBannerHOME.this);
    dialog.setTitle("ADICIONAR BANNER");
    dialog.setContentView(R.layout.dialog_add_banner);
    saved=null;
    // One object per dialog. Each send click overwrites its four fields from the text boxes before
    // pushing.
    final BannerGetSet bannerGetSet = new BannerGetSet();
    final TextView button_enviar = (TextView) dialog.findViewById(R.id.button_enviar);
    final EditText EditText_TITULO = (EditText) dialog.findViewById(R.id.EditText_TITULO);
    final EditText EditText_URLIMAGEM = (EditText) dialog.findViewById(R.id.EditText_URLIMAGEM);
    final EditText EditText_MENSAGEM = (EditText) dialog.findViewById(R.id.EditText_MENSAGEM);
    final EditText EditText_VISIVEL = (EditText) dialog.findViewById(R.id.EditText_VISIVEL);
    button_enviar.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bannerGetSet.titulo = EditText_TITULO.getText().toString();
            bannerGetSet.urlimagem = EditText_URLIMAGEM.getText().toString();
            bannerGetSet.mensagem = EditText_MENSAGEM.getText().toString();
            // The visibility field is taken as free text; nothing here checks its value.
            bannerGetSet.visivel = EditText_VISIVEL.getText().toString();

            try{
                // push() creates a new unique child key, so every send adds an entry instead of
                // overwriting one. The adapter's onChildAdded then inserts it into the list.
                FirebaseDatabase.getInstance().getReference().child("BANNER_INICIO").push().setValue(bannerGetSet);
                saved=true;
            }catch (DatabaseException e){
                e.printStackTrace();
                FirebaseCrash.report(e);
                saved=false;
            }
            // The dialog closes whether or not the push threw, before the toast reports the
            // result.
            dialog.dismiss();
            if(saved){
                Toast.makeText(getApplicationContext(),"Dados enviados com sucesso [!]",Toast.LENGTH_SHORT).show();

            }else{
                Toast.makeText(getApplicationContext(),"Error ao enviar dados [...]",Toast.LENGTH_SHORT).show();

            }
        }
    });
    dialog.show();
}

    private class MyAdapterDados extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Kept so onDestroy can detach the same listener that the constructor attached.
         */
        private ChildEventListener mChildEventListener;
        private Context mContext;
        private DatabaseReference mDatabaseReference;

        /**
         * gameIds holds keys newest first, because each is inserted at index 0. gameGetSetsList
         * holds values oldest first, because each is appended. A key at index k therefore maps to
         * data index size - k - 1.
         */
        private List<String> gameIds = new ArrayList<>();
        private List<BannerGetSet> gameGetSetsList = new ArrayList<>();

        private final int DISPONIVELamarelo =1;
        private final int DISPONIVELlaranja =2;
        private final int DISPONIVELazul = 3;
        private final int LOCADOLamarelo =4;
        private final int LOCADOLlaranja =5;
        private final int LOCADOLazul = 6;

        /**
         * Attaches a child listener and a one-shot value listener to the given reference as soon
         * as the adapter is built.
         */
        public MyAdapterDados(Context mContext,DatabaseReference dataBaseLinha) {
            this.mContext = mContext;
            mDatabaseReference=dataBaseLinha;
            // Create child event listener
            // [START child_event_listener_recycler]
            ChildEventListener childEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    // Firebase calls this once for each child already present when the listener
                    // attaches, and then for each later push. So the list is filled both at start
                    // and live.
                    Log.d(TAG , "MyAdapterDados:" + dataSnapshot.getKey());

                    // A new game has been added, add it to the displayed list
                    BannerGetSet game = dataSnapshot.getValue(BannerGetSet.class);

                    //Id da linha que esta sendo adicionada ao recyclerView.
                    gameIds.add(0,dataSnapshot.getKey());

                    // Adiciona a lista dos dados para ser exibido.
                    gameGetSetsList.add(game);

                    // Notifica que um item foi adicionado
                    notifyItemInserted(gameGetSetsList.size() - 1);
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                    Log.d(TAG , "MyAdapterDados:" + dataSnapshot.getKey());

                    // Um game foi alterado, use a chave para descobrir qual item mudou
                    BannerGetSet linhaOnibusGetSet = dataSnapshot.getValue(BannerGetSet.class);
                    String gameKey = dataSnapshot.getKey();

                    // Worked example: keys A, B and C arrive in that order, giving gameIds [C, B,
                    // A] and data [a, b, c]. A change to B finds gameIndex 1, so i = 3 - 1 - 1 =
                    // 1, which is b.
                    int gameIndex = gameIds.indexOf(gameKey);
                    if (gameIndex > -1) {
                        // Replace with the new data
                        int i =gameGetSetsList.size()-gameIndex-1;
                        gameGetSetsList.set(i, linhaOnibusGetSet);

                        // update the associated view holder
                        notifyItemChanged(i);
                    } else {
                        // A key not in gameIds is only logged; the list stays unchanged.
                        Log.w(TAG , "onChildChanged:unknown_child:" + gameKey);
                    }
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    Log.d(TAG , "MyAdapterDados:" + dataSnapshot.getKey());
                    // A game has been removed, use the key to determine if we are displaying this
                    // game and if so remove it.
                    String gameKey = dataSnapshot.getKey();

                    // i is computed from the data size before either list shrinks, so both
                    // removals refer to the same entry. Removing A from gameIds [C, B, A] gives
                    // gameIndex 2 and i = 3 - 2 - 1 = 0.
                    int gameIndex = gameIds.indexOf(gameKey);
                    if (gameIndex > -1) {
                        // gameIds is kept in reverse order of gameGetSetsList
                        int i =gameGetSetsList.size()-gameIndex-1;
                        // Remove data from the list
                        gameIds.remove(gameIndex);
                        gameGetSetsList.remove(i);
                        // Update the RecyclerView
                        notifyItemRemoved(i);
                    } else {
                        Log.w(TAG , "onChildRemoved:unknown_child:" + gameKey);
                    }
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                    // Moves are only logged; the list keeps the order in which children arrived.
                    Log.d(TAG , "MyAdapterDados:" + dataSnapshot.getKey());

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // When the listen is cancelled, for example because of a permissions error, it
                    // logs the exception and shows a toast; no further child events follow.
                    Log.w(TAG , "postComments:onCancelled", databaseError.toException());
                    Toast.makeText(mContext, "Failed to load comments.",
                            Toast.LENGTH_SHORT).show();
                }
            };
            mDatabaseReference.addChildEventListener(childEventListener);
            // [END child_event_listener_recycler]

            ValueEventListener postListenerFavorite = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // Fires once with the whole node and is used only to log how many banners it
                    // holds.
                    Log.d(TAG,"Já terminamos de carregar o "+dataSnapshot.getChildrenCount()+" items");

                }

                public void onCancelled(FirebaseError firebaseError) {}

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            };
            // A single-value listener removes itself after firing, so unlike the child listener it
            // needs no removal in onDestroy.
            dataBaseLinha.addListenerForSingleValueEvent(postListenerFavorite);

            // Store reference to listener
            mChildEventListener = childEventListener;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_banner_inicio, parent, false);
            return new ViewHolder(view);
        }
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            // position indexes gameGetSetsList in oldest-first order; the reversed layout is what
            // puts the last entry at the top.
            final BannerGetSet bannerGetSet = gameGetSetsList.get(position);
            holder.BANNER_TITULO.setText(bannerGetSet.titulo);
            holder.BANNER_MENSAGEM.setText(bannerGetSet.mensagem);
            holder.BANNER_VISIVEL.setText(bannerGetSet.visivel);
            // Glide loads the URL asynchronously. Because it is bound to the application context,
            // the load follows the application's lifecycle rather than this activity's.
            Glide.with(mContext).load(bannerGetSet.urlimagem).into(holder.BANNER_IMAGEM);

            holder.bindToPost(bannerGetSet, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reveal grows from the tapped card to fill the activity in
                    // colorPrimaryDark, and the next screen starts only when it ends.
                    CircularAnim.fullActivity(ActivityADDBannerHOME.this, view)
                            .colorOrImageRes(R.color.colorPrimaryDark)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    // Only the title, image URL and message are passed on; the
                                    // visibility text is not.
                                    Intent intent = new Intent(ActivityADDBannerHOME.this, ActivityImagePhotoViewBanner.class);
                                    intent.putExtra("EXTRA_TITULO",bannerGetSet.titulo);
                                    intent.putExtra("EXTRA_KEI_URL_IMAGEM",bannerGetSet.urlimagem);
                                    intent.putExtra("EXTRA_MENSAGEM",bannerGetSet.mensagem);

                                    startActivity(intent);

                                }
                            });
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows gameGetSetsList, and every listener callback changes gameIds
            // alongside it so both lists keep the same length.
            return gameGetSetsList.size();
        }


    }

    private class ViewHolder extends  RecyclerView.ViewHolder{
        public TextView BANNER_TITULO,BANNER_MENSAGEM,BANNER_VISIVEL;
        public  ImageView BANNER_IMAGEM;
        public CardView BANNER_CARDVIEW;
        public ProgressBar BANNER_PROGRESSO;

        /**
         * Looks up each row view once, so binding a recycled holder does not search the layout
         * again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            BANNER_CARDVIEW = (CardView)itemView.findViewById(R.id.BANNER_CARDVIEW);
            BANNER_IMAGEM = (ImageView)itemView.findViewById(R.id.BANNER_IMAGEM);
            BANNER_PROGRESSO = (ProgressBar)itemView.findViewById(R.id.BANNER_PROGRESSO);
            BANNER_TITULO = (TextView)itemView.findViewById(R.id.BANNER_TITULO);
            BANNER_VISIVEL = (TextView)itemView.findViewById(R.id.BANNER_VISIVEL);
            BANNER_MENSAGEM = (TextView)itemView.findViewById(R.id.BANNER_MENSAGEM);
        }

        /**
         * Only the listener is used; it is set on the whole card, so a tap anywhere on the card
         * triggers it.
         */
        public void bindToPost(BannerGetSet linhaImagemColorImagem, View.OnClickListener starClickListener) {
            BANNER_CARDVIEW.setOnClickListener(starClickListener);
        }

    }













}
