/*
 * Bottom sheet form that publishes one new announcement document to the "2018_DIVULGACAO"
 * Firestore collection. onViewCreated configures Firestore, looks up the inputs and wires the
 * buttons. The send handler copies the three switch states into fields and builds a map from the
 * text inputs, flags and server timestamps. It then writes that map to a freshly generated
 * document inside a transaction. A successful commit closes the sheet; a failure logs and shows a
 * toast. The imagem_possui flag written here is what the home adapter uses to choose a row layout.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.divulgacao;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Transaction;

import evvivel.adrianojpn.onibusbvroraima.R;

import java.util.HashMap;
import java.util.Map;

public class BottSheetAddDivulgacao extends BottomSheetDialogFragment {
    /**
     * Used as the log tag for the transaction result.
     */
    public static final String TAG = "FragBottSheetNeceConta";

    private FirebaseFirestore mFirestore;
    private Query mQuery;
    private FirebaseAuth mAuth;

    /**
     * These are overwritten from the switches on each Send press before the map is built, so the
     * initial false values never reach Firestore.
     */
    private Boolean SelectedVisivel = false;
    private Boolean SelectedVisivelFragLinha = false;
    private Boolean SelectedTemImagem = false;
    private View view;
    private TextView TextInputEditTextINFOTitulo;
    private TextView TextInputEditTextINFOMensagem;
    private TextView TextInputEditTextINFOUrlImagem;
    private TextView TextInputEditTextINFOAutor;

    private Button MaterialButtonCancelar;
    private Button MaterialButtonEnviarDados;

    private Switch SwitchVisivel;
    private Switch SwitchVisivelFragment;
    private Switch SwitchTemImagem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bottsheet2018_add_divulgacao, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firestore accepts settings only before the instance is first used for reads or writes,
        // so persistence is switched on here, ahead of any send.
        mFirestore = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        mFirestore.setFirestoreSettings(settings);

        // Only getText is called on these inputs, so plain TextView casts are enough.
        TextInputEditTextINFOTitulo = (TextView) view.findViewById(R.id.TextInputEditTextINFOTitulo);
        TextInputEditTextINFOMensagem = (TextView) view.findViewById(R.id.TextInputEditTextINFOMensagem);
        TextInputEditTextINFOUrlImagem = (TextView) view.findViewById(R.id.TextInputEditTextINFOUrlImagem);
        TextInputEditTextINFOAutor = (TextView) view.findViewById(R.id.TextInputEditTextINFOAutor);
        MaterialButtonCancelar = (Button) view.findViewById(R.id.MaterialButtonCancelar);
        MaterialButtonEnviarDados = (Button) view.findViewById(R.id.MaterialButtonEnviarDados);

        SwitchVisivel = (Switch) view.findViewById(R.id.SwitchVisivel);
        // This switch gets no change listener; its state is read only when Send is pressed.
        SwitchVisivelFragment = (Switch) view.findViewById(R.id.SwitchVisivelFragment);
        SwitchTemImagem= (Switch) view.findViewById(R.id.SwitchTemImagem);


        // The toast is the only reaction here; the switch state itself is read again at send time.
        SwitchVisivel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Toast.makeText(getActivity(), "Ativado ON", Toast.LENGTH_LONG).show();
                } else{
                    Toast.makeText(getActivity(), "Desativado OFF", Toast.LENGTH_LONG).show();
                }
            }
        });
        SwitchTemImagem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Toast.makeText(getActivity(), "Ativado ON", Toast.LENGTH_LONG).show();
                } else{
                    Toast.makeText(getActivity(), "Desativado OFF", Toast.LENGTH_LONG).show();
                }
            }
        });

        MaterialButtonCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Closes the sheet without writing anything.
                    dismiss();
            }
        });
        MaterialButtonEnviarDados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reading the switches here, rather than in their listeners, captures their state
                // at the moment of sending.
                if (SwitchVisivel.isChecked()){
                    SelectedVisivel = true;
                } else {
                    SelectedVisivel = false;
                }
                if (SwitchVisivelFragment.isChecked()){
                    SelectedVisivelFragLinha = true;
                } else {
                    SelectedVisivelFragLinha = false;
                }
                if (SwitchTemImagem.isChecked()){
                    SelectedTemImagem = true;
                } else {
                    SelectedTemImagem = false;
                }

                // The keys match the DivulgacaoItem properties the home adapter reads, such as
                // titulo, mensagem, autor, imagem_url, imagem_possui and data_criacao, so renaming
                // one changes what the list can display.
                final Map<String, Object> mapMensagem = new HashMap<>();
                // An empty input is stored as an empty string; no field is checked before sending.
                mapMensagem.put("titulo", String.valueOf(TextInputEditTextINFOTitulo.getText()));
                mapMensagem.put("mensagem", String.valueOf(TextInputEditTextINFOMensagem.getText()));
                mapMensagem.put("imagem_url", String.valueOf(TextInputEditTextINFOUrlImagem.getText()));
                mapMensagem.put("autor", String.valueOf(TextInputEditTextINFOAutor.getText()));
                // quantidade_vistos starts at 1 on every new document.
                mapMensagem.put("quantidade_vistos", 1);
                mapMensagem.put("visivel", SelectedVisivel);
                mapMensagem.put("visivelFragLinha", SelectedVisivelFragLinha);
                mapMensagem.put("imagem_possui", SelectedTemImagem);
                // Both timestamps are placeholders that the server fills in at commit, so a new
                // document's creation and modification times are equal.
                mapMensagem.put("data_criacao", FieldValue.serverTimestamp());
                mapMensagem.put("data_modificacao", FieldValue.serverTimestamp());

                // Grava a nova divulgação numa transação
                final DocumentReference sfDocRef = mFirestore.collection("2018_DIVULGACAO").document();
                // The transaction performs only a single set on the new reference; if Firestore
                // reruns the function, it writes the same map to the same document again.
                mFirestore.runTransaction(new Transaction.Function<Void>() {
                    @Override
                    public Void apply(Transaction transaction) throws FirebaseFirestoreException {
                        transaction.set(sfDocRef, mapMensagem);
                        return null;
                    }
                }).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        Log.d(TAG, "Transaction success!");
                        // The sheet closes only after the server confirms the commit.
                        dismiss();
                    }
                })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.w(TAG, "Transaction failure.", e);
                                // The sheet stays open with the typed text, so the user can send again.
                                Toast.makeText(getContext(), "Erro ao enviar. Tente novamente.", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }
}
