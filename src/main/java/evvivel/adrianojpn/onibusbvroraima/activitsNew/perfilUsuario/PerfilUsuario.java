/*
 * Shows the signed-in user's profile and lets them edit it. onCreate builds the toolbar and a
 * two-tab pager, then applies a custom font to the inflated views. onStart closes the screen if no
 * user is signed in; otherwise it attaches a listener to users/<uid> that keeps usuarioDados
 * current, and onStop detaches that listener. The edit menu item opens a dialog that is prefilled
 * from usuarioDados and writes the edited object back to the same node. The banner methods collect
 * visible entries from databaseBanner into three parallel lists, then hand them to the image
 * banner once the initial load completes.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.perfilUsuario;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.firebase.client.FirebaseError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import evvivel.adrianojpn.onibusbvroraima.ActivitySobre;
import evvivel.adrianojpn.onibusbvroraima.R;
import de.hdodenhof.circleimageview.CircleImageView;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.anim.unselect.NoAnimExist;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.DataProviderNew;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.SimpleImageBanner;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.ToastT;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.ViewFindUtils;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.widget.Banner.base.BaseBanner;
import evvivel.adrianojpn.onibusbvroraima.ui.BannerGetSet;
import evvivel.adrianojpn.onibusbvroraima.ui.UserDadosGetSet;
import evvivel.adrianojpn.onibusbvroraima.util.SlidingTabLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class PerfilUsuario extends AppCompatActivity {

    /**
     * Tag shared by every Log call in this activity.
     */
    private static final String TAG = "PerfilUsuario";

    private ProgressBar ProgressBarBanner;
    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private SlidingTabLayout mSlidingTabLayout;
    private FirebaseAuth mAuth;
    private SimpleImageBanner simpleImageBanner;
    private DataProviderNew dataProviderNew;
    private View decorView;
    /**
     * These three lists are parallel: index i in each describes the same banner.
     * CarregarDadosBANNER clears and appends to all three together, so their sizes stay equal.
     */
    private ArrayList<String> mensagemDestaqueLISTA;
    private ArrayList<String> tituloGameDestaqueLISTA;
    private ArrayList<String> urlImagensDestaqueLISTA;
    private DatabaseReference databaseBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity2018_perfil_usuario);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mAuth = FirebaseAuth.getInstance();

        mViewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.TabLayoutApp);
        // Keeps up to two pages on each side alive. With two tabs, both fragments stay created
        // while the user swipes.
        mViewPager.setOffscreenPageLimit(2);
        // The adapter's titles array decides how many tabs appear; setupWithViewPager then builds
        // one tab per page title.
        mViewPager.setAdapter(new TabsAdapterPerfil(getApplicationContext(), getSupportFragmentManager()));
        tabLayout.setupWithViewPager(mViewPager);

        // This runs after setContentView, so the inflated layout under the content root exists and
        // its text views get the font.
        apply((ViewGroup) findViewById(android.R.id.content));

    }

    // Aplica a fonte personalizada em todos os TextViews da hierarquia
    protected void apply(ViewGroup viewGroup) {
        // The font asset is loaded again on every call, including each recursive call for a nested
        // group.
        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/ProductSans-Regular.ttf");
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View v = viewGroup.getChildAt(i);
            // The instanceof check also matches TextView subclasses such as EditText and Button.
            // Any other ViewGroup is walked depth-first.
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(font);
            } else if (v instanceof ViewGroup) {
                apply((ViewGroup) v);
            }
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    public void onStart() {
        super.onStart();
        // Check if user is signed in (non-null); otherwise close the activity.
        mAuth = FirebaseAuth.getInstance();
        // onStart runs each time the activity becomes visible, so a sign-out made elsewhere closes
        // this screen when it returns.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser == null) { // Caso não esteja logado no app
            finish(); // Fecha a activity e volta para a tela anterior
        } else {
            // usuarioDados follows users/<uid> while the profile is open; the edit dialog is
            // filled from it.
            DadosUsuario = FirebaseDatabase.getInstance().getReference().child("users").child(getUid());
            // The listener is kept in a field so onStop can remove the same instance. A new one is
            // created on each signed-in onStart, pairing each add with the next onStop.
            mPostListenerDadosUsuario = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // getValue maps the snapshot's children onto UserDadosGetSet's properties, and
                    // yields null when users/<uid> does not exist.
                    usuarioDados = dataSnapshot.getValue(UserDadosGetSet.class);
                    // The node exists only after the first save.
                    if (usuarioDados == null) {
                        usuarioDados = new UserDadosGetSet();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.w(TAG, "loadUsuario:onCancelled", databaseError.toException());
                }
            };
            // The listener fires once with the current data, then again on every change under
            // users/<uid>, until it is removed.
            DadosUsuario.addValueEventListener(mPostListenerDadosUsuario);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The field stays null if no onStart has reached the signed-in branch, so there is then
        // nothing to remove.
        if (mPostListenerDadosUsuario != null) {
            DadosUsuario.removeEventListener(mPostListenerDadosUsuario);
        }
    }


    // Metodo para obter o UId do usuario atual logado
    public String getUid() {
        // Requires a signed-in user, because getCurrentUser returns null when nobody is signed in.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    // Metodo para obter o Email do usuario atual logado
    public String getEmailUser() {
        // Has the same precondition as getUid, and may return null for accounts that have no
        // email.
        return FirebaseAuth.getInstance().getCurrentUser().getEmail();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu's items are handled by id in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_perfil_usuario, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        switch (id) {
            // The Up arrow simply finishes this activity and returns to whatever is below it on
            // the back stack.
            case android.R.id.home:
                this.finish();
                return true;
            case R.id.action_EditarInformacoes:
                AtualizarDados();
                return true;
            // The settings item is consumed (returns true) without any action.
            case R.id.action_settings:
                return true;
            case R.id.action_sobre:
                // Opens the about screen on top, leaving this profile on the back stack.
                Intent intentSobre = new Intent(getApplicationContext(), ActivitySobre.class);
                startActivity(intentSobre);
                return true;
        }

        // Ids not matched above go to the default handling.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Local copy of users/<uid>, replaced on every onDataChange. The edit dialog reads its fields
     * and also writes through it.
     */
    private UserDadosGetSet usuarioDados;
    private TextView usuarioTextViewNome;
    private TextView usuarioTextViewUsername;
    private TextView usuarioTextViewPhone;
    private TextView usuarioTextViewEmail;
    private TextView usuarioTextViewTipo;
    private TextView usuarioTextViewID;
    private CircleImageView circleImageView;

    // Dialog para editar as informacoes do usuario
    private void AtualizarDados() {
        // A fresh dialog and fresh views are created each time the edit item is chosen.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_atualizar_dados);
        final EditText EditText_nome = (EditText) dialog.findViewById(R.id.EditText_nome);
        final EditText EditText_usuario = (EditText) dialog.findViewById(R.id.EditText_usuario);
        final EditText EditText_telefone = (EditText) dialog.findViewById(R.id.EditText_telefone);
        final EditText EditText_Sobre = (EditText) dialog.findViewById(R.id.EditText_Sobre);

        //define o nome fantasia
        EditText_nome.setText("" + mAuth.getCurrentUser().getDisplayName());
        //define o usuario
        EditText_usuario.setText("" + usuarioDados.usuario);
        //Define o telefone
        EditText_telefone.setText("" + usuarioDados.telefone);
        //Define o sobre
        EditText_Sobre.setText("" + usuarioDados.sobre);

        // The view with id LoginUser acts as the dialog's save button.
        TextView dialogButton = (TextView) dialog.findViewById(R.id.LoginUser);
        // if all fields are filled, save the data and close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields must be non-empty. Whitespace-only text passes, because only
                // isEmpty is checked.
                if (!EditText_nome.getText().toString().isEmpty() &&
                        !EditText_usuario.getText().toString().isEmpty() &&
                        !EditText_telefone.getText().toString().isEmpty() &&
                        !EditText_Sobre.getText().toString().isEmpty()) {

                    // The typed name is stored in usuarioDados's nome, not in the Firebase Auth
                    // profile. setValue then replaces the whole users/<uid> node with toMap(), so
                    // children absent from that map are removed.
                    usuarioDados.setNome(EditText_nome.getText().toString());
                    usuarioDados.setUsuario(EditText_usuario.getText().toString());
                    usuarioDados.setTelefone(EditText_telefone.getText().toString());
                    usuarioDados.setSobre(EditText_Sobre.getText().toString());

                    FirebaseDatabase.getInstance().getReference().child("users")
                            .child(getUid()).setValue(usuarioDados.toMap());

                    // The dialog closes without waiting for the write to finish. The value
                    // listener then delivers the saved data back into usuarioDados.
                    dialog.dismiss();
                } else {
                    // No data is written while any field is empty, and the dialog stays open.
                    Toast.makeText(getApplicationContext(), "Existem campos vazios [!]", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The dialog is shown only after its views and click handler are set up.
        dialog.show();

    }


    /**
     * Both fields are set in onStart and read in onStop to detach the listener.
     */
    private ValueEventListener mPostListenerDadosUsuario;
    private DatabaseReference DadosUsuario;

    // [START CARREGAR DADOS DE BANNERS DO FIREBASE]
    private void CarregarDadosBANNER() {
        // Zerando os lists para caso de atualizacao nao exibir registros avulsos
        urlImagensDestaqueLISTA.clear();
        // Clearing all three lists before reattaching listeners keeps entries from an earlier load
        // from being shown twice.
        tituloGameDestaqueLISTA.clear();
        mensagemDestaqueLISTA.clear();

        // onChildAdded fires once for each existing child, then again for each child added later.
        ChildEventListener childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                Log.d(TAG, "onChildAdded:" + dataSnapshot.getKey());

                BannerGetSet bannerGetSet = dataSnapshot.getValue(BannerGetSet.class);

                // Only entries whose visivel is exactly "SIM" are kept, and empty or null visivel
                // is rejected before equals runs. Example: children with visivel "SIM", "NAO" and
                // "" leave one entry in each list.
                if (!TextUtils.isEmpty(bannerGetSet.visivel)) { // Verifica se o campo visivel nao esta vazio
                    if (bannerGetSet.visivel.equals("SIM")) { // verifica se a imagem esta definida para aparecer no aplicativo
                        urlImagensDestaqueLISTA.add(bannerGetSet.urlimagem);
                        tituloGameDestaqueLISTA.add(bannerGetSet.titulo);
                        mensagemDestaqueLISTA.add(bannerGetSet.mensagem);
                    }
                }

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                // Changes, removals and moves are only logged. The lists keep what onChildAdded
                // put in them.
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
        // The child listener stays attached to databaseBanner after this method returns.
        databaseBanner.addChildEventListener(childEventListener);


        // Verificando se ja preencheu a lista com todos os dados
        databaseBanner.addListenerForSingleValueEvent(new ValueEventListener() { // Pega todos os registros
            // Firebase delivers a value event after the child events for the same data, so here
            // every existing child has already passed through onChildAdded.
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "Já terminamos de carregar o " + dataSnapshot.getChildrenCount() + " items");
                try {
                    Log.d(TAG, "urlImagensDestaqueLISTA " + urlImagensDestaqueLISTA.size());
                    Log.d(TAG, "tituloGameDestaqueLISTA " + tituloGameDestaqueLISTA.size());
                    Log.d(TAG, "mensagemDestaqueLISTA " + mensagemDestaqueLISTA.size());


                    // Verificar se a lista de registros esta completa pela obtencao da imagem
                    if (urlImagensDestaqueLISTA.size() > 0 && tituloGameDestaqueLISTA.size() > 0 && mensagemDestaqueLISTA.size() > 0) {
                        ProgressBarBanner.setIndeterminate(false);
                        ProgressBarBanner.setVisibility(View.GONE);
                        // Chamando metodo que carrega os banner
                        BannerCoordenatorCarregar();
                    }
                } catch (IndexOutOfBoundsException IndexOut) {
                    // Exception ignorada
                }

            }


            public void onCancelled(FirebaseError firebaseError) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    // [END CARREGAR DADOS DE BANNERS DO FIREBASE]

    // [START CARREGAR BANNER CAROUSEL]
    private void BannerCoordenatorCarregar() {

        String[] imagenUrls;
        // Each list is copied into a same-sized array in the same order, preserving the index
        // pairing.
        int TamListaURL = urlImagensDestaqueLISTA.size();
        imagenUrls = new String[TamListaURL];

        for (int h = 0; h < urlImagensDestaqueLISTA.size(); h++) {
            imagenUrls[h] = urlImagensDestaqueLISTA.get(h);
        }

        String[] imagenTitulo;
        int TamListaTitulo = tituloGameDestaqueLISTA.size();
        imagenTitulo = new String[TamListaTitulo];
        for (int h = 0; h < tituloGameDestaqueLISTA.size(); h++) {
            imagenTitulo[h] = tituloGameDestaqueLISTA.get(h);
        }

        String[] imagenMensagem;
        int TamListaMensagem = mensagemDestaqueLISTA.size();
        imagenMensagem = new String[TamListaMensagem];
        for (int h = 0; h < mensagemDestaqueLISTA.size(); h++) {
            imagenMensagem[h] = mensagemDestaqueLISTA.get(h);
        }

        // dataProviderNew is assigned only when all three arrays are non-empty.
        if (TamListaTitulo > 0 && TamListaURL > 0 && TamListaMensagem > 0) {
            // Definindo os dados gerados para o carregamento de informacoes em intens de banner
            dataProviderNew = new DataProviderNew(imagenTitulo, imagenUrls, imagenMensagem);
        }

        // Recuperando o id da imagem banner para exibir o visual
        simpleImageBanner = ViewFindUtils.find(decorView, R.id.SimpleImageBannerMainAc);
        // The banner's source comes from the static DataProviderNew.getList(), not from the
        // dataProviderNew field. The chain sets the selection animation, then the source, then
        // starts scrolling.
        simpleImageBanner.setSelectAnimClass(NoAnimExist.class).setSource(DataProviderNew.getList()).startScroll();

        // Configurando o clique no item do simpleBanner
        simpleImageBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                // Enquanto os dados do banner nao foram carregados apenas avisa o usuario
                if (mensagemDestaqueLISTA == null || mensagemDestaqueLISTA.size() <= 0) {
                    Toast.makeText(getApplicationContext(), "Carregando dados do banner...", Toast.LENGTH_LONG).show();
                } else {
                    // position indexes DataProviderNew's static titles array; the urls and
                    // descricao arrays are read at the same index.
                    ToastT.showShort(getApplicationContext(), " " + DataProviderNew.titles[position]);
                    final String tituloTexto = DataProviderNew.titles[position];
                    final String imagenURL = DataProviderNew.urls[position];
                    final String Descricao = DataProviderNew.descricao[position];
                }
            }
        });


    }
    // [END CARREGAR BANNER CAROUSEL]


}
