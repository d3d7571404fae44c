/*
 * Confirms and writes a favourite line for the signed-in user. The message shows the line's name
 * and code from the arguments. The button starts the write and closes the sheet at once, and a
 * toast follows only when the write succeeds.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import evvivel.adrianojpn.onibusbvroraima.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a line to the signed-in user's favourites: USUARIODADOS/{uid}/FAVORITOS/{LINHA_SELECTED_ID},
 * where the id is the line's 2018_LINHAS document id, with its titulo (LINHA_SELECTED_NOME), linha
 * (LINHA_SELECTED_CODIGO) and the time it was added.
 */
public class FragBottSheetFavoritoAdicionar extends FragBottSheetAviso {

    @Override
    protected void preencher(TextView TextViewTitulo, TextView TextViewMensagem, Button MaterialButtonConfirmar) {
        // Callers must set the arguments before show; the bundle is captured once, so the click
        // handler reads the same values that were displayed.
        final Bundle bundle = getArguments();
        TextViewTitulo.setText(R.string.favorito_adicionar);
        // Example: name Centro and code 101 show as "Centro - 101"; a missing key is concatenated
        // as null.
        TextViewMensagem.setText(bundle.getString("LINHA_SELECTED_NOME") + " - " + bundle.getString("LINHA_SELECTED_CODIGO"));
        MaterialButtonConfirmar.setText(R.string.favorito_adicionar_botao);
        MaterialButtonConfirmar.setOnClickListener(v -> {
            // The application context is taken at click time so the toast can still show after the
            // sheet is gone.
            final Context context = getActivity().getApplicationContext();
            Map<String, Object> favorito = new HashMap<>();
            favorito.put("titulo", bundle.getString("LINHA_SELECTED_NOME"));
            favorito.put("linha", bundle.getString("LINHA_SELECTED_CODIGO"));
            favorito.put("data", FieldValue.serverTimestamp());
            // set replaces any document with the same id, so adding a line twice leaves one
            // favourite with the newer time. The path needs a signed-in user, since getCurrentUser
            // is dereferenced.
            FirebaseFirestore.getInstance().collection("USUARIODADOS")
                    .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .collection("FAVORITOS").document(bundle.getString("LINHA_SELECTED_ID"))
                    .set(favorito)
                    .addOnSuccessListener(aVoid -> Toast.makeText(context, R.string.favorito_adicionado, Toast.LENGTH_SHORT).show());
            // Closes without waiting for the write; its result only arrives through the success
            // listener.
            dismiss();
        });
    }
}
