/*
 * Shows a remote image full-screen with pinch-zoom, plus a caption and a toolbar subtitle taken
 * from intent extras. onCreate reads three string extras and fills the caption and subtitle,
 * falling back to empty text and the app name. It then loads the URL with Glide into the PhotoView
 * and attaches a zoom helper. The helper exists only when a URL was given, so onDestroy checks it
 * for null before cleaning it up. The toolbar's Up button closes the screen, and the login menu
 * item opens LoginUsuario.
 */
package evvivel.adrianojpn.onibusbvroraima.activits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.loginSignin.LoginUsuario;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ActivityImagePhotoViewBanner extends AppCompatActivity {

    public static final String TRANSIT_PIC = "picture";
    public static final String IMAGE_URL = "image_url";

    /**
     * Keys the caller must use for the image URL, subtitle and caption; their string values match
     * the keys of the other viewer activities.
     */
    public static final String EXTRA_KEI_URL = "EXTRA_KEI_URL_IMAGEM";
    public static final String EXTRA_TITULO = "EXTRA_TITULO";
    public static final String EXTRA_MENSAGEM = "EXTRA_MENSAGEM";

    PhotoView mPhotoView;
    /**
     * Assigned only when the image URL is non-empty; otherwise it stays null, which onDestroy
     * relies on.
     */
    PhotoViewAttacher mPhotoViewAttacher;
    private TextView TextView_descricaoTexto;

    private Toolbar toolbar;
    private float imageScale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image_banner);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed just above, so the Up arrow shows and
        // its taps arrive as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.toolbar_elevation));

        mPhotoView = (PhotoView) findViewById(R.id.PhotoView_photo);
        TextView_descricaoTexto = (TextView) findViewById(R.id.TextView_descricaoTexto);

        final String imageUrl = getIntent().getStringExtra(ActivityImagePhotoViewBanner.EXTRA_KEI_URL);
        final String extra_titulo = getIntent().getStringExtra(ActivityImagePhotoViewBanner.EXTRA_TITULO);
        final String extra_mensagem = getIntent().getStringExtra(ActivityImagePhotoViewBanner.EXTRA_MENSAGEM);

        // A missing message extra clears the caption, replacing any text set in the layout.
        if (extra_mensagem != null) {
            TextView_descricaoTexto.setText(extra_mensagem);
        } else {
            TextView_descricaoTexto.setText("");
        }

        Log.d("ImagemView", "Titulo: " + extra_titulo);
        // Only a missing title falls back to the app name; an empty-string title is not null and
        // sets an empty subtitle.
        if (extra_titulo != null) {
            toolbar.setSubtitle(extra_titulo);
        } else {
            final String TituloApp = getResources().getString(R.string.app_name);
            toolbar.setSubtitle(TituloApp);
        }

        // isEmpty covers both null and "", so with no URL there is no transition name, no load and
        // no attacher.
        if (!TextUtils.isEmpty(imageUrl)) {
            // Same name that the startThis launchers pass as the shared element, so an incoming
            // scene transition lands on this view.
            ViewCompat.setTransitionName(mPhotoView, TRANSIT_PIC);

            Glide.with(getApplicationContext())
                    .load(imageUrl)
                    .into(mPhotoView);

            // Runs after Glide is handed the view; the attacher wraps the PhotoView itself, not
            // the loaded bitmap.
            setupPhotoAttacherVIEW();
        }
    }

    private void setupPhotoAttacherVIEW() {
        mPhotoViewAttacher = new PhotoViewAttacher(mPhotoView);
        // CENTER_CROP fills the view and crops the overflow before any zoom is applied.
        mPhotoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Need to call clean-up
        if (null != mPhotoViewAttacher) {
            mPhotoViewAttacher.cleanup();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump must wrap the context before any layout is inflated, which is why it is done
        // here rather than in onCreate.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_LoginUser) {
            // The login screen opens on top, and this viewer stays on the back stack.
            Intent it = new Intent(getApplicationContext(), LoginUsuario.class);
            startActivity(it);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
