/*
 * Tests the Firestore-based admin flow for bus lines stored in the 2018_LINHAS collection. They
 * cover creating a line from a dialog and reaching its detail and import screens, and importing a
 * spreadsheet that writes timetables, route street lists and GeoPoint lists into the line's
 * document. The imported data is then checked on the detail, routes and map screens. `importar`
 * runs the whole import path, and `linhaSemHorarios` seeds a document whose `data` field marks
 * whether the import rewrote it. A sheet with an empty list must be refused and leave the document
 * as seeded.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.administrador;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.GeoPoint;

import evvivel.adrianojpn.onibusbvroraima.AppTestBase;
import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas.ActivityDetalhesLinhasNew;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas.FragmentLinhaDiaSabado;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas.FragmentLinhaRotas;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.mapa.ActivityMapa;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.rotas.ActivityRotas;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.rotas.FragmentRotaVOLTA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImportacaoLinhaTest extends AppTestBase {

    /**
     * Twelve columns: six timetables, the outbound and return street names, and latitude and
     * longitude for the outbound and return map points.
     */
    private static final String[] CABECALHO = {"UTIL BAIRRO", "UTIL CENTRO", "SAB BAIRRO", "SAB CENTRO", "DOM BAIRRO",
            "DOM CENTRO", "ROTA IDA", "ROTA VOLTA", "IDA LAT", "IDA LNG", "VOLTA LAT", "VOLTA LNG"};

    /**
     * Returns a new array on each call, so a test can blank a cell without affecting other tests.
     */
    private static String[][] planilhaCompleta() {
        // The second data row leaves Saturday, Sunday and every return cell empty. This leaves two
        // entries for each weekday list and for the outbound route, and one for each Saturday
        // list, each Sunday list and the return route.
        return new String[][]{CABECALHO,
                {"05:30", "05:45", "06:00", "06:15", "07:00", "07:15", "Av. Ville Roy", "Av. Ene Garcez", "2.8235", "-60.6758", "2.8301", "-60.6712"},
                {"06:30", "06:45", "", "", "", "", "Rua Araújo Filho", "", "2.8240", "-60.6760", "", ""}};
    }

    private static Map<String, Object> ler(String id) {
        // `getResult` is read at once without waiting, so the read must already have completed.
        // Callers run `idle` before reading.
        return FirebaseFirestore.getInstance().collection("2018_LINHAS").document(id).get().getResult().getData();
    }

    /** From the line's admin detail, imports the sheet and presses "Enviar". */
    private static ActivityLeitorPlanilhaDados importar(String id, String[][] linhas) throws Exception {
        // The sheet file is built and storage access granted before any screen opens, so the
        // picker opens without a permission prompt.
        File arquivo = planilha("linha.xls", linhas);
        permitirArmazenamento();
        ActivityAddLinhaDetalhes detalhe = abrir(ActivityAddLinhaDetalhes.class, ActivityAddLinhaDetalhes.KEY_IDUIDPASTA, id);
        detalhe.findViewById(R.id.FloatingActionButtonAddEmp).performClick();
        // The reader is opened with the exact intent the detail screen started, so it receives the
        // line id that screen put in it.
        ActivityLeitorPlanilhaDados leitor = abrir(ActivityLeitorPlanilhaDados.class, proxima(detalhe, ActivityLeitorPlanilhaDados.class));
        BottomNavigationBar barra = leitor.findViewById(R.id.BottomNavigationBarOpcoes);
        barra.selectTab(0);
        escolher(leitor, arquivo);
        // Tab 0 picks the file and tab 1 sends it. The `idle` call lets the Firestore writes
        // finish before the caller reads them.
        barra.selectTab(1);
        idle();
        return leitor;
    }

    private static void linhaSemHorarios(String id) {
        // `data` is set to `new Date(1000)` so tests can tell whether an import replaced it.
        documento("2018_LINHAS/" + id, "codigo", "C1", "linha", "101", "titulo", "Centro", "descricao", "Via centro",
                "data", new Date(1000));
    }

    @Test
    public void adminAddsALineListedByLineWithOptionsAndImport() {
        // Seeds one existing line, so after the add the list holds two.
        documento("2018_LINHAS/antiga", "codigo", "C9", "linha", "309", "titulo", "Cauamé", "data", new Date());
        ActivityAddLinha admin = abrir(ActivityAddLinha.class, null, null);
        admin.findViewById(R.id.FloatingActionButtonAddEmp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditTextCodigo)).setText("C1");
        ((EditText) dialog.findViewById(R.id.EditTextLinha)).setText("101");
        ((EditText) dialog.findViewById(R.id.EditTextTitulo)).setText("Centro");
        ((EditText) dialog.findViewById(R.id.EditTextDescricao)).setText("Via centro");
        dialog.findViewById(R.id.button_enviar).performClick();
        idle();

        RecyclerView lista = admin.findViewById(R.id.RecyclerViewLinhasImagens);
        // The new line appears at position 0, ahead of the seeded one.
        assertEquals(2, lista.getAdapter().getItemCount());
        View nova = linha(lista, 0);
        assertEquals("101", texto(nova, R.id.LINHA_LINHA));
        nova.findViewById(R.id.LinearLayoutOpcoes).performClick();
        idle();
        // Tapping the options area opens a bottom sheet found by this tag. Its arguments carry the
        // Firestore id of the selected line.
        DialogFragment opcoes = (DialogFragment) admin.getSupportFragmentManager().findFragmentByTag("fragBottSheetOpcoesLinhas");
        String id = opcoes.getArguments().getString("LINHA_SELECTED_ID");
        assertEquals("Centro", texto(opcoes.getView(), R.id.TextViewLinha));
        Map<String, Object> salvo = ler(id);
        assertEquals("C1", salvo.get("codigo"));
        assertEquals("Via centro", salvo.get("descricao"));
        // The add stores `data` as a Date, not as text.
        assertTrue(salvo.get("data") instanceof Date);

        linha(lista, 0).findViewById(R.id.LinearLayoutItemPesquisa).performClick();
        Intent detalheIntent = proxima(admin, ActivityAddLinhaDetalhes.class);
        // A tap on the row passes the line id to the detail screen. The detail's button passes the
        // same id on to the sheet reader.
        assertEquals(id, detalheIntent.getStringExtra(ActivityAddLinhaDetalhes.KEY_IDUIDPASTA));
        ActivityAddLinhaDetalhes detalhe = abrir(ActivityAddLinhaDetalhes.class, detalheIntent);
        detalhe.findViewById(R.id.FloatingActionButtonAddEmp).performClick();
        assertEquals(id, proxima(detalhe, ActivityLeitorPlanilhaDados.class).getStringExtra(ActivityAddLinhaDetalhes.KEY_IDUIDPASTA));
    }

    @Test
    public void importWritesTimetablesRoutesAndMapPoints() throws Exception {
        linhaSemHorarios("l1");
        importar("l1", planilhaCompleta());
        assertEquals("Dados enviados com Sucesso!", ShadowToast.getTextOfLatestToast());
        Map<String, Object> linha = ler("l1");
        // Empty cells are left out, so each list keeps only the filled values from its column, in
        // row order.
        assertEquals(Arrays.asList("05:30", "06:30"), linha.get("HorariosUTILBAIRRO"));
        assertEquals(Arrays.asList("05:45", "06:45"), linha.get("HorariosUTILCENTRO"));
        assertEquals(Arrays.asList("06:00"), linha.get("HorariosSABADOBAIRRO"));
        assertEquals(Arrays.asList("07:15"), linha.get("HorariosDOMINGOCENTRO"));
        assertEquals(Arrays.asList("Av. Ville Roy", "Rua Araújo Filho"), linha.get("RotaDeIDA"));
        assertEquals(Arrays.asList("Av. Ene Garcez"), linha.get("RotaDeVOLTA"));
        List<?> ida = (List<?>) linha.get("RotaMapaIDA");
        assertEquals(2, ida.size());
        // Each map point pairs the latitude and longitude in the same row: row 2 gives (2.8240,
        // -60.6760) as the second outbound point.
        assertEquals(-60.6760, ((GeoPoint) ida.get(1)).getLongitude(), 1e-5);
        assertEquals(2.8301, ((GeoPoint) ((List<?>) linha.get("RotaMapaVOLTA")).get(0)).getLatitude(), 1e-5);
        // The import replaces `data` with a later time, while `titulo` from the seeded document is
        // kept.
        assertTrue(((Date) linha.get("data")).getTime() > 1000);
        assertEquals("Centro", linha.get("titulo"));
    }

    @Test
    public void importedLineShowsInDetailsRoutesAndMap() throws Exception {
        linhaSemHorarios("l1");
        importar("l1", planilhaCompleta());

        ActivityDetalhesLinhasNew detalhes = abrir(ActivityDetalhesLinhasNew.class, ActivityDetalhesLinhasNew.EXTRA_POST_KEY, "l1");
        RecyclerView sabado = fragmento(detalhes, FragmentLinhaDiaSabado.class).getView().findViewById(R.id.RecyclerViewCentro);
        // The Saturday tab lists the centre time 06:15 from the SAB CENTRO column.
        assertEquals("06:15", texto(linha(sabado, 0), R.id.TextViewHORARIO));
        RecyclerView ida = fragmento(detalhes, FragmentLinhaRotas.class).getView().findViewById(R.id.RecyclerViewCentro);
        // The outbound street list keeps row order, so row 2's street is at position 1.
        assertEquals("Rua Araújo Filho", texto(linha(ida, 1), R.id.TextViewROTA));

        ActivityRotas rotas = abrir(ActivityRotas.class, ActivityRotas.EXTRA_POST_KEY, "l1");
        RecyclerView volta = fragmento(rotas, FragmentRotaVOLTA.class).getView().findViewById(R.id.recyclerViewRotas);
        assertEquals("Av. Ene Garcez", texto(linha(volta, 0), R.id.TextViewROTA));

        ActivityMapa mapa = abrir(ActivityMapa.class, ActivityMapa.EXTRA_POST_KEY, "l1");
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapa.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        // One polyline is drawn for the outbound points and one for the return points. The
        // outbound one has both of its points.
        assertEquals(2, map[0].getPolylines().size());
        assertEquals(2, map[0].getPolylines().get(0).getPoints().size());
        assertEquals(2.8301, map[0].getPolylines().get(1).getPoints().get(0).latitude, 1e-5);
    }

    @Test
    public void importWithAnEmptyListIsRefusedAndWritesNothing() throws Exception {
        linhaSemHorarios("l1");
        String[][] semVolta = planilhaCompleta();
        // Blanks the only return-route cell (column 7 of the first data row), so that list ends up
        // empty.
        semVolta[1][7] = "";
        importar("l1", semVolta);
        // The import is refused with a toast naming the empty list.
        assertEquals("A lista não possui NENHUM Game. Adicione pelo um dado para continuar.", ShadowToast.getTextOfLatestToast());
        // Nothing is written: no timetable appears and `data` still holds the seeded `Date(1000)`.
        assertFalse(ler("l1").containsKey("HorariosUTILBAIRRO"));
        assertEquals(new Date(1000), ler("l1").get("data"));
    }
}
