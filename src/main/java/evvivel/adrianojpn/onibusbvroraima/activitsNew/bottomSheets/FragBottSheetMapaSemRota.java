package evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets;

import android.widget.Button;
import android.widget.TextView;

import evvivel.adrianojpn.onibusbvroraima.R;

/**
 * Says that this direction of the line has no route on the map.
 */
public class FragBottSheetMapaSemRota extends FragBottSheetAviso {

    @Override
    protected void preencher(TextView TextViewTitulo, TextView TextViewMensagem, Button MaterialButtonConfirmar) {
        TextViewTitulo.setText(R.string.mapa_sem_rota_titulo);
        TextViewMensagem.setText(R.string.mapa_sem_rota_mensagem);
        MaterialButtonConfirmar.setText(android.R.string.ok);
        MaterialButtonConfirmar.setOnClickListener(v -> dismiss());
    }
}
