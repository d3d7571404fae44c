/*
 * Lets the user pick an .xls spreadsheet, turns the rows of its first sheet into LinhasDadosFire
 * objects, shows them in a list and uploads them to the Firebase Realtime Database. Tab 0 of the
 * bottom bar clears the list, plays a circular animation and opens the file picker. The chosen
 * path comes back in onActivityResult, which passes it to leituraArquivodePlanilhaOrder. That
 * method fills dadosLinha row by row through adicionarStringPosicao, which writes into the shared
 * linhasDadosFire field, and then attaches the adapter. Tab 1 writes each entry under
 * LINHASDADOS/<codigo>/Informacoes, and a dialog method pushes a BannerGetSet under BANNERinicio.
 */
package evvivel.adrianojpn.onibusbvroraima.activits;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import evvivel.adrianojpn.onibusbvroraima.R;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import evvivel.adrianojpn.onibusbvroraima.libraryCircularAnim.CircularAnim;
import evvivel.adrianojpn.onibusbvroraima.libraryMaterialFilePicker.MaterialFilePicker;
import evvivel.adrianojpn.onibusbvroraima.libraryStatusBarUtil.StatusBarUtil;
import evvivel.adrianojpn.onibusbvroraima.ui.BannerGetSet;
import evvivel.adrianojpn.onibusbvroraima.ui.LinhasDadosFire;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;

public class LeitorPlanilhaLinhasInformacoes extends AppCompatActivity {

    /**
     * onActivityResult compares against this code to recognise the picker's result among other
     * activity results.
     */
    public static final int FILE_PICKER_REQUEST_CODE = 1;
    private static final String TAG = "LeitorPlanilhaLinhasHorarios";
    /**
     * Read only to choose the starting tab, where the ternary caps it at 1 because the bar has two
     * tabs.
     */
    private int lastSelectedPosition = 0;
    private BottomNavigationBar bottomNavigationBar;
    private MyAdapterDados myAdapterDados;
    private LinearLayoutManager mManager;
    private RecyclerView recyclerView;
    /**
     * The adapter receives this same list instance, so clearing it and calling
     * notifyDataSetChanged empties the screen without creating a new adapter.
     */
    private List<LinhasDadosFire> dadosLinha = new ArrayList();
    /**
     * Holds the row currently being built; adicionarStringPosicao writes into whatever object this
     * field points to.
     */
    private LinhasDadosFire linhasDadosFire;
    /**
     * Set to the picked file's name without the extension; in the shown code it is only displayed
     * in a toast.
     */
    private String LinhaArquivo = "Linha";
    /**
     * Null until something is sent, then true or false for the latest attempt.
     */
    private Boolean saved = null;

    //<editor-fold desc="ON CREATE">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leitorplanilha_linhas_informacoes);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        StatusBarUtil.setTransparent(this);

        bottomNavigationBar = findViewById(R.id.BottomNavigationBarOpcoes);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        bottomNavigationBar.addItem(new BottomNavigationItem(R.drawable.ic_image_box, "Planilha").setActiveColorResource(R.color.colorPrimary))
                .addItem(new BottomNavigationItem(R.drawable.ic_folder_gray_48dp, "Enviar").setActiveColorResource(R.color.colorPrimary))

                .setFirstSelectedPosition(lastSelectedPosition > 1 ? 1 : lastSelectedPosition)
                .initialise();
        // Selecting and reselecting both go to the same handler, so tapping the active tab again
        // repeats its action: it reopens the picker or resends the list.
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                NavigationBaronTabSelected(position);
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
                NavigationBaronTabSelected(position);
            }
        });

        //MAPEANDO IUS DA LISTA QUE MOSTRARÁ AS LINHAS
        recyclerView = findViewById(R.id.RecyclerViewLinhas);
        //<editor-fold desc="LinearLayoutManager">
        mManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, true);
        mManager.setReverseLayout(true);//A lista partirá do ultimo item
        mManager.setStackFromEnd(true);//A lista partirá do ultimo item
        //</editor-fold>
        recyclerView.setHasFixedSize(true);
        // No adapter is attached yet; one is set only after a spreadsheet has been read.
        recyclerView.setLayoutManager(mManager);

    }

    /**
     * Position 0 starts a new import and position 1 uploads the current list; any other position
     * does nothing.
     */
    public void NavigationBaronTabSelected(int position) {
        if (position == 0) {
            // The list is cleared before picking, so a new file replaces the previous rows instead
            // of adding to them; the null check covers the first import, before any adapter
            // exists.
            dadosLinha.clear();
            if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
            // The picker opens only once the circular reveal animation has finished.
            CircularAnim.fullActivity(this, bottomNavigationBar)
                    .colorOrImageRes(R.color.colorAccent)
                    .go(new CircularAnim.OnAnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            openFilePicker();
                        }
                    });
        } else if (position == 1) {
            // With an empty list nothing is written and only a warning toast is shown.
            if (dadosLinha.size() > 0) {
                try {
                    for (int i = 0; i < dadosLinha.size(); i++) {
                        LinhasDadosFire dados = dadosLinha.get(i);
                        // The path is keyed by codigo, so two rows with the same code write to the
                        // same node and the later row in the list wins; setValue replaces
                        // everything stored under Informacoes.
                        FirebaseDatabase.getInstance().getReference()
                                .child("LINHASDADOS")
                                .child(dados.codigo)
                                .child("Informacoes")
                                .setValue(dados);
                    }
                    // Firebase setValue queues the write asynchronously, so true here means no
                    // call threw, not that the server has stored the data.
                    saved = true;
                } catch (DatabaseException e) {
                    e.printStackTrace();
                    FirebaseCrash.report(e);
                    saved = false;
                }
                // Both branches above assign saved, so it is non-null at this point.
                if (saved) {
                    Toast.makeText(getApplicationContext(), "Lista de Games ENVIADO com sucesso. Vá em -> Meus pedidos", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Erro ao enviar a lista RESERVA de games. Tente novamente ou  contate o Administrador", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "A lista não possui NENHUM Game. Adicione pelo um game para continuar.", Toast.LENGTH_SHORT).show();
            }
        }
    } //</editor-fold>

    @Override
    protected void attachBaseContext(Context newBase) {//Fontes personalizadas
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    //<editor-fold desc="LEITURA DE ARQUIVO EXCEL">
    private void openFilePicker() {
        // The regex is anchored at the end, so "horarios.xls" matches while "horarios.xlsx" is
        // filtered out.
        new MaterialFilePicker()
                .withActivity(this)
                .withFilter(Pattern.compile(".*\\.xls$"))// Filtering files and directories by file name using regexp
                .withRequestCode(FILE_PICKER_REQUEST_CODE)
                .withHiddenFiles(true) // Show hidden files and folders
                .start();
    }

    /**
     * When the library is called through openFilePicker(), the result (the file path) is
     * retrieved here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a different result code, and that result is ignored.
        if (requestCode == FILE_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            // The picker library returns the chosen path in this extra.
            String filePath = data.getStringExtra("result_file_path");
            File f = new File(filePath);
            LinhaArquivo = f.getName();
            // For "/sdcard/Linha 101.xls" this leaves "Linha 101"; replace removes every ".xls" in
            // the name, not only the last one.
            LinhaArquivo = LinhaArquivo.replace(".xls", "");
            if (filePath != null) {
                Log.d("Path: ", filePath);
                Toast.makeText(this, "INFORMAÇÕES DO ARQUIVO " +
                        "\nPasta do arquivo: " + filePath + "" +
                        "\nNome do arquivo : " + LinhaArquivo, Toast.LENGTH_LONG).show();
                // The file is read synchronously on the calling thread.
                leituraArquivodePlanilhaOrder(filePath);
            }
        }
    } //</editor-fold>

    /**
     * Reads the first sheet with jxl, which handles the binary .xls format, and appends one object
     * per data row to dadosLinha. Any exception, such as a missing file or an unreadable workbook,
     * is caught and shown in a toast. Rows appended before the failure stay in the list, and no
     * new adapter is set.
     */
    public void leituraArquivodePlanilhaOrder(String file) {
        try {
            String colunas = "";

            WorkbookSettings ws = new WorkbookSettings();
            ws.setEncoding("Cp1252");//Permitir acentuação
            FileInputStream fs = new FileInputStream(file);
            BufferedInputStream fileInputStream = new BufferedInputStream(fs);
            // The settings object carries the Cp1252 encoding into parsing, so accented text in
            // cells decodes correctly.
            Workbook wb = Workbook.getWorkbook(fileInputStream, ws);//Fazendo leitura do arquivo XLS

            Sheet sheet = wb.getSheet(0);//Procurando a primeira aba (Sheet) da planilha. Não sendo utilizado apenas uma

            int rows = sheet.getRows();//Variável para definir o numero linhas. Utilizada no FOR para definir o tamanho.
            int cols = sheet.getColumns();//Variável para definir o numero de colunas. Utilizada no FOR para definir o tamanho.

            // Row 0 is skipped as a header; a sheet with 4 rows yields 3 objects.
            for (int linha = 1; linha < rows; linha++) {

                // The fresh object must exist before the inner loop, because
                // adicionarStringPosicao writes into this field rather than into a parameter.
                linhasDadosFire = new LinhasDadosFire();

                // Every column is visited, but only indexes 0 to 4 are mapped to fields.
                for (int coluna = 0; coluna < cols; coluna++) {
                    Cell celula = sheet.getCell(coluna, linha);//Criando objeto de celula. Recendo os valores da célula.
                    String texto = celula.getContents();//Objeto do tipo String para receber o conteudo da célula.
                    //GRAVANDO NA DEVIDA ETIQUETA
                    adicionarStringPosicao(coluna, texto);
                }
                //ADICIONANDO AO ARRAYLIST
                dadosLinha.add(linhasDadosFire);
                //ADICIONANDO QUEBRA DE LINHA
                colunas += "\n" ;
            }
            // The count shows the total size of dadosLinha after this read.
            Toast.makeText(getApplicationContext(),
                    "Quantidade de dados da Planilha" +
                            "\ndadosLinha  : " + dadosLinha.size() + " linhas" +
                            "\n", Toast.LENGTH_LONG).show();
            wb.close();
            fs.close();

            // A new adapter is created on each read, always over the same dadosLinha instance.
            myAdapterDados = new MyAdapterDados(getApplicationContext(), dadosLinha);
            recyclerView.setAdapter(myAdapterDados);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "ERRO ao fazer a leitura da planilha selecionada...: " + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps a column index to a field: 0 to codigo, 1 to linha, 2 to titulo, 3 to descricao and 4
     * to data. Empty cell text is skipped, so that field keeps the value it had on the new object,
     * and columns 5 and above are ignored. For example, a row "101 | 5 | Centro" sets codigo to
     * "101", linha to "5" and titulo to "Centro".
     */
    public void adicionarStringPosicao(int coluna, String dado) {
        Log.d("adicionarStringPosicao", "Posição: " + coluna + "|" + dado);
        if (coluna == 0 && !dado.isEmpty()) {
            linhasDadosFire.codigo = dado;
        } else if (coluna == 1 && !dado.isEmpty()) {
            linhasDadosFire.linha = dado;
        } else if (coluna == 2 && !dado.isEmpty()) {
            linhasDadosFire.titulo = dado;
        } else if (coluna == 3 && !dado.isEmpty()) {
            linhasDadosFire.descricao = dado;
        } else if (coluna == 4 && !dado.isEmpty()) {
            linhasDadosFire.data = dado;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the toolbar up arrow enabled in onCreate by closing the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else return (super.onOptionsItemSelected(item));
    }

    /**
     * Binds each entry's titulo and linha to an item_linha card.
     */
    private class MyAdapterDados extends RecyclerView.Adapter<ViewHolder> {
        private List<LinhasDadosFire> listaGetSetDados;
        private Context mContext;
        private DatabaseReference mDatabaseReference;
        private ChildEventListener mChildEventListener;
        private List<String> gameIds = new ArrayList<>();

        public MyAdapterDados(Context context, List<LinhasDadosFire> listaGetSetDados) {
            this.mContext = context;
            this.listaGetSetDados = listaGetSetDados;
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_linha, parent, false);
            return new ViewHolder(view);
        }

        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The position indexes the shared list directly, so changes to that list must be
            // followed by a notify call before the next bind.
            final LinhasDadosFire dados = listaGetSetDados.get(position);
            holder.LINHA_TITULO.setText(dados.titulo);
            holder.LINHA_LINHA.setText(dados.linha);
            // Bind item to ViewHolder, setting OnClickListener for the card
            holder.bindToPost(dados, new View.OnClickListener() {
                @Override
                public void onClick(View starView) {
                }
            });
        }

        @Override
        public int getItemCount() {
            return listaGetSetDados.size();
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView LINHA_TITULO, LINHA_LINHA;
        public CardView BANNER_CARDVIEW;

        public ViewHolder(View itemView) {
            super(itemView);
            BANNER_CARDVIEW = itemView.findViewById(R.id.CardViewLinha);
            LINHA_TITULO = itemView.findViewById(R.id.LINHA_TITULO);
            LINHA_LINHA = itemView.findViewById(R.id.LINHA_LINHA);
        }

        /**
         * Attaches the given listener to the whole card view.
         */
        public void bindToPost(LinhasDadosFire LinhaDados, View.OnClickListener starClickListener) {
            BANNER_CARDVIEW.setOnClickListener(starClickListener);
        }
    }

    /**
     * Builds a BannerGetSet from the dialog's four text fields and sends it when the send button
     * is tapped.
     */
    private void DialogADICIONARbanner() {
        final BannerGetSet bannerGetSet = new BannerGetSet();
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("ADICIONAR BANNER");
        dialog.setContentView(R.layout.dialog_add_banner);
        // Resets the flag so the result of an earlier send cannot affect this dialog's toast.
        saved = null;
        ////////////////////////////////////MAPEAMENTO//////////////////////////////////////
        final TextView button_enviar = (TextView) dialog.findViewById(R.id.button_enviar);
        final EditText EditText_TITULO = (EditText) dialog.findViewById(R.id.EditText_TITULO);
        final EditText EditText_URLIMAGEM = (EditText) dialog.findViewById(R.id.EditText_URLIMAGEM);
        final EditText EditText_MENSAGEM = (EditText) dialog.findViewById(R.id.EditText_MENSAGEM);
        final EditText EditText_VISIVEL = (EditText) dialog.findViewById(R.id.EditText_VISIVEL);
        ///////////////////////////BOTAO ENVIAR////////////////////////////////////
        button_enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerGetSet.titulo = EditText_TITULO.getText().toString();
                bannerGetSet.urlimagem = EditText_URLIMAGEM.getText().toString();
                bannerGetSet.mensagem = EditText_MENSAGEM.getText().toString();
                bannerGetSet.visivel = EditText_VISIVEL.getText().toString();
                //Envio dos dados ao FireBase
                try {
                    // push() creates a new unique child key for each submission, so every send
                    // adds a separate banner instead of overwriting one.
                    FirebaseDatabase.getInstance().getReference()
                            .child("BANNERinicio")
                            .push()
                            .setValue(bannerGetSet);
                    saved = true;
                } catch (DatabaseException e) {
                    e.printStackTrace();
                    FirebaseCrash.report(e);
                    saved = false;
                }
                // The dialog closes before the toast, whether or not the write call threw.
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
}
