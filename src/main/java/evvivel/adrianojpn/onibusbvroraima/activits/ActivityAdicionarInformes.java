/*
 * Shows the entries under the INFORMESinicio database node as a live card list, and lets the user
 * add entries through a dialog. onCreate builds a reversed vertical RecyclerView and an adapter
 * whose constructor attaches a child listener to that node. The adapter keeps a key list and a
 * data list in mirrored order and turns keys into positions from them. The floating button opens a
 * dialog that pushes a new child, which comes back into the list through the same listener.
 * Tapping a card plays a circular reveal and opens ActivityImagePhotoViewBanner; onDestroy
 * detaches the child listener.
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
import evvivel.adrianojpn.onibusbvroraima.ui.InformesGetSet;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdicionarInformes extends AppCompatActivity {
    private Toolbar toolbar;

    private FloatingActionButton FloatingActionButtonAdd;
    private MyAdapterDados myAdapterDados;

    private String TAG = "ActivityAdicionarLinha";

    private RecyclerView recyclerView;
    private LinearLayoutManager mManager;
    /**
     * Reference to the INFORMESinicio node that the adapter listens on. The dialog writes to the
     * same path through a fresh root reference.
     */
    private DatabaseReference dataBaseLinha;

    /**
     * Outcome of the last send. It is null until a send is tried, true if push and setValue
     * returned without throwing, and false if they threw DatabaseException. Each new dialog resets
     * it.
     */
    private Boolean saved = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adicionar_informes);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.toolbar_elevation));

        dataBaseLinha = FirebaseDatabase.getInstance().getReference().child("INFORMESinicio");

        FloatingActionButtonAdd = (FloatingActionButton) findViewById(R.id.FloatingActionButtonAdd);
        FloatingActionButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //juntar de dados dos Banners
                DialogADICIONARbanner();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.RecyclerViewLinhasImagens);
        mManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        // Reverse layout draws position 0 at the bottom and higher positions above it. New
        // children are appended to the end of the data list, so the newest entry is drawn at the
        // top.
        mManager.setReverseLayout(true);
        mManager.setStackFromEnd(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mManager);

        // The adapter attaches its database listeners as soon as it is built, so the list starts
        // filling during onCreate, before the activity is visible.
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
        myAdapterDados.cleanupListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation in this activity through ViewPump's
        // interceptors.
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
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in onCreate, simply closes this screen instead of
        // navigating to a parent activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // The login entry comes from the shared main menu and opens LoginUsuario on top of this
        // screen.
        if (id == R.id.action_LoginUser) {
            Intent intent = new Intent(getApplicationContext(), LoginUsuario.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new dialog on each call, with a fresh InformesGetSet and fresh field references, so
     * nothing typed in an earlier dialog carries over.
     */
    private void DialogADICIONARbanner() {
        Dialog dialog = new Dialog(this);
        dialog.setTitle("ADICIONAR BANNER");
        dialog.setContentView(R.layout.dialog_add_banner);

        // Resetting here keeps the toast from reflecting the outcome of a previous dialog.
        saved = null;

        final InformesGetSet bannerGetSet = new InformesGetSet();

        final TextView button_enviar = (TextView) dialog.findViewById(R.id.button_enviar);
        final EditText EditText_TITULO = (EditText) dialog.findViewById(R.id.EditText_TITULO);
        final EditText EditText_URLIMAGEM = (EditText) dialog.findViewById(R.id.EditText_URLIMAGEM);
        final EditText EditText_MENSAGEM = (EditText) dialog.findViewById(R.id.EditText_MENSAGEM);
        final EditText EditText_VISIVEL = (EditText) dialog.findViewById(R.id.EditText_VISIVEL);

        button_enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four fields are read as plain strings with no checks, so empty input is sent
                // as empty strings. An empty image URL later selects the text-only card layout.
                bannerGetSet.titulo = EditText_TITULO.getText().toString();
                bannerGetSet.urlimagem = EditText_URLIMAGEM.getText().toString();
                bannerGetSet.mensagem = EditText_MENSAGEM.getText().toString();
                bannerGetSet.visivel = EditText_VISIVEL.getText().toString();

                try {
                    DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
                    // push() creates a new unique key that sorts by creation time, so every press
                    // adds a new child rather than overwriting one.
                    ref.child("INFORMESinicio").push().setValue(bannerGetSet);

                    // This only records that setValue returned without throwing. The write itself
                    // finishes asynchronously, and its result is not observed here.
                    saved = true;
                } catch (DatabaseException e) {
                    e.printStackTrace();
                    FirebaseCrash.report(e);
                    saved = false;
                }

                // The dialog is dismissed before the toast, whatever the outcome. A failed send
                // cannot be retried without reopening it and retyping the fields.
                dialog.dismiss();

                if (saved) {
                    Toast.makeText(getApplicationContext(), "Dados enviados com sucesso [!]", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Error ao enviar dados [...]", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }

    /**
     * Mirrors the children of one database reference into two parallel lists. gameIds holds the
     * keys newest-first, because each key is inserted at index 0. gameGetSetsList holds the data
     * oldest-first, because each item is appended. A key at index i in gameIds therefore belongs
     * to data position size - i - 1.
     */
    private class MyAdapterDados extends RecyclerView.Adapter<ViewHolder> {
        /**
         * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
         */
        private final int comImagem = 1, semImagem = 2;
        private Context mContext;
        private DatabaseReference mDatabaseReference;
        private ChildEventListener mChildEventListener;
        private List<String> gameIds = new ArrayList<>();
        private List<InformesGetSet> gameGetSetsList = new ArrayList<>();

        public MyAdapterDados(Context context, DatabaseReference ref) {
            this.mContext = context;
            this.mDatabaseReference = ref;

            ChildEventListener childEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());
                    InformesGetSet bannerGetSet = dataSnapshot.getValue(InformesGetSet.class);

                    // Atualizar a Reciclerview
                    gameIds.add(0, dataSnapshot.getKey());
                    gameGetSetsList.add(bannerGetSet);
                    // Ativar a animação da atualização na RecyclerViewItem
                    notifyItemInserted(gameGetSetsList.size() - 1);
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());
                    InformesGetSet bannerGetSet = dataSnapshot.getValue(InformesGetSet.class);
                    // A chave da mensagem que mudou
                    String gameKey = dataSnapshot.getKey();
                    // Encontrar o indexador da mensagem.
                    int gameIndex = gameIds.indexOf(gameKey);
                    if (gameIndex > -1) {
                        // Substitua os dados para esta mensagem
                        int updateposition = gameGetSetsList.size() - gameIndex - 1;
                        gameGetSetsList.set(updateposition, bannerGetSet);
                        // notifique visualmente
                        notifyItemChanged(updateposition);
                    } else {
                        Log.w(TAG, "onChildChanged:unknown_child:" + gameKey);
                    }
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());
                    // Chave do item que foi removido
                    String gameKey = dataSnapshot.getKey();
                    // Verificar indice
                    int gameIndex = gameIds.indexOf(gameKey);
                    if (gameIndex > -1) {
                        // gameIds guarda as chaves em ordem inversa à lista de dados
                        int removeposition = gameGetSetsList.size() - gameIndex - 1;
                        // Remover da lista
                        gameIds.remove(gameIndex);
                        gameGetSetsList.remove(removeposition);

                        // Notifique o adaptador o item removido
                        notifyItemRemoved(removeposition);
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
                    // A cancelled child listener stops delivering updates. The list keeps what it
                    // already shows, and the user sees a toast.
                    Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                    Toast.makeText(mContext, "Failed to load comments.",
                            Toast.LENGTH_SHORT).show();
                }
            };
            ref.addChildEventListener(childEventListener);

            // Registrar quando o carregamento inicial terminar
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // This one-shot listener only logs how many children existed at load time. It
                    // does not feed the lists, which the child listener fills on its own.
                    Log.d(TAG, "Já terminamos de carregar o " + dataSnapshot.getChildrenCount() + " items");
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {}

                public void onCancelled(FirebaseError firebaseError) {
                }
            });

            // Armazenar referências para listeners para que sejam removidos posteriormente
            mChildEventListener = childEventListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Each of the two view types inflates its own card layout, one with an image and one
            // without.
            if (viewType == comImagem) {
                return new ViewHolder(inflater.inflate(R.layout.item_informe_imagem, parent, false));
            } else {
                view = inflater.inflate(R.layout.item_informe_semimagem, parent, false);
            }

            return new ViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // A blank image URL selects the text-only card; any other value selects the image
            // card.
            if (!gameGetSetsList.get(position).urlimagem.isEmpty()) {
                return comImagem;
            } else {
                return semImagem;
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final InformesGetSet bannerGetSet = gameGetSetsList.get(position);

            holder.BANNER_TITULO.setText(bannerGetSet.titulo);
            holder.BANNER_MENSAGEM.setText(bannerGetSet.mensagem);
            holder.BANNER_VISIVEL.setText(bannerGetSet.visivel);

            // Glide is asked to load the URL for both view types, including blank URLs from
            // text-only entries.
            Glide.with(mContext).load(bannerGetSet.urlimagem).into(holder.BANNER_IMAGEM);

            // A new click listener is made on every bind, so it always captures the entry
            // currently at this position, even after the holder is recycled.
            holder.bindToPost(bannerGetSet, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The circular reveal covers the activity in the dark primary colour. The
                    // detail screen starts only when the animation ends.
                    CircularAnim.fullActivity(ActivityAdicionarInformes.this, view)
                            .colorOrImageRes(R.color.colorPrimaryDark)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    Intent intent = new Intent(ActivityAdicionarInformes.this, ActivityImagePhotoViewBanner.class);
                                    // Only the title, image URL and message are passed on; the
                                    // visibility text is not sent to the detail screen.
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
            return gameGetSetsList.size();
        }

        /**
         * Removes only the child listener. The single-value listener detaches itself after its one
         * callback.
         */
        public void cleanupListener() {
            if (mChildEventListener != null) {
                mDatabaseReference.removeEventListener(mChildEventListener);
            }
        }
    }

    /**
     * Looks up the card views by id once per holder. The same id set is used for both card
     * layouts.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public CardView BANNER_CARDVIEW;
        public ImageView BANNER_IMAGEM;
        public ProgressBar BANNER_PROGRESSO;
        public TextView BANNER_TITULO;
        public TextView BANNER_MENSAGEM;
        public TextView BANNER_VISIVEL;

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
         * The listener goes on the whole card, so a tap anywhere on the card starts the reveal and
         * detail screen.
         */
        public void bindToPost(InformesGetSet bannerGetSet, View.OnClickListener listener) {
            BANNER_CARDVIEW.setOnClickListener(listener);
        }
    }

}
