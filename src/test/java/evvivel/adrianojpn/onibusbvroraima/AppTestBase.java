package evvivel.adrianojpn.onibusbvroraima;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Starts each test from empty stores and nobody signed in, and runs the app as a user would. */
public abstract class AppTestBase {

    @Before
    public void limpar() {
        FirebaseFirestore.getInstance().clearPersistence();
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseAuth.getInstance().signOut();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        idle();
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

    /** The row views of a list, laid out. */
    protected static View linha(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }
}
