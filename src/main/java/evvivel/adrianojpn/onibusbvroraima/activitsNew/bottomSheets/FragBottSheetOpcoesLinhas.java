/*
 * Shows a bottom sheet of actions for one bus line chosen elsewhere. The caller passes the line's
 * id, name and code as fragment arguments, and the sheet displays the name and code. Each of the
 * four options closes the sheet and then opens another screen. The schedule, route and map options
 * forward the line id under each target activity's EXTRA_POST_KEY. The favorites option instead
 * checks the Firebase sign-in state and either opens the favorites list or shows the sheet that
 * asks for an account.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.auth.FirebaseAuth;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.favoritos.ActivityFavoritos;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas.ActivityDetalhesLinhasNew;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.mapa.ActivityMapa;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.rotas.ActivityRotas;

public class FragBottSheetOpcoesLinhas extends BottomSheetDialogFragment {

    public static final String TAG = "FragBottSheetNeceConta";

    private View view;
    /**
     * Dialog style and theme handed to setStyle in onCreate.
     */
    int style = DialogFragment.STYLE_NO_TITLE, theme = R.style.MyDialog;

    private TextView TextViewLinha, TextViewCodigo,
            TextViewOpcoesVerHorarios, TextViewOpcoesConferirRotas,
            TextViewOpcoesVerMapa,     TextViewMeuFavoritos;

    private String linha_selected_id, linha_selected_nome, linha_selectedcodigo;

    private FirebaseAuth mAuth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if it runs before the dialog is created, so it belongs here
        // rather than in onCreateView.
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.frag_2018_bottsheet_opcoes, container, false);
        // The auth instance is kept for the favorites option, which reads the signed-in user when
        // it is clicked, not now.
        mAuth = FirebaseAuth.getInstance();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //recebendo os ID respectivo de cada item
        Bundle bundle = this.getArguments();
        // The caller must attach arguments with these three keys. A missing key leaves that field
        // null, so the matching text view stays empty or the id extra sent onward is null.
        linha_selected_id = bundle.getString("LINHA_SELECTED_ID");
        linha_selected_nome = bundle.getString("LINHA_SELECTED_NOME");
        linha_selectedcodigo = bundle.getString("LINHA_SELECTED_CODIGO");

        TextViewLinha = view.findViewById(R.id.TextViewLinha);
        TextViewCodigo = view.findViewById(R.id.TextViewCodigo);

        TextViewLinha.setText(linha_selected_nome);
        TextViewCodigo.setText(linha_selectedcodigo);


        TextViewOpcoesVerHorarios = view.findViewById(R.id.TextViewOpcoesVerHorarios);
        TextViewOpcoesConferirRotas = view.findViewById(R.id.TextViewOpcoesConferirRotas);
        TextViewOpcoesVerMapa = view.findViewById(R.id.TextViewOpcoesVerMapa);
        TextViewMeuFavoritos = view.findViewById(R.id.TextViewMeuFavoritos);



        TextViewOpcoesVerHorarios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getActivity() is still usable after dismiss(), because dismiss() commits the
                // fragment removal asynchronously. The other three listeners rely on the same
                // order.
                dismiss();
                Intent intent = new Intent(getActivity(), ActivityDetalhesLinhasNew.class);
                intent.putExtra(ActivityDetalhesLinhasNew.EXTRA_POST_KEY, linha_selected_id);
                startActivity(intent);
            }
        });

        TextViewOpcoesConferirRotas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                Intent intent = new Intent(getActivity(), ActivityRotas.class);
                intent.putExtra(ActivityRotas.EXTRA_POST_KEY, linha_selected_id);
                startActivity(intent);
            }
        });

        TextViewOpcoesVerMapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                Intent intent = new Intent(getActivity(), ActivityMapa.class);
                intent.putExtra(ActivityMapa.EXTRA_POST_KEY, linha_selected_id);
                startActivity(intent);
            }
        });

        TextViewMeuFavoritos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                // Favorites need an account. With no signed-in user, the account-required sheet is
                // shown on the host activity's fragment manager, because this sheet is already
                // being removed.
                if(mAuth.getCurrentUser() != null) {

                    Intent intent = new Intent(getActivity(), ActivityFavoritos.class);
                    startActivity(intent);
                }else {

                    FragBottSheetNecessarioConta fragBottSheetNecessarioConta = new FragBottSheetNecessarioConta();
                    fragBottSheetNecessarioConta.show(getActivity().getSupportFragmentManager(), "fragBottSheetNecConta");
                }
            }
        });
    }
}
