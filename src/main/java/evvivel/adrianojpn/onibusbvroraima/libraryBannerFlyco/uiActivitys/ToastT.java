/*
 * Shows a message in a short-duration Toast with a single call from anything holding a Context.
 */
package evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast shortcuts.
 */
public class ToastT {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
