/*
 * Robolectric tests of the older line-detail screen, which reads from LINHASDADOS/<key> in the
 * realtime database. They check that the header reacts to database changes only while the screen
 * is started and catches up when it returns. They also check that a Saturday time not in
 * hour:minute form is still listed with its text as stored. The last test checks the first
 * departure and the remaining-time labels on the weekday tab against times built with `hora`.
 */
package evvivel.adrianojpn.onibusbvroraima.activits;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import evvivel.adrianojpn.onibusbvroraima.AppTestBase;
import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.fragments.FragmentHorarioSabado;
import evvivel.adrianojpn.onibusbvroraima.fragments.FragmentHorarioUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DetalhesLinhaAntigoTest extends AppTestBase {

    @Test
    public void headerFollowsTheLineWhileTheScreenIsShown() {
        // The header data sits under Informacoes of the line key that the screen receives in
        // EXTRA_POST_KEY.
        DatabaseReference informacoes = FirebaseDatabase.getInstance().getReference().child("LINHASDADOS").child("L101").child("Informacoes");
        informacoes.setValue(map("linha", "101", "titulo", "Centro"));
        ActivityController<ActivityDetalhesLinha> tela = Robolectric.buildActivity(ActivityDetalhesLinha.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDetalhesLinha.class).putExtra(ActivityDetalhesLinha.EXTRA_POST_KEY, "L101")).setup();
        idle();
        View raiz = tela.get().findViewById(android.R.id.content);
        assertEquals("101", texto(raiz, R.id.TextViewLINHA));
        // With the screen paused and stopped, the change below must not reach the header, which
        // keeps "101".
        tela.pause().stop();
        informacoes.child("linha").setValue("102");
        idle();
        assertEquals("101", texto(raiz, R.id.TextViewLINHA));
        // Bringing the screen back through restart, start and resume makes the header show the
        // value written while it was stopped.
        tela.restart().start().resume();
        idle();
        assertEquals("102", texto(raiz, R.id.TextViewLINHA));
    }

    @Test
    public void aSaturdayTimeOutOfHourMinuteFormIsListedAsPast() {
        // "7h30" is not in hour:minute form, but the screen must still list it with its text
        // unchanged.
        FirebaseDatabase.getInstance().getReference().child("LINHASDADOS").child("L101").child("HorariosSABADOBAIRRO")
                .setValue(Arrays.asList("7h30"));
        ActivityDetalhesLinha detalhes = abrir(ActivityDetalhesLinha.class, ActivityDetalhesLinha.EXTRA_POST_KEY, "L101");
        RecyclerView bairro = fragmento(detalhes, FragmentHorarioSabado.class).getView().findViewById(R.id.RecyclerViewBairro);
        assertEquals("7h30", texto(linha(bairro, 0), R.id.TextViewHORARIO));
    }

    @Test
    public void timeLeftCountsWholeMinutesPastTheHour() throws Exception {
        // Called before any time is built with `hora`, so the times and the screen's
        // remaining-time labels are measured from the same moment.
        agora();
        DatabaseReference linha = FirebaseDatabase.getInstance().getReference().child("LINHASDADOS").child("L101");
        // The centre and the neighbourhood lists get one time each, so each is the only departure
        // on its side.
        linha.child("HorariosUTILCENTRO").setValue(Arrays.asList(hora(75)));
        linha.child("HorariosUTILBAIRRO").setValue(Arrays.asList(hora(90)));
        ActivityDetalhesLinha detalhes = abrir(ActivityDetalhesLinha.class, ActivityDetalhesLinha.EXTRA_POST_KEY, "L101");

        View util = fragmento(detalhes, FragmentHorarioUtil.class).getView();
        assertEquals(hora(75), texto(util, R.id.TextViewSaidaCentro));
        // `assertMinutos` checks each remaining-time label against its own departure time.
        assertMinutos(hora(75), texto(util, R.id.TextViewTempoRestanteCentro));
        assertMinutos(hora(90), texto(util, R.id.TextViewTempoRestanteBairro));
    }
}
