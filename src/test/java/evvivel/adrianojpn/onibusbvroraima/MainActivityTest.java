/*
 * Exercises the main screen end to end under Robolectric, using the helpers of AppTestBase. Each
 * test seeds Firestore or the Realtime Database, opens MainActivity, taps views, and checks the
 * lists shown, the bottom sheets opened and the intent of the next screen started. sheet finds a
 * dialog fragment by its tag after idling, and tocarBanner taps the banner's first page. Data
 * written before abrirMain reaches the screen through its first load, while data written
 * afterwards needs an idle before the listeners deliver it.
 */
package evvivel.adrianojpn.onibusbvroraima;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

import evvivel.adrianojpn.onibusbvroraima.activits.Activity2018Administrador;
import evvivel.adrianojpn.onibusbvroraima.activits.ActivityImagePhotoViewBanner;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.divulgacao.ActivityDetalhesDivulgacaoUSER;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.favoritos.ActivityFavoritos;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.home.FragmentLinhas;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas.ActivityDetalhesLinhasNew;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.pesquisa.ActivityPesquisa;
import evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys.DataProviderNew;
import evvivel.adrianojpn.onibusbvroraima.loginSignin.LoginUsuario;
import evvivel.adrianojpn.onibusbvroraima.ui.BannerGetSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    /**
     * A null key opens the screen with an intent that carries no extras.
     */
    private MainActivity abrirMain() {
        return abrir(MainActivity.class, null, null);
    }

    private static DialogFragment sheet(MainActivity main, String tag) {
        // Showing a dialog fragment commits a fragment transaction that lands only when the main
        // looper runs, so the lookup idles first.
        idle();
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, sheet);
        return sheet;
    }

    @Test
    public void startShowsThreeTabsWithHomeSelected() {
        MainActivity main = abrirMain();
        TabLayout tabs = main.findViewById(R.id.TabLayoutApp);
        assertEquals(3, tabs.getTabCount());
        assertEquals("LINHAS", tabs.getTabAt(0).getText());
        assertEquals("INFORMES", tabs.getTabAt(1).getText());
        assertEquals("VIEW", tabs.getTabAt(2).getText());
        assertEquals(0, tabs.getSelectedTabPosition());
        // Checks only the first fragment held by the manager, which must be the home list.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof FragmentLinhas);
        assertEquals("Ônibus BV Roraima", main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void linesAreOrderedByLineAndOpenDetailsAndOptions() {
        // idB is written first, so the order asserted below cannot come from insertion order.
        documento("2018_LINHAS/idB", "codigo", "B", "linha", "202", "titulo", "Bairro", "data", new Date());
        documento("2018_LINHAS/idA", "codigo", "A", "linha", "101", "titulo", "Centro", "data", new Date());
        MainActivity main = abrirMain();

        RecyclerView list = main.findViewById(R.id.RecyclerViewLinhasHome);
        assertEquals(2, list.getAdapter().getItemCount());
        // linha measures and lays out the list before taking a row, because rows exist as child
        // views only after layout.
        View first = linha(list, 0);
        assertEquals("101", texto(first, R.id.LINHA_LINHA));
        assertEquals("202", texto(linha(list, 1), R.id.LINHA_LINHA));

        first.findViewById(R.id.LinearLayoutItemPesquisa).performClick();
        // The detail screen receives the document id, idA, not the codigo field, A.
        assertEquals("idA", proxima(main, ActivityDetalhesLinhasNew.class).getStringExtra(ActivityDetalhesLinhasNew.EXTRA_POST_KEY));

        linha(list, 0).findViewById(R.id.LinearLayoutOpcoes).performClick();
        DialogFragment opcoes = sheet(main, "fragBottSheetOpcoesLinhas");
        // The options sheet gets the document id in its arguments and shows titulo under
        // TextViewLinha and linha under TextViewCodigo.
        assertEquals("idA", opcoes.getArguments().getString("LINHA_SELECTED_ID"));
        assertEquals("Centro", texto(opcoes.getView(), R.id.TextViewLinha));
        assertEquals("101", texto(opcoes.getView(), R.id.TextViewCodigo));
    }

    @Test
    public void linesListFollowsChangesMovesAndRemovals() {
        documento("2018_LINHAS/a", "codigo", "A", "linha", "101", "titulo", "Centro", "data", new Date());
        documento("2018_LINHAS/b", "codigo", "B", "linha", "202", "titulo", "Bairro", "data", new Date());
        documento("2018_LINHAS/c", "codigo", "C", "linha", "303", "titulo", "Cauamé", "data", new Date());
        RecyclerView list = abrirMain().findViewById(R.id.RecyclerViewLinhasHome);

        // Trace: a moves from 101 to 404, b (202) is deleted, and d arrives with 250. Sorted by
        // linha, the list becomes 250, 303, 404, which is three items, with a's row now titled
        // Centro Novo.
        documento("2018_LINHAS/a", "codigo", "A", "linha", "404", "titulo", "Centro Novo", "data", new Date());
        FirebaseFirestore.getInstance().collection("2018_LINHAS").document("b").delete();
        documento("2018_LINHAS/d", "codigo", "D", "linha", "250", "titulo", "Pintolândia", "data", new Date());
        // A single idle delivers all three changes to the screen's listener.
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("250", texto(linha(list, 0), R.id.LINHA_LINHA));
        assertEquals("303", texto(linha(list, 1), R.id.LINHA_LINHA));
        assertEquals("Centro Novo", texto(linha(list, 2), R.id.LINHA_TITULO));
    }

    @Test
    public void bannerShowsVisibleEntriesAndOpensTheTappedOne() {
        DatabaseReference banner = FirebaseDatabase.getInstance().getReference().child("BANNER_INICIO");
        // Two entries are pushed, and only the one whose visivel is SIM reaches DataProviderNew,
        // so the count below is 1.
        banner.push().setValue(bannerItem("Oculto", "NAO"));
        banner.push().setValue(bannerItem("Festa", "SIM"));
        MainActivity main = abrirMain();

        assertEquals(1, DataProviderNew.getList().size());
        assertEquals("Festa", DataProviderNew.getList().get(0).title);
        // The tap carries the title as EXTRA_TITULO. The viewer opened with that same intent shows
        // the title as its subtitle and the message as its description.
        Intent intent = tocarBanner(main);
        assertEquals("Festa", intent.getStringExtra("EXTRA_TITULO"));
        ActivityImagePhotoViewBanner viewer = abrir(ActivityImagePhotoViewBanner.class, intent);
        assertEquals("Festa", viewer.getSupportActionBar().getSubtitle().toString());
        assertEquals("Mensagem de Festa", texto(viewer.getWindow().getDecorView(), R.id.TextView_descricaoTexto));
    }

    /** Taps the banner's first page; returns the viewer it opens. */
    private static Intent tocarBanner(MainActivity main) {
        // The first child of the banner view is the ViewPager that holds the pages.
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.SimpleImageBannerMainAc)).getChildAt(0);
        pages.getChildAt(0).performClick();
        // Advances the clock a second so that work posted with a delay by the tap runs before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return proxima(main, ActivityImagePhotoViewBanner.class);
    }

    @Test
    public void eachTabFillsTheBannerFromItsOwnNode() {
        // Each node gets one entry titled with the node's own name, so the titles seen after a tab
        // change show which node was loaded.
        String[] nos = {"BANNER_INICIO", "BANNER_INFORMES", "BANNER_VIEW"};
        for (String no : nos) {
            FirebaseDatabase.getInstance().getReference().child(no).push().setValue(bannerItem(no, "SIM"));
        }
        MainActivity main = abrirMain();
        // Ending on position 0 again checks that going back reloads the first node. Expecting
        // exactly one title each time shows that entries do not pile up across tabs.
        for (int posicao : new int[]{0, 1, 2, 0}) {
            aba(main, posicao);
            assertEquals(Collections.singletonList(nos[posicao]), Arrays.asList(DataProviderNew.titles));
            assertEquals(nos[posicao], tocarBanner(main).getStringExtra("EXTRA_TITULO"));
        }
    }

    private static BannerGetSet bannerItem(String titulo, String visivel) {
        BannerGetSet item = new BannerGetSet();
        item.titulo = titulo;
        item.mensagem = "Mensagem de " + titulo;
        // The image URL is left empty; these tests check only the text fields.
        item.urlimagem = "";
        item.visivel = visivel;
        return item;
    }

    @Test
    public void favouritesNeedAnAccountAndShowForTheSignedInUser() {
        // The controller is kept so the same activity instance can later be driven through stop
        // and restart.
        ActivityController<MainActivity> tela = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = tela.get();
        idle();
        // With nobody signed in, tapping favourites opens the account sheet, and its confirm
        // button leads to LoginUsuario.
        main.findViewById(R.id.CardViewMinhasLinhasFav).performClick();
        DialogFragment conta = sheet(main, "fragBottSheetNecConta");
        conta.getView().findViewById(R.id.MaterialButtonConfirmar).performClick();
        proxima(main, LoginUsuario.class);

        // entrar signs in a new account directly, without going through the login screen.
        String uid = entrar();
        FirebaseFirestore.getInstance().collection("USUARIODADOS").document(uid)
                .collection("FAVORITOS").document("idA").set(map("titulo", "Centro", "linha", "101", "data", new Date()));
        // Taking the activity through pause, stop, restart and resume makes it read the signed-in
        // state again, as coming back from login would.
        tela.pause().stop().restart().start().resume();
        idle();
        // Once signed in, the add-account card hides and the list shows the user's FAVORITOS
        // documents. The same favourites card then opens ActivityFavoritos instead of the sheet.
        assertEquals(View.GONE, main.findViewById(R.id.CardViewAdicionarConta).getVisibility());
        RecyclerView favoritos = main.findViewById(R.id.RecyclerViewFavoritos);
        assertEquals(View.VISIBLE, favoritos.getVisibility());
        assertEquals("Centro", texto(linha(favoritos, 0), R.id.LINHA_TITULO));
        main.findViewById(R.id.CardViewMinhasLinhasFav).performClick();
        proxima(main, ActivityFavoritos.class);
    }

    @Test
    public void announcementStripShowsVisibleOnesNewestFirst() {
        // The creation times are 1000, 2000 and 3000 ms. The newest, oculta, is hidden, so the
        // strip holds two items, nova before velha.
        documento("2018_DIVULGACAO/velha", "titulo", "Velha", "visivel", true, "imagem_possui", false, "data_criacao", new Date(1000));
        documento("2018_DIVULGACAO/nova", "titulo", "Nova", "visivel", true, "imagem_possui", false, "data_criacao", new Date(2000));
        documento("2018_DIVULGACAO/oculta", "titulo", "Oculta", "visivel", false, "imagem_possui", false, "data_criacao", new Date(3000));
        MainActivity main = abrirMain();

        RecyclerView strip = main.findViewById(R.id.RecyclerViewDivulgacao);
        assertEquals(2, strip.getAdapter().getItemCount());
        View first = linha(strip, 0);
        assertEquals("Nova", texto(first, R.id.TextViewINFORME_Titulo));
        first.findViewById(R.id.LinearLayoutItemDiv).performClick();
        // The detail screen receives the document id under KEY_IDUIDPASTA.
        assertEquals("nova", proxima(main, ActivityDetalhesDivulgacaoUSER.class).getStringExtra("KEY_IDUIDPASTA"));
    }

    @Test
    public void homeCardsOpenTheirScreensAndSheets() {
        MainActivity main = abrirMain();
        // The search card asks for confirmation in a sheet before ActivityPesquisa starts.
        main.findViewById(R.id.CardViewPesquisa).performClick();
        sheet(main, "fazerPesquisa").getView().findViewById(R.id.MaterialButtonConfirmar).performClick();
        proxima(main, ActivityPesquisa.class);

        main.findViewById(R.id.LinearLayoutNovidades).performClick();
        sheet(main, "novidadesSheet");

        main.findViewById(R.id.MaterialCardViewClafiquenos).performClick();
        // The rating card starts an ACTION_VIEW intent for the app's store page, checked by its
        // action and data string.
        Intent loja = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, loja.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=evvivel.adrianojpn.onibusbvroraima", loja.getDataString());

        // With no signed-in user, both the add-account card and the view-profile card lead to
        // LoginUsuario.
        main.findViewById(R.id.CardViewAdicionarConta).performClick();
        proxima(main, LoginUsuario.class);
        main.findViewById(R.id.CardViewVerPerfil).performClick();
        proxima(main, LoginUsuario.class);
    }

    @Test
    public void menuOpensLoginAndAdminHub() {
        MainActivity main = abrirMain();
        // clickMenuItem runs the options-menu handler for the item id, as a tap on that item
        // would.
        shadowOf(main).clickMenuItem(R.id.action_LoginUser);
        proxima(main, LoginUsuario.class);
        shadowOf(main).clickMenuItem(R.id.action_Administrador);
        proxima(main, Activity2018Administrador.class);
    }
}
