/*
 * Robolectric tests drive the administrator screens end to end: the hub's buttons and menu, the
 * forum on/off dialog, the banner, notice and line-image lists, and the spreadsheet readers. Most
 * tests type into a dialog, press send and let the main looper run, then read the stored value
 * back with `valor` by its database path. The storage-permission tests answer the screen's request
 * by hand, and count the file pickers it opened by draining the Robolectric queue of activities
 * started for a result. The sheet tests build a file with `planilha`, pick it on tab 0 of the
 * bottom bar and send it on tab 1.
 */
package evvivel.adrianojpn.onibusbvroraima.activits;

import android.app.Activity;
import android.app.Dialog;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.firebase.database.FirebaseDatabase;

import evvivel.adrianojpn.onibusbvroraima.AppTestBase;
import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.administrador.ActivityAddLinha;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.administrador.ActivityLeitorPlanilhaDados;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.divulgacao.ActivityAddDivulgacao;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.informes.ActivityAddInformes;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.perfilUsuario.PerfilUsuario;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.views.ActivityAddView;
import evvivel.adrianojpn.onibusbvroraima.libraryMaterialFilePicker.FilePickerActivity;
import evvivel.adrianojpn.onibusbvroraima.loginSignin.LoginUsuario;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdminTest extends AppTestBase {

    /**
     * Opens the admin hub with no intent extra; tests that need a fresh screen, so it re-reads
     * stored state, call this again.
     */
    private static Activity2018Administrador hub() {
        return abrir(Activity2018Administrador.class, null, null);
    }

    /** Fills the latest dialog's fields, in the order given, and sends it. */
    private static void enviar(int[] campos, String... textos) {
        // Works only on the dialog opened most recently, so the button click that opens it must
        // come right before this call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pairs fields and texts by index; `textos` must have at least as many entries as
        // `campos`, or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < campos.length; i++) {
            ((EditText) dialog.findViewById(campos[i])).setText(textos[i]);
        }
        dialog.findViewById(R.id.button_enviar).performClick();
        // Runs the queued main-looper work so the write and the list refresh it triggers finish
        // before the caller asserts.
        idle();
    }

    /**
     * Field order is title, image URL, message and visible, and callers pass their texts in this
     * same order.
     */
    private static final int[] CAMPOS_BANNER = {R.id.EditText_TITULO, R.id.EditText_URLIMAGEM, R.id.EditText_MENSAGEM, R.id.EditText_VISIVEL};

    @Test
    public void hubOpensEveryScreenAndTheMenuOpensProfileAndLogin() {
        Activity2018Administrador hub = hub();
        // `botoes[i]` must open `telas[i]`, so both arrays have to keep the same length and order.
        // A shorter `telas` makes the loop throw.
        int[] botoes = {R.id.CardView_BANNER_INICIO, R.id.CardView_BANNER_VIEW, R.id.CardView_BANNER_INFORMES,
                R.id.CardView_AdicionarLINHA, R.id.CardView_INFORMES, R.id.CardView_AdicionarLINHAPLANILHA,
                R.id.CardView_AdicionarLINHAPLANILHAinformacoes, R.id.AdicionarLinha, R.id.AdicionarInformes,
                R.id.AdicionarAddView, R.id.AdicionarAddDivulgacao};
        Class<?>[] telas = {ActivityADDBannerHOME.class, ActivityADDBannerVIEW.class, ActivityADDBannerINFORMES.class,
                ActivityAdicionarLinha.class, ActivityAdicionarInformes.class, LeitorPlanilhaLinhasHorarios.class,
                LeitorPlanilhaLinhasInformacoes.class, ActivityAddLinha.class, ActivityAddInformes.class,
                ActivityAddView.class, ActivityAddDivulgacao.class};
        for (int i = 0; i < botoes.length; i++) {
            // Each click is checked at once with `proxima`, so every button is matched against its
            // own target screen.
            hub.findViewById(botoes[i]).performClick();
            proxima(hub, telas[i]);
        }
        Toolbar toolbar = hub.findViewById(R.id.toolbar);
        // Menu items are fired through the toolbar menu by id, so no overflow menu has to be shown
        // first.
        toolbar.getMenu().performIdentifierAction(R.id.action_PersilUsuario, 0);
        proxima(hub, PerfilUsuario.class);
        toolbar.getMenu().performIdentifierAction(R.id.action_LoginUser, 0);
        proxima(hub, LoginUsuario.class);
    }

    private static String statusNoDialogo(Activity2018Administrador hub) {
        // Tapping the status text opens a dialog whose current-status label is then read.
        hub.findViewById(R.id.TextViewStatusForum).performClick();
        return texto(ShadowDialog.getLatestDialog().findViewById(R.id.TextViewStatusAtual), R.id.TextViewStatusAtual);
    }

    @Test
    public void forumSwitchShowsAndChangesTheState() {
        Activity2018Administrador hub = hub();
        // With nothing stored for the forum, the dialog reports it as off.
        assertEquals("DESATIVADO", statusNoDialogo(hub));
        ShadowDialog.getLatestDialog().findViewById(R.id.TextViewAtivado).performClick();
        idle();
        // Choosing "activated" stores "SIM" under FORUM/INFORMACOES/ativo. Choosing "deactivated"
        // later stores "NAO".
        assertEquals("SIM", valor("FORUM/INFORMACOES/ativo"));
        // A new hub is opened so the status shown comes from the stored value, not from the
        // earlier dialog.
        hub = hub();
        assertEquals("ATIVADO", statusNoDialogo(hub));
        ShadowDialog.getLatestDialog().findViewById(R.id.TextViewDesativado).performClick();
        idle();
        assertEquals("NAO", valor("FORUM/INFORMACOES/ativo"));
        assertEquals("DESATIVADO", statusNoDialogo(hub()));
    }

    @Test
    public void bannerScreensAddListAndOpen() {
        // `telas[i]` stores its banners under `nos[i]`, so both arrays must keep the same order.
        Class<?>[] telas = {ActivityADDBannerHOME.class, ActivityADDBannerVIEW.class, ActivityADDBannerINFORMES.class};
        String[] nos = {"BANNER_INICIO", "BANNER_VIEW", "BANNER_INFORMES"};
        for (int i = 0; i < telas.length; i++) {
            android.app.Activity tela = abrir((Class<android.app.Activity>) telas[i], null, null);
            // Adds two banners per screen, an older one and a newer one. The image URL is left
            // empty.
            for (String titulo : new String[]{"Antigo " + i, "Novo " + i}) {
                tela.findViewById(R.id.FloatingActionButtonAdd).performClick();
                enviar(CAMPOS_BANNER, titulo, "", "Mensagem " + titulo, "SIM");
            }
            // Both adds become separate children of the node, so the map read back has two
            // entries.
            assertEquals(2, ((Map<?, ?>) valor(nos[i])).size());
            RecyclerView lista = tela.findViewById(R.id.RecyclerViewLinhasImagens);
            // The newer banner is expected at position 1, so the list keeps the order in which
            // items were added.
            View novo = linha(lista, 1);
            assertEquals("Novo " + i, texto(novo, R.id.BANNER_TITULO));
            novo.findViewById(R.id.BANNER_CARDVIEW).performClick();
            // Moves the main looper's clock on by one second so that timed work set off by the tap
            // can run before the started activity is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent visor = proxima(tela, ActivityImagePhotoViewBanner.class);
            // The viewer receives the banner's title and message as intent extras.
            assertEquals("Novo " + i, visor.getStringExtra("EXTRA_TITULO"));
            assertEquals("Mensagem Novo " + i, visor.getStringExtra("EXTRA_MENSAGEM"));
        }
    }

    @Test
    public void adminListsStopListeningOnceTheScreenIsGone() {
        Class<?>[] telas = {ActivityADDBannerHOME.class, ActivityADDBannerVIEW.class, ActivityADDBannerINFORMES.class,
                ActivityAdicionarInformes.class, ActivityAdicionarLinha.class};
        String[] nos = {"BANNER_INICIO", "BANNER_VIEW", "BANNER_INFORMES", "INFORMESinicio", "LINHASimagens"};
        for (int i = 0; i < telas.length; i++) {
            // Built through an ActivityController rather than `abrir`, so the test can drive the
            // screen through pause, stop and destroy.
            ActivityController<Activity> tela = Robolectric.buildActivity((Class<Activity>) telas[i]).setup();
            // The adapter is captured while the screen is alive so its count can still be read
            // after destroy.
            RecyclerView.Adapter<?> adapter = ((RecyclerView) tela.get().findViewById(R.id.RecyclerViewLinhasImagens)).getAdapter();
            tela.pause().stop().destroy();
            // Pushes a new child under the screen's node only after destroy. An adapter still
            // listening would grow to one item, and the assertion expects 0.
            FirebaseDatabase.getInstance().getReference().child(nos[i]).push().setValue(map("titulo", "Depois"));
            idle();
            // The class name is the assertion message, so a failure names the screen that kept
            // listening.
            assertEquals(telas[i].getSimpleName(), 0, adapter.getItemCount());
        }
    }

    @Test
    public void oldNoticesAndLineImagesAddAndList() {
        ActivityAdicionarInformes informes = abrir(ActivityAdicionarInformes.class, null, null);
        informes.findViewById(R.id.FloatingActionButtonAdd).performClick();
        // One notice has an image URL and one has none, to check both branches of the list row.
        enviar(CAMPOS_BANNER, "Com imagem", "https://exemplo.org/i.png", "Texto", "SIM");
        informes.findViewById(R.id.FloatingActionButtonAdd).performClick();
        enviar(CAMPOS_BANNER, "Sem imagem", "", "Texto", "SIM");
        assertEquals(2, ((Map<?, ?>) valor("INFORMESinicio")).size());
        RecyclerView lista = informes.findViewById(R.id.RecyclerViewLinhasImagens);
        View semImagem = linha(lista, 1);
        assertEquals("Sem imagem", texto(semImagem, R.id.BANNER_TITULO));
        // A notice with an empty image URL hides its image view with GONE. The one with a URL
        // shows it.
        assertEquals(View.GONE, semImagem.findViewById(R.id.BANNER_IMAGEM).getVisibility());
        assertEquals(View.VISIBLE, linha(lista, 0).findViewById(R.id.BANNER_IMAGEM).getVisibility());

        ActivityAdicionarLinha imagens = abrir(ActivityAdicionarLinha.class, null, null);
        imagens.findViewById(R.id.FloatingActionButtonAdd).performClick();
        enviar(new int[]{R.id.EditText_TITULO, R.id.EditText_LINHA, R.id.EditText_URLIMAGEM, R.id.EditText_PUBLICAR},
                "Mapa", "101", "https://exemplo.org/m.png", "SIM");
        // Only one line image was sent, so the first child of LINHASimagens is that image.
        Map<?, ?> imagem = (Map<?, ?>) ((Map<?, ?>) valor("LINHASimagens")).values().iterator().next();
        assertEquals("101", imagem.get("linha"));
        assertEquals("Mapa", texto(linha(imagens.findViewById(R.id.RecyclerViewLinhasImagens), 0), R.id.LINHA_TITULO));
    }

    @Test
    public void timetableSheetFillsSixListsAndSendsThemUnderTheFileName() throws Exception {
        // Row 0 is the header. Empty cells are skipped, so UTIL CENTRO yields only 05:45 and
        // DOMINGO CENTRO yields 07:15 and 09:15.
        File arquivo = planilha("L101.xls", new String[][]{
                {"UTIL BAIRRO", "UTIL CENTRO", "SABADO BAIRRO", "SABADO CENTRO", "DOMINGO BAIRRO", "DOMINGO CENTRO"},
                {"05:30", "05:45", "06:00", "06:15", "07:00", "07:15"},
                {"06:30", "", "08:00", "", "", "09:15"}});
        // Permission is granted before the screen opens, so tab 0 goes straight to the file picker
        // without a permission request.
        permitirArmazenamento();
        LeitorPlanilhaLinhasHorarios leitor = abrir(LeitorPlanilhaLinhasHorarios.class, null, null);
        BottomNavigationBar barra = leitor.findViewById(R.id.BottomNavigationBarOpcoes);
        barra.selectTab(0);
        escolher(leitor, arquivo);
        // Picking the file fills the lists at once: two times for UTIL BAIRRO and one for UTIL
        // CENTRO.
        assertEquals(2, ((RecyclerView) leitor.findViewById(R.id.RecyclerViewUTIL_BAIRRO)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) leitor.findViewById(R.id.RecyclerViewUTIL_centro)).getAdapter().getItemCount());

        // Tab 1 sends the lists to the database. The `idle` call lets the writes finish before
        // they are read.
        barra.selectTab(1);
        idle();
        // Data is stored under the file name without its extension, so L101.xls becomes
        // LINHASDADOS/L101.
        assertEquals(Arrays.asList("05:30", "06:30"), valor("LINHASDADOS/L101/HorariosUTILBAIRRO"));
        assertEquals(Arrays.asList("05:45"), valor("LINHASDADOS/L101/HorariosUTILCENTRO"));
        assertEquals(Arrays.asList("06:00", "08:00"), valor("LINHASDADOS/L101/HorariosSABADOBAIRRO"));
        assertEquals(Arrays.asList("07:15", "09:15"), valor("LINHASDADOS/L101/HorariosDOMINGOCENTRO"));
    }

    /** Answers the screen's last permission request as the user does. */
    private static void responder(Activity tela, int resultado) {
        // Uses the most recent request and answers it with a single result, so the request is
        // expected to ask for one permission.
        ShadowActivity.PermissionsRequest pedido = shadowOf(tela).getLastRequestedPermission();
        tela.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, new int[]{resultado});
        // Moves the looper clock on by one second so that anything the result handler schedules,
        // such as opening the picker, happens before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** How many file pickers the screen opened since the last count. */
    private static int seletores(Activity tela) {
        int seletores = 0;
        // Drains the shadow's queue of activities started for a result. Each call therefore counts
        // only the activities started since the previous call.
        for (ShadowActivity.IntentForResult aberta; (aberta = shadowOf(tela).getNextStartedActivityForResult()) != null; ) {
            // Intents without an explicit component, or aimed at another class, are dropped
            // without being counted.
            if (aberta.intent.getComponent() != null && aberta.intent.getComponent().getClassName().equals(FilePickerActivity.class.getName())) {
                seletores++;
            }
        }
        return seletores;
    }

    @Test
    public void timetableSheetAsksForStorageOnceAndOpensThePickerOnlyOnAReadGrant() {
        LeitorPlanilhaLinhasHorarios leitor = abrir(LeitorPlanilhaLinhasHorarios.class, null, null);
        BottomNavigationBar barra = leitor.findViewById(R.id.BottomNavigationBarOpcoes);
        // No permission is granted yet, so tab 0 makes the screen ask. A denial must not open any
        // picker.
        barra.selectTab(0);
        responder(leitor, PackageManager.PERMISSION_DENIED);
        assertEquals(0, seletores(leitor));

        // Read access is granted directly on the application, and the second tab press is then
        // expected to ask for write access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        barra.selectTab(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(leitor).getLastRequestedPermission().requestedPermissions[0]);
        responder(leitor, PackageManager.PERMISSION_GRANTED);
        // Granting that request opens exactly one picker.
        assertEquals(1, seletores(leitor));
    }

    @Test
    public void pickingAnotherSheetEmptiesTheListsShownFromTheLastOne() throws Exception {
        File arquivo = planilha("L101.xls", new String[][]{{"UTIL BAIRRO"}, {"05:30"}, {"06:30"}});
        File informacoes = planilha("informacoes.xls", new String[][]{{"codigo"}, {"L101"}, {"L206"}});
        permitirArmazenamento();
        Activity[] telas = {abrir(LeitorPlanilhaLinhasHorarios.class, null, null), abrir(LeitorPlanilhaLinhasInformacoes.class, null, null),
                abrir(ActivityLeitorPlanilhaDados.class, ActivityLeitorPlanilhaDados.KEY_IDUIDPASTA, "l1")};
        int[] listas = {R.id.RecyclerViewUTIL_BAIRRO, R.id.RecyclerViewLinhas, R.id.RecyclerViewUTIL_BAIRRO};
        for (int i = 0; i < telas.length; i++) {
            BottomNavigationBar barra = telas[i].findViewById(R.id.BottomNavigationBarOpcoes);
            barra.selectTab(0);
            // The information screen (index 1) reads the information sheet. The other two screens
            // read the timetable sheet.
            escolher(telas[i], i == 1 ? informacoes : arquivo);
            RecyclerView lista = telas[i].findViewById(listas[i]);
            // Brings the first row from the first sheet onto the screen before the second pick.
            linha(lista, 0);
            // Pressing tab 0 again starts a second picker. The `idleFor` below lets it open before
            // it is answered.
            barra.selectTab(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The second pick is cancelled, yet the lists from the first sheet must still be
            // emptied.
            shadowOf(telas[i]).receiveResult(shadowOf(telas[i]).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            // The scroll makes the RecyclerView lay out again, so views left from the old rows are
            // not what the assertion sees.
            lista.scrollBy(0, -50);
            // `linha` is expected to return null when the list has no row at position 0. The
            // message names the screen.
            assertNull(telas[i].getClass().getSimpleName(), linha(lista, 0));
        }
    }

    @Test
    public void lineInfoSheetListsRowsAndSendsEachUnderItsCode() throws Exception {
        // Two data rows under a header. Each row's `codigo` becomes the database key for that row.
        File arquivo = planilha("informacoes.xls", new String[][]{
                {"codigo", "linha", "titulo", "descricao", "data"},
                {"L101", "101", "Centro", "Via Ville Roy", "01/02/2019"},
                {"L206", "206", "Caranã", "Via Ene Garcez", "03/04/2019"}});
        permitirArmazenamento();
        LeitorPlanilhaLinhasInformacoes leitor = abrir(LeitorPlanilhaLinhasInformacoes.class, null, null);
        BottomNavigationBar barra = leitor.findViewById(R.id.BottomNavigationBarOpcoes);
        barra.selectTab(0);
        escolher(leitor, arquivo);
        RecyclerView lista = leitor.findViewById(R.id.RecyclerViewLinhas);
        // The header row is not listed, so two rows give two items.
        assertEquals(2, lista.getAdapter().getItemCount());
        assertEquals("Centro", texto(linha(lista, 0), R.id.LINHA_TITULO));

        barra.selectTab(1);
        idle();
        // Each row is written to LINHASDADOS/<codigo>/Informacoes, with the remaining columns as
        // fields.
        Map<?, ?> informacoes = (Map<?, ?>) valor("LINHASDADOS/L206/Informacoes");
        assertEquals("206", informacoes.get("linha"));
        assertEquals("Caranã", informacoes.get("titulo"));
        assertEquals("Via Ene Garcez", informacoes.get("descricao"));
        assertEquals("03/04/2019", informacoes.get("data"));
        // No entry is created for the header's "codigo" cell.
        assertNull(valor("LINHASDADOS/codigo"));
    }
}
