/*
 * Asks to remove a favourite line and, on confirm, deletes its document for the signed-in user,
 * showing a toast on success.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import evvivel.adrianojpn.onibusbvroraima.R;

/**
 * Removes one of the signed-in user's favourites, USUARIODADOS/{uid}/FAVORITOS/{LINHA_SELECTED_ID}.
 */
public class FragBottSheetFavoritoRemover extends FragBottSheetAviso {

    @Override
    protected void preencher(TextView TextViewTitulo, TextView TextViewMensagem, Button MaterialButtonConfirmar) {
        // Only LINHA_SELECTED_ID picks the document to delete; the name and code are only shown.
        final Bundle bundle = getArguments();
        TextViewTitulo.setText(R.string.favorito_remover);
        TextViewMensagem.setText(bundle.getString("LINHA_SELECTED_NOME") + " - " + bundle.getString("LINHA_SELECTED_CODIGO"));
        MaterialButtonConfirmar.setText(R.string.favorito_remover_botao);
        MaterialButtonConfirmar.setOnClickListener(v -> {
            // Application context captured at click time, so the toast outlives the dismissed
            // sheet.
            final Context context = getActivity().getApplicationContext();
            // Firestore reports success when deleting a document that does not exist, so the toast
            // can appear even if the line was not a favourite.
            FirebaseFirestore.getInstance().collection("USUARIODADOS")
                    .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .collection("FAVORITOS").document(bundle.getString("LINHA_SELECTED_ID"))
                    .delete()
                    .addOnSuccessListener(aVoid -> Toast.makeText(context, R.string.favorito_removido, Toast.LENGTH_SHORT).show());
            // The sheet closes at once, without waiting for the delete to finish.
            dismiss();
        });
    }
}
