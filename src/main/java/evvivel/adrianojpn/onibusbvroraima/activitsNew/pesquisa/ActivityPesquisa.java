/*
 * Shows a searchable list of bus lines kept live from the Firestore collection "2018_LINHAS".
 * onCreate builds the RecyclerView and passes listaLinhas to AdapterLinhasPesquisa by reference.
 * CarregarDadosLinhas then attaches a snapshot listener whose ADDED, MODIFIED and REMOVED changes
 * edit listaLinhas and listaUID at the same positions, so the two lists stay index-aligned. The
 * toolbar SearchView sends every query to the adapter's filter. Tapping a row calls
 * onContactSelected, which finds the document id by the row's index in listaLinhas and opens
 * FragBottSheetOpcoesLinhas with it.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.pesquisa;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.QuerySnapshot;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets.FragBottSheetOpcoesLinhas;
import evvivel.adrianojpn.onibusbvroraima.ui.Linhas;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActivityPesquisa extends AppCompatActivity implements AdapterLinhasPesquisa.LinhaSelecionadaAdapterListener{
    
    private final static String TAG = ActivityPesquisa.class.getSimpleName();
    
    private FirebaseFirestore mFirestore;
    private Toolbar toolbar;
    private SearchView searchView;
    
    private FirebaseAuth mAuth;
    
    /**
     * Holds the line objects in the order Firestore reports them. The adapter reads this same list
     * object, so edits made here show up once notifyDataSetChanged runs.
     */
    private List<Linhas> listaLinhas = new ArrayList<>();
    /**
     * Document ids, one for each entry of listaLinhas at the same index; every edit to one list is
     * repeated on the other to keep them aligned.
     */
    private List<String> listaUID = new ArrayList<>();
    private AdapterLinhasPesquisa mAdapter;
    private RecyclerView recyclerView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesquisa);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Pesquisa");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // Replaces the list created at the field before the adapter is built, so the adapter and
        // the snapshot handlers share this instance; reassigning it later would separate them.
        listaLinhas = new ArrayList<>();
        mAdapter = new AdapterLinhasPesquisa(this, listaLinhas, this);
        whiteNotificationBar(recyclerView);
        
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 36));

        recyclerView.setAdapter(mAdapter);
        // Loading starts only after the adapter is attached, since each change handler calls
        // mAdapter.notifyDataSetChanged.
        CarregarDadosLinhas();
        
    }

    // Carregando os dados do servidor
    protected void CarregarDadosLinhas(){
        mFirestore = FirebaseFirestore.getInstance();

        // Local persistence lets the listener serve cached documents when the device is offline.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();

        // Firestore accepts settings only before the instance is used for any other call, which is
        // why they are applied here, ahead of the collection query.
        mFirestore.setFirestoreSettings(settings);
        // Passing the activity scopes the listener to it, so Firestore detaches the listener when
        // the activity stops.
        mFirestore.collection("2018_LINHAS").addSnapshotListener(this, new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException e) {
                Log.d(TAG, "QuerySnapshot [Busca de dados]");
                // Em caso de erro o snapshot vem nulo
                if (queryDocumentSnapshots == null) {
                    return;
                }
                // Changes are applied in the order given, because each old and new index assumes
                // the changes before it have already been applied. On the first snapshot every
                // document arrives as ADDED, with increasing new indexes.
                for(DocumentChange change : queryDocumentSnapshots.getDocumentChanges()){
                    Log.d(TAG, "QuerySnapshot [for (DocumentChange change]");
                    // The document is converted before the switch, so even a REMOVED change maps
                    // it to Linhas, although that object is not used on removal.
                    Linhas novaLinha = change.getDocument().toObject(Linhas.class);
                    String uid = change.getDocument().getId();

                    Log.d(TAG,"snpasotUid - "+uid);
                    
                    switch (change.getType()){
                        case ADDED:{
                            onDocumentAdded(change, novaLinha, uid);
                            Log.d(TAG, "QuerySnapshot [change.getType() - ADDED]");
                            break;
                        }
                        case MODIFIED:{
                            onDocumentModified(change, novaLinha, uid);
                            Log.d(TAG, "QuerySnapshot [change.getType() - MODIFIED]");
                            break;
                        }
                        case REMOVED:{
                            onDocumentRemoved(change, novaLinha, uid);
                            Log.d(TAG, "QuerySnapshot [change.getType() - REMOVED]");
                            break;
                        }
                    }
                }
            }
        });

    }
    //Settando Fontes
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    
    // Metodos do Firestore
    protected void onDocumentAdded(DocumentChange change, Linhas novaLinha, String uid){
        // For an added document, getNewIndex is its position in the result; for example, the third
        // document of the first snapshot goes to index 2 in both lists.
        listaLinhas.add(change.getNewIndex(), novaLinha);

        listaUID.add(change.getNewIndex(), uid);

        mAdapter.notifyDataSetChanged();
    }

    protected void onDocumentModified(DocumentChange change, Linhas novaLinha, String uid){
        // When the index is unchanged, only the contents changed, so both entries are replaced in
        // place.
        if (change.getOldIndex() == change.getNewIndex()){
            listaLinhas.set(change.getOldIndex(), novaLinha);
            listaUID.set(change.getNewIndex(), uid);
        } else {
            // The entry is moved by removing it at the old index and then inserting it at the new
            // one. For old 3 and new 0, the entry at 3 is taken out and the updated line goes to
            // 0, shifting entries 0 to 2 down by one.
            listaLinhas.remove(change.getOldIndex());
            listaUID.remove(change.getOldIndex());

            listaLinhas.add(change.getNewIndex(), novaLinha);
            listaUID.add(change.getNewIndex(), uid);
        }
        mAdapter.notifyDataSetChanged();
    }

    protected void onDocumentRemoved(DocumentChange change, Linhas novaLinha, String uid){
        // A removed document carries its position in getOldIndex; its getNewIndex is -1.
        listaLinhas.remove(change.getOldIndex());
        listaUID.remove(change.getOldIndex());
        mAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        mAuth = FirebaseAuth.getInstance();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_pesquisa, menu);
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        
        // Lets the expanded search field use the full toolbar width instead of the default limit.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        
        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                // Returning false keeps the SearchView's own submit handling after the filter has
                // started.
                return false;
            }
            
            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                return false;
            }
        });

        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search:
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public void onBackPressed() {
        // searchView is set in onCreateOptionsMenu. While the field is expanded, Back collapses it
        // instead of closing the activity.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }
    
    private void whiteNotificationBar(View view) {
        // The light status bar flag needs API 23 (M). It turns the status icons dark so they stay
        // visible on the white bar set below; on older versions the status bar is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }
    
    @Override
    public void onContactSelected(Linhas contact) {
        // LINHA_SELECTED_ID carries the line's document id, kept in listaUID at the line's index
        // in listaLinhas, and LINHA_SELECTED_CODIGO carries getLinha. FragBottSheetOpcoesLinhas
        // must read them under these keys.
        Bundle extras = new Bundle();
        // indexOf looks up the tapped object in the full list rather than using its row position,
        // because a position in a filtered view would not line up with listaUID.
        extras.putString("LINHA_SELECTED_ID", listaUID.get(listaLinhas.indexOf(contact)));
        extras.putString("LINHA_SELECTED_NOME", contact.getTitulo());
        extras.putString("LINHA_SELECTED_CODIGO", contact.getLinha());
        FragBottSheetOpcoesLinhas bottomSheetFragment = new FragBottSheetOpcoesLinhas();
        bottomSheetFragment.setArguments(extras);
        bottomSheetFragment.show(getSupportFragmentManager(), "fragBottSheetOpcoesLinhas");
    }
    
}
