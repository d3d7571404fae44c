/*
 * Shows the signed-in user's profile document from the Firestore USUARIODADOS collection in
 * read-only text fields, and creates that document when it does not exist yet. onViewCreated sets
 * up Firestore and binds and disables the fields. onStart calls RecuperarDados only when a user is
 * signed in, and onStop removes the snapshot listener it registered. The listener either fills the
 * fields from the UsuarioDados model, formatting its three timestamps, or, for a missing document,
 * writes a new one through a transaction with server timestamps and default type and status
 * values. Once that write commits, the same listener fires again with an existing document and
 * fills the fields.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.perfilUsuario;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Transaction;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.ui.UsuarioDados;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FragmentPerfilDados extends Fragment {

    private String TAG = "FragmentTela02";

    private FirebaseFirestore mFirestore;
    private FirebaseAuth mAuth;
    private Query mQuery;

    private ProgressBar ProgressBarRecycler;

    private TextInputEditText TextInputEditTextUsuario;
    private TextInputEditText TextInputEditTextTipo;
    private TextInputEditText TextInputEditTextEmail;
    private TextInputEditText TextInputEditUIDuser;
    private TextInputEditText TextInputEditDataCricao;
    private TextInputEditText TextInputEditDataModificacao;
    private TextInputEditText TextInputEditltimoAcesso;

    /**
     * Points at USUARIODADOS/{uid}. It is set in RecuperarDados before the listener is attached
     * because the creation transaction writes through it.
     */
    private DocumentReference documentReference;
    /**
     * Handle returned by addSnapshotListener; onStop removes it so no updates arrive while the
     * fragment is stopped.
     */
    private ListenerRegistration listenerRegistration;
    /**
     * Starts as an empty model so the field is never null before the first snapshot; each existing
     * snapshot replaces it.
     */
    private UsuarioDados usuarioDados = new UsuarioDados();

    public FragmentPerfilDados() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment2018_perfil_dados, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mFirestore = FirebaseFirestore.getInstance();
        // Turns on Firestore's local on-disk cache, so the listener can deliver cached profile
        // data without a network connection.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true).build();
        mFirestore.setFirestoreSettings(settings);
        mAuth = FirebaseAuth.getInstance();

        ProgressBarRecycler                   = (ProgressBar) view.findViewById(R.id.ProgressBarRecycler);
        TextInputEditTextUsuario              = (TextInputEditText) view.findViewById(R.id.TextInputEditTextUsuario);
        TextInputEditTextTipo                 = (TextInputEditText) view.findViewById(R.id.TextInputEditTextTipo);
        TextInputEditTextEmail                = (TextInputEditText) view.findViewById(R.id.TextInputEditTextEmail);
        TextInputEditUIDuser                  = (TextInputEditText) view.findViewById(R.id.TextInputEditUIDuser);
        TextInputEditDataCricao               = (TextInputEditText) view.findViewById(R.id.TextInputEditDataCricao);
        TextInputEditDataModificacao          = (TextInputEditText) view.findViewById(R.id.TextInputEditDataModificacao);
        TextInputEditltimoAcesso              = (TextInputEditText) view.findViewById(R.id.TextInputEditltimoAcesso);

        // The fields are disabled so the profile is display-only; nothing in this fragment writes
        // user edits back.
        TextInputEditTextUsuario.setEnabled(false);
        TextInputEditTextTipo.setEnabled(false);
        TextInputEditTextEmail.setEnabled(false);
        TextInputEditUIDuser.setEnabled(false);
        TextInputEditDataCricao.setEnabled(false);
        TextInputEditDataModificacao.setEnabled(false);
        TextInputEditltimoAcesso.setEnabled(false);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The instances are fetched again here because onStart runs on every return from onStop,
        // without onViewCreated running again.
        mFirestore = FirebaseFirestore.getInstance();
        mAuth = FirebaseAuth.getInstance();
        // Without a signed-in user there is no uid to build the document path, so nothing is
        // loaded and the progress bar stays as the layout sets it.
        if(mAuth.getCurrentUser() != null){
            RecuperarDados();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart attaches the listener again.
        if (listenerRegistration != null) listenerRegistration.remove();
    }

    /**
     * Registers the snapshot listener for the current user's document. Each call from onStart
     * replaces both documentReference and listenerRegistration. It is called only when
     * getCurrentUser() is non-null, because it reads the uid directly.
     */
    protected void RecuperarDados(){

        documentReference = mFirestore.collection("USUARIODADOS").document(mAuth.getCurrentUser().getUid());


        listenerRegistration = mFirestore.collection("USUARIODADOS").document(mAuth.getCurrentUser().getUid())
                .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(DocumentSnapshot snapshot,
                                        FirebaseFirestoreException e) {
                        // A failed listen delivers no snapshot
                        if (snapshot == null) {
                            return;
                        }
                        // An existing document means the profile was created earlier; a missing
                        // one leads to the creation branch below.
                        if (snapshot.exists()) {
                            Log.d(TAG, "Dados atuais: " + snapshot.getData());
                            // Dados existentes / Necessário Resgatar / [DADOSUSER]
                            usuarioDados = snapshot.toObject(UsuarioDados.class);

                            Log.d(TAG,"getDataAcesso:       "+usuarioDados.getDataAcesso());
                            Log.d(TAG,"getDataCriacao:      "+usuarioDados.getDataCriacao());
                            Log.d(TAG,"getDataModificacao:  "+usuarioDados.getDataModificacao());

                            // The progress bar is hidden as soon as data is shown; it is also
                            // hidden when the creation transaction succeeds.
                            ProgressBarRecycler.setVisibility(View.GONE);

                            TextInputEditTextUsuario.setText(usuarioDados.getUsuario());
                            TextInputEditTextTipo.setText(usuarioDados.getTipo());
                            TextInputEditTextEmail.setText(usuarioDados.getEmail());
                            TextInputEditUIDuser.setText(usuarioDados.getUseridfire());
                            // The pattern dd/MM/yyyy HH:mm gives a two-digit day and month, a
                            // four-digit year and 24-hour time, using the device's default locale.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                            String DCricao          = sdf.format(usuarioDados.getDataCriacao());
                            String DModificacao     = sdf.format(usuarioDados.getDataModificacao());
                            String Dacesso          = sdf.format(usuarioDados.getDataUltimoAcesso());

                            TextInputEditDataCricao.setText(DCricao);
                            TextInputEditDataModificacao.setText(DModificacao);
                            TextInputEditltimoAcesso.setText(Dacesso);

                        } else {
                            Log.d(TAG, "Dados atuais: null");
                            Log.d(TAG, "Criar novos dados");

                            // The keys follow the bean names that UsuarioDados reads back, for
                            // example dataCriacao for getDataCriacao and useridfire for
                            // getUseridfire.
                            Map<String, Object> DadoNovosUser = new HashMap<>();
                            // serverTimestamp is a sentinel that the server replaces with its
                            // commit time, so all three dates start equal and come from the server
                            // clock, not the device clock.
                            DadoNovosUser.put("dataCriacao",FieldValue.serverTimestamp());
                            DadoNovosUser.put("dataModificacao",FieldValue.serverTimestamp());
                            DadoNovosUser.put("dataUltimoAcesso",FieldValue.serverTimestamp());
                            // The name, email and uid come from the FirebaseAuth user; tipo
                            // USUARIO and both status fields set to ATIVO are the defaults for a
                            // new profile.
                            DadoNovosUser.put("usuario",mAuth.getCurrentUser().getDisplayName());
                            DadoNovosUser.put("email",mAuth.getCurrentUser().getEmail());
                            DadoNovosUser.put("useridfire",mAuth.getCurrentUser().getUid());

                            DadoNovosUser.put("tipo","USUARIO");
                            DadoNovosUser.put("status","ATIVO");
                            DadoNovosUser.put("statusforum","ATIVO");

                            // Criar novos dados
                            try {
                                mFirestore.runTransaction(new Transaction.Function<Void>() {
                                    @Override
                                    public Void apply(Transaction transaction) throws FirebaseFirestoreException {

                                        // The transaction reads nothing and only sets the
                                        // document, replacing whatever is at that path with
                                        // exactly this map.
                                        transaction.set(documentReference,DadoNovosUser);
                                        // Success
                                        return null;
                                    }
                                }).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Log.d(TAG, "Transaction success!");
                                        ProgressBarRecycler.setVisibility(View.GONE);
                                    }
                                })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(Exception e) {
                                                // A failure is only logged as a warning; the
                                                // progress bar stays visible and the fields stay
                                                // empty.
                                                Log.w(TAG, "Transaction failure.", e);
                                            }
                                        });
                            } catch (Exception erro){}

                        }
                    }
                });


    }
}
