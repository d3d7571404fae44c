/*
 * An administrator menu screen whose cards and text links each open a separate management
 * activity, plus a forum on/off switch stored in Firebase. The forum flag lives at
 * FORUM/INFORMACOES/ativo. VerStatusForum reads it once per call into statusdoForum, which the
 * status dialog then displays. The dialog writes "SIM" or "NAO" back to that node but leaves
 * statusdoForum unchanged, so the label only catches up on the next read, which happens on the
 * next onStart. The toolbar menu offers profile, login and back navigation.
 */
package evvivel.adrianojpn.onibusbvroraima.activits;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.administrador.ActivityAddLinha;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.divulgacao.ActivityAddDivulgacao;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.informes.ActivityAddInformes;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.perfilUsuario.PerfilUsuario;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.views.ActivityAddView;
import evvivel.adrianojpn.onibusbvroraima.loginSignin.LoginUsuario;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Wires every control in onCreate. After that, the only state it keeps is the last forum status it
 * read.
 */
public class Activity2018Administrador extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Tag for the forum-status debug and warning logs.
     */
    private static final String TAG = Activity2018Administrador.class.getSimpleName();
    private CardView CardView_AdicionarLINHAimagem, CardView_AdicionarLINHAPLANILHAhorarios,CardView_AdicionarLINHAPLANILHAinformacoes, CardView_USUARIOS, CardView_INFORMES, CardView_BANNER_INICIO,CardView_BANNER_VIEW,CardView_BANNER_INFORMES;
    private TextView  AdicionarLinha, AdicionarInformes, AdicionarAddView, AdicionarAddDivulgacao, TextViewStatusForum;
    /**
     * Holds "ATIVADO" or "DESATIVADO" once a read completes. It stays null until the first
     * Firebase callback arrives, so a dialog opened earlier gets null as its current-status text.
     */
    private String statusdoForum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_administrador);
        //---Inicializar a Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow arrives as android.R.id.home, which onOptionsItemSelected answers with
        // finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.toolbar_elevation));



        CardView_AdicionarLINHAimagem = (CardView) findViewById(R.id.CardView_AdicionarLINHA);
        CardView_AdicionarLINHAPLANILHAhorarios = (CardView) findViewById(R.id.CardView_AdicionarLINHAPLANILHA);
        CardView_AdicionarLINHAPLANILHAinformacoes = (CardView) findViewById(R.id.CardView_AdicionarLINHAPLANILHAinformacoes);
        CardView_BANNER_INICIO = (CardView) findViewById(R.id.CardView_BANNER_INICIO);
        CardView_BANNER_VIEW = (CardView) findViewById(R.id.CardView_BANNER_VIEW);
        CardView_BANNER_INFORMES = (CardView) findViewById(R.id.CardView_BANNER_INFORMES);

        // Each of the three banner cards opens its own banner editor, started from the application
        // context.
        CardView_BANNER_INICIO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity2018Administrador.this.getApplicationContext(), ActivityADDBannerHOME.class));
            }
        });
        CardView_BANNER_VIEW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity2018Administrador.this.getApplicationContext(), ActivityADDBannerVIEW.class));
            }
        });
        CardView_BANNER_INFORMES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity2018Administrador.this.getApplicationContext(), ActivityADDBannerINFORMES.class));
            }
        });

        CardView_INFORMES = (CardView) findViewById(R.id.CardView_INFORMES);
        CardView_USUARIOS = (CardView) findViewById(R.id.CardView_USUARIOS);

        TextViewStatusForum = (TextView)findViewById(R.id.TextViewStatusForum);
        // Tapping the status label opens the dialog that switches the forum on or off.
        TextViewStatusForum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetarVoidStatusForum();
            }
        });

        CardView_AdicionarLINHAimagem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity2018Administrador.this.getApplicationContext(), ActivityAdicionarLinha.class));

            }
        });

        CardView_INFORMES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Activity2018Administrador.this.getApplicationContext(), ActivityAdicionarInformes.class));
            }
        });
        CardView_USUARIOS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // The two spreadsheet cards open separate importers, one for schedules and one for line
        // information.
        CardView_AdicionarLINHAPLANILHAhorarios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    startActivity(new Intent(Activity2018Administrador.this.getApplicationContext(), LeitorPlanilhaLinhasHorarios.class));
            }
        });
        CardView_AdicionarLINHAPLANILHAinformacoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Activity2018Administrador.this.getApplicationContext(), LeitorPlanilhaLinhasInformacoes.class));
            }
        });

        // These four text links open the newer add screens, distinct from the card-based ones
        // above.
        AdicionarLinha = (TextView)findViewById(R.id.AdicionarLinha);
        AdicionarLinha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Activity2018Administrador.this.getApplicationContext(), ActivityAddLinha.class));
            }
        });

        AdicionarInformes = (TextView)findViewById(R.id.AdicionarInformes);
        AdicionarInformes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Activity2018Administrador.this.getApplicationContext(), ActivityAddInformes.class));
            }
        });

        AdicionarAddView = (TextView)findViewById(R.id.AdicionarAddView);
        AdicionarAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Activity2018Administrador.this.getApplicationContext(), ActivityAddView.class));
            }
        });

        AdicionarAddDivulgacao = (TextView)findViewById(R.id.AdicionarAddDivulgacao);
        AdicionarAddDivulgacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Activity2018Administrador.this.getApplicationContext(), ActivityAddDivulgacao.class));
            }
        });


        // The first read starts here. onStart also calls VerStatusForum, so a fresh launch issues
        // two single-shot reads.
        VerStatusForum();

    }



    /**
     * Builds a new dialog on every tap. It shows the last status read and offers two choices, each
     * writing the flag and closing.
     */
    private void SetarVoidStatusForum(){

        final Dialog dialog = new Dialog(Activity2018Administrador.this);
        // A tap outside cannot dismiss the dialog, so closing it takes a choice or the back
        // button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_status_forum);

        TextView TextViewStatusAtual = (TextView)dialog.findViewById(R.id.TextViewStatusAtual);
        // The text shows the cached value, not a fresh read. A status changed elsewhere since the
        // last onStart is not reflected.
        TextViewStatusAtual.setText(statusdoForum);

        TextView AlterarStatusAtiva = (TextView)dialog.findViewById(R.id.TextViewAtivado);
        TextView AlterarStatusNãoAtiva = (TextView)dialog.findViewById(R.id.TextViewDesativado);

        AlterarStatusAtiva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseReference firebase = FirebaseDatabase.getInstance().getReference();
                // setValue is asynchronous. The dialog closes and the toast appears without
                // waiting for the write to succeed.
                firebase.child("FORUM").child("INFORMACOES").child("ativo").setValue("SIM");

                dialog.dismiss();
                // The toast reports the intended state, not a confirmed one.
                Toast.makeText(Activity2018Administrador.this.getApplicationContext(),"Fórum Ativado",Toast.LENGTH_LONG).show();
            }
        });

        AlterarStatusNãoAtiva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseReference firebase = FirebaseDatabase.getInstance().getReference();
                firebase.child("FORUM").child("INFORMACOES").child("ativo").setValue("NAO");

                dialog.dismiss();
                Toast.makeText(Activity2018Administrador.this.getApplicationContext(),"Fórum Desativado",Toast.LENGTH_LONG).show();
            }
        });
        dialog.show();

    }



    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump before
        // any layout is inflated.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void VerStatusForum(){

        // A single-value listener fires once and then detaches, so later changes to the node are
        // picked up only by calling this method again.
        FirebaseDatabase.getInstance().getReference().child("FORUM").child("INFORMACOES").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                String ativo = snapshot.child("ativo").getValue(String.class);
                Log.d(TAG,"Status Fórum | ativo | " + ativo);

                // String.valueOf turns a missing node into "null", so absent data, "NAO", or even
                // "sim" in lower case all fall into the DESATIVADO branch. Only the exact string
                // "SIM" counts as active.
                if(String.valueOf(ativo).equals("SIM")){
                    statusdoForum = "ATIVADO";
                }else {
                    statusdoForum = "DESATIVADO";
                    // The maintenance toast appears on every read that finds the forum disabled,
                    // including both reads at launch.
                    Toast.makeText(Activity2018Administrador.this.getApplicationContext(),"Infelizmente o Fórum esta DESATIVADO para manutenção. :( Em breve retornaremos!",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On a cancelled read statusdoForum keeps its previous value, which may still be
                // null.
                Log.w(TAG, "VerStatusForum:onCancelled", error.toException());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the cached status whenever the screen becomes visible again, for example after
        // returning from another activity.
        VerStatusForum();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_administrador, menu);
        // Returning true makes the inflated administrator menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


            //noinspection SimplifiableIfStatement
            if (id == android.R.id.home) {
                // Closing the activity returns to whatever screen launched it.
                finish();
                return true;
            }



        // Opens the user profile screen.
        if (id == R.id.action_PersilUsuario) {

            startActivity(new Intent(Activity2018Administrador.this.getApplicationContext(), PerfilUsuario.class));
            return true;
        }

        if (id == R.id.action_LoginUser) {

            startActivity(new Intent(Activity2018Administrador.this.getApplicationContext(), LoginUsuario.class));
            return true;
        }


        // Any other item is passed to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
