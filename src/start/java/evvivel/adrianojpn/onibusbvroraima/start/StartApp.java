/*
 * Runs as a plain Java program. main hands this class to JUnit, whose Robolectric runner executes
 * the single test, start. That test launches MainActivity, lets the main looper run, and prints
 * the toolbar title, the tabs with the selected one in brackets, the number of lines, and the text
 * of each laid-out row. Failures print their stack traces, and the exit code is 0 only when the
 * whole run succeeded.
 */
package evvivel.adrianojpn.onibusbvroraima.start;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import evvivel.adrianojpn.onibusbvroraima.MainActivity;
import evvivel.adrianojpn.onibusbvroraima.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: launches MainActivity under Robolectric, over the stand-ins of stubs/, and
 * prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // Set before runClasses, so Robolectric sees it when it chooses the Android jars it loads.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets queued main-thread work, such as data callbacks posted after setup, run before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder screen = new StringBuilder();
        screen.append("Título: ").append(activity.getSupportActionBar().getTitle()).append('\n');
        TabLayout tabs = activity.findViewById(R.id.TabLayoutApp);
        screen.append("Abas:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            screen.append(tab.isSelected() ? " [" + tab.getText() + "]" : " " + tab.getText());
        }
        screen.append('\n');
        RecyclerView linhas = activity.findViewById(R.id.RecyclerViewLinhasHome);
        // The count comes from the adapter, while the rows below are only those the RecyclerView
        // has as child views, so the two numbers can differ.
        screen.append("Linhas: ").append(linhas.getAdapter().getItemCount()).append('\n');
        for (int i = 0; i < linhas.getChildCount(); i++) {
            View row = linhas.getChildAt(i);
            screen.append("  ").append(text(row, R.id.LINHA_LINHA)).append(" - ")
                    .append(text(row, R.id.LINHA_TITULO)).append("  ").append(text(row, R.id.LINHA_ATUALIZADO)).append('\n');
        }
        System.out.print(screen);
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
