package evvivel.adrianojpn.onibusbvroraima.activitsNew.mapa;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Asks for one runtime permission. When the user has already refused it once, a dialog explains
 * why it is needed first; refusing there closes the activity if finishActivity is set.
 */
public abstract class PermissionUtils {

    public static void requestPermission(final AppCompatActivity activity, final int requestId,
                                         final String permission, final boolean finishActivity) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new AlertDialog.Builder(activity)
                    .setMessage("A permissão de localização é necessária para mostrar onde você está no mapa.")
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        if (finishActivity) {
                            activity.finish();
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
        }
    }
}
