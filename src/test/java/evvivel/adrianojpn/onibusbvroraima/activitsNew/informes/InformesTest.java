/*
 * Robolectric tests for the notice screens backed by the "2018_INFORMES" Firestore collection. The
 * helper informe seeds notices with or without an image, and ler reads a stored notice back so
 * assertions can check what the admin screens wrote. The tests cover four flows: adding through
 * the admin bottom sheet with newest-first listing, opening the admin detail (which counts a view)
 * and saving edits, the reader list and detail with or without an image, and sharing. Clicks are
 * followed by idle() before fragments or stored data are inspected.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.informes;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import evvivel.adrianojpn.onibusbvroraima.AppTestBase;
import evvivel.adrianojpn.onibusbvroraima.MainActivity;
import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.ActivityPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InformesTest extends AppTestBase {

    private static void informe(String id, String titulo, boolean imagem, long criado) {
        documento("2018_INFORMES/" + id, "titulo", titulo, "mensagem", "Mensagem de " + titulo, "autor", "Prefeitura",
                "imagem_url", imagem ? "https://exemplo.org/" + id + ".png" : "", "imagem_possui", imagem, "visivel", true,
                "quantidade_vistos", 5, "data_criacao", new Date(criado), "data_modificacao", new Date(criado));
    }

    /**
     * Returns the stored field map of one notice id.
     */
    private static Map<String, Object> ler(String id) {
        return FirebaseFirestore.getInstance().collection("2018_INFORMES").document(id).get().getResult().getData();
    }

    @Test
    public void adminAddsANoticeThatListsNewestFirst() {
        // The old notice is created at 1000 ms, far earlier than the new one, so it must end up
        // second in the list.
        informe("antigo", "Antigo", false, 1000);
        ActivityAddInformes admin = abrir(ActivityAddInformes.class, null, null);
        admin.findViewById(R.id.FloatingActionButtonAddEmp).performClick();
        idle();
        // The bottom sheet fragment is committed by the FAB click plus idle(), and is found by its
        // tag "bottSheetAddInformes".
        View form = ((DialogFragment) admin.getSupportFragmentManager().findFragmentByTag("bottSheetAddInformes")).getView();
        ((EditText) form.findViewById(R.id.TextInputEditTextINFOTitulo)).setText("Novo horário");
        ((EditText) form.findViewById(R.id.TextInputEditTextINFOMensagem)).setText("A linha 101 muda");
        ((EditText) form.findViewById(R.id.TextInputEditTextINFOUrlImagem)).setText("https://exemplo.org/a.png");
        ((EditText) form.findViewById(R.id.TextInputEditTextINFOAutor)).setText("SMTT");
        ((Switch) form.findViewById(R.id.SwitchVisivel)).setChecked(true);
        ((Switch) form.findViewById(R.id.SwitchTemImagem)).setChecked(true);
        form.findViewById(R.id.MaterialButtonEnviarDados).performClick();
        idle();

        QuerySnapshot todos = FirebaseFirestore.getInstance().collection("2018_INFORMES").get().getResult();
        // Exactly two documents must exist, so the form wrote one new notice and did not overwrite
        // "antigo".
        assertEquals(2, todos.size());
        for (QueryDocumentSnapshot informe : todos) {
            // The new notice's id is unknown, so it is picked out as the only document whose id is
            // not "antigo".
            if (!informe.getId().equals("antigo")) {
                Map<String, Object> dados = informe.getData();
                assertEquals("Novo horário", dados.get("titulo"));
                assertEquals("A linha 101 muda", dados.get("mensagem"));
                assertEquals("https://exemplo.org/a.png", dados.get("imagem_url"));
                assertEquals("SMTT", dados.get("autor"));
                assertEquals(true, dados.get("visivel"));
                assertEquals(true, dados.get("imagem_possui"));
                // data_criacao must be stored as a Date, since the list's newest-first order
                // depends on it.
                assertTrue(dados.get("data_criacao") instanceof Date);
            }
        }
        // This admin list uses the RecyclerView id RecyclerViewLinhasImagens, not the one the
        // announcement screen uses.
        RecyclerView lista = admin.findViewById(R.id.RecyclerViewLinhasImagens);
        assertEquals("Novo horário", texto(linha(lista, 0), R.id.TextViewINFORME_Titulo));
        assertEquals("Antigo", texto(linha(lista, 1), R.id.TextViewINFORME_Titulo));
    }

    @Test
    public void adminEditCountsTheViewAndSavesTheEdits() {
        informe("i1", "Aviso", false, 1000);
        ActivityDetalhesInformeADM detalhe = abrir(ActivityDetalhesInformeADM.class, ActivityDetalhesInformeADM.KEY_IDUIDPASTA, "i1");
        // Opening the admin detail raises quantidade_vistos from the seeded 5 to 6, read back as a
        // Long.
        assertEquals(6L, ler("i1").get("quantidade_vistos"));
        EditText titulo = detalhe.findViewById(R.id.TextViewDetTittulo);
        assertEquals("Aviso", titulo.getText().toString());

        titulo.setText("Aviso corrigido");
        ((EditText) detalhe.findViewById(R.id.TextViewDetAutor)).setText("SMTT");
        ((EditText) detalhe.findViewById(R.id.TextViewDetMensagem)).setText("Texto novo");
        // The FAB saves the three edited fields and a new modification time.
        detalhe.findViewById(R.id.FloatingActionButtonAddEmp).performClick();
        idle();
        Map<String, Object> salvo = ler("i1");
        assertEquals("Aviso corrigido", salvo.get("titulo"));
        assertEquals("SMTT", salvo.get("autor"));
        assertEquals("Texto novo", salvo.get("mensagem"));
        assertTrue(((Date) salvo.get("data_modificacao")).getTime() > 1000);
    }

    @Test
    public void adminSavesOnlyALoadedNoticeAndNeedsItsId() {
        informe("i1", "Aviso", false, 1000);
        // Only create() runs on this activity. A save in this state must leave both titulo and the
        // empty imagem_url as they were seeded.
        ActivityDetalhesInformeADM detalhe = Robolectric.buildActivity(ActivityDetalhesInformeADM.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDetalhesInformeADM.class)
                        .putExtra(ActivityDetalhesInformeADM.KEY_IDUIDPASTA, "i1")).create().get();
        detalhe.findViewById(R.id.FloatingActionButtonAddEmp).performClick();
        idle();
        assertEquals("Aviso", ler("i1").get("titulo"));
        assertEquals("", ler("i1").get("imagem_url"));
        // Without an id extra, the admin detail finishes at once.
        assertTrue(abrir(ActivityDetalhesInformeADM.class, null, null).isFinishing());
    }

    @Test
    public void aNoticeWithoutTheImageFlagShowsAsText() {
        // Unlike informe, this document has no imagem_possui or imagem_url field at all. The
        // missing flag must behave like "no image".
        documento("2018_INFORMES/sem", "titulo", "Sem marca", "mensagem", "Texto", "autor", "SMTT", "visivel", true,
                "quantidade_vistos", 5, "data_criacao", new Date(1000), "data_modificacao", new Date(1000));
        MainActivity main = abrir(MainActivity.class, null, null);
        // The notice list is on tab 1 of the main screen, inside FragmentInformes.
        aba(main, 1);
        RecyclerView lista = fragmento(main, FragmentInformes.class).getView().findViewById(R.id.RecyclerViewLinhasHome);
        // A row for a notice without an image has no CircleImageViewInforme in its layout.
        assertNull(linha(lista, 0).findViewById(R.id.CircleImageViewInforme));
        View tela = abrir(ActivityDetalhesInformeUSER.class, "KEY_IDUIDPASTA", "sem").getWindow().getDecorView();
        assertEquals("Sem marca", texto(tela, R.id.TextViewDetTittulo));
    }

    @Test
    public void readersSeeTheListAndTheDetailWithOrWithoutImage() {
        // Creation times 2000 and 1000 put "com" first and "sem" second in the list.
        informe("com", "Com imagem", true, 2000);
        informe("sem", "Sem imagem", false, 1000);
        MainActivity main = abrir(MainActivity.class, null, null);
        aba(main, 1);
        RecyclerView lista = fragmento(main, FragmentInformes.class).getView().findViewById(R.id.RecyclerViewLinhasHome);
        View primeira = linha(lista, 0);
        assertEquals("Com imagem", texto(primeira, R.id.TextViewINFORME_Titulo));
        assertNotNull(primeira.findViewById(R.id.CircleImageViewInforme));
        // Only the notice with an image has an image view in its row.
        assertNull(linha(lista, 1).findViewById(R.id.CircleImageViewInforme));

        primeira.findViewById(R.id.LinearLayoutItemCard).performClick();
        // Tapping a row's card starts the reader detail with the notice id under "KEY_IDUIDPASTA".
        // That same intent then opens the detail.
        Intent abrir = proxima(main, ActivityDetalhesInformeUSER.class);
        assertEquals("com", abrir.getStringExtra("KEY_IDUIDPASTA"));
        ActivityDetalhesInformeUSER detalhe = abrir(ActivityDetalhesInformeUSER.class, abrir);
        View tela = detalhe.getWindow().getDecorView();
        assertEquals("Com imagem", texto(tela, R.id.TextViewDetTittulo));
        assertEquals("Prefeitura", texto(tela, R.id.TextViewDetAutor));
        assertEquals("Mensagem de Com imagem", texto(tela, R.id.TextViewDetMensagem));
        // The modification date is shown behind the prefix "Modificado em: ". Only the prefix is
        // checked, so the date format stays free.
        assertTrue(texto(tela, R.id.TextViewDataModificacao).startsWith("Modificado em: "));
        // With an image, tapping the image card opens ActivityPhotoView with imagem_url.
        detalhe.findViewById(R.id.MaterialCardViewImage).performClick();
        assertEquals("https://exemplo.org/com.png", proxima(detalhe, ActivityPhotoView.class).getStringExtra("EXTRA_KEI_URL_IMAGEM"));

        ActivityDetalhesInformeUSER semImagem = abrir(ActivityDetalhesInformeUSER.class, "KEY_IDUIDPASTA", "sem");
        // Without an image, the same tap shows a toast instead of opening the viewer.
        semImagem.findViewById(R.id.MaterialCardViewImage).performClick();
        assertEquals("Não possui imagem para esta Publicação :(", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTitleMessageAndStoreLink() {
        informe("i1", "Aviso", false, 1000);
        ActivityDetalhesInformeUSER detalhe = abrir(ActivityDetalhesInformeUSER.class, "KEY_IDUIDPASTA", "i1");
        detalhe.findViewById(R.id.FloatingActionButtonAddEmp).performClick();
        // The share FAB starts a chooser, and the ACTION_SEND intent is taken from the chooser's
        // EXTRA_INTENT.
        Intent enviar = shadowOf(detalhe).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, enviar.getAction());
        String texto = enviar.getStringExtra(Intent.EXTRA_TEXT);
        // The text starts with title, space and message, and ends with the Play Store link for the
        // app's package.
        assertTrue(texto.startsWith("Aviso Mensagem de Aviso"));
        assertTrue(texto.endsWith("https://play.google.com/store/apps/details?id=evvivel.adrianojpn.onibusbvroraima"));
    }
}
