/*
 * Robolectric tests of the search screen, which lists the bus lines stored in the 2018_LINHAS
 * collection. linhas() seeds two lines, each with a code, a line number, a title, a date and the
 * streets of both route directions. The tests check four things: that the list follows changes to
 * the collection, that the toolbar search filters it, that back closes the search before the
 * screen, and that a row's options start the schedule, route and map screens.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.pesquisa;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import evvivel.adrianojpn.onibusbvroraima.AppTestBase;
import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas.ActivityDetalhesLinhasNew;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.mapa.ActivityMapa;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.rotas.ActivityRotas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PesquisaTest extends AppTestBase {

    /**
     * The document ids matter: idCentro is the extra expected later, and the route streets are
     * what the "júlio" search matches.
     */
    private static void linhas() {
        documento("2018_LINHAS/idCentro", "codigo", "C10", "linha", "101", "titulo", "Centro", "data", new Date(),
                "RotaDeIDA", Arrays.asList("Av. Ville Roy"), "RotaDeVOLTA", Arrays.asList("Rua Araújo Filho"));
        documento("2018_LINHAS/idCaranã", "codigo", "C20", "linha", "206", "titulo", "Caranã", "data", new Date(),
                "RotaDeIDA", Arrays.asList("Av. Ene Garcez"), "RotaDeVOLTA", Arrays.asList("Av. Capitão Júlio Bezerra"));
    }

    /**
     * Reads the title of each row in adapter order, so the whole list can be compared at once.
     */
    private static List<String> titulos(RecyclerView lista) {
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            titulos.add(texto(linha(lista, i), R.id.LINHA_TITULO));
        }
        return titulos;
    }

    /** Types into the search view; the filter runs on its own thread. */
    private static void pesquisar(SearchView searchView, RecyclerView lista, String texto, int esperados)
            throws InterruptedException {
        searchView.setQuery(texto, false);
        // Polls up to 100 times, 20 ms apart (about two seconds), until the row count matches; on
        // timeout it returns quietly and the caller's assert reports it.
        for (int i = 0; i < 100 && lista.getAdapter().getItemCount() != esperados; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void listsEveryLineLive() {
        linhas();
        ActivityPesquisa pesquisa = abrir(ActivityPesquisa.class, null, null);
        RecyclerView lista = pesquisa.findViewById(R.id.recycler_view);
        // Both seeded lines show up, Caranã first.
        assertEquals(Arrays.asList("Caranã", "Centro"), titulos(lista));

        // After opening, one document is added, Centro is renamed and Caranã is deleted; the list
        // reflects all three after idle() without reopening the screen.
        documento("2018_LINHAS/idNova", "codigo", "C30", "linha", "301", "titulo", "Cauamé", "data", new Date());
        documento("2018_LINHAS/idCentro", "codigo", "C10", "linha", "101", "titulo", "Centro Histórico", "data", new Date());
        FirebaseFirestore.getInstance().collection("2018_LINHAS").document("idCaranã").delete();
        idle();
        assertEquals(Arrays.asList("Centro Histórico", "Cauamé"), titulos(lista));
    }

    @Test
    public void searchFiltersByNameLineCodeAndStreetAndBackClosesItFirst() throws Exception {
        linhas();
        ActivityPesquisa pesquisa = abrir(ActivityPesquisa.class, null, null);
        RecyclerView lista = pesquisa.findViewById(R.id.recycler_view);
        MenuItem item = ((Toolbar) pesquisa.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Expands the search item so its SearchView is shown and can take a query.
        item.expandActionView();
        SearchView searchView = (SearchView) item.getActionView();

        // Lowercase queries still match: "cent" the title Centro, "206" a line number, "c10" the
        // code C10 and "júlio" a street on Caranã's return route; an empty query brings both lines
        // back.
        pesquisar(searchView, lista, "cent", 1);
        assertEquals(Arrays.asList("Centro"), titulos(lista));
        pesquisar(searchView, lista, "206", 1);
        assertEquals(Arrays.asList("Caranã"), titulos(lista));
        pesquisar(searchView, lista, "c10", 1);
        assertEquals(Arrays.asList("Centro"), titulos(lista));
        pesquisar(searchView, lista, "júlio", 1);
        assertEquals(Arrays.asList("Caranã"), titulos(lista));
        pesquisar(searchView, lista, "", 2);
        assertEquals(2, lista.getAdapter().getItemCount());

        // The first back press only collapses the open search; the second finishes the screen.
        pesquisa.onBackPressed();
        assertTrue(searchView.isIconified());
        assertFalse(pesquisa.isFinishing());
        pesquisa.onBackPressed();
        assertTrue(pesquisa.isFinishing());
    }

    @Test
    public void aRowOpensTheOptionsOfThatLine() {
        linhas();
        ActivityPesquisa pesquisa = abrir(ActivityPesquisa.class, null, null);
        RecyclerView lista = pesquisa.findViewById(R.id.recycler_view);
        // Options and target screens pair up by index.
        int[] opcoes = {R.id.TextViewOpcoesVerHorarios, R.id.TextViewOpcoesConferirRotas, R.id.TextViewOpcoesVerMapa};
        Class<?>[] telas = {ActivityDetalhesLinhasNew.class, ActivityRotas.class, ActivityMapa.class};
        for (int i = 0; i < opcoes.length; i++) {
            // Row 1 is Centro, second after Caranã; the sheet is opened anew for each option.
            linha(lista, 1).findViewById(R.id.LinearLayoutItemPesquisa).performClick();
            idle();
            View sheet = ((DialogFragment) pesquisa.getSupportFragmentManager().findFragmentByTag("fragBottSheetOpcoesLinhas")).getView();
            assertEquals("Centro", texto(sheet, R.id.TextViewLinha));
            sheet.findViewById(opcoes[i]).performClick();
            // Each option starts its screen with the document id idCentro as KEY_IDUIDPASTA.
            assertEquals("idCentro", proxima(pesquisa, telas[i]).getStringExtra("KEY_IDUIDPASTA"));
        }
    }
}
