/*
 * Runs the sign-in screen. onCreate sends a user who is already signed in to PerfilUsuario and
 * stops there; otherwise it wires two buttons. Each button checks that both fields are filled and
 * then hands a Firebase Auth task to concluir. concluir waits for the task, shows a toast, and
 * finishes the screen only on success, so a failure leaves the form open to try again. The e-mail
 * is trimmed before use, while the password is sent exactly as typed.
 */
package evvivel.adrianojpn.onibusbvroraima.loginSignin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.perfilUsuario.PerfilUsuario;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Signs in with e-mail and password, or creates the account, through Firebase Auth, and closes
 * on success. A user who is already signed in is taken to the profile instead.
 */
public class LoginUsuario extends AppCompatActivity {

    private FirebaseAuth mAuth;
    private EditText EditTextEmail, EditTextSenha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAuth = FirebaseAuth.getInstance();
        // This check runs before setContentView, so a signed-in user never inflates the form. The
        // return keeps the view lookups below from running on an activity with no layout.
        if (mAuth.getCurrentUser() != null) {
            startActivity(new Intent(this, PerfilUsuario.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login_usuario);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        EditTextEmail = findViewById(R.id.EditTextEmail);
        EditTextSenha = findViewById(R.id.EditTextSenha);
        Button ButtonEntrar = findViewById(R.id.ButtonEntrar);
        Button ButtonCriarConta = findViewById(R.id.ButtonCriarConta);

        // Both buttons share the same validation and completion path. They differ only in which
        // Auth call builds the task and in the success message.
        ButtonEntrar.setOnClickListener(v -> {
            if (camposPreenchidos()) {
                concluir(mAuth.signInWithEmailAndPassword(email(), senha()), "Bem-vindo de volta!");
            }
        });
        ButtonCriarConta.setOnClickListener(v -> {
            if (camposPreenchidos()) {
                concluir(mAuth.createUserWithEmailAndPassword(email(), senha()), "Conta criada com sucesso!");
            }
        });
    }

    private String email() {
        return EditTextEmail.getText().toString().trim();
    }

    private String senha() {
        return EditTextSenha.getText().toString();
    }

    private boolean camposPreenchidos() {
        // Only the e-mail is trimmed, so a password made only of spaces passes this check while an
        // empty one does not.
        if (TextUtils.isEmpty(email()) || TextUtils.isEmpty(senha())) {
            Toast.makeText(this, "Informe o e-mail e a senha.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void concluir(Task<AuthResult> task, String mensagemSucesso) {
        // Passing this activity scopes the listener to it, so the callback is removed when the
        // activity stops rather than running on a screen that is gone.
        task.addOnCompleteListener(this, resultado -> {
            if (resultado.isSuccessful()) {
                Toast.makeText(this, mensagemSucesso, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "Falha: " + resultado.getException().getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump before the activity uses it, so every view this
        // screen inflates passes through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen, returning to whatever opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
