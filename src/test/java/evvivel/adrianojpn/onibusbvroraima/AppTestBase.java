package evvivel.adrianojpn.onibusbvroraima;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;

import evvivel.adrianojpn.onibusbvroraima.libraryMaterialFilePicker.FilePickerActivity;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would. Each test starts from empty stores and nobody signed in, since
 * every test gets a new application and with it new services.
 */
public abstract class AppTestBase {

    /** Background tasks run at once, on the thread that starts them. */
    @Before
    public void tarefasImediatas() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Writes a Firestore document, "collection/id", with these fields. */
    protected static void documento(String path, Object... keysAndValues) {
        String[] parts = path.split("/");
        FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1]).set(map(keysAndValues));
    }

    /** Creates an account and signs it in; returns its uid. */
    protected static String entrar() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("u" + System.nanoTime() + "@teste.com", "segredo123");
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    protected static <T extends Activity> T abrir(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T abrir(Class<T> type, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (key != null) {
            intent.putExtra(key, value);
        }
        return abrir(type, intent);
    }

    /** The next screen the activity started, which must be of this class. */
    protected static Intent proxima(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        return intent;
    }

    /** Selects a tab of the main screen, as a tap on it does. */
    protected static void aba(MainActivity main, int posicao) {
        ((TabLayout) main.findViewById(R.id.TabLayoutApp)).getTabAt(posicao).select();
        idle();
    }

    protected static String texto(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    protected static <F> F fragmento(androidx.fragment.app.FragmentActivity activity, Class<F> type) {
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (F) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The minute of the day at which the test's times were built. */
    private static int agora;

    /**
     * Fixes "now" for hora and minutos, away from midnight so that a time just before and one
     * just after it fall on the same day; a test built this way holds at any hour.
     */
    protected static void agora() throws InterruptedException {
        while (minutoDoDia() < 1 || minutoDoDia() > 23 * 60 + 58) {
            Thread.sleep(1000);
        }
        agora = minutoDoDia();
    }

    private static int minutoDoDia() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /** "HH:mm" of now plus these minutes, kept within today. */
    protected static String hora(int minutos) {
        int minuto = Math.max(0, Math.min(23 * 60 + 59, agora + minutos));
        return String.format("%02d:%02d", minuto / 60, minuto % 60);
    }

    /** A time left as the screen shows it, "N minutos", N counted from now or, if the clock turned since, a minute less. */
    protected static void assertMinutos(String hora, String texto) {
        int[] horaMinuto = Arrays.stream(hora.split(":")).mapToInt(Integer::parseInt).toArray();
        int esperados = horaMinuto[0] * 60 + horaMinuto[1] - agora;
        int mostrados = Integer.parseInt(texto.split(" ")[0]);
        if (mostrados != esperados && mostrados != esperados - 1) {
            throw new AssertionError("expected " + esperados + " minutes but the screen shows " + texto);
        }
    }

    /** Writes an .xls in external storage whose first sheet holds these rows of text cells. */
    protected static File planilha(String nome, String[][] linhas) throws Exception {
        File arquivo = new File(Environment.getExternalStorageDirectory(), nome);
        WritableWorkbook workbook = Workbook.createWorkbook(arquivo);
        WritableSheet sheet = workbook.createSheet("Planilha", 0);
        for (int linha = 0; linha < linhas.length; linha++) {
            for (int coluna = 0; coluna < linhas[linha].length; coluna++) {
                sheet.addCell(new Label(coluna, linha, linhas[linha][coluna]));
            }
        }
        workbook.write();
        workbook.close();
        return arquivo;
    }

    /** In the file picker the activity opened, taps the file; the picker's result goes back. */
    protected static void escolher(Activity activity, File arquivo) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent pedido = shadowOf(activity).getNextStartedActivityForResult().intent;
        FilePickerActivity picker = abrir(FilePickerActivity.class, pedido);
        ListView lista = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (lista.getAdapter().getItem(i).equals(arquivo.getName())) {
                lista.performItemClick(null, i, i);
            }
        }
        shadowOf(activity).receiveResult(pedido, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** The storage permissions, as a user who granted them before opening the screen. */
    protected static void permitirArmazenamento() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The value at a path of the Realtime Database, as the app reads it. */
    protected static Object valor(String path) {
        Object[] valor = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                valor[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return valor[0];
    }

    /** The row views of a list, laid out. */
    protected static View linha(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }
}
