/*
 * Fills the shared sheet with the search invitation texts. Its button closes the sheet and then
 * starts ActivityPesquisa from the host activity.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import evvivel.adrianojpn.onibusbvroraima.R;

import evvivel.adrianojpn.onibusbvroraima.activitsNew.pesquisa.ActivityPesquisa;

/**
 * Invites to search the lines; its button opens ActivityPesquisa.
 */
public class FragBottSheetFacaPesquisa extends FragBottSheetAviso {

    @Override
    protected void preencher(TextView TextViewTitulo, TextView TextViewMensagem, Button MaterialButtonConfirmar) {
        TextViewTitulo.setText(R.string.pesquisa_titulo);
        TextViewMensagem.setText(R.string.pesquisa_mensagem);
        MaterialButtonConfirmar.setText(R.string.pesquisa_botao);
        MaterialButtonConfirmar.setOnClickListener(v -> {
            // The sheet is closed before the search screen starts, so it is not showing when the
            // user comes back.
            dismiss();
            startActivity(new Intent(getActivity(), ActivityPesquisa.class));
        });
    }
}
