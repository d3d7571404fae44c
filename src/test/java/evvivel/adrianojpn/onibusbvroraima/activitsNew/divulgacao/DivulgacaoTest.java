/*
 * Robolectric tests that drive the announcement screens against the "2018_DIVULGACAO" Firestore
 * collection and check what is stored and shown. The helper divulgacao seeds one document per id,
 * and ler reads a document back through get().getResult() after the screen has acted. The tests
 * cover four flows: the admin add form with its newest-first list, how the visivel and
 * visivelFragLinha flags split announcements between the home strip and the line summary, the
 * admin detail that counts a view and saves edits, and the reader detail with its image, external
 * link, gallery and share. Most steps call idle() after a click before looking up fragments or
 * reading Firestore.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.divulgacao;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import evvivel.adrianojpn.onibusbvroraima.AppTestBase;
import evvivel.adrianojpn.onibusbvroraima.MainActivity;
import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.ActivityPhotoView;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas.ActivityDetalhesLinhasNew;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas.FragmentLinhaResumo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DivulgacaoTest extends AppTestBase {

    private static void divulgacao(String id, boolean visivel, boolean visivelFragLinha, long criado, Object... mais) {
        documento("2018_DIVULGACAO/" + id, "titulo", "Divulgação " + id, "mensagem", "Mensagem " + id, "autor", "SMTT",
                "imagem_url", "https://exemplo.org/" + id + ".png", "imagem_possui", true, "visivel", visivel,
                "visivelFragLinha", visivelFragLinha, "quantidade_vistos", 1,
                "data_criacao", new Date(criado), "data_modificacao", new Date(criado));
        // With extras, the stored map is read back, overlaid and written whole. An extra therefore
        // replaces a default of the same key: "imagem_possui", null turns the seeded true into
        // null, while new keys such as "linkExterno" are added.
        if (mais.length > 0) {
            Map<String, Object> dados = ler(id);
            dados.putAll(map(mais));
            FirebaseFirestore.getInstance().collection("2018_DIVULGACAO").document(id).set(dados);
        }
    }

    /**
     * Returns the stored field map for one announcement id, which the assertions use to see what a
     * screen wrote.
     */
    private static Map<String, Object> ler(String id) {
        return FirebaseFirestore.getInstance().collection("2018_DIVULGACAO").document(id).get().getResult().getData();
    }

    @Test
    public void adminAddsAnAnnouncementListedNewestFirst() {
        // The old announcement's creation time of 1000 ms is far earlier than the one the form
        // creates, so the list order below is fixed.
        divulgacao("velha", false, false, 1000);
        ActivityAddDivulgacao admin = abrir(ActivityAddDivulgacao.class, null, null);
        admin.findViewById(R.id.FloatingActionButtonAddEmp).performClick();
        // Lets the click's fragment transaction run, so the bottom sheet tagged
        // "bottSheetAddDivulgacao" can be found on the next line.
        idle();
        View form = ((DialogFragment) admin.getSupportFragmentManager().findFragmentByTag("bottSheetAddDivulgacao")).getView();
        ((EditText) form.findViewById(R.id.TextInputEditTextINFOTitulo)).setText("Feira");
        ((EditText) form.findViewById(R.id.TextInputEditTextINFOMensagem)).setText("Domingo na praça");
        ((EditText) form.findViewById(R.id.TextInputEditTextINFOUrlImagem)).setText("https://exemplo.org/f.png");
        ((EditText) form.findViewById(R.id.TextInputEditTextINFOAutor)).setText("Prefeitura");
        ((Switch) form.findViewById(R.id.SwitchVisivel)).setChecked(true);
        ((Switch) form.findViewById(R.id.SwitchVisivelFragment)).setChecked(false);
        ((Switch) form.findViewById(R.id.SwitchTemImagem)).setChecked(true);
        form.findViewById(R.id.MaterialButtonEnviarDados).performClick();
        idle();

        // The new document's id is not known here, so it is found by its titulo. Each stored field
        // is then compared with what was typed or switched in the form.
        for (QueryDocumentSnapshot nova : FirebaseFirestore.getInstance().collection("2018_DIVULGACAO").whereEqualTo("titulo", "Feira").get().getResult()) {
            Map<String, Object> dados = nova.getData();
            assertEquals("Domingo na praça", dados.get("mensagem"));
            assertEquals("https://exemplo.org/f.png", dados.get("imagem_url"));
            assertEquals("Prefeitura", dados.get("autor"));
            assertEquals(true, dados.get("visivel"));
            assertEquals(false, dados.get("visivelFragLinha"));
            assertEquals(true, dados.get("imagem_possui"));
        }
        RecyclerView lista = admin.findViewById(R.id.RecyclerViewDivulgacao);
        // Two rows: the seeded "velha" plus the new one. Row 0 holds "Feira" because the list
        // sorts by creation time, newest first.
        assertEquals(2, lista.getAdapter().getItemCount());
        assertEquals("Feira", texto(linha(lista, 0), R.id.TextViewINFORME_Titulo));
    }

    @Test
    public void visibleOnesShowOnTheHomeStripAndInEveryLineSummary() {
        // Each seed sets a different flag pair: only visivel, only visivelFragLinha, or neither.
        // The one with both flags false must appear in no list.
        divulgacao("inicio", true, false, 3000);
        divulgacao("resumo", false, true, 2000);
        divulgacao("nenhum", false, false, 1000);
        documento("2018_LINHAS/l1", "codigo", "C1", "linha", "101", "titulo", "Centro", "data", new Date());

        RecyclerView faixa = abrir(MainActivity.class, null, null).findViewById(R.id.RecyclerViewDivulgacao);
        // The home strip keeps only visivel announcements, so exactly "inicio" shows.
        assertEquals(1, faixa.getAdapter().getItemCount());
        assertEquals("Divulgação inicio", texto(linha(faixa, 0), R.id.TextViewINFORME_Titulo));

        ActivityDetalhesLinhasNew detalhes = abrir(ActivityDetalhesLinhasNew.class, ActivityDetalhesLinhasNew.EXTRA_POST_KEY, "l1");
        RecyclerView resumo = fragmento(detalhes, FragmentLinhaResumo.class).getView().findViewById(R.id.RecyclerViewDivulgacao);
        // The line summary keeps only visivelFragLinha announcements, so exactly "resumo" shows
        // there. This holds even though it is hidden from the home strip.
        assertEquals(1, resumo.getAdapter().getItemCount());
        assertEquals("Divulgação resumo", texto(linha(resumo, 0), R.id.TextViewINFORME_Titulo));
    }

    @Test
    public void adminEditCountsTheViewAndSaves() {
        divulgacao("d1", true, true, 1000);
        ActivityDetalhesDivulgacaoADM detalhe = abrir(ActivityDetalhesDivulgacaoADM.class, ActivityDetalhesDivulgacaoADM.KEY_IDUIDPASTA, "d1");
        // Opening the admin detail increments quantidade_vistos from the seeded 1 to 2. Firestore
        // returns whole numbers as Long, hence 2L.
        assertEquals(2L, ler("d1").get("quantidade_vistos"));
        assertEquals("Divulgação d1", ((EditText) detalhe.findViewById(R.id.TextViewDetTittulo)).getText().toString());

        ((EditText) detalhe.findViewById(R.id.TextViewDetTittulo)).setText("Feira adiada");
        ((EditText) detalhe.findViewById(R.id.TextViewDetAutor)).setText("Prefeitura");
        ((EditText) detalhe.findViewById(R.id.TextViewDetMensagem)).setText("Nova data");
        // The same FAB id that adds on the list screen saves the edited fields here.
        detalhe.findViewById(R.id.FloatingActionButtonAddEmp).performClick();
        idle();
        Map<String, Object> salvo = ler("d1");
        assertEquals("Feira adiada", salvo.get("titulo"));
        assertEquals("Prefeitura", salvo.get("autor"));
        assertEquals("Nova data", salvo.get("mensagem"));
        // data_modificacao must be rewritten on save, to a time later than the seeded 1000 ms.
        assertTrue(((Date) salvo.get("data_modificacao")).getTime() > 1000);
    }

    @Test
    public void adminSavesOnlyALoadedAnnouncementAndNeedsItsId() {
        divulgacao("d1", true, true, 1000);
        // Only create() runs on this activity, not the full launch that abrir performs elsewhere.
        // A save attempted at this stage must leave the stored titulo unchanged, as asserted
        // below.
        ActivityDetalhesDivulgacaoADM detalhe = Robolectric.buildActivity(ActivityDetalhesDivulgacaoADM.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDetalhesDivulgacaoADM.class)
                        .putExtra(ActivityDetalhesDivulgacaoADM.KEY_IDUIDPASTA, "d1")).create().get();
        detalhe.findViewById(R.id.FloatingActionButtonAddEmp).performClick();
        idle();
        assertEquals("Divulgação d1", ler("d1").get("titulo"));
        // Without the KEY_IDUIDPASTA extra, the admin detail finishes itself as soon as it opens.
        assertTrue(abrir(ActivityDetalhesDivulgacaoADM.class, null, null).isFinishing());
    }

    @Test
    public void anAnnouncementWithoutTheImageFlagShowsAsText() {
        // The null overlay removes the true image flag. The announcement must still list, open for
        // readers and load into the admin form.
        divulgacao("d1", true, false, 1000, "imagem_possui", null);
        RecyclerView faixa = abrir(MainActivity.class, null, null).findViewById(R.id.RecyclerViewDivulgacao);
        assertEquals("Divulgação d1", texto(linha(faixa, 0), R.id.TextViewINFORME_Titulo));
        // The reader detail reads its id from the literal extra key "KEY_IDUIDPASTA".
        View leitor = abrir(ActivityDetalhesDivulgacaoUSER.class, "KEY_IDUIDPASTA", "d1").getWindow().getDecorView();
        assertEquals("Divulgação d1", texto(leitor, R.id.TextViewDetTittulo));
        ActivityDetalhesDivulgacaoADM admin = abrir(ActivityDetalhesDivulgacaoADM.class, ActivityDetalhesDivulgacaoADM.KEY_IDUIDPASTA, "d1");
        assertEquals("Mensagem d1", ((EditText) admin.findViewById(R.id.TextViewDetMensagem)).getText().toString());
    }

    @Test
    public void readerDetailShowsImageLinkImagesAndShares() {
        // linkExterno and listaImagens exist only in this test. They drive the link card and the
        // image gallery checked below.
        divulgacao("d1", true, false, 1000, "linkExterno", "https://exemplo.org/feira",
                "listaImagens", Arrays.asList("https://exemplo.org/1.png", "https://exemplo.org/2.png"));
        ActivityDetalhesDivulgacaoUSER detalhe = abrir(ActivityDetalhesDivulgacaoUSER.class, "KEY_IDUIDPASTA", "d1");
        View tela = detalhe.getWindow().getDecorView();
        assertEquals("Divulgação d1", texto(tela, R.id.TextViewDetTittulo));
        assertEquals("SMTT", texto(tela, R.id.TextViewDetAutor));
        assertEquals("Mensagem d1", texto(tela, R.id.TextViewDetMensagem));

        // Tapping the main image opens ActivityPhotoView with the announcement's imagem_url under
        // "EXTRA_KEI_URL_IMAGEM".
        detalhe.findViewById(R.id.MaterialCardViewImage).performClick();
        assertEquals("https://exemplo.org/d1.png", proxima(detalhe, ActivityPhotoView.class).getStringExtra("EXTRA_KEI_URL_IMAGEM"));

        View link = detalhe.findViewById(R.id.MaterialCardViewLinkExternoPublic);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        // The link card starts an activity whose data URI is the stored linkExterno.
        assertEquals("https://exemplo.org/feira", shadowOf(detalhe).getNextStartedActivity().getDataString());

        RecyclerView imagens = detalhe.findViewById(R.id.RecyclerViewImagem);
        assertEquals(2, imagens.getAdapter().getItemCount());
        // Row 1 of the gallery maps to the second listaImagens entry, so that URL is passed to the
        // photo viewer.
        linha(imagens, 1).performClick();
        assertEquals("https://exemplo.org/2.png", proxima(detalhe, ActivityPhotoView.class).getStringExtra("EXTRA_KEI_URL_IMAGEM"));

        detalhe.findViewById(R.id.FloatingActionButtonAddEmp).performClick();
        // The share FAB starts a chooser, so the actual send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent enviar = shadowOf(detalhe).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String texto = enviar.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the title, a space and the message, and ends with the store
        // link for the app's package.
        assertTrue(texto.startsWith("Divulgação d1 Mensagem d1"));
        assertTrue(texto.endsWith("details?id=evvivel.adrianojpn.onibusbvroraima"));
    }
}
