/*
 * Tells the user that the line named in the arguments is already a favourite. The OK button only
 * closes the sheet, and nothing is written.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets;

import android.widget.Button;
import android.widget.TextView;

import evvivel.adrianojpn.onibusbvroraima.R;

/**
 * Says that the line (arguments LINHA_SELECTED_NOME and LINHA_SELECTED_CODIGO) is already among
 * the favourites.
 */
public class FragBottSheetFavoritoLinhaAddOk extends FragBottSheetAviso {

    @Override
    protected void preencher(TextView TextViewTitulo, TextView TextViewMensagem, Button MaterialButtonConfirmar) {
        TextViewTitulo.setText(R.string.favorito_ja_adicionado);
        // Arguments must be set; a missing name or code is shown as null, for example "null -
        // 101".
        TextViewMensagem.setText(getArguments().getString("LINHA_SELECTED_NOME") + " - "
                + getArguments().getString("LINHA_SELECTED_CODIGO"));
        MaterialButtonConfirmar.setText(android.R.string.ok);
        MaterialButtonConfirmar.setOnClickListener(v -> dismiss());
    }
}
