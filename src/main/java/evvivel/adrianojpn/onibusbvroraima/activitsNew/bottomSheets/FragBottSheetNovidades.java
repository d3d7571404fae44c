/*
 * Shows the what's-new title and message from string resources. The OK button only closes the
 * sheet.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets;

import android.widget.Button;
import android.widget.TextView;

import evvivel.adrianojpn.onibusbvroraima.R;

/**
 * What is new in the app.
 */
public class FragBottSheetNovidades extends FragBottSheetAviso {

    @Override
    protected void preencher(TextView TextViewTitulo, TextView TextViewMensagem, Button MaterialButtonConfirmar) {
        TextViewTitulo.setText(R.string.novidades_titulo);
        TextViewMensagem.setText(R.string.novidades_mensagem);
        MaterialButtonConfirmar.setText(android.R.string.ok);
        // Nothing is recorded on close, so the sheet can be shown again.
        MaterialButtonConfirmar.setOnClickListener(v -> dismiss());
    }
}
