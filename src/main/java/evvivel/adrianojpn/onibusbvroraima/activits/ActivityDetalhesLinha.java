/*
 * Shows the details of one line whose database key arrives in the "post_key" intent extra. It also
 * shows the current date, time and weekday label, and hosts tab pages in a ViewPager driven by a
 * sliding tab strip. The key read in onCreate builds two paths: LINHASDADOS/key/Informacoes, which
 * is watched for titulo and linha, and ACESSOS/key, whose counter goes up by one in each onCreate.
 * The value listener is attached in onStart and removed in onStop, so updates reach the views only
 * while the screen is visible.
 */
package evvivel.adrianojpn.onibusbvroraima.activits;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.TabsAdapterDetalhes;
import evvivel.adrianojpn.onibusbvroraima.ui.LinhasDadosFire;
import evvivel.adrianojpn.onibusbvroraima.util.SlidingTabLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ActivityDetalhesLinha extends AppCompatActivity {


    /**
     * Tag used when the data listener is cancelled.
     */
    private static final String TAG = "PS3Fragment02";
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private Toolbar toolbar;

    // Database
    private DatabaseReference mPostReference;
    private String mPostKey;
    private LinhasDadosFire linhasDadosFire;
    private ValueEventListener mPostListener;

    // Data e Hora atual
    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat simpleHoraMin;
    private String dataHora;
    private Calendar calendarInst;
    private int diaDaSemanaInt;
    private String diaUtilDomingo;
    private String diaDaSemana;

    // Views

    private TextView TextViewLINHA;
    private TextView TextViewTITULODALINHA;
    private TextView TextViewDIADAASEMANA;

    /**
     * Name of the intent extra that callers use to pass the key of the line to show.
     */
    public static String EXTRA_POST_KEY = "post_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhes_antigo);
        //------------- Inicializa toolbar------------//
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Get post key from intent
        try {
            // The key passed here is used below both in the details path and in the access counter
            // path.
            mPostKey = getIntent().getStringExtra(EXTRA_POST_KEY);
            if (mPostKey == null) {

                Toast.makeText(getApplicationContext(), "Erro ao recuperar os dados :(", Toast.LENGTH_SHORT).show();

                throw new IllegalArgumentException("Must pass EXTRA_POST_KEY");
            }
        } catch (Exception e) {
        }

        calendarInst = Calendar.getInstance();
        simpleHoraMin = new SimpleDateFormat("HH:mm");
        simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
        // Formatted once, to the minute, when the screen is created; the text does not update
        // while the screen stays open.
        dataHora = simpleDateFormat.format(calendarInst.getTime());
        // The chain below maps Sunday to "DOMINGO - FERIADOS", Monday to Friday to a weekday label,
        // and Saturday to the weekend label.
        diaDaSemanaInt = calendarInst.get(Calendar.DAY_OF_WEEK);

        // DIA DA SEMANA ATUAL
        if (diaDaSemanaInt == Calendar.SUNDAY) {

            Log.v("MainActivityStar", "DIA DA SEMANA ***** DOMINGO");
            diaDaSemana = "DOMINGO";
            diaUtilDomingo = "DOMINGO - FERIADOS";
        } else if (diaDaSemanaInt == Calendar.MONDAY) {

            Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
            diaDaSemana = "SEGUNDA-FEIRA";
            diaUtilDomingo = "DIA ÚTIL DA SEMANA";
        } else if (diaDaSemanaInt == Calendar.TUESDAY) {

            Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
            diaDaSemana = "TERÇA-FEIRA";
            diaUtilDomingo = "DIA ÚTIL DA SEMANA";
        } else if (diaDaSemanaInt == Calendar.WEDNESDAY) {

            Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
            diaDaSemana = "QUARTA-FEIRA";
            diaUtilDomingo = "DIA ÚTIL DA SEMANA";
        } else if (diaDaSemanaInt == Calendar.THURSDAY) {

            Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
            diaDaSemana = "QUINTA-FEIRA";
            diaUtilDomingo = "DIA ÚTIL DA SEMANA";
        } else if (diaDaSemanaInt == Calendar.FRIDAY) {

            Log.v("MainActivityStar", " DIA DA SEMANA ***** DIAS UTEIS");
            diaDaSemana = "SEXTA-FEIRA";
            diaUtilDomingo = "DIA ÚTIL DA SEMANA";
        } else if (diaDaSemanaInt == Calendar.SATURDAY) {

            Log.v("MainActivityStar ", "DIA DA SEMANA ***** SABADO");
            diaDaSemana = "SÁBADO";
            diaUtilDomingo = "FINAL DE SEMANA";
        }

        // Views

        TextViewLINHA = (TextView) findViewById(R.id.TextViewLINHA);

        TextViewTITULODALINHA = (TextView) findViewById(R.id.TextViewTITULODALINHA);
        TextViewDIADAASEMANA = (TextView) findViewById(R.id.TextViewDIADAASEMANA);
        // On a Wednesday the text reads "date time - QUARTA-FEIRA", followed by a second line with
        // "DIA ÚTIL DA SEMANA".
        TextViewDIADAASEMANA.setText(dataHora + " - " + diaDaSemana + "\n" + diaUtilDomingo);


        // The listener added in onStart watches this node, whose fields fill the title and line
        // views.
        mPostReference = FirebaseDatabase.getInstance().getReference().child("LINHASDADOS").child(mPostKey).child("Informacoes");

        //---SwipeView---//

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to three pages on each side of the current one alive, so swiping does not
        // rebuild their fragments.
        mViewPager.setOffscreenPageLimit(3);
        // The pages come from TabsAdapterDetalhes, which is built with the application and this
        // activity's fragment manager.
        mViewPager.setAdapter(new TabsAdapterDetalhes(this.getApplication(), getSupportFragmentManager()));

        // Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
        // it's PagerAdapter set.
        mSlidingTabLayout = findViewById(R.id.sliding_tabs);

        // Each tab is drawn with the given layout, using the TextView with the given id.
        mSlidingTabLayout.setCustomTabView(R.layout.tab_layout_reform, R.id.tabText);
        // Tabs split the strip's width equally instead of sizing to their titles.
        mSlidingTabLayout.setDistributeEvenly(true);
        // Customize tab color
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Returns the same color for every position, so the indicator never changes color
                // between tabs.
                return getResources().getColor(R.color.orange);
            }
        });

        // The callbacks are empty, so page changes trigger nothing beyond the tab strip's own
        // behavior.
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mSlidingTabLayout.setViewPager(mViewPager);

        //---SwipeView---//


        try {
            // Runs once per onCreate, so each creation of this screen counts as one access for
            // this line's key.
            incrementCounterACESSOS();

        } catch (NullPointerException e) {
            FirebaseCrash.report(e);
        } catch (Exception ex) {
            FirebaseCrash.report(ex);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void incrementCounterACESSOS() {

        // A transaction runs on the server's current value and may call doTransaction again if
        // another client changes the counter at the same moment. Because of that, the handler only
        // computes the new value from the one it receives.
        FirebaseDatabase.getInstance().getReference().child("ACESSOS").child(mPostKey).runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // A missing node reads as null and starts the count at 1. Otherwise the stored
                // Long goes up by one, for example 41 becomes 42.
                if (mutableData.getValue() == null) {
                    mutableData.setValue(1);
                } else {
                    mutableData.setValue(((Long) mutableData.getValue()) + 1);
                }
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError e, boolean b, DataSnapshot snapPar) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Add value event listener to the post
        ValueEventListener postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Get Post object and use the values to update the UI
                linhasDadosFire = dataSnapshot.getValue(LinhasDadosFire.class);
                if (linhasDadosFire != null) {

                    toolbar.setTitle(linhasDadosFire.titulo);
                    TextViewLINHA.setText(linhasDadosFire.linha);
                    TextViewTITULODALINHA.setText(linhasDadosFire.titulo);

                } else {

                    Toast.makeText(getApplicationContext(), "Falha ao carregar os dados do game...[!]", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Getting Post failed, log a message
                Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
                Toast.makeText(getApplicationContext(), "onCancelled: Falha ao carregar os dados...[!]", Toast.LENGTH_SHORT).show();
            }
        };
        // Fires once right away with the current value, then again on every change under the node.
        mPostReference.addValueEventListener(postListener);

        // Stored so onStop removes this exact listener instance; each onStart then creates a new
        // one.
        mPostListener = postListener;

    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart attaches the listener again.
        mPostReference.removeEventListener(mPostListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
}
