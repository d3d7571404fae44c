/*
 * Robolectric tests of the line pictures kept in the 2018_VIEW collection, each with a title, line
 * number, image URL and date. One test adds a picture through ActivityAddView's dialog, then
 * checks the stored document, the list and the photo viewer a row opens. The other checks the main
 * screen's tab at index 2: it shows an under-construction panel or the pictures, and a tapped
 * picture passes its URL to ImageActivityPhotoView.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.views;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import evvivel.adrianojpn.onibusbvroraima.AppTestBase;
import evvivel.adrianojpn.onibusbvroraima.MainActivity;
import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activits.ImageActivityPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest extends AppTestBase {

    /**
     * Selects the tab at index 2 before looking up its FragmentView.
     */
    private static FragmentView abaView(MainActivity main) {
        aba(main, 2);
        return fragmento(main, FragmentView.class);
    }

    @Test
    public void adminAddsAPictureListedByLineThatOpens() {
        documento("2018_VIEW/v0", "titulo", "Mapa da 050", "linha", "050", "urlimagem", "https://exemplo.org/050.png",
                "publicar", "SIM", "data", new Date());
        ActivityAddView admin = abrir(ActivityAddView.class, null, null);
        admin.findViewById(R.id.FloatingActionButtonAddEmp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditTextLinha)).setText("Mapa da 101");
        ((EditText) dialog.findViewById(R.id.EditTextCodigo)).setText("101");
        ((EditText) dialog.findViewById(R.id.EditTexturlimagem)).setText("https://exemplo.org/101.png");
        ((EditText) dialog.findViewById(R.id.EditTextPublicar)).setText("SIM");
        dialog.findViewById(R.id.button_enviar).performClick();
        idle();

        // Exactly one document with linha 101 must exist, holding the typed fields and a Date set
        // on save.
        int novos = 0;
        for (QueryDocumentSnapshot nova : FirebaseFirestore.getInstance().collection("2018_VIEW").whereEqualTo("linha", "101").get().getResult()) {
            Map<String, Object> dados = nova.getData();
            assertEquals("Mapa da 101", dados.get("titulo"));
            assertEquals("https://exemplo.org/101.png", dados.get("urlimagem"));
            assertEquals("SIM", dados.get("publicar"));
            assertTrue(dados.get("data") instanceof Date);
            novos++;
        }
        assertEquals(1, novos);
        RecyclerView lista = admin.findViewById(R.id.RecyclerViewLinhasImagens);
        assertEquals("050", texto(linha(lista, 0), R.id.LINHA_LINHA));
        View segunda = linha(lista, 1);
        assertEquals("Mapa da 101", texto(segunda, R.id.LINHA_TITULO));
        // Tapping a row starts the photo viewer with the image URL in EXTRA_KEI_URL_IMAGEM.
        segunda.findViewById(R.id.CardViewLinha).performClick();
        assertEquals("https://exemplo.org/101.png", proxima(admin, ImageActivityPhotoView.class).getStringExtra("EXTRA_KEI_URL_IMAGEM"));
    }

    @Test
    public void viewTabListsPicturesByLineOrSaysUnderConstruction() {
        View vazia = abaView(abrir(MainActivity.class, null, null)).getView();
        // With no pictures stored, the tab shows the under-construction panel.
        assertEquals(View.VISIBLE, vazia.findViewById(R.id.LinearEmConstrucao).getVisibility());

        // Both share the same date; Mapa da 101 is expected first although it is written second.
        documento("2018_VIEW/b", "titulo", "Mapa da 206", "linha", "206", "urlimagem", "https://exemplo.org/206.png", "data", new Date(0));
        documento("2018_VIEW/a", "titulo", "Mapa da 101", "linha", "101", "urlimagem", "https://exemplo.org/101.png", "data", new Date(0));
        MainActivity main = abrir(MainActivity.class, null, null);
        View aba = abaView(main).getView();
        assertEquals(View.GONE, aba.findViewById(R.id.LinearEmConstrucao).getVisibility());
        RecyclerView lista = aba.findViewById(R.id.RecyclerViewLinhasHome);
        View primeira = linha(lista, 0);
        assertEquals("Mapa da 101", texto(primeira, R.id.LINHA_TITULO));
        assertEquals("101", texto(primeira, R.id.LINHA_LINHA));
        // Only that the update text is non-empty is checked, not its format.
        assertTrue(texto(primeira, R.id.LINHA_ATUALIZADO).length() > 0);
        assertTrue(primeira.findViewById(R.id.CircleImageViewView) instanceof de.hdodenhof.circleimageview.CircleImageView);

        primeira.findViewById(R.id.CardViewLinha).performClick();
        Intent foto = proxima(main, ImageActivityPhotoView.class);
        assertEquals("https://exemplo.org/101.png", foto.getStringExtra("EXTRA_KEI_URL_IMAGEM"));
        ImageActivityPhotoView visor = abrir(ImageActivityPhotoView.class, foto);
        // The viewer opened from that intent shows the picture's title as the action bar subtitle.
        assertEquals("Mapa da 101", visor.getSupportActionBar().getSubtitle().toString());
    }
}
