/*
 * Shows the home screen of bus lines and a banner, both loaded from the Firebase database. Line
 * keys are read under LINHASDADOS, then each line's Informacoes node is read and listed in a
 * RecyclerView whose cards open ActivityDetalhesLinha after a circular animation. On every
 * onStart, the banner is loaded from BANNER_INICIO into three parallel lists (image URL, title,
 * message) of visible items; these are copied into a DataProviderNew and shown in a
 * SimpleImageBanner whose clicks open ActivityImagePhotoViewBanner. Both loads pair a
 * ChildEventListener that gathers children with a one-time value read that Firebase delivers after
 * those child events. The banner listener is removed in onStop and the lines listener in
 * onDestroyView, while AcessosLInahs separately reads the ACESSOS counters once into text views
 * under a given root.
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

import com.firebase.client.FirebaseError;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activits.ActivityDetalhesLinha;
import evvivel.adrianojpn.onibusbvroraima.activits.ActivityImagePhotoViewBanner;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.anim.unselect.NoAnimExist;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.DataProviderNew;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.SimpleImageBanner;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.ToastT;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.ViewFindUtils;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.widget.Banner.base.BaseBanner;
import evvivel.adrianojpn.onibusbvroraima.libraryCircularAnim.CircularAnim;
import evvivel.adrianojpn.onibusbvroraima.ui.BannerGetSet;
import evvivel.adrianojpn.onibusbvroraima.ui.LinhasDadosFire;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on onViewCreated running before onStart: the banner lists and databaseBanner created
 * there are used by CarregarDadosBANNER from onStart, and a null at that point would only be
 * caught silently in onStart.
 */
public class FragmentTela01Antigo extends Fragment {

    //----------Items Para Ouvir se acessou alguma das linhas
    private TextView
            TextViewBAIRROUNIAO,
            TextViewCRUVIANA,
            TextViewCACARI,
            TextViewEQUATORIAL,
            TextViewCARANA,
            TextViewJOQUEICLUBE,
            TextViewNOVACIDADE,
            TextViewSILVIOBOTELHO,
            TextViewSILVIOBOTELHOBACABEIRA,
            TextViewATAIDETEIVE,
            TextViewARACELI,
            TextViewBAIRRODOSESTADOS,
            TextViewNOVACIDADEDIRETO,
            TextViewSENADORHELIOCAMPOS,
            TextViewACESSOSAPP;
    //----------Fim - Items Para Ouvir se acessou alguma das linhas


    //Variáveis das consultas das pastas
    private DatabaseReference
            linhasDados;

    //RecyclerView
    private RecyclerView recyclerView;
    private LinearLayoutManager mManager;
    /**
     * Replaced by a fresh instance each time a line's details arrive; it is handed
     * linhasDadosFires itself, so fragment and adapter read the same list object.
     */
    private MyAdapterDados myAdapterDados;

    /**
     * Click target that makes AcessosLInahs re-read the ACESSOS counters; it must be found before
     * AcessosLInahs runs.
     */
    private ImageView
            ImageViewAcessos;

    //-------------Variáveis para exibir o banner da pagina inicial
    private SimpleImageBanner simpleImageBanner;
    private DataProviderNew dataProviderNew;
    private ProgressBar ProgressBarBanner;
    //Variavel para pegar acesso a tela e funcionar o flycos biblioteca
    private View decorView;
    /**
     * Points at the BANNER_INICIO node; set in onViewCreated and used by both onStart (attach) and
     * onStop (detach).
     */
    private DatabaseReference databaseBanner;
    /**
     * Kept so onStop can detach the banner listener that CarregarDadosBANNER attaches; a new one
     * is created on every onStart.
     */
    private ChildEventListener mBannerListener;
    /**
     * Kept so onDestroyView can detach the listener that LISTAuidPEDIDOSnomePASTA attaches to
     * LINHASDADOS.
     */
    private ChildEventListener mLinhasListener;
    /**
     * Parallel lists: index i of each holds the image URL, title and message of the same visible
     * banner, because onChildAdded always adds to all three together.
     */
    private ArrayList<String> urlImagensDestaqueLISTA, mensagemDestaqueLISTA, tituloGameDestaqueLISTA;
    //-------------Fim - Variáveis para exibir o banner da pagina inicial


    private DatabaseReference mDatabaseAcessos;

    private String TAG = "FragmentTela02";


    /**
     * Child keys of LINHASDADOS in the order the listener delivered them; each one names a node
     * whose Informacoes child is read separately.
     */
    private List<String> listaPastaLinhas = new ArrayList<>();
    /**
     * Line records in reverse arrival order, since each is inserted at index 0; the adapter reads
     * this same list.
     */
    private List<LinhasDadosFire> linhasDadosFires = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tela01, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        //------------Configurando exibição dados das linhas
        // inicializa as configurações do provedor de dados
        linhasDados = FirebaseDatabase.getInstance().getReference().child("LINHASDADOS");

        ImageViewAcessos = (ImageView) view.findViewById(R.id.ImageViewAcessos);
        //------------Fim - Configurando exibição dados das linhas


        //------------Configurando exibição dados das linhas
        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerViewLinhasHome);
        // With reverse layout, position 0 sits at the bottom; because details are inserted at
        // index 0, the first line to arrive ends up at the top. Example: arrivals A, B, C give the
        // list [C, B, A], shown top to bottom as A, B, C.
        mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
        mManager.setReverseLayout(true);
        mManager.setStackFromEnd(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(mManager);
        // Must stay after linhasDados and the layout manager are set, since the load uses both;
        // any failure here only shows a toast and leaves the list empty.
        try {
            LISTAuidPEDIDOSnomePASTA();
        } catch (NullPointerException ne) {
            Toast.makeText(getActivity(), "Falha ao carregar dados :(", Toast.LENGTH_SHORT).show();
        } catch (Exception ed) {
            Toast.makeText(getActivity(), "Falha ao carregar dados :(", Toast.LENGTH_SHORT).show();
        }
        //------------Fim - Configurando exibição dados das linhas

        //------Configurando do banner
        ProgressBarBanner = (ProgressBar) view.findViewById(R.id.ProgressBarBanner);
        // Spins while the banner loads; CarregarDadosBANNER turns it off and hides it once at
        // least one visible banner exists.
        ProgressBarBanner.setIndeterminate(true);
        // The banner view is later looked up from this activity window root, not from the
        // fragment's own view.
        decorView = getActivity().getWindow().getDecorView();  //Para pegar a Activity Q eu to e executar sem erro o meu flyco banner

        databaseBanner = FirebaseDatabase.getInstance().getReference().child("BANNER_INICIO");
        // Created here because CarregarDadosBANNER, run from onStart after this method, clears and
        // fills these three lists.
        urlImagensDestaqueLISTA = new ArrayList<>();
        mensagemDestaqueLISTA = new ArrayList<>();
        tituloGameDestaqueLISTA = new ArrayList<>();
        //-----Fim - Configurando do banner

    }


    /**
     * Looks up the counter text views under the given root, makes ImageViewAcessos re-run this
     * method on click, and reads the ACESSOS node once to fill the views. ImageViewAcessos must
     * already be set by onViewCreated, or the first line throws before anything is read.
     */
    public void AcessosLInahs(View view) {
        ImageViewAcessos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The fragment's view is the root for the lookups below, and the click
                    // listener is registered again.
                    AcessosLInahs(getView());
                } catch (NullPointerException ne) {
                    Toast.makeText(getActivity(), "Falha ao carregar dados :(", Toast.LENGTH_SHORT).show();
                } catch (Exception ed) {
                    Toast.makeText(getActivity(), "Falha ao carregar dados :(", Toast.LENGTH_SHORT).show();
                }
                // Sits after the try, so it appears even when one of the catches above has already
                // shown the failure toast.
                Toast.makeText(getActivity(), "Atualizado com sucesso...", Toast.LENGTH_SHORT).show();
            }
        });

        //----------------------Consulta acesos as linhas (Se o USUARIO clicou ou não em uma linha no menu de linhas)
        TextViewACESSOSAPP = (TextView) view.findViewById(R.id.TextViewACESSOSAPP);
        TextViewBAIRROUNIAO = (TextView) view.findViewById(R.id.TextViewBAIRROUNIAO);
        TextViewCRUVIANA = (TextView) view.findViewById(R.id.TextViewCRUVIANA);
        TextViewCACARI = (TextView) view.findViewById(R.id.TextViewCACARI);
        TextViewEQUATORIAL = (TextView) view.findViewById(R.id.TextViewEQUATORIAL);
        TextViewCARANA = (TextView) view.findViewById(R.id.TextViewCARANA);
        TextViewJOQUEICLUBE = (TextView) view.findViewById(R.id.TextViewJOQUEICLUBE);
        TextViewNOVACIDADE = (TextView) view.findViewById(R.id.TextViewNOVACIDADE);
        TextViewSILVIOBOTELHO = (TextView) view.findViewById(R.id.TextViewSILVIOBOTELHO);
        TextViewSENADORHELIOCAMPOS = (TextView) view.findViewById(R.id.TextViewSENADORHELIOCAMPOS);
        TextViewSILVIOBOTELHOBACABEIRA = (TextView) view.findViewById(R.id.TextViewSILVIOBOTELHOBACABEIRA);
        TextViewATAIDETEIVE = (TextView) view.findViewById(R.id.TextViewATAIDETEIVE);
        TextViewARACELI = (TextView) view.findViewById(R.id.TextViewARACELI);
        TextViewBAIRRODOSESTADOS = (TextView) view.findViewById(R.id.TextViewBAIRRODOSESTADOS);
        TextViewNOVACIDADEDIRETO = (TextView) view.findViewById(R.id.TextViewNOVACIDADEDIRETO);

        mDatabaseAcessos = FirebaseDatabase.getInstance().getReference();
        //Quantidade de acessos das Linhas
        mDatabaseAcessos.child("ACESSOS").addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Each counter becomes text by string concatenation, so a missing key
                        // yields the text "null" instead of an exception; keys must match the
                        // database names exactly, accents included.
                        String BAIRROUNIAO = "" + dataSnapshot.child("104BAIRROUNIAO").getValue();
                        String CACARI = "" + dataSnapshot.child("112CACARI").getValue();
                        String EQUATORIAL = "" + dataSnapshot.child("112EQUATORIAL").getValue();
                        String CARANA = "" + dataSnapshot.child("206CARANA").getValue();
                        String JOQUEICLUBE = "" + dataSnapshot.child("211JOQUEICLUBE").getValue();
                        String NOVACIDADE = "" + dataSnapshot.child("215NOVACIDADE").getValue();
                        String SILVIOBOTELHO = "" + dataSnapshot.child("251SILVIOBOTELHO").getValue();
                        String BAIRRODOSESTADOS = "" + dataSnapshot.child("252BAIRRODOSESTADOS").getValue();
                        String HELIOCAMPOS = "" + dataSnapshot.child("252HELIOCAMPOS").getValue();
                        String SILVIOBOTELHOBACABEIRA = "" + dataSnapshot.child("301SILVIOBOTELHOBACABEIRA").getValue();
                        String NOVACIDADEDIRETO = "" + dataSnapshot.child("305NOVACIDADEDIRETO").getValue();
                        // CAUAMEDIRETO, and below it Configuracoes through Sobre, are only logged;
                        // no text view here receives them.
                        String CAUAMEDIRETO = "" + dataSnapshot.child("308CAUAMEDIRETO").getValue();
                        String ATAIDEDIRETO = "" + dataSnapshot.child("310ATAÍDETEIVEDIRETO").getValue();
                        String ARACELI = "" + dataSnapshot.child("313ARACELI").getValue();
                        String CRUVIANA = "" + dataSnapshot.child("401CRUVIANA").getValue();
                        String Aplicativo = "" + dataSnapshot.child("Aplicativo").getValue();
                        String Configuracoes = "" + dataSnapshot.child("Configurações").getValue();
                        String Developer = "" + dataSnapshot.child("Developer").getValue();
                        String InformesDivugacao = "" + dataSnapshot.child("InformesDivugacao").getValue();
                        String LoginUsuario = "" + dataSnapshot.child("LoginUsuario").getValue();
                        String PrevisaoTempo = "" + dataSnapshot.child("PrevisaoTempo").getValue();
                        String Sobre = "" + dataSnapshot.child("Sobre").getValue();
                        Log.d(TAG, "BAIRROUNIAO :" + BAIRROUNIAO);
                        Log.d(TAG, "CACARI      :" + CACARI);
                        Log.d(TAG, "EQUATORIAL  :" + EQUATORIAL);
                        Log.d(TAG, "CARANA      :" + CARANA);
                        Log.d(TAG, "JOQUEICLUBE      :" + JOQUEICLUBE);
                        Log.d(TAG, "NOVACIDADE      :" + NOVACIDADE);
                        Log.d(TAG, "SILVIOBOTELHO      :" + SILVIOBOTELHO);
                        Log.d(TAG, "BAIRRODOSESTADOS      :" + BAIRRODOSESTADOS);
                        Log.d(TAG, "HELIOCAMPOS      :" + HELIOCAMPOS);
                        Log.d(TAG, "SILVIOBOTELHOBACABEIRA      :" + SILVIOBOTELHOBACABEIRA);
                        Log.d(TAG, "NOVACIDADEDIRETO      :" + NOVACIDADEDIRETO);
                        Log.d(TAG, "CAUAMEDIRETO      :" + CAUAMEDIRETO);
                        Log.d(TAG, "ATAIDETEIVEDIRETO      :" + ATAIDEDIRETO);
                        Log.d(TAG, "ARACELI      :" + ARACELI);
                        Log.d(TAG, "CRUVIANA      :" + CRUVIANA);
                        Log.d(TAG, "Aplicativo      :" + Aplicativo);
                        Log.d(TAG, "Configuracoes      :" + Configuracoes);
                        Log.d(TAG, "Developer      :" + Developer);
                        Log.d(TAG, "InformesDivugacao      :" + InformesDivugacao);
                        Log.d(TAG, "LoginUsuario      :" + LoginUsuario);
                        Log.d(TAG, "PrevisaoTempo      :" + PrevisaoTempo);
                        Log.d(TAG, "Sobre      :" + Sobre);

                        // Firebase on Android delivers these callbacks on the main thread, so the
                        // views can be updated directly from here.
                        TextViewACESSOSAPP.setText("" + Aplicativo);

                        TextViewBAIRROUNIAO.setText("" + BAIRROUNIAO);
                        TextViewCRUVIANA.setText("" + CRUVIANA);
                        TextViewCACARI.setText("" + CACARI);
                        TextViewEQUATORIAL.setText("" + EQUATORIAL);
                        TextViewCARANA.setText("" + CARANA);
                        TextViewJOQUEICLUBE.setText("" + JOQUEICLUBE);
                        TextViewNOVACIDADE.setText("" + NOVACIDADE);
                        TextViewSILVIOBOTELHO.setText("" + SILVIOBOTELHO);
                        TextViewSENADORHELIOCAMPOS.setText("" + HELIOCAMPOS);
                        TextViewSILVIOBOTELHOBACABEIRA.setText("" + SILVIOBOTELHOBACABEIRA);
                        TextViewATAIDETEIVE.setText("" + ATAIDEDIRETO);
                        TextViewARACELI.setText("" + ARACELI);
                        TextViewBAIRRODOSESTADOS.setText("" + BAIRRODOSESTADOS);
                        TextViewNOVACIDADEDIRETO.setText("" + NOVACIDADEDIRETO);
                    }

                    // On cancel nothing is written, so the text views keep whatever they showed
                    // before.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        //----------------------Fim - Consulta acesos as linhas (Se o USUARIO clicou ou não em uma linha no menu de linhas)

    }

    /**
     * Loads the lines in two stages: a child listener collects every key of LINHASDADOS into
     * listaPastaLinhas, then a one-time value read on the same node starts one details read per
     * collected key. Both lists are cleared first so records from an earlier load are dropped.
     */
    public void LISTAuidPEDIDOSnomePASTA() {
        Log.d(TAG, "Chamado: " + "LISTAuidPEDIDOSnomePASTA");
        listaPastaLinhas.clear();
        linhasDadosFires.clear();

        ChildEventListener childEventListener = new ChildEventListener() {
            /*   Metodo onChildAdded p/ próximo child   */
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChild) {
                Log.d(TAG, "onChildAdded:" + dataSnapshot.getKey());
                //Pasta LINHASDADOS list uid
                listaPastaLinhas.add(dataSnapshot.getKey());
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChild) {
                Log.d(TAG, "onChildChanged:" + dataSnapshot.getKey());
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.d(TAG, "onChildRemoved:" + dataSnapshot.getKey());
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChild) {
                Log.d(TAG, "onChildMoved:" + dataSnapshot.getKey());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(TAG, "postComments:onCancelled", databaseError.toException());
                Toast.makeText(getActivity().getApplicationContext(), "Falha ao carregar os dados das linhas de ônibus", Toast.LENGTH_SHORT).show();
            }
        };
        linhasDados.addChildEventListener(childEventListener);
        // Stored so onDestroyView can remove this listener from linhasDados.
        mLinhasListener = childEventListener;


        // Leitura única, executada depois das chaves já recebidas
        linhasDados.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                //Todos os dados são carregados
                Log.d(TAG, "Já terminamos de carregar o " + dataSnapshot.getChildrenCount() + " items");
                try {
                    //Para cada pasta da lista busco as informações da linha
                    Log.d(TAG, "urlImagensDestaqueLISTA " + listaPastaLinhas.size());
                    // Each call only starts an asynchronous read and returns, so this loop
                    // finishes before any line details have arrived.
                    for (int i = 0; i < listaPastaLinhas.size(); i++) {
                        InicarRecuperacaoDadosLISTA(listaPastaLinhas.get(i));
                    }

                    // Set with the list as it stands at this point; each details read then
                    // replaces the adapter as its record arrives. If the activity is gone, the
                    // NullPointerException is caught and no adapter is set.
                    myAdapterDados = new MyAdapterDados(getActivity().getApplicationContext(), linhasDadosFires);
                    recyclerView.setAdapter(myAdapterDados);
                    Log.d(TAG, "MyDadosAdapter - Chamado 1");
                }catch (IndexOutOfBoundsException e){
                }catch (NullPointerException eN){
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}

            public void onCancelled(FirebaseError firebaseError) {}
        });
        //----------Fim - Carregar Dados Linhas
    }
    /**
     * Reads linhasDados/<linhaKey>/Informacoes once and turns it into a LinhasDadosFire.
     * String.valueOf on a missing child gives the text "null", so a line without a data field
     * shows "Atualizado em: null".
     */
    private void InicarRecuperacaoDadosLISTA(final String linhaKey){
        linhasDados.child(linhaKey).child("Informacoes").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                final LinhasDadosFire linhasDadosFire = new LinhasDadosFire();
                // Insere os dados vindo do servidor
                linhasDadosFire.codigo =String.valueOf(dataSnapshot.child("codigo").getValue());
                Log.d("dataSnapshotChild", "LinhasDadosFire.nomeuser = recebeu: " + linhasDadosFire.codigo);
                linhasDadosFire.linha = String.valueOf(dataSnapshot.child("linha").getValue());
                Log.d("dataSnapshotChild", "LinhasDadosFire.uiduser" + linhasDadosFire.linha);
                linhasDadosFire.titulo = String.valueOf(dataSnapshot.child("titulo").getValue());
                Log.d("dataSnapshotChild", "LinhasDadosFire.telefone1" + linhasDadosFire.titulo);
                linhasDadosFire.descricao = String.valueOf(dataSnapshot.child("descricao").getValue());
                Log.d("dataSnapshotChild", "LinhasDadosFire.telefone2" + linhasDadosFire.descricao);
                linhasDadosFire.data = String.valueOf(dataSnapshot.child("data").getValue());
                Log.d("dataSnapshotChild", "LinhasDadosFire.telefone2" + linhasDadosFire.descricao);



                //add dados na lista
                linhasDadosFires.add(0, linhasDadosFire);
                // A new adapter is set after every insert instead of notifying the old one; since
                // both share the list, the new record lands at position 0, the bottom of the
                // reversed layout.
                try {
                    //Recria o adapter a cada linha recebida
                    myAdapterDados = new MyAdapterDados(getActivity().getApplicationContext(), linhasDadosFires);
                    recyclerView.setAdapter(myAdapterDados);

                    Log.d(TAG, "MyDadosAdapter - Chamado 2");
                }
                catch (NullPointerException dd){
                    // Reached when the fragment is no longer attached and getActivity() returns
                    // null; the record stays in the list and is shown by the next adapter that
                    // gets set.
                    FirebaseCrash.report(dd);
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }


    /**
     * Binds LinhasDadosFire records to item_linha cards; it reads the list passed in directly, so
     * its size and contents follow the fragment's inserts.
     */
    private class MyAdapterDados extends RecyclerView.Adapter<ViewHolder> {

        private DatabaseReference mDatabaseReference;
        private ChildEventListener mChildEventListener;

        private List<String> gameIds = new ArrayList<>();
        private Context mContext;
        private List<LinhasDadosFire> linhasDadosFires;


        public MyAdapterDados(Context mContext, List<LinhasDadosFire> linhasDadosFires) {
            this.mContext = mContext;
            this.linhasDadosFires = linhasDadosFires;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.item_linha, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // position indexes the shared list directly, where index 0 is the most recently
            // arrived line.
            LinhasDadosFire linhasGetPost = linhasDadosFires.get(position);

            holder.LINHA_TITULO.setText(linhasGetPost.titulo);
            holder.LINHA_LINHA.setText(linhasGetPost.linha);
            holder.LINHA_ATUALIZADO.setText("Atualizado em: "+linhasGetPost.data);

            // The click captures this item's record; once the circular animation covers the
            // activity, the detail screen is started with the line's codigo field, not its
            // database key.
            holder.bindToPost(linhasGetPost, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    //Chama a animação circular e depois abre os detalhes da linha

                    CircularAnim.fullActivity(getActivity(), v).colorOrImageRes(R.color.colorPrimaryDark
                    ).go(new CircularAnim.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            Intent intent = new Intent(getActivity().getApplicationContext(), ActivityDetalhesLinha.class);
                            intent.putExtra(ActivityDetalhesLinha.EXTRA_POST_KEY, linhasGetPost.codigo);
                            startActivity(intent);
                        }
                    });

                }
            });


        }

        @Override
        public int getItemCount() {
            return linhasDadosFires.size();
        }


    }

    /**
     * Holds the title, line and update-date views of one item_linha card, plus the card itself as
     * the click target.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public TextView LINHA_TITULO, LINHA_LINHA,LINHA_ATUALIZADO;
        public CardView CardViewLinha;



        public ViewHolder(View itemView) {
            super(itemView);
            CardViewLinha= (CardView) itemView.findViewById(R.id.CardViewLinha);
            LINHA_TITULO = (TextView) itemView.findViewById(R.id.LINHA_TITULO);
            LINHA_LINHA = (TextView) itemView.findViewById(R.id.LINHA_LINHA);
            LINHA_ATUALIZADO = (TextView) itemView.findViewById(R.id.LINHA_ATUALIZADO);

        }

        /**
         * Sets the card as the click target for the item.
         */
        public void bindToPost(LinhasDadosFire linhasGetPost, View.OnClickListener onClickListener) {
            //Define o click do card
            CardViewLinha.setOnClickListener(onClickListener);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reloads the banner each time the fragment starts; any exception, such as from lists not
        // yet created, is caught without feedback.
        try {
            CarregarDadosBANNER();
        } catch (Exception ed) {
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
        // A new view lists the lines with a listener of its own.
        if (mLinhasListener != null) linhasDados.removeEventListener(mLinhasListener);
    }

    //Para exibir banner da pagina inicial
    private void CarregarDadosBANNER() {
        //Colocar cada banner na lista no arreylist
        urlImagensDestaqueLISTA.clear();
        // The three lists are cleared together so their indexes stay aligned; the listener
        // attached below delivers every existing child again, refilling them.
        tituloGameDestaqueLISTA.clear();
        mensagemDestaqueLISTA.clear();
        //------Pos 0) Pego os Keys
        ChildEventListener childEventListener = new ChildEventListener() {
            /*   Metodo onChildAdded p/ próximo child   */
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChild) {
                Log.d(TAG, "onChildAdded:" + dataSnapshot.getKey());

                // The node is mapped onto BannerGetSet; a banner is kept only when visivel equals
                // "SIM" exactly, so "sim", "NAO" or an empty value skips it.
                BannerGetSet banner = dataSnapshot.getValue(BannerGetSet.class);
                //Verificar se o Banner e visivel = Sim
                // Se não for, não add o Banner na lista pois não ira exibir.
                if (!TextUtils.isEmpty(banner.visivel)) {
                    if (banner.visivel.equals("SIM")) {
                        // All three are added in one step, keeping each index pointing at a single
                        // banner.
                        urlImagensDestaqueLISTA.add(banner.urlimagem);
                        tituloGameDestaqueLISTA.add(banner.titulo);
                        mensagemDestaqueLISTA.add(banner.mensagem);
                    }
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChild) {
                Log.d(TAG, "onChildChanged:" + dataSnapshot.getKey());
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.d(TAG, "onChildRemoved:" + dataSnapshot.getKey());
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChild) {
                Log.d(TAG, "onChildMoved:" + dataSnapshot.getKey());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(TAG, "postComments:onCancelled", databaseError.toException());
            }
        };
        databaseBanner.addChildEventListener(childEventListener);
        // Stored so onStop can detach it; each onStart attaches a new one.
        mBannerListener = childEventListener;

        //------Pos 1) Pego os Banners
        databaseBanner.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                //Todos os dados são carregados
                Log.d(TAG, "Já terminamos de carregar o " + dataSnapshot.getChildrenCount() + " items");
                try {
                    Log.d(TAG, "urlImagensDestaqueLISTA " + urlImagensDestaqueLISTA.size());
                    Log.d(TAG, "tituloGameDestaqueLISTA " + tituloGameDestaqueLISTA.size());
                    Log.d(TAG, "mensagemDestaqueLISTA " + mensagemDestaqueLISTA.size());

                    // apenas executo o BannerCoordenatorCarregar se todas as lista estiver OK com seus itens
                    if (urlImagensDestaqueLISTA.size() > 0 && tituloGameDestaqueLISTA.size() > 0 && mensagemDestaqueLISTA.size() > 0) {
                        // Reached only when at least one banner passed the SIM check; otherwise
                        // the progress bar keeps spinning and BannerCoordenatorCarregar is not
                        // called.
                        ProgressBarBanner.setIndeterminate(false);
                        //Oculto a progress apos ter carregado o Banner
                        ProgressBarBanner.setVisibility(View.GONE);
                        BannerCoordenatorCarregar();

                    }
                } catch (IndexOutOfBoundsException e) {
                } catch (NullPointerException eN) {
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }
    /**
     * Copies the three lists into arrays, hands them to a new DataProviderNew and starts the
     * SimpleImageBanner with DataProviderNew.getList(). Clicks read DataProviderNew's static
     * titles, urls and descricao arrays by the clicked position.
     */
    private void BannerCoordenatorCarregar() {
        //------Configurando do banner
        //Gerar item a parti da lista
        int SizeList = urlImagensDestaqueLISTA.size();
        //Add no Vetor a parti dai itens da lista
        String[] URLs = new String[SizeList];
        for (int i = 0; i < urlImagensDestaqueLISTA.size(); i++) {
            URLs[i] = urlImagensDestaqueLISTA.get(i);
        }

        //Pegando Lista Adicionando no arreylist
        int SizeListTITULO = tituloGameDestaqueLISTA.size();
        //Add no Vetor a parti dai itens da lista
        String[] ArreyTITULOS = new String[SizeListTITULO];
        for (int i = 0; i < tituloGameDestaqueLISTA.size(); i++) {
            ArreyTITULOS[i] = tituloGameDestaqueLISTA.get(i);
        }

        //Pegando Lista Adicionando no arreylist
        int SizeListMENSAGENS = mensagemDestaqueLISTA.size();
        //Add no Vetor a parti dai itens da lista
        String[] ArreyMENSAGENS = new String[SizeListMENSAGENS];
        for (int i = 0; i < mensagemDestaqueLISTA.size(); i++) {
            ArreyMENSAGENS[i] = mensagemDestaqueLISTA.get(i);
        }
        //Aqui eu atualizo o banner
        if (SizeListTITULO > 0 && SizeList > 0 && SizeListMENSAGENS > 0) {
            dataProviderNew = new DataProviderNew(ArreyTITULOS, URLs, ArreyMENSAGENS);
        }
        // Looked up from the activity decor view captured in onViewCreated, so the banner view
        // must be part of the activity's current layout.
        simpleImageBanner = (SimpleImageBanner) ViewFindUtils.find(decorView, R.id.SimpleImageBannerMainAc);
        simpleImageBanner.setSelectAnimClass(NoAnimExist.class).setSource(DataProviderNew.getList()).startScroll();


        //--Controle de Click e Chamada Tela sobre o Banner
        simpleImageBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {

            @Override
            public void onItemClick(int position) {
                // The message list doubles as a readiness check: while it is empty, as right after
                // CarregarDadosBANNER clears it on onStart, a click only shows a loading toast.
                if (mensagemDestaqueLISTA != null && mensagemDestaqueLISTA.size() > 0) {
                    ToastT.showShort(getActivity(), " " + DataProviderNew.titles[position]);
                    final String titulo = DataProviderNew.titles[position];
                    final String urlImagem = DataProviderNew.urls[position];
                    final String descricao = DataProviderNew.descricao[position];

                    // The animation expands from the banner view; the detail activity starts only
                    // when it ends, using the title, URL and description captured before it began.
                    CircularAnim.fullActivity(getActivity(), simpleImageBanner).go(new CircularAnim.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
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
            }
        });
        //------ Fim - Configurando do banner
    }
}
