/*
 * Bottom-sheet form that creates a new informe document in 2018_INFORMES. onViewCreated finds the
 * inputs and wires the buttons. On send, the current text fields and the two switch states are
 * copied into a map, together with a view counter and server timestamps. The map is written to a
 * new auto-ID document inside a transaction. The sheet closes only when the write succeeds; cancel
 * closes it without writing.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.informes;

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

public class BottSheetAddInformes extends BottomSheetDialogFragment {

    public static final String TAG = "FragBottSheetNeceConta";
    private FirebaseAuth mAuth;
    private FirebaseFirestore mFirestore;
    private Query mQuery;

    private View view;
    private TextView TextInputEditTextINFOTitulo;
    private TextView TextInputEditTextINFOMensagem;
    private TextView TextInputEditTextINFOUrlImagem;
    private TextView TextInputEditTextINFOAutor;
    private Button MaterialButtonCancelar;
    private Button MaterialButtonEnviarDados;

    private Switch SwitchVisivel;
    private Switch SwitchTemImagem;
    /**
     * Overwritten from the switches at every send; the false defaults never reach Firestore on
     * their own.
     */
    private Boolean SelectedVisivel = false;
    private Boolean SelectedTemImagem = false;


    public BottSheetAddInformes() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bottsheet2018_add_informes, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mFirestore = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        mFirestore.setFirestoreSettings(settings);


        TextInputEditTextINFOTitulo = (TextView) view.findViewById(R.id.TextInputEditTextINFOTitulo);
        TextInputEditTextINFOMensagem = (TextView) view.findViewById(R.id.TextInputEditTextINFOMensagem);
        TextInputEditTextINFOUrlImagem = (TextView) view.findViewById(R.id.TextInputEditTextINFOUrlImagem);
        TextInputEditTextINFOAutor = (TextView) view.findViewById(R.id.TextInputEditTextINFOAutor);
        MaterialButtonCancelar = (Button) view.findViewById(R.id.MaterialButtonCancelar);
        MaterialButtonEnviarDados = (Button) view.findViewById(R.id.MaterialButtonEnviarDados);
        SwitchVisivel = (Switch) view.findViewById(R.id.SwitchVisivel);
        SwitchTemImagem = (Switch) view.findViewById(R.id.SwitchTemImagem);


        // These switch listeners only show a toast. The values written come from isChecked() at
        // the moment send is pressed.
        SwitchVisivel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    Toast.makeText(getActivity(), "Ativado ON", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Desativado OFF", Toast.LENGTH_LONG).show();
                }
            }
        });
        SwitchTemImagem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    Toast.makeText(getActivity(), "Ativado ON", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Desativado OFF", Toast.LENGTH_LONG).show();
                }
            }
        });



        //Ação do botão cancelar
        MaterialButtonCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //Ação do botão Enviar
        MaterialButtonEnviarDados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys use the same names the list and detail screens read back through toObject,
                // such as titulo, mensagem and imagem_possui, so renaming one breaks those
                // readers.
                final Map<String, Object> pracaMensagem = new HashMap<>();


                if (SwitchVisivel.isChecked()) {
                    SelectedVisivel = true;
                } else {
                    SelectedVisivel = false;
                }
                if (SwitchTemImagem.isChecked()) {
                    SelectedTemImagem = true;
                } else {
                    SelectedTemImagem = false;
                }
                // Text goes in exactly as typed; an empty field is stored as an empty string.
                pracaMensagem.put("titulo", TextInputEditTextINFOTitulo.getText().toString());
                pracaMensagem.put("mensagem", TextInputEditTextINFOMensagem.getText().toString());
                pracaMensagem.put("imagem_url", TextInputEditTextINFOUrlImagem.getText().toString());
                pracaMensagem.put("autor", TextInputEditTextINFOAutor.getText().toString());
                // A new informe starts its view counter at 1.
                pracaMensagem.put("quantidade_vistos", 1);
                pracaMensagem.put("visivel", SelectedVisivel);
                pracaMensagem.put("imagem_possui", SelectedTemImagem);
                // Both timestamps are filled in by the server when the write commits, not from the
                // device clock, so a new document has equal creation and modification times.
                pracaMensagem.put("data_criacao", FieldValue.serverTimestamp());
                pracaMensagem.put("data_modificacao", FieldValue.serverTimestamp());


                // document() with no argument generates a random ID. A new reference is made on
                // each click, so sending again after a failure writes a separate document instead
                // of overwriting.
                final DocumentReference sfDocRef = mFirestore.collection("2018_INFORMES").document();

                // The transaction performs no reads, only a set that writes the whole map as the
                // document's content.
                mFirestore.runTransaction(new Transaction.Function<Void>() {

                    @Override
                    public Void apply(Transaction transaction) throws FirebaseFirestoreException {

                        transaction.set(sfDocRef, pracaMensagem);
                        // Success
                        return null;
                    }
                }).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        Log.d(TAG, "Transaction success!");
                        // Closing the sheet only here means a failed write leaves the form open.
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
            }//fecha o onclick
        });//fecha o onclick

    }//fim do on ViewCreated
}//fim da clasee BottSheetAddInformes
