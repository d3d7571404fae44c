/*
 * Lets a user pick a local .xls spreadsheet and reads the first sheet into six lists of schedule
 * strings, one per column: weekday, Saturday and Sunday/holiday, each for BAIRRO and CENTRO. Each
 * list is shown in its own RecyclerView and can then be uploaded to Firebase Realtime Database
 * under the file's name. The bottom bar drives the flow. Tab 0 clears the lists, checks storage
 * permission and opens the picker once a circular animation ends. onActivityResult names the line
 * from the chosen file and parses it, and tab 1 writes the six lists, so an upload sends whatever
 * the last read left in them.
 */
package evvivel.adrianojpn.onibusbvroraima.activits;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;

/**
 * The six lists and LinhaArquivo are per-instance fields that onCreate does not restore, so a
 * recreated activity starts empty and tab 1 refuses to send until a sheet is read again.
 */
public class LeitorPlanilhaLinhasHorarios extends AppCompatActivity {

    private static final String TAG = "LeitorPlanilhaLinhasHorarios";
    /**
     * The read storage request uses this code; its grant opens the picker.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    /**
     * Tab 0 requests write permission with this code, but onRequestPermissionsResult has no case
     * for it, so its answer changes nothing here.
     */
    private final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 124;
    private BottomNavigationBar bottomNavigationBar;
    /**
     * Never reassigned in this class, so the bar starts on Planilha; the ternary below clamps
     * anything above 1 to the last tab.
     */
    private int lastSelectedPosition = 0;

    /**
     * The order of these six views matches spreadsheet columns 0 to 5 and the six lists below.
     */
    private RecyclerView RecyclerViewUTIL_BAIRRO;
    private RecyclerView RecyclerViewUTIL_centro;
    private RecyclerView RecyclerViewSABADO_BAIRRO;
    private RecyclerView RecyclerViewSABADO_CENTRO;
    private RecyclerView RecyclerViewDOMINGO_BAIRRO;
    private RecyclerView  RecyclerViewDOMINGO_CENTRO;

    /**
     * onActivityResult matches this code to tell the picker's answer apart from other results.
     */
    public static final int FILE_PICKER_REQUEST_CODE = 1;

    /**
     * Overwritten by every ListAdapyterHora call, so after a read both fields refer to the
     * DOMINGO_CENTRO view's manager and adapter.
     */
    private LinearLayoutManager mManager;
    private MyAdapterDados myAdapterDados;

    /**
     * Filled by adicionarStringPosicao from columns 0 to 5. Each adapter holds these same list
     * objects, so clearing them and notifying empties the matching views without rebinding.
     */
    private List<String> dia_util_BAIRRO = new ArrayList<>();
    private List<String> dia_util_CENTRO = new ArrayList<>();
    private List<String> sabado_BAIRRO = new ArrayList<>();
    private List<String> sabado_CENTRO = new ArrayList<>();
    private List<String> domingo_feriado_BAIRRO = new ArrayList<>();
    private List<String> domingo_feriado_CENTRO = new ArrayList<>();

    /**
     * Becomes the Firebase child key for the upload; it stays "Linha" until a file is picked.
     */
    private String LinhaArquivo = "Linha";
    /**
     * Null until the first upload attempt in tab 1, then true if all six writes were issued
     * without throwing.
     */
    private Boolean saved = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leitorplanilha_linhas_horario);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar was set just above, so the action bar exists; the up arrow it shows is
        // handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        StatusBarUtil.setTransparent(LeitorPlanilhaLinhasHorarios.this);

        RecyclerViewUTIL_BAIRRO = findViewById(R.id.RecyclerViewUTIL_BAIRRO);
        RecyclerViewUTIL_centro = findViewById(R.id.RecyclerViewUTIL_centro);
        RecyclerViewSABADO_BAIRRO = findViewById(R.id.RecyclerViewSABADO_BAIRRO);
        RecyclerViewSABADO_CENTRO = findViewById(R.id.RecyclerViewSABADO_CENTRO);
        RecyclerViewDOMINGO_BAIRRO = findViewById(R.id.RecyclerViewDOMINGO_BAIRRO);
        RecyclerViewDOMINGO_CENTRO = findViewById(R.id.RecyclerViewDOMINGO_CENTRO);

        bottomNavigationBar = (BottomNavigationBar)findViewById(R.id.BottomNavigationBarOpcoes);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        // Position 0 is Planilha (read a sheet) and position 1 is Enviar (upload); these are the
        // cases of NavigationBaronTabSelected.
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.drawable.ic_image_box, "Planilha")
                        .setActiveColorResource(R.color.colorPrimary))
                .addItem(new BottomNavigationItem(R.drawable.ic_folder_gray_48dp, "Enviar")
                        .setActiveColorResource(R.color.colorPrimary))
                .setFirstSelectedPosition(lastSelectedPosition > 1 ? 1 : lastSelectedPosition)
                .initialise();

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
                // Reselecting runs the same action, so tapping Planilha again reopens the picker
                // and tapping Enviar again re-sends the lists.
                NavigationBaronTabSelected(position);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the read request is handled; granting it opens the picker the same way tab 0
            // does when permission already exists.
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The animation grows from the bottom bar over the activity, and the picker
                    // starts only when it ends.
                    CircularAnim.fullActivity(LeitorPlanilhaLinhasHorarios.this, bottomNavigationBar)
                            .colorOrImageRes(R.color.colorAccent)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    openFilePicker();
                                }
                            });
                } else {
                    // On denial the picker stays closed; tapping Planilha again asks once more.
                    Toast.makeText(getApplicationContext(), "Permita o acesso aos arquivos para ler a planilha.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Runs the action for a tab: 0 resets the lists and starts a new read, 1 uploads the current
     * lists.
     */
    public void NavigationBaronTabSelected(int position) {

        switch (position) {
            case 0: {

                // The lists are cleared before the permission check, so even a denied request
                // leaves them empty. A new read therefore replaces the old rows instead of
                // appending to them.
                dia_util_BAIRRO.clear();
                dia_util_CENTRO.clear();
                sabado_BAIRRO.clear();
                sabado_CENTRO.clear();
                domingo_feriado_BAIRRO.clear();
                domingo_feriado_CENTRO.clear();
                for (RecyclerView lista : new RecyclerView[]{RecyclerViewUTIL_BAIRRO, RecyclerViewUTIL_centro, RecyclerViewSABADO_BAIRRO, RecyclerViewSABADO_CENTRO, RecyclerViewDOMINGO_BAIRRO, RecyclerViewDOMINGO_CENTRO}) {
                    // getAdapter is null until the first successful read has bound the views, so
                    // views that were never filled are skipped.
                    if (lista.getAdapter() != null) lista.getAdapter().notifyDataSetChanged();
                }

                // Both branches ask for the same permission; its answer arrives in
                // onRequestPermissionsResult, which opens the picker on a grant.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    }
                }else {
                    // Permission has already been granted
                    CircularAnim.fullActivity(LeitorPlanilhaLinhasHorarios.this, bottomNavigationBar)
                            .colorOrImageRes(R.color.colorAccent)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    openFilePicker();
                                }
                            });
                }
                //----------------------------------------------------------------------------------
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // The write permission is asked for separately after the read check, and
                        // its answer is not acted on anywhere in this class.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    }
                }
            }break;

            case 1: {
                // Only the weekday BAIRRO list gates the upload. A sheet with an empty first
                // column is refused even if other columns hold data, while any of the other five
                // lists may be sent empty.
                if (dia_util_BAIRRO.size() > 0) {
                    try {
                        // Each setValue replaces the node with the whole list, stored as children
                        // keyed 0, 1, 2… For example, a file named Linha10.xls writes to
                        // LINHASDADOS/Linha10/HorariosUTILBAIRRO.
                        FirebaseDatabase.getInstance().getReference().child("LINHASDADOS").child(LinhaArquivo).child("HorariosUTILBAIRRO").setValue(dia_util_BAIRRO);
                        FirebaseDatabase.getInstance().getReference().child("LINHASDADOS").child(LinhaArquivo).child("HorariosUTILCENTRO").setValue(dia_util_CENTRO);
                        FirebaseDatabase.getInstance().getReference().child("LINHASDADOS").child(LinhaArquivo).child("HorariosSABADOBAIRRO").setValue(sabado_BAIRRO);
                        FirebaseDatabase.getInstance().getReference().child("LINHASDADOS").child(LinhaArquivo).child("HorariosSABADOCENTRO").setValue(sabado_CENTRO);
                        FirebaseDatabase.getInstance().getReference().child("LINHASDADOS").child(LinhaArquivo).child("HorariosDOMINGOBAIRRO").setValue(domingo_feriado_BAIRRO);
                        FirebaseDatabase.getInstance().getReference().child("LINHASDADOS").child(LinhaArquivo).child("HorariosDOMINGOCENTRO").setValue(domingo_feriado_CENTRO);
                        // Set right after the six setValue calls return. Their asynchronous
                        // completion is not observed, so this records only that no call threw.
                        saved = true;
                    } catch (DatabaseException e) {
                        e.printStackTrace();
                        // Besides the stack trace, the exception is sent to Firebase Crash
                        // Reporting, then saved = false selects the error toast.
                        FirebaseCrash.report(e);
                        saved = false;
                    }
                    if (saved) {
                        Toast.makeText(getApplicationContext(), "Lista de dados com sucesso.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Erro ao enviar a lista RESERVA de games. Tente novamente ou  contate o Administrador", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "A lista não possui NENHUM Game. Adicione pelo um game para continuar.", Toast.LENGTH_SHORT).show();
                }

            }break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that views inflated by this activity pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The picker's answer comes back through onActivityResult with FILE_PICKER_REQUEST_CODE.
     */
    private void openFilePicker() {

        // The regex only admits names ending in lowercase .xls, so Plan.XLS and Plan.xlsx are
        // hidden; jxl reads only the older .xls format anyway.
        new MaterialFilePicker()
                .withActivity(LeitorPlanilhaLinhasHorarios.this)
                .withFilter(Pattern.compile(".*\\.xls$")) // Filtering files and directories by file name using regexp
                .withRequestCode(FILE_PICKER_REQUEST_CODE)
                .withHiddenFiles(true) // Show hidden files and folders
                .start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as a cancelled picker, leaves the lists and LinhaArquivo as they
        // were.
        if (requestCode == FILE_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            // The picker returns the chosen absolute path under the extra key "result_file_path".
            String filePath = data.getStringExtra("result_file_path");
            File file = new File(filePath);
            String caminhoArquivo = file.getName();
            // replace strips every ".xls" in the name, not just the suffix. For example, "Linha
            // 10.xls" becomes "Linha 10", which is the key tab 1 writes under.
            LinhaArquivo = caminhoArquivo.replace(".xls", "");

            if (filePath != null) {
                Log.d("Path: ", filePath);
                Toast.makeText(LeitorPlanilhaLinhasHorarios.this, "INFORMAÇÕES DO ARQUIVO \nPasta do arquivo: " + filePath + "\nNome do arquivo : " + LinhaArquivo, Toast.LENGTH_LONG).show();
                // The parse appends to the lists, which tab 0 emptied before opening the picker.
                leituraArquivodePlanilhaOrder(filePath);
            }
        }
    }

    /**
     * Parses the first sheet column by column into the six lists, reports the counts in a toast
     * and binds each list to its RecyclerView.
     */
    public void leituraArquivodePlanilhaOrder(String localArquivo) {
        try {
            WorkbookSettings workbookSettings = new WorkbookSettings();
            // The cell text is decoded as Windows-1252, so accented Portuguese text in cells reads
            // correctly.
            workbookSettings.setEncoding("Cp1252");

            // Tento Ler um arquivo na extensão .xls
            InputStream inputStream = new FileInputStream(localArquivo);
            // A file that is not a valid .xls workbook throws here and falls to the catch below.
            Workbook w = Workbook.getWorkbook(new BufferedInputStream(inputStream), workbookSettings);
            // Primeira aba da planilha
            Sheet sheet = w.getSheet(0);
            // Quantidade de Linhas
            int linhas = sheet.getRows();
             //Quantidade de Colunas
            int colunas = sheet.getColumns();

            String nomeBase = "";
            // Início da leitura nos metodos com manipulação dos dados
            // Vou fazer uma análise apartir da linha 1 para não ler a linha com cabeçalhos
            for (int coluna = 0; coluna < colunas; coluna++) {
                // Row 0 holds headers and is skipped. With 3 rows and 6 columns, rows 1 and 2 of
                // each column are read, giving at most 12 strings, each column filling its list
                // top to bottom.
                for (int linha = 1; linha < linhas; linha++) {
                    // Criação da variavel dados - pega os dados da celula lida
                    Cell dados = sheet.getCell(coluna, linha);
                    // Conteúdo da célula lida
                    String conteudo = dados.getContents();

                    // The column index picks the list, and columns past 5 are dropped by
                    // adicionarStringPosicao.
                    adicionarStringPosicao(coluna, conteudo);
                }
                nomeBase = nomeBase + "\n";
            }
            // Counts reflect only non-empty cells, so they can be smaller than the sheet's row
            // count minus one.
            Toast.makeText(getApplicationContext(),
                    "Quantidade de dados da Planilha" +
                            "\ndia_util_BAIRRO : " + dia_util_BAIRRO.size() +
                            "\ndia_util_CENTRO : " + dia_util_CENTRO.size() +
                            "\nsabado_BAIRRO   : " + sabado_BAIRRO.size() +
                            "\nsabado_CENTRO   : " + sabado_CENTRO.size() +
                            "\ndomingo_BAIRRO  : " + domingo_feriado_BAIRRO.size() +
                            "\ndomingo_CENTRO  : " + domingo_feriado_CENTRO.size() +"\n"
                    , Toast.LENGTH_LONG).show();
           // Each view gets a new manager and adapter over its own list. Because the adapter keeps
           // the list reference, the next clear in tab 0 empties it on screen.
           ListAdapyterHora(RecyclerViewUTIL_BAIRRO,dia_util_BAIRRO);
            ListAdapyterHora(RecyclerViewUTIL_centro,dia_util_CENTRO);
            ListAdapyterHora(RecyclerViewSABADO_BAIRRO,sabado_BAIRRO);
            ListAdapyterHora(RecyclerViewSABADO_CENTRO,sabado_CENTRO);
            ListAdapyterHora(RecyclerViewDOMINGO_BAIRRO,domingo_feriado_BAIRRO);
            ListAdapyterHora(RecyclerViewDOMINGO_CENTRO,domingo_feriado_CENTRO);

        } catch (Exception e) {
            // Any failure is only shown as a toast. Lists keep what was appended before the error,
            // and views are not rebound on this run.
            Toast.makeText(getApplicationContext(), "ERRO ao fazer a leitura da planilha selecionada...: " + e.toString(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Adiciona o conteúdo não vazio na lista de horários correspondente à coluna
    **/
    public void adicionarStringPosicao(int posi, String caracter) {
        Log.d("adicionarStringPosicao", "Posição: "+posi+"|"+caracter);

       // Empty cells are skipped, so gaps collapse. For example, a column holding "05:30", "" and
       // "06:00" yields ["05:30", "06:00"]; any position outside 0 to 5 falls through every branch
       // and adds nothing.
       if (posi == 0 && !caracter.isEmpty()) {
           dia_util_BAIRRO.add(caracter);
       } else {
           if (posi == 1 && !caracter.isEmpty()) {
               dia_util_CENTRO.add(caracter);
           } else {
               if (posi == 2 && !caracter.isEmpty()) {
                   sabado_BAIRRO.add(caracter);
               } else {
                    if (posi == 3 && !caracter.isEmpty()) {
                       sabado_CENTRO.add(caracter);
                   } else {
                        if (posi == 4 && !caracter.isEmpty()) {
                            domingo_feriado_BAIRRO.add(caracter);
                        } else {
                            if (posi == 5 && !caracter.isEmpty()) {
                                domingo_feriado_CENTRO.add(caracter);
                            }
                        }
                   }
               }
           }
       }
    }

    // Lista de horários no RecyclerView
    public void ListAdapyterHora(RecyclerView recyclerViewlocal,List<String> listaadapyter) {
        // reverseLayout is set by the constructor and again on the next line, so position 0, the
        // first sheet row, is drawn at the bottom of the list.
        mManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, true);
        mManager.setReverseLayout(true);
        mManager.setStackFromEnd(true);
        recyclerViewlocal.setLayoutManager(mManager);

        myAdapterDados = new MyAdapterDados(getApplicationContext(),listaadapyter);
        recyclerViewlocal.setAdapter(myAdapterDados);
    }

    /**
     * Reads straight from the list it is given, with no copy, so contents follow that list after
     * notifyDataSetChanged.
     */
    private class MyAdapterDados extends RecyclerView.Adapter<ViewHolder> {

        private Context mContext;
        private ChildEventListener mChildEventListener;
        private List<String> gameIds = new ArrayList<>();
        private List<String> listaGetSetDados;
        private DatabaseReference mDatabaseReference;

        public MyAdapterDados(Context mContext, List<String> listaSegetSetDados) {
            this.mContext = mContext;
            this.listaGetSetDados = listaSegetSetDados;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater minflater = LayoutInflater.from(mContext);
            View view = minflater.inflate(R.layout.item_horario, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // RecyclerView passes positions from 0 to getItemCount() - 1, so get() stays in range
            // while the list is not changed between notify calls.
            String getSetDados = listaGetSetDados.get(position);
            holder.TEXTVIEW_HORA.setText(getSetDados);

            holder.bindToPost(getSetDados, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        @Override
        public int getItemCount() {
            return listaGetSetDados.size();
        }
    }

    /**
     * Finds the time TextView once per inflated item_horario row, so binding only sets its text.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{

        public TextView TEXTVIEW_HORA;

        public ViewHolder(View itemView) {
            super(itemView);

            TEXTVIEW_HORA = (TextView) itemView.findViewById(R.id.TextViewHORARIO);

        }

        public void bindToPost(String dados, View.OnClickListener onClickListener) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this activity and returns to the one below it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
