/*
 * Shows the entries stored under the "LINHASimagens" node of Firebase Realtime Database as a card
 * list, and lets the user add new entries through a dialog. The nested adapter attaches a child
 * listener as soon as it is built and keeps a list of keys and a list of decoded objects in step
 * with child add, change and remove events. The activity keeps that listener in a field and
 * removes it in onDestroy. The floating button opens the dialog, whose send button copies five
 * text fields into one object and pushes it under a new key; the adapter's listener then picks up
 * the new child and shows it as a row.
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
import evvivel.adrianojpn.onibusbvroraima.loginSignin.LoginUsuario;
import evvivel.adrianojpn.onibusbvroraima.ui.LinhasImagemGetPost;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityAdicionarLinha extends AppCompatActivity {

    private String TAG = "ActivityAdicionarLinha";
    private com.google.android.material.floatingactionbutton.FloatingActionButton FloatingActionButtonAdd;
    private LinearLayoutManager mManager;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private MyAdapterDados myAdapterDados;
    /**
     * Tri-state result of the last send: the dialog resets it to null when it opens, and the send
     * handler sets it to true or false before reading it.
     */
    private Boolean saved = null;
    private DatabaseReference dataBaseLinha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_adicionar_linhaimagem);
        //------------- Inicializa toolbar------------//
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.toolbar_elevation));

        // One reference serves two purposes: the adapter listens on it, and onDestroy later
        // detaches the adapter's listener from this same reference.
        dataBaseLinha = com.google.firebase.database.FirebaseDatabase.getInstance().getReference().child("LINHASimagens");

        FloatingActionButtonAdd = (FloatingActionButton) findViewById(R.id.FloatingActionButtonAdd);
        FloatingActionButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogADICIONARLinhaImagem();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.RecyclerViewLinhasImagens);

        // Items are appended in arrival order, so the newest entry has the highest index; the
        // reverse layout draws from the other end, which puts the latest entries first on screen.
        mManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        mManager.setReverseLayout(true);
        mManager.setStackFromEnd(true);

        // Declares that adapter changes never resize the RecyclerView itself, so inserts and
        // removals only relayout the rows.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mManager);
        // Building the adapter starts the database listener at once, so rows arrive without any
        // further call from the activity.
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
        // Wraps the base context with ViewPump so that view inflation for this screen passes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    //------------- MENU INICIO-----------------//

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }


        if (id == R.id.action_LoginUser) {
            startActivity(new Intent(getApplicationContext(), LoginUsuario.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a fresh dialog and a fresh object on every call, so values typed in one dialog never
     * leak into the next one.
     */
    private void DialogADICIONARLinhaImagem() {

        final Dialog dialog = new Dialog(this);
        dialog.setTitle("ADICIONAR LINHA IMAGEM");
        dialog.setContentView(R.layout.dialog_add_linhaimagem);
        saved = null;

        final LinhasImagemGetPost linhasImagemGetPost = new LinhasImagemGetPost();

        Calendar instance = Calendar.getInstance();
        // The pattern gives day/month/four-digit year, then 24-hour time with seconds, using the
        // device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");

        TextView buttonEnviar = (TextView) dialog.findViewById(R.id.button_enviar);

        final EditText EditText_DATA = (EditText) dialog.findViewById(R.id.EditText_DATA);
        final EditText EditText_PUBLICAR = (EditText) dialog.findViewById(R.id.EditText_PUBLICAR);
        final EditText EditText_URLIMAGEM = (EditText) dialog.findViewById(R.id.EditText_URLIMAGEM);
        final EditText EditText_LINHA = (EditText) dialog.findViewById(R.id.EditText_LINHA);
        final EditText EditText_TITULO = (EditText) dialog.findViewById(R.id.EditText_TITULO);


        // The field is only prefilled with the current time; whatever text it holds when send is
        // pressed is what gets stored.
        EditText_DATA.setText(format.format(instance.getTime()));


        buttonEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Fields are copied as raw strings with no checks, so an empty field is stored as
                // an empty string.
                linhasImagemGetPost.titulo = EditText_TITULO.getText().toString();
                linhasImagemGetPost.linha = EditText_LINHA.getText().toString();
                linhasImagemGetPost.urlimagem = EditText_URLIMAGEM.getText().toString();

                linhasImagemGetPost.publicar = EditText_PUBLICAR.getText().toString();
                linhasImagemGetPost.data = EditText_DATA.getText().toString();

                try {
                    // push() creates a new unique key whose order follows creation time, and
                    // setValue queues the write asynchronously. The catch block therefore only
                    // sees errors thrown at once, such as an object that cannot be serialized.
                    // saved = true means the write was accepted locally, not that the server
                    // confirmed it.
                    FirebaseDatabase.getInstance().getReference().child("LINHASimagens").push().setValue(linhasImagemGetPost);
                    saved = true;

                } catch (DatabaseException e) {
                    e.printStackTrace();
                    FirebaseCrash.report(e);
                    saved = false;

                }

                // The dialog closes before the toast appears, whatever the outcome of the send.
                dialog.dismiss();

                // Both branches of the try set saved, so it is never null when it is unboxed here.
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
     * Keeps two parallel lists: index i of gameIds holds the database key of the object at index i
     * of gameGetSetsList. Every add and every remove touches both lists at the same index.
     */
    private class MyAdapterDados extends RecyclerView.Adapter<ViewHolder> {

        private final int DISPONIVELamarelo = 1;
        private final int DISPONIVELlaranja = 2;
        private final int DISPONIVELazul = 3;
        private final int LOCADOLamarelo = 4;
        private final int LOCADOLlaranja = 5;
        private final int LOCADOLazul = 6;
        private DatabaseReference mDatabaseReference;
        /**
         * Kept so the activity can detach exactly this listener instance in onDestroy.
         */
        private ChildEventListener mChildEventListener;
        private List<String> gameIds = new ArrayList<>();
        private List<LinhasImagemGetPost> gameGetSetsList = new ArrayList<>();
        private Context mContext;

        public MyAdapterDados(Context context, DatabaseReference databaseReference) {
            mContext = context;
            mDatabaseReference = databaseReference;

            ChildEventListener childEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    // A new item has been added, add it to the displayed list
                    LinhasImagemGetPost comment = dataSnapshot.getValue(LinhasImagemGetPost.class);

                    // Update RecyclerView
                    gameIds.add(dataSnapshot.getKey());
                    gameGetSetsList.add(comment);
                    // The new item is always appended at the end. With three rows already shown,
                    // it lands at index 3, and only that position is notified.
                    notifyItemInserted(gameGetSetsList.size() - 1);
                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());

                    // An item has changed, use the key to determine if we are displaying this
                    // item and if so display the changed item.
                    LinhasImagemGetPost newComment = dataSnapshot.getValue(LinhasImagemGetPost.class);
                    String commentKey = dataSnapshot.getKey();

                    // This is a linear search by key. indexOf returns -1 for a key that was never
                    // added, so such events are only logged.
                    int commentIndex = gameIds.indexOf(commentKey);
                    if (commentIndex > -1) {
                        // Replace with the new data
                        gameGetSetsList.set(commentIndex, newComment);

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

                    // Removing at the same index from both lists keeps keys and objects aligned.
                    // After that, the rows below shift up by one.
                    int commentIndex = gameIds.indexOf(commentKey);
                    if (commentIndex > -1) {
                        // Remove data from the list
                        gameIds.remove(commentIndex);
                        gameGetSetsList.remove(commentIndex);

                        // Update the RecyclerView
                        notifyItemRemoved(commentIndex);
                    } else {
                        Log.w(TAG, "onChildRemoved:unknown_child:" + commentKey);
                    }
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                    // Moves only produce a log line; the list keeps the order in which items were
                    // added.
                    Log.d(TAG, "MyAdapterDados:" + dataSnapshot.getKey());
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                    // mContext is the application context passed in by the activity, which is
                    // enough to show a toast.
                    Toast.makeText(mContext, "Failed to load comments.", Toast.LENGTH_SHORT).show();
                }
            };
            // The listener is attached before it is stored in mChildEventListener at the end of
            // the constructor. Removal in onDestroy reads that field.
            databaseReference.addChildEventListener(childEventListener);

            // This one-shot listener fires once after the current data has loaded and only logs
            // the number of children; it changes no state.
            databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Log.d(TAG, "Já terminamos de carregar o " +
                            dataSnapshot.getChildrenCount() + " items");
                }

                public void onCancelled(FirebaseError error) {

                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            });

            mChildEventListener = childEventListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with parent passed and attachToRoot false, so the row's layout
            // params come from the RecyclerView.
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.item_linhas_imagens, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Delegates to the default, so every row shares one view type and one layout.
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {

            // The position indexes the object list directly; it stays valid because every list
            // change is followed by a matching notify call.
            LinhasImagemGetPost gameGetSets = gameGetSetsList.get(position);
            viewHolder.LINHA_TITULO.setText(gameGetSets.titulo);
            viewHolder.LINHA_CODIGO_LINHA.setText(gameGetSets.linha);
            viewHolder.LINHA_DATAATUALIZACAO.setText(gameGetSets.data);

            //Firebase Imagens
            Glide.with(mContext).load(gameGetSets.urlimagem)
                    .into(viewHolder.LINHA_IMAGEM);

            //--------------bindToPost-----------------//
            viewHolder.bindToPost(gameGetSets, new View.OnClickListener() {
                @Override
                public void onClick(View starView) {
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes from the object list, which always has the same length as the key
            // list.
            return gameGetSetsList.size();
        }


    }

    /**
     * Looks up the row's child views once per holder, so binding only sets their contents.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public CardView LINHA_ITEMCARDVIEW;
        public ImageView LINHA_IMAGEM;
        public ProgressBar LINHA_PROGRESS;
        public TextView LINHA_TITULO;
        public TextView LINHA_DATAATUALIZACAO;
        public TextView LINHA_CODIGO_LINHA;



        public ViewHolder(View itemView) {
            super(itemView);

            LINHA_ITEMCARDVIEW = (CardView) itemView.findViewById(R.id.LINHA_ITEMCARDVIEW);
            LINHA_PROGRESS = (ProgressBar) itemView.findViewById(R.id.LINHA_PROGRESS);

            LINHA_TITULO = (TextView) itemView.findViewById(R.id.LINHA_TITULO);
            LINHA_DATAATUALIZACAO = (TextView) itemView.findViewById(R.id.LINHA_DATAATUALIZACAO);
            LINHA_CODIGO_LINHA = (TextView) itemView.findViewById(R.id.LINHA_CODIGO_LINHA);

            LINHA_IMAGEM = (ImageView) itemView.findViewById(R.id.LINHA_IMAGEM);


        }

        /**
         * Attaches the given click listener to the whole card.
         */
        public void bindToPost(LinhasImagemGetPost linhasImagemGetPost, View.OnClickListener onClickListener) {

            LINHA_ITEMCARDVIEW.setOnClickListener(onClickListener);

        }
    }
}
