/*
 * Robolectric tests for the bus line screens. They cover the detail activity with its summary,
 * three timetable tabs and routes tab, favourites behind sign-in, the favourites list, and the
 * options sheet in the main line list. The helper linha seeds one line whose per-day lists mix a
 * departure already past with later ones. The assertions then compare screen text with the same
 * hora(n) values to check which departure counts as the next one. Detail screens are reopened
 * after sign-in or a favourite change, and the new state is checked on the fresh screen.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import evvivel.adrianojpn.onibusbvroraima.AppTestBase;
import evvivel.adrianojpn.onibusbvroraima.MainActivity;
import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets.FragBottSheetFavoritoAdicionar;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets.FragBottSheetFavoritoLinhaAddOk;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets.FragBottSheetNecessarioConta;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.divulgacao.ActivityDetalhesDivulgacaoUSER;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.favoritos.ActivityFavoritos;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.mapa.ActivityMapa;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.rotas.ActivityRotas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DetalhesLinhaTest extends AppTestBase {

    /** A line whose lists hold, per day, a time already past and later ones. */
    private static void linha(String id) throws InterruptedException {
        agora();
        // Each day and direction gets its own hora offsets so the next departure of each is
        // distinguishable. For example, util centro is hora(-1), hora(2), hora(30), so its next
        // departure must be hora(2), not the past hora(-1).
        documento("2018_LINHAS/" + id, "codigo", "C1", "linha", "101", "titulo", "Centro - Cidade Satélite",
                "data", new Date(),
                "HorariosUTILCENTRO", Arrays.asList(hora(-1), hora(2), hora(30)),
                "HorariosUTILBAIRRO", Arrays.asList(hora(3), hora(40)),
                "HorariosSABADOCENTRO", Arrays.asList(hora(-1), hora(4)),
                "HorariosSABADOBAIRRO", Arrays.asList(hora(5)),
                "HorariosDOMINGOCENTRO", Arrays.asList(hora(-1), hora(6)),
                "HorariosDOMINGOBAIRRO", Arrays.asList(hora(7)),
                "RotaDeIDA", Arrays.asList("Av. Ville Roy", "Rua Araújo Filho"),
                "RotaDeVOLTA", Arrays.asList("Av. Ene Garcez"));
    }

    /**
     * Opens the line detail for an id passed under EXTRA_POST_KEY.
     */
    private static ActivityDetalhesLinhasNew detalhes(String id) {
        return abrir(ActivityDetalhesLinhasNew.class, ActivityDetalhesLinhasNew.EXTRA_POST_KEY, id);
    }

    /**
     * Collects the text of every row in order. Each row view is cast to TextView, so rows must be
     * plain TextViews, as in the timetable and route lists.
     */
    private static List<String> textos(RecyclerView list) {
        String[] textos = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < textos.length; i++) {
            textos[i] = ((TextView) linha(list, i)).getText().toString();
        }
        return Arrays.asList(textos);
    }

    @Test
    public void summaryShowsNextDeparturesAnnouncementsAndLinks() throws Exception {
        linha("l1");
        // d1 has visivelFragLinha true and d2 false, so the summary must list only d1.
        documento("2018_DIVULGACAO/d1", "titulo", "Nova linha", "visivelFragLinha", true, "imagem_possui", false, "data_criacao", new Date());
        documento("2018_DIVULGACAO/d2", "titulo", "Oculta", "visivelFragLinha", false, "imagem_possui", false, "data_criacao", new Date());
        ActivityDetalhesLinhasNew detalhes = detalhes("l1");
        View resumo = fragmento(detalhes, FragmentLinhaResumo.class).getView();

        assertEquals("101", texto(resumo, R.id.TextViewLINHA));
        assertEquals("Centro - Cidade Satélite", texto(resumo, R.id.TextViewTITULODALINHA));
        assertTrue(texto(resumo, R.id.TextViewAtualizacaoData).startsWith("Atualizado em "));
        // Each summary slot shows the first departure not yet past for its day and direction. For
        // util centro that is hora(2), for util bairro hora(3), for Saturday centro hora(4), and
        // for Sunday bairro hora(7).
        assertEquals(hora(2), texto(resumo, R.id.TextViewUTILsaidaHoraCentro));
        assertEquals(hora(3), texto(resumo, R.id.TextViewUTILsaidaHoraBairro));
        assertEquals(hora(4), texto(resumo, R.id.TextViewSABsaidaHoraCentro));
        assertEquals(hora(7), texto(resumo, R.id.TextViewDOMFERsaidaHoraBairro));
        long restante = ((CountdownView) resumo.findViewById(R.id.CountdownViewDOMFERsaidaBairro)).getRemainTime();
        // The Sunday bairro countdown is for the hora(7) departure, and its remaining time must
        // fall within (5, 7] minutes.
        assertTrue(restante > 5 * 60000 && restante <= 7 * 60000);

        RecyclerView divulgacoes = resumo.findViewById(R.id.RecyclerViewDivulgacao);
        assertEquals(1, divulgacoes.getAdapter().getItemCount());
        // Tapping an announcement row opens the reader detail with the announcement's document id.
        linha(divulgacoes, 0).findViewById(R.id.LinearLayoutItemDivulg).performClick();
        assertEquals("d1", proxima(detalhes, ActivityDetalhesDivulgacaoUSER.class).getStringExtra("KEY_IDUIDPASTA"));
        // The map and address links both pass the line id under their screen's own EXTRA_POST_KEY.
        resumo.findViewById(R.id.TextViewConfeirRotaMapa).performClick();
        assertEquals("l1", proxima(detalhes, ActivityMapa.class).getStringExtra(ActivityMapa.EXTRA_POST_KEY));
        resumo.findViewById(R.id.TextViewConfeirRotaEnderecos).performClick();
        assertEquals("l1", proxima(detalhes, ActivityRotas.class).getStringExtra(ActivityRotas.EXTRA_POST_KEY));
    }

    @Test
    public void timetableTabsShowTheirDayWithPastTimesApartAndTheNextDeparture() throws Exception {
        linha("l1");
        ActivityDetalhesLinhasNew detalhes = detalhes("l1");

        View util = fragmento(detalhes, FragmentLinhaDiaUtil.class).getView();
        RecyclerView centro = util.findViewById(R.id.RecyclerViewCentro);
        // The full list is shown, past time included, in stored order.
        assertEquals(Arrays.asList(hora(-1), hora(2), hora(30)), textos(centro));
        // A past departure is drawn in grey #9E9E9E, and an upcoming one in some other colour.
        assertEquals(Color.parseColor("#9E9E9E"), ((TextView) linha(centro, 0)).getCurrentTextColor());
        assertTrue(((TextView) linha(centro, 1)).getCurrentTextColor() != Color.parseColor("#9E9E9E"));
        assertEquals(Arrays.asList(hora(3), hora(40)), textos(util.findViewById(R.id.RecyclerViewBairro)));
        assertEquals(hora(2), texto(util, R.id.TextViewSaidaCentro));
        // The remaining-time text is checked against the same next departure, hora(2), through
        // assertMinutos.
        assertMinutos(hora(2), texto(util, R.id.TextViewTempoRestanteCentro));

        View sabado = fragmento(detalhes, FragmentLinhaDiaSabado.class).getView();
        assertEquals(Arrays.asList(hora(-1), hora(4)), textos(sabado.findViewById(R.id.RecyclerViewCentro)));
        // Saturday bairro has only hora(5), so it is also the next departure.
        assertEquals(hora(5), texto(sabado, R.id.TextViewSaidaBairro));

        View domingo = fragmento(detalhes, FragmentLinhaDiaDomingo.class).getView();
        assertEquals(Arrays.asList(hora(7)), textos(domingo.findViewById(R.id.RecyclerViewBairro)));
        // Sunday centro skips the past hora(-1) and shows hora(6).
        assertEquals(hora(6), texto(domingo, R.id.TextViewSaidaCentro));
    }

    @Test
    public void sundayTabSaysUnderConstructionOnlyWithoutSundayTimes() throws Exception {
        linha("l1");
        // "nova" has no Horarios fields, so it has no Sunday times.
        documento("2018_LINHAS/nova", "codigo", "C2", "linha", "202", "titulo", "Bairro", "data", new Date());
        View comHorarios = fragmento(detalhes("l1"), FragmentLinhaDiaDomingo.class).getView();
        assertEquals(View.GONE, comHorarios.findViewById(R.id.LinearEmConstrucao).getVisibility());
        View semHorarios = fragmento(detalhes("nova"), FragmentLinhaDiaDomingo.class).getView();
        // The construction notice is hidden for a line with Sunday times and shown for one
        // without.
        assertEquals(View.VISIBLE, semHorarios.findViewById(R.id.LinearEmConstrucao).getVisibility());
    }

    @Test
    public void aLineThatDoesNotExistOpensWithItsTabsEmpty() {
        // No document exists for this id. Every tab must still open, with an empty line number
        // instead of failing.
        ActivityDetalhesLinhasNew detalhes = detalhes("nao-existe");
        for (Class<? extends Fragment> aba : Arrays.asList(FragmentLinhaResumo.class, FragmentLinhaDiaUtil.class,
                FragmentLinhaDiaSabado.class, FragmentLinhaDiaDomingo.class)) {
            assertEquals("", texto(fragmento(detalhes, aba).getView(), R.id.TextViewLINHA));
        }
    }

    @Test
    public void routesTabListsOutboundAndReturnUnderTheirHeadings() throws Exception {
        linha("l1");
        // The routes tab reuses the RecyclerViewCentro id for the outbound street list and
        // RecyclerViewBairro for the return one.
        View rotas = fragmento(detalhes("l1"), FragmentLinhaRotas.class).getView();
        RecyclerView ida = rotas.findViewById(R.id.RecyclerViewCentro);
        RecyclerView volta = rotas.findViewById(R.id.RecyclerViewBairro);
        assertEquals(Arrays.asList("Av. Ville Roy", "Rua Araújo Filho"), textos(ida));
        assertEquals(Arrays.asList("Av. Ene Garcez"), textos(volta));
        assertEquals("Rota de ida", titulo(ida));
        assertEquals("Rota de volta", titulo(volta));
    }

    /**
     * Returns the heading of a list: the sibling view placed just before it in the same parent,
     * which must be a TextView. If the list were the first child, getChildAt(-1) would give null
     * and the call would fail.
     */
    private static String titulo(View list) {
        ViewGroup parent = (ViewGroup) list.getParent();
        return ((TextView) parent.getChildAt(parent.indexOfChild(list) - 1)).getText().toString();
    }

    @Test
    public void favouriteButtonAsksForAnAccountThenAddsThenSaysItIsThere() throws Exception {
        linha("l1");
        ActivityDetalhesLinhasNew detalhes = detalhes("l1");
        // With no one signed in, the favourite FAB shows the account-required sheet, tagged
        // "fragBottShee".
        detalhes.findViewById(R.id.FloatingActionButtonAddEmp).performClick();
        idle();
        assertTrue(detalhes.getSupportFragmentManager().findFragmentByTag("fragBottShee") instanceof FragBottSheetNecessarioConta);

        // entrar() returns the signed-in user's uid, and the favourite is written under that uid.
        String uid = entrar();
        detalhes = detalhes("l1");
        detalhes.findViewById(R.id.FloatingActionButtonAddEmp).performClick();
        idle();
        Fragment adicionar = detalhes.getSupportFragmentManager().findFragmentByTag("addFavoritos");
        assertTrue(adicionar instanceof FragBottSheetFavoritoAdicionar);
        // Confirming stores USUARIODADOS/uid/FAVORITOS/l1 with the line's titulo, linha and a
        // Date.
        adicionar.getView().findViewById(R.id.MaterialButtonConfirmar).performClick();
        idle();
        DocumentSnapshot favorito = FirebaseFirestore.getInstance().collection("USUARIODADOS").document(uid)
                .collection("FAVORITOS").document("l1").get().getResult();
        assertEquals("Centro - Cidade Satélite", favorito.getData().get("titulo"));
        assertEquals("101", favorito.getData().get("linha"));
        assertTrue(favorito.getData().get("data") instanceof Date);

        // Once the favourite exists, a freshly opened detail shows the "already added" sheet
        // instead of the add sheet.
        detalhes = detalhes("l1");
        detalhes.findViewById(R.id.FloatingActionButtonAddEmp).performClick();
        idle();
        assertTrue(detalhes.getSupportFragmentManager().findFragmentByTag("addFavoritosOK") instanceof FragBottSheetFavoritoLinhaAddOk);
    }

    @Test
    public void favouritesScreenListsThemAndOpensTheLine() throws Exception {
        String uid = entrar();
        // Writes the favourite directly under the signed-in user's uid, bypassing the detail
        // screen.
        FirebaseFirestore.getInstance().collection("USUARIODADOS").document(uid).collection("FAVORITOS")
                .document("l1").set(map("titulo", "Centro", "linha", "101", "data", new Date()));
        ActivityFavoritos favoritos = abrir(ActivityFavoritos.class, null, null);
        RecyclerView lista = favoritos.findViewById(R.id.RecyclerViewFavoritos);
        assertEquals(1, lista.getAdapter().getItemCount());
        View linha = linha(lista, 0);
        assertEquals("Centro", texto(linha, R.id.LINHA_TITULO));
        linha.findViewById(R.id.LinearLayoutItemFavo).performClick();
        // Tapping a favourite opens the line detail with the favourite's document id as the line
        // id.
        assertEquals("l1", proxima(favoritos, ActivityDetalhesLinhasNew.class).getStringExtra(ActivityDetalhesLinhasNew.EXTRA_POST_KEY));
    }

    @Test
    public void optionsSheetOpensDetailsRoutesMapAndFavourites() throws Exception {
        linha("l1");
        MainActivity main = abrir(MainActivity.class, null, null);
        RecyclerView linhas = main.findViewById(R.id.RecyclerViewLinhasHome);
        // opcoes and telas are parallel arrays: option i must start screen i.
        int[] opcoes = {R.id.TextViewOpcoesVerHorarios, R.id.TextViewOpcoesConferirRotas, R.id.TextViewOpcoesVerMapa};
        Class<?>[] telas = {ActivityDetalhesLinhasNew.class, ActivityRotas.class, ActivityMapa.class};
        for (int i = 0; i < opcoes.length; i++) {
            // The sheet is reopened on every pass, because choosing an option is followed by a new
            // lookup of the sheet.
            opcoes(main, linhas).findViewById(opcoes[i]).performClick();
            // All three targets receive the id under the literal key "KEY_IDUIDPASTA".
            assertEquals("l1", proxima(main, telas[i]).getStringExtra("KEY_IDUIDPASTA"));
        }
        opcoes(main, linhas).findViewById(R.id.TextViewMeuFavoritos).performClick();
        idle();
        // Favourites from the options sheet need an account. Signed out, it shows the sheet tagged
        // "fragBottSheetNecConta".
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragBottSheetNecConta") instanceof FragBottSheetNecessarioConta);

        entrar();
        opcoes(main, linhas).findViewById(R.id.TextViewMeuFavoritos).performClick();
        // After signing in, the same option opens ActivityFavoritos. proxima is the check here,
        // and its result is not used.
        proxima(main, ActivityFavoritos.class);
    }

    /**
     * Taps the options area of the first line row and idles so the sheet's transaction commits. It
     * then returns the view of the sheet tagged "fragBottSheetOpcoesLinhas".
     */
    private static View opcoes(MainActivity main, RecyclerView linhas) {
        linha(linhas, 0).findViewById(R.id.LinearLayoutOpcoes).performClick();
        idle();
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragBottSheetOpcoesLinhas")).getView();
    }
}
