package evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys;

import android.view.View;

/**
 * findViewById that returns the type the caller assigns it to.
 */
public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
