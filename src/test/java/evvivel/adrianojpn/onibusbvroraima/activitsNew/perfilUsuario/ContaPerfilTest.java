/*
 * Robolectric tests that drive the login and profile screens through their views, then check the
 * outcome in Firebase Auth, Firestore, toasts, dialogs and the intent each screen starts next.
 * Each login attempt goes through login(). The profile tests sign in with entrar(), open
 * PerfilUsuario and work its tabs, toolbar menu and dialogs. They call idle() after each click
 * before asserting.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.perfilUsuario;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import evvivel.adrianojpn.onibusbvroraima.ActivitySobre;
import evvivel.adrianojpn.onibusbvroraima.AppTestBase;
import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.loginSignin.LoginUsuario;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContaPerfilTest extends AppTestBase {

    /**
     * Each call opens its own LoginUsuario, so attempts never share a screen; botao picks the
     * button pressed, R.id.ButtonEntrar to sign in or R.id.ButtonCriarConta to create the account.
     */
    private static LoginUsuario login(String email, String senha, int botao) {
        LoginUsuario login = abrir(LoginUsuario.class, null, null);
        ((EditText) login.findViewById(R.id.EditTextEmail)).setText(email);
        ((EditText) login.findViewById(R.id.EditTextSenha)).setText(senha);
        login.findViewById(botao).performClick();
        // Runs after the click and before the return, so callers assert on what the click led to,
        // such as the toast and whether the screen finishes.
        idle();
        return login;
    }

    @Test
    public void createAccountSignInAndFailures() {
        // A blank password is rejected with a toast and the screen stays open.
        LoginUsuario login = login("maria@teste.com", "", R.id.ButtonEntrar);
        assertEquals("Informe o e-mail e a senha.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // Creating the account finishes the screen and leaves that email signed in; signing out
        // right after makes the wrong-password case start with no user.
        login = login("maria@teste.com", "segredo123", R.id.ButtonCriarConta);
        assertTrue(login.isFinishing());
        assertEquals("maria@teste.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        FirebaseAuth.getInstance().signOut();

        login = login("maria@teste.com", "errada", R.id.ButtonEntrar);
        // A failed sign-in shows a toast starting with "Falha: ", keeps the screen open and leaves
        // no current user.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Falha: "));
        assertFalse(login.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        login = login("maria@teste.com", "segredo123", R.id.ButtonEntrar);
        assertTrue(login.isFinishing());
        // Opened again while signed in, the login screen hands over to PerfilUsuario and finishes
        // itself.
        LoginUsuario denovo = abrir(LoginUsuario.class, null, null);
        proxima(denovo, PerfilUsuario.class);
        assertTrue(denovo.isFinishing());
    }

    @Test
    public void firstVisitCreatesAndShowsTheProfileAndSignedOutItCloses() {
        // With no user signed in, the profile screen is already finishing once create and start
        // have run.
        assertTrue(Robolectric.buildActivity(PerfilUsuario.class).create().start().get().isFinishing());

        String uid = entrar();
        PerfilUsuario perfil = abrir(PerfilUsuario.class, null, null);
        // The first visit writes USUARIODADOS/<uid> holding the type USUARIO, the uid and the
        // creation date.
        DocumentSnapshot dados = FirebaseFirestore.getInstance().collection("USUARIODADOS").document(uid).get().getResult();
        assertEquals("USUARIO", dados.getData().get("tipo"));
        assertEquals(uid, dados.getData().get("useridfire"));
        Date criacao = (Date) dados.getData().get("dataCriacao");

        View tela = fragmento(perfil, FragmentPerfilDados.class).getView();
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getEmail(), texto(tela, R.id.TextInputEditTextEmail));
        assertEquals("USUARIO", texto(tela, R.id.TextInputEditTextTipo));
        assertEquals(uid, texto(tela, R.id.TextInputEditUIDuser));
        // The creation date is shown to the minute in the default locale, so the expected text is
        // built with the same pattern from the stored instant.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(criacao),
                texto(tela, R.id.TextInputEditDataCricao));
    }

    @Test
    public void favouritesTabListsRemovesAndShowsTheEmptyPanel() {
        String uid = entrar();
        // The favourite sits under the user's document in USUARIODADOS and is written before the
        // screen opens, so it is in the first list shown.
        CollectionReference favoritos = FirebaseFirestore.getInstance().collection("USUARIODADOS").document(uid).collection("FAVORITOS");
        favoritos.document("l1").set(map("titulo", "Centro", "linha", "101", "data", new Date(0)));
        PerfilUsuario perfil = abrir(PerfilUsuario.class, null, null);
        View tela = fragmento(perfil, FragmentPerfilFavoritos.class).getView();
        RecyclerView lista = tela.findViewById(R.id.RecyclerViewFavoritos);
        View linha = linha(lista, 0);
        assertEquals("Centro", texto(linha, R.id.LINHA_TITULO));
        // Only the prefix of the added-on text is checked, not the formatted date.
        assertTrue(texto(linha, R.id.LINHA_ATUALIZADO).startsWith("Adicionado em "));

        // The row's options open the bottom sheet tagged "removeFavoBotSheet"; confirming there
        // deletes the document, empties the list and shows the no-favourites panel.
        linha.findViewById(R.id.LinearLayoutOpcoes).performClick();
        idle();
        DialogFragment remover = (DialogFragment) perfil.getSupportFragmentManager().findFragmentByTag("removeFavoBotSheet");
        remover.getView().findViewById(R.id.MaterialButtonConfirmar).performClick();
        idle();
        assertFalse(favoritos.document("l1").get().getResult().exists());
        assertEquals(0, lista.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tela.findViewById(R.id.LinearNenhumFavorito).getVisibility());
    }

    @Test
    public void menuEditOpensTheDialogThatNeedsEveryFieldSavesAndShowsTheSavedData() {
        String uid = entrar();
        PerfilUsuario perfil = abrir(PerfilUsuario.class, null, null);
        Toolbar toolbar = perfil.findViewById(R.id.toolbar);
        // Triggers the menu's edit item as a tap would, which shows the edit dialog read next
        // through ShadowDialog.
        toolbar.getMenu().performIdentifierAction(R.id.action_EditarInformacoes, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fields and texts pair up by index; Sobre is left empty so the first save hits the
        // empty-field check.
        int[] campos = {R.id.EditText_nome, R.id.EditText_usuario, R.id.EditText_telefone, R.id.EditText_Sobre};
        String[] textos = {"Maria", "maria", "95 99999-0000", ""};
        for (int i = 0; i < campos.length; i++) {
            ((EditText) dialog.findViewById(campos[i])).setText(textos[i]);
        }
        dialog.findViewById(R.id.LoginUser).performClick();
        idle();
        assertEquals("Existem campos vazios [!]", ShadowToast.getTextOfLatestToast());
        // While any field is empty, nothing is stored at users/<uid>.
        assertNull(valor("users/" + uid));

        ((EditText) dialog.findViewById(R.id.EditText_Sobre)).setText("Passageira da 101");
        dialog.findViewById(R.id.LoginUser).performClick();
        idle();
        // Once all four are filled, saving stores them at users/<uid> as nome, usuario, telefone
        // and sobre.
        assertEquals(map("nome", "Maria", "usuario", "maria", "telefone", "95 99999-0000", "sobre", "Passageira da 101"),
                valor("users/" + uid));

        toolbar.getMenu().performIdentifierAction(R.id.action_EditarInformacoes, 0);
        // Opening the dialog again fills it from the saved data, read here through the new
        // dialog's window.
        View denovo = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("maria", texto(denovo, R.id.EditText_usuario));
        assertEquals("95 99999-0000", texto(denovo, R.id.EditText_telefone));
        assertEquals("Passageira da 101", texto(denovo, R.id.EditText_Sobre));
    }

    @Test
    public void menuAboutOpensTheAboutScreen() {
        entrar();
        PerfilUsuario perfil = abrir(PerfilUsuario.class, null, null);
        Toolbar toolbar = perfil.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_sobre, 0);
        ActivitySobre sobre = abrir(ActivitySobre.class, proxima(perfil, ActivitySobre.class));
        ArrayList<View> nome = new ArrayList<>();
        // Looks for any view in the content area whose text matches the app name.
        sobre.findViewById(android.R.id.content).findViewsWithText(nome, "Ônibus BV Roraima", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(nome.isEmpty());
    }
}
