/*
 * Tells a user without an account that one is needed. The button closes the sheet and opens
 * LoginUsuario. ActivityDetalhesLinhasNew shows it when the favourite button is tapped while
 * signed out.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import evvivel.adrianojpn.onibusbvroraima.R;

import evvivel.adrianojpn.onibusbvroraima.loginSignin.LoginUsuario;

/**
 * Says that an account is needed; its button opens LoginUsuario.
 */
public class FragBottSheetNecessarioConta extends FragBottSheetAviso {

    @Override
    protected void preencher(TextView TextViewTitulo, TextView TextViewMensagem, Button MaterialButtonConfirmar) {
        TextViewTitulo.setText(R.string.conta_necessaria_titulo);
        TextViewMensagem.setText(R.string.conta_necessaria_mensagem);
        MaterialButtonConfirmar.setText(R.string.conta_necessaria_botao);
        MaterialButtonConfirmar.setOnClickListener(v -> {
            // Dismissed first, so the sheet is not left open behind the login screen.
            dismiss();
            startActivity(new Intent(getActivity(), LoginUsuario.class));
        });
    }
}
