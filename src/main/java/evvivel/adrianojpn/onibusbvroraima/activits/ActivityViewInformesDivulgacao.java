/*
 * Displays an announcement: a caption from the intent plus an optional zoomable image loaded from
 * a URL. onCreate reads the extras, sets the caption and, when a URL exists, loads it with Glide
 * into the PhotoView and attaches the zoom helper. When there is no URL, it hides the progress bar
 * and the photo frame instead. The title extra is only logged, not shown. The static startThis
 * opens this screen with a shared-element animation from a view in the calling activity, and
 * retries without the animation if the options are rejected.
 */
package evvivel.adrianojpn.onibusbvroraima.activits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.loginSignin.LoginUsuario;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ActivityViewInformesDivulgacao extends AppCompatActivity {
    public static final String TRANSIT_PIC = "picture";
    public static final String IMAGE_URL = "image_url";

    /**
     * Key values are identical to those in the other viewer activities, so an intent built for one
     * is read the same way here.
     */
    public static final String EXTRA_KEI_URL = "EXTRA_KEI_URL_IMAGEM";
    public static final String EXTRA_TITULO = "EXTRA_TITULO";
    public static final String EXTRA_MENSAGEM = "EXTRA_MENSAGEM";

    PhotoView mPhotoView;
    /**
     * Null unless a URL was given; onDestroy checks for that.
     */
    PhotoViewAttacher mPhotoViewAttacher;
    private TextView TextView_descricaoTexto;
    private Toolbar toolbar;
    private float imageScale;
    /**
     * Hidden together with FrameLayoutPhoto when there is no image.
     */
    private ProgressBar ProgressBarInformes;
    private FrameLayout FrameLayoutPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informes_divulgacao_view);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.toolbar_elevation));

        ProgressBarInformes = (ProgressBar) findViewById(R.id.ProgressBarInformes);
        FrameLayoutPhoto = (FrameLayout) findViewById(R.id.FrameLayoutPhoto);

        mPhotoView = (PhotoView) findViewById(R.id.PhotoView_photo);
        TextView_descricaoTexto = (TextView) findViewById(R.id.TextView_descricaoTexto);

        final String imageUrl = getIntent().getStringExtra(ActivityViewInformesDivulgacao.EXTRA_KEI_URL);
        final String extra_titulo = getIntent().getStringExtra(ActivityViewInformesDivulgacao.EXTRA_TITULO);
        final String extra_mensagem = getIntent().getStringExtra(ActivityViewInformesDivulgacao.EXTRA_MENSAGEM);

        // A missing message leaves the caption empty. This is the case for launches through
        // startThis, which only puts the URL.
        if (extra_mensagem != null) {
            TextView_descricaoTexto.setText(extra_mensagem);
        } else {
            TextView_descricaoTexto.setText("");
        }

        // The title is written to the log only; unlike the banner viewer, the toolbar subtitle is
        // not set from it.
        Log.d("ImagemView", "Titulo: " + extra_titulo);

        // A null or empty URL takes the else branch, so the attacher is never built for a missing
        // image.
        if (!TextUtils.isEmpty(imageUrl)) {
            ViewCompat.setTransitionName(mPhotoView, TRANSIT_PIC);

            Glide.with(getApplicationContext())
                    .load(imageUrl)
                    .into(mPhotoView);

            setupPhotoAttacherVIEW();
        } else {
            // GONE removes both views from the layout, so they take no space and the caption stays
            // on screen alone.
            ProgressBarInformes.setVisibility(View.GONE);
            FrameLayoutPhoto.setVisibility(View.GONE);
        }
    }

    private void setupPhotoAttacherVIEW() {
        mPhotoViewAttacher = new PhotoViewAttacher(mPhotoView);
        // CENTER_CROP fills the frame, cropping the edges of images whose aspect ratio differs
        // from the view.
        mPhotoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPhotoViewAttacher) {
            // Releases the attacher's hold on the PhotoView when the activity is destroyed.
            mPhotoViewAttacher.cleanup();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping must happen before inflation so ViewPump can intercept the views built by
        // setContentView.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_LoginUser) {
            Intent it = new Intent(getApplicationContext(), LoginUsuario.class);
            startActivity(it);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * ctx must be an Activity. The cast in makeSceneTransitionAnimation sits outside the try, so
     * any other Context throws ClassCastException there.
     */
    public static void startThis(final Context ctx, View tranShareImage, String imageUrl) {
        final Intent intent = new Intent(ctx, ActivityViewInformesDivulgacao.class);
        // Only the URL is sent, so the opened screen shows an empty caption and logs a null title.
        intent.putExtra(ActivityViewInformesDivulgacao.EXTRA_KEI_URL, imageUrl);

        // The shared view transitions to the view carrying the same transition name in the launched activity
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation((Activity) ctx,
                        tranShareImage, TRANSIT_PIC);

        // Now we can start the Activity, providing the activity options as a bundle

        try {
            // The options bundle pairs tranShareImage with the name TRANSIT_PIC, which onCreate
            // gives to the PhotoView when a URL exists.
            ActivityCompat.startActivity((Activity) ctx, intent, options.toBundle());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // The fallback start sends the same intent without options, so the screen opens with
            // no shared-element animation.
            ctx.startActivity(intent);
        }
    }
}
