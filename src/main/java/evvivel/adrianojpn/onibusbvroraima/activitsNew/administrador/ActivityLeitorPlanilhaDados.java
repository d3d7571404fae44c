/*
 * Loads bus timetable and route data from an .xls spreadsheet, shows it in lists and writes it to
 * one Firestore document. Tab 0 of the bottom bar clears every capture list, asks for storage
 * permission and, once read access is held, opens a file picker after a circular animation.
 * onActivityResult passes the chosen path to leituraArquivodePlanilhaOrder, which reads the first
 * sheet column by column, sends each cell through adicionarStringPosicao into the list for that
 * column, pairs the coordinate lists into GeoPoints and binds the RecyclerViews. Tab 1 sends those
 * same shared lists in a transaction to the document in "2018_LINHAS" named by the id from the
 * intent, so a spreadsheet must be loaded before sending does anything useful.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.administrador;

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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.GeoPoint;
import com.google.firebase.firestore.Transaction;

import evvivel.adrianojpn.onibusbvroraima.R;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import evvivel.adrianojpn.onibusbvroraima.libraryCircularAnim.CircularAnim;
import evvivel.adrianojpn.onibusbvroraima.libraryMaterialFilePicker.MaterialFilePicker;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;

public class ActivityLeitorPlanilhaDados extends AppCompatActivity {
    private static final String TAG = "ActLeitorPlanDados";

    //***** KEY_VARIAVEIS_INTENT *****
    public static final String KEY_IDUIDPASTA = "KEY_IDUIDPASTA";

    //variavel da Bar de Navegação
    private BottomNavigationBar bottomNavigationBar;
    /**
     * Starting tab of the bottom bar; it is only read in onCreate, where any value above 1 is
     * clamped to 1, the last of the two tabs.
     */
    private int lastSelectedPosition = 0;

    //varavel de permições do sistema
    private final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    /**
     * Request codes 123 and 124 come back through onRequestPermissionsResult, which acts only on
     * 123, so a write grant alone never opens the picker.
     */
    private final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 124;

    //variveis de navegação do Firebase
    private FirebaseFirestore mFirestore;
    /**
     * Id of the Firestore document that tab 1 updates, taken from the KEY_IDUIDPASTA extra; the
     * activity closes at once when it is missing.
     */
    private String key_uid;
    //variavel do Recycler
    private RecyclerView RecyclerViewUTIL_BAIRRO,RecyclerViewUTIL_centro;
    private RecyclerView RecyclerViewSABADO_BAIRRO,RecyclerViewSABADO_CENTRO;
    private RecyclerView RecyclerViewDOMINGO_BAIRRO,RecyclerViewDOMINGO_CENTRO;
    private RecyclerView RecyclerViewROTA_CENTRO,RecyclerViewROTA_BAIRRO;
    private RecyclerView RecyclerViewMAPA_BAIRRO,RecyclerViewMAPA_CENTRO;
    /**
     * Both are replaced on every ListAdapyterHora or ListAdapterRota call, so they only hold
     * whatever was bound last.
     */
    private LinearLayoutManager mManager;
    private MyAdapterDados myAdapterDados;
    //variavel do Button
    private Button ButtonUTIL_BAIRRO,ButtonUTIL_centro;
    private Button ButtonSABADO_BAIRRO,ButtonSABADO_CENTRO;
    private Button ButtonDOMINGO_BAIRRO,ButtonDOMINGO_CENTRO;
    private Button ButtonROTA_CENTRO,ButtonROTA_BAIRRO;
    private Button ButtonMAPA_BAIRRO,ButtonMAPA_CENTRO;
    //variavels de captura da PLANILHA
    private List<String> dia_util_BAIRRO = new ArrayList<>();
    private List<String> dia_util_CENTRO = new ArrayList<>();
    private List<String> sabado_BAIRRO = new ArrayList<>();
    private List<String> sabado_CENTRO = new ArrayList<>();
    private List<String> domingo_feriado_BAIRRO = new ArrayList<>();
    private List<String> domingo_feriado_CENTRO = new ArrayList<>();

    /**
     * Filled from columns 6 and 7 as free text, one stop or street per cell.
     */
    private List<String> rotaDeIDA = new ArrayList<>();
    private List<String> rotaDeVOLTA = new ArrayList<>();

    /**
     * Columns 8 to 11; a latitude and a longitude at the same index form one map point, so each
     * pair of lists has to grow in step.
     */
    private List<Double> rotaMapaIDA_LATITUDE = new ArrayList<>();
    private List<Double> rotaMapaIDA_LONGITUDE = new ArrayList<>();
    private List<Double> rotaMapaVOLTA_LATITUDE = new ArrayList<>();
    private List<Double> rotaMapaVOLTA_LONGITUDE = new ArrayList<>();

    /**
     * Built from the coordinate pairs after a read; they are sent only when non-empty, so a sheet
     * without coordinates leaves the stored map routes untouched.
     */
    private List<GeoPoint> RotaMapaIDA = new ArrayList<>();
    private List<GeoPoint> RotaMapaVOLTA = new ArrayList<>();

    //PARAMETROS DE LEITRUA DE PLANILHA
    public static final int FILE_PICKER_REQUEST_CODE = 1;
    /**
     * Spreadsheet name without ".xls", e.g. "Linha01.xls" becomes "Linha01"; it is only shown in
     * the file information toast.
     */
    private String LinhaArquivo = "Linha";

    private Boolean saved = null;

    /**
     * Sets up the layout, toolbar, Firestore with local persistence, the bottom bar and the list
     * and button views; it needs the KEY_IDUIDPASTA extra to name the document to update.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity2018_leitorplanilha_linhas_horario);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //INICIALIZAR VARIAVEIS
        key_uid = getIntent().getExtras().getString(KEY_IDUIDPASTA);
        // Returning right after finish keeps the rest of the setup from running on an activity
        // that is closing.
        if (key_uid == null){
            finish();
            return;
        }
        Log.d(TAG,key_uid);
        // [START initialize_fireStore]
        mFirestore = FirebaseFirestore.getInstance();

        // [END initialize_fireStore]
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        // Settings have to be applied before this Firestore instance reads or writes anything,
        // because the library rejects changes once the instance is in use.
        mFirestore.setFirestoreSettings(settings);
        // The MAPA views are looked up here too, but only the eight timetable and route views get
        // adapters after a read.
        RecyclerViewUTIL_BAIRRO = (RecyclerView) findViewById(R.id.RecyclerViewUTIL_BAIRRO);
        RecyclerViewUTIL_centro = (RecyclerView) findViewById(R.id.RecyclerViewUTIL_centro);
        RecyclerViewSABADO_BAIRRO = (RecyclerView) findViewById(R.id.RecyclerViewSABADO_BAIRRO);
        RecyclerViewSABADO_CENTRO = (RecyclerView) findViewById(R.id.RecyclerViewSABADO_CENTRO);
        RecyclerViewDOMINGO_BAIRRO = (RecyclerView) findViewById(R.id.RecyclerViewDOMINGO_BAIRRO);
        RecyclerViewDOMINGO_CENTRO = (RecyclerView) findViewById(R.id.RecyclerViewDOMINGO_CENTRO);
        RecyclerViewROTA_CENTRO = (RecyclerView) findViewById(R.id.RecyclerViewROTA_CENTRO);
        RecyclerViewROTA_BAIRRO = (RecyclerView) findViewById(R.id.RecyclerViewROTA_BAIRRO);
        RecyclerViewMAPA_BAIRRO = (RecyclerView) findViewById(R.id.RecyclerViewMAPA_BAIRRO);
        RecyclerViewMAPA_CENTRO = (RecyclerView) findViewById(R.id.RecyclerViewMAPA_CENTRO);
        
        // INICIALIZAÇÃO DA BAR DE NAVEGAÇÃO
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.BottomNavigationBarOpcoes);
        // Tab order matters: index 0 is "Planilha" (load spreadsheet) and index 1 is "Enviar"
        // (send), matching the branches in NavigationBaronTabSelected.
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.drawable.ic_image_box, "Planilha").setActiveColorResource(R.color.colorPrimary))
                .addItem(new BottomNavigationItem(R.drawable.ic_folder_gray_48dp, "Enviar").setActiveColorResource(R.color.colorPrimary));
        //activityes grafica da barra de baixo
        bottomNavigationBar.setFirstSelectedPosition(lastSelectedPosition <= 1 ? lastSelectedPosition : 1);
        // initialise() builds the tabs from the mode, style and items set above, so it has to come
        // after them.
        bottomNavigationBar.initialise();
        // Selecting and reselecting both run the tab action, so tapping the active tab again
        // repeats it, e.g. picking another file or sending again.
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
        //buttons de copia horario
        ButtonUTIL_BAIRRO = (Button) findViewById(R.id.ButtonUTIL_BAIRRO);
        ButtonUTIL_centro = (Button) findViewById(R.id.ButtonUTIL_centro);
        ButtonSABADO_BAIRRO = (Button) findViewById(R.id.ButtonSABADO_BAIRRO);
        ButtonSABADO_CENTRO = (Button) findViewById(R.id.ButtonSABADO_CENTRO);
        ButtonDOMINGO_BAIRRO = (Button) findViewById(R.id.ButtonDOMINGO_BAIRRO);
        ButtonDOMINGO_CENTRO = (Button) findViewById(R.id.ButtonDOMINGO_CENTRO);
        ButtonROTA_BAIRRO = (Button) findViewById(R.id.ButtonROTA_BAIRRO);
        ButtonROTA_CENTRO = (Button) findViewById(R.id.ButtonROTA_CENTRO);
        ButtonMAPA_BAIRRO = (Button) findViewById(R.id.ButtonMAPA_BAIRRO);
        ButtonMAPA_CENTRO = (Button) findViewById(R.id.ButtonMAPA_CENTRO);

        ButtonUTIL_BAIRRO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
            }
        });

    }
    /**
     * Wraps the base context so views inflated by this activity go through ViewPump.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * Handles only the read-storage request; on a grant it plays the same animation as tab 0 and
     * opens the picker, while a denial or a cancelled request with empty arrays does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Dar Animação para importar a planilha
                    CircularAnim.fullActivity(ActivityLeitorPlanilhaDados.this, bottomNavigationBar)
                            .colorOrImageRes(R.color.colorAccent)
                            .go(new CircularAnim.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd() {
                                    openFilePicker();
                                }
                            });
                }
                return;
            }
        }
    }

    /**
     * Position 0 starts a fresh load and position 1 uploads; any other position does nothing.
     */
    public void NavigationBaronTabSelected(int position){
        // The capture lists only ever grow in adicionarStringPosicao, so they are emptied here to
        // keep a new file from being appended to the previous one, including the GeoPoint lists
        // that the read appends to.
        if (position == 0) {
            //MENU DE PEGAR OS HORARIOS DA PLANILHA
            //LIMPAR AS LISTAS DE CAPTURAS DA PLANILHA
            dia_util_BAIRRO.clear();
            dia_util_CENTRO.clear();
            sabado_BAIRRO.clear();
            sabado_CENTRO.clear();
            domingo_feriado_BAIRRO.clear();
            domingo_feriado_CENTRO.clear();
            rotaDeIDA.clear();
            rotaDeVOLTA.clear();
            rotaMapaIDA_LATITUDE.clear();
            rotaMapaIDA_LONGITUDE.clear();
            rotaMapaVOLTA_LATITUDE.clear();
            rotaMapaVOLTA_LONGITUDE.clear();
            RotaMapaIDA.clear();
            RotaMapaVOLTA.clear();
            // The adapters hold these same list objects, so after the clear a notify is enough to
            // show every list empty.
            for (RecyclerView lista : new RecyclerView[]{RecyclerViewUTIL_BAIRRO, RecyclerViewUTIL_centro, RecyclerViewSABADO_BAIRRO, RecyclerViewSABADO_CENTRO, RecyclerViewDOMINGO_BAIRRO, RecyclerViewDOMINGO_CENTRO, RecyclerViewROTA_CENTRO, RecyclerViewROTA_BAIRRO}) {
                // The null check covers the first load, when no adapter has been set yet.
                if (lista.getAdapter() != null) lista.getAdapter().notifyDataSetChanged();
            }
            //inicalizar as permições do sistema verificando a permição de leitura de arquivo
            ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_CALENDAR);
            //verificar permissão
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Both branches make the same request; the answer arrives in
                // onRequestPermissionsResult with code 123, and the picker opens from there.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                } else {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                    // MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE é uma
                    // constante do tipo inteiro declarado na classe
                }
            } else {//caso a permição tenha sido consedida

                //Dar Animação para importar a planilha
                CircularAnim.fullActivity(ActivityLeitorPlanilhaDados.this, bottomNavigationBar)
                        .colorOrImageRes(R.color.colorAccent)
                        .go(new CircularAnim.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                openFilePicker();
                            }
                        });
            }
            //permissão da escrita do arquivo
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    // Its own request code: only a read grant opens the picker in
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

                } else {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }
            }

        } else if (position == 1) {
            // All eight text lists must have at least one entry before anything is sent; the
            // coordinate lists are optional. For example, a sheet with an empty Saturday CENTRO
            // column only gets the toast below.
            if (dia_util_BAIRRO.size() > 0 && dia_util_CENTRO.size() > 0 && sabado_BAIRRO.size() > 0 && sabado_CENTRO.size() > 0 && domingo_feriado_BAIRRO.size() > 0 && domingo_feriado_CENTRO.size() > 0 && rotaDeIDA.size() > 0 && rotaDeVOLTA.size() > 0) {
                if (dia_util_BAIRRO.size() > 0) {
                    //SUBIR FIREBASE
                    //GET DATA
                    final DocumentReference sfDocRef = mFirestore.collection("2018_LINHAS").document(key_uid);
                    //para a transição
                    final Map<String, Object> hashMap = new HashMap<>();
                    // Each list is stored as an array field under these names, replacing whatever
                    // array the document held.
                    hashMap.put("HorariosDOMINGOBAIRRO", domingo_feriado_BAIRRO);
                    hashMap.put("HorariosDOMINGOCENTRO", domingo_feriado_CENTRO);
                    hashMap.put("HorariosSABADOBAIRRO", sabado_BAIRRO);
                    hashMap.put("HorariosSABADOCENTRO", sabado_CENTRO);
                    hashMap.put("HorariosUTILBAIRRO", dia_util_BAIRRO);
                    hashMap.put("HorariosUTILCENTRO", dia_util_CENTRO);
                    hashMap.put("RotaDeIDA", rotaDeIDA);
                    hashMap.put("RotaDeVOLTA", rotaDeVOLTA);
                    // The server fills in its own time when the write is applied, not the device
                    // clock.
                    hashMap.put("data", FieldValue.serverTimestamp());
                    // Left out of the map when empty, so the update leaves any map route already
                    // stored on the document as it is.
                    if (RotaMapaIDA != null && RotaMapaIDA.size()>0) hashMap.put("RotaMapaIDA", RotaMapaIDA);
                    if (RotaMapaVOLTA != null && RotaMapaVOLTA.size()>0) hashMap.put("RotaMapaVOLTA", RotaMapaVOLTA);
                    // [START running_transaction]
                    mFirestore.runTransaction(new Transaction.Function<Void>() {
                        @Override
                        public Void apply(Transaction transaction) throws FirebaseFirestoreException {
                            transaction.update(sfDocRef, hashMap);
                            // Success
                            return null;
                        }
                    }).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Runs once the server has committed the update.
                            Log.d(TAG, "Transaction success!");
                            Toast.makeText(getApplicationContext(), "Dados enviados com Sucesso!", Toast.LENGTH_SHORT).show();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // Reached on a missing document, a failed transaction or a network
                            // problem; the exception is logged and the user sees a short toast.
                            Log.w(TAG, "Transaction failure.", e);
                            Toast.makeText(getApplicationContext(), "FALHA ao enviar os Dados|", Toast.LENGTH_SHORT).show();
                        }
                    });



                }
            }else {
                // Shown when any of the eight required lists is empty, which includes the case
                // where no spreadsheet has been read since the last clear.
                Toast.makeText(getApplicationContext(), "A lista não possui NENHUM Game. Adicione pelo um dado para continuar.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //METODOS DE CAPTURA DA PLANILHA
    //***************************************methods**************************************************

    // *****************************APENAS PARA CARREGAR A PLANILHA********************************
    private void openFilePicker() {
        // The regex only matches names ending in lowercase ".xls", so "tabela.XLS" or
        // "tabela.xlsx" won't match; the result comes back through onActivityResult under
        // FILE_PICKER_REQUEST_CODE.
        new MaterialFilePicker()
                .withActivity(ActivityLeitorPlanilhaDados.this)
                .withFilter(Pattern.compile(".*\\.xls$")) // Filtering files and directories by file name using regexp
                .withRequestCode(FILE_PICKER_REQUEST_CODE)
                .withHiddenFiles(true) // Show hidden files and folders
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and a cancelled picker are ignored; the picker returns the chosen
        // path in the "result_file_path" extra.
        if (requestCode == FILE_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            String filePath = data.getStringExtra("result_file_path");

            if (filePath != null) {
                File file = new File(filePath);
                // replace removes every ".xls" in the name, not only the suffix.
                LinhaArquivo = file.getName().replace(".xls", "");
                Log.d("Path: ", filePath);
                Toast.makeText(this, "INFORMAÇÕES DO ARQUIVO \nPasta do arquivo: " + filePath + "\nNome do arquivo : " + LinhaArquivo, Toast.LENGTH_LONG).show();
                leituraArquivodePlanilhaOrder(filePath);
            }
        }
    }

    // *****************************ler Arquivo da planilha********************************
    public void leituraArquivodePlanilhaOrder(String filePath) {
        // Reads only the first sheet; row 0 is treated as a header, and each cell below it is
        // routed by its column index.
        Sheet s;
        Workbook wb;
        try {
            WorkbookSettings ws = new WorkbookSettings();
            // Text cells are decoded as Windows-1252, so accented labels in the sheet come through
            // as written.
            ws.setEncoding("Cp1252");
            FileInputStream inputStream = new FileInputStream(filePath);
            wb = Workbook.getWorkbook(new BufferedInputStream(inputStream), ws);
            s = wb.getSheet(0);
            // getRows and getColumns give the used extent of the sheet, so short columns yield
            // empty cells, which adicionarStringPosicao drops.
            int row = s.getRows();
            int col = s.getColumns();
            // a primeira linha é o cabeçalho da planilha
            for (int a = 0; a < col; a++) {
                // Column-major order keeps each list in sheet order from top to bottom; e.g. cell
                // (0,1) becomes the first weekday BAIRRO entry and cell (0,2) the second.
                for (int b = 1; b < row; b++) {
                    adicionarStringPosicao(a, s.getCell(a, b).getContents());
                }
            }

            // Points are paired by index and the latitude list sets the count; a shorter longitude
            // list, or a GeoPoint outside -90..90 latitude or -180..180 longitude, throws and ends
            // in the catch below.
            for (int i = 0; i < rotaMapaIDA_LATITUDE.size(); i++) {

                GeoPoint geoPoint = new GeoPoint(rotaMapaIDA_LATITUDE.get(i), rotaMapaIDA_LONGITUDE.get(i));
                RotaMapaIDA.add(geoPoint);
                Log.d(TAG,"RotaMapaIDA: "+geoPoint.toString());

            }
            for (int i = 0; i < rotaMapaVOLTA_LATITUDE.size(); i++) {
                GeoPoint geoPoint = new GeoPoint(rotaMapaVOLTA_LATITUDE.get(i), rotaMapaVOLTA_LONGITUDE.get(i));
                RotaMapaVOLTA.add(geoPoint);
                Log.d(TAG,"RotaMapaVOLTA: "+geoPoint.toString());
            }

            // Summary of how many entries each list got; note that "rota Saida Centro" counts
            // rotaDeVOLTA and "rota Saida Bairro" counts rotaDeIDA.
            Toast.makeText(getApplicationContext(), "Quantidade de dados da Planilha\n" +
                    "dia_util_BAIRRO : " + dia_util_BAIRRO.size() + "\ndia_util_CENTRO : " + dia_util_CENTRO.size() + "\n" +
                    "sabado_BAIRRO   : " + sabado_BAIRRO.size() + "\nsabado_CENTRO   : " + sabado_CENTRO.size() + "\n" +
                    "domingo_BAIRRO  : " + domingo_feriado_BAIRRO.size() + "\ndomingo_CENTRO  : " + domingo_feriado_CENTRO.size() + "\n" +
                    "rota Saida Centro  : " + rotaDeVOLTA.size() + "\nrota Saida Bairro  : " + rotaDeIDA.size() + "\n" +
                    "rota Mapa Bairro LATITUDE  : " + rotaMapaIDA_LATITUDE.size() + "\nrota Mapa Bairro LONGITUDE  : " + rotaMapaIDA_LONGITUDE.size() + "\n" +
                    "rota Mapa Centro LATITUDE  : " + rotaMapaVOLTA_LATITUDE.size() + "\nrota Mapa Centro LONGITUDE  : " + rotaMapaVOLTA_LONGITUDE.size() + "\n"
                    , Toast.LENGTH_LONG).show();
            // Timetables are shown as horizontal lists and routes as vertical ones; ROTA_CENTRO
            // shows rotaDeVOLTA and ROTA_BAIRRO shows rotaDeIDA.
            ListAdapyterHora(RecyclerViewUTIL_BAIRRO,dia_util_BAIRRO);
            ListAdapyterHora(RecyclerViewUTIL_centro,dia_util_CENTRO);
            ListAdapyterHora(RecyclerViewSABADO_BAIRRO,sabado_BAIRRO);
            ListAdapyterHora(RecyclerViewSABADO_CENTRO,sabado_CENTRO);
            ListAdapyterHora(RecyclerViewDOMINGO_BAIRRO,domingo_feriado_BAIRRO);
            ListAdapyterHora(RecyclerViewDOMINGO_CENTRO,domingo_feriado_CENTRO);
            ListAdapterRota(RecyclerViewROTA_CENTRO,rotaDeVOLTA);
            ListAdapterRota(RecyclerViewROTA_BAIRRO,rotaDeIDA);
            // Closes the workbook, then the file stream under it.
            wb.close();
            inputStream.close();
        } catch (Exception e) {
            // Any failure lands here, such as a missing file, a file jxl can't parse or a
            // coordinate cell that isn't a number; cells read before the failure stay in the
            // lists.
            Toast.makeText(getApplicationContext(), "ERRO ao fazer a leitura da planilha selecionada...: " + e.toString(), Toast.LENGTH_LONG).show();
        }

    }
    //seleção de qual lista tera os dados colocasdo de acordo com a posiação lida no arquivo
    public void adicionarStringPosicao(int posicao, String Dados) {
        // Empty cells are skipped and columns above 11 are ignored. Columns 8 to 11 are parsed
        // with Float.valueOf and then widened, so the stored double only carries float precision,
        // and "2,82" throws while "2.82" is accepted.
        Log.d("adicionarStringPosicao","Posição coluna "+posicao+"|"+Dados);
        if (posicao == 0 && !Dados.isEmpty()) {
            dia_util_BAIRRO.add(Dados);
        } else if (posicao == 1 && !Dados.isEmpty()) {
            dia_util_CENTRO.add(Dados);
        } else if (posicao == 2 && !Dados.isEmpty()) {
            sabado_BAIRRO.add(Dados);
        } else if (posicao == 3 && !Dados.isEmpty()) {
            sabado_CENTRO.add(Dados);
        } else if (posicao == 4 && !Dados.isEmpty()) {
            domingo_feriado_BAIRRO.add(Dados);
        } else if (posicao == 5 && !Dados.isEmpty()) {
            domingo_feriado_CENTRO.add(Dados);
        } else if (posicao == 6 && !Dados.isEmpty()) {
            rotaDeIDA.add(Dados);
        } else if (posicao == 7 && !Dados.isEmpty()) {
            rotaDeVOLTA.add(Dados);
        } else if (posicao == 8 && !Dados.isEmpty()) {
            rotaMapaIDA_LATITUDE.add(Double.valueOf(Float.valueOf(Dados)));
        } else if (posicao == 9 && !Dados.isEmpty()) {
            rotaMapaIDA_LONGITUDE.add(Double.valueOf(Float.valueOf(Dados)));
        } else if (posicao == 10 && !Dados.isEmpty()) {
            rotaMapaVOLTA_LATITUDE.add(Double.valueOf(Float.valueOf(Dados)));
        } else if (posicao == 11 && !Dados.isEmpty()) {
            rotaMapaVOLTA_LONGITUDE.add(Double.valueOf(Float.valueOf(Dados)));
        }
    }
    //ENVIAR DADOS PARA O CROUSEL
    //*************RecyclerView**************
    public void ListAdapyterHora(RecyclerView Lista,List<String> ListaGetSet) {
        // The adapter keeps a reference to the given list, not a copy, so clearing that list and
        // notifying, as tab 0 does, updates what is shown.
        mManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        Lista.setNestedScrollingEnabled(false);
        Lista.setLayoutManager(mManager);
        myAdapterDados = new MyAdapterDados(getApplicationContext(), ListaGetSet);
        Lista.setAdapter(myAdapterDados);
    }

    public void ListAdapterRota(RecyclerView Lista,List<String> ListaGetSet) {
        // Same binding as ListAdapyterHora, but the list scrolls vertically, for the longer route
        // lists.
        mManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        Lista.setNestedScrollingEnabled(false);
        Lista.setLayoutManager(mManager);
        myAdapterDados = new MyAdapterDados(getApplicationContext(), ListaGetSet);
        Lista.setAdapter(myAdapterDados);
    }

    /**
     * The toolbar up arrow closes the activity instead of going to a parent screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //CLASSE DO ADAPTER DO RECYLCER
    private class MyAdapterDados extends RecyclerView.Adapter<ViewHolder> {

        private DatabaseReference mDatabaseReference;
        private ChildEventListener mChildEventListener;

        private List<String> gameIds = new ArrayList<>();
        private List<String> listaGetSetDados = new ArrayList<>();
        private Context mContext;

        public MyAdapterDados(Context context, List<String> ListadeDados) {
            mContext = context;
            listaGetSetDados = ListadeDados;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The parent is passed only for layout parameters; false leaves attaching the item
            // view to the RecyclerView.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_horario, viewGroup, false);
            return new ViewHolder(itemView);
        }

        /**
         * Returns the default type, so every row uses the same item_horario layout.
         */
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {

            // Sets the text of the row at this position from the shared list.
            String texto = listaGetSetDados.get(position);
            viewHolder.TEXTVIEW_HORA.setText(texto);

        }

        @Override
        public int getItemCount() {
            return listaGetSetDados.size();
        }
    }
    //PARA CADA ITEM DO HORARIO
    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView TEXTVIEW_HORA;
        public ViewHolder(View itemView) {
            super(itemView);
            TEXTVIEW_HORA = (TextView) itemView.findViewById(R.id.TextViewHORARIO);


        }
        public void bindToPost(String ftfts, View.OnClickListener becomeFirstPlayerListener) {
        }
    }

}
