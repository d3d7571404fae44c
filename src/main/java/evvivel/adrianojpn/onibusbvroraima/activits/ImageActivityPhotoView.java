/*
 * Shows a remote image with pinch-zoom and sets a toolbar subtitle from an intent extra, falling
 * back to the app name. After loading the image, onCreate walks the content view tree and sets a
 * bundled font on every TextView it finds. The static startThis launches the screen with a
 * shared-element transition from a view in the caller and falls back to a plain start if that is
 * rejected. The zoom attacher is created only when a URL is present and is cleaned up in
 * onDestroy.
 */
package evvivel.adrianojpn.onibusbvroraima.activits;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class ImageActivityPhotoView extends AppCompatActivity {

    public static final String EXTRA_KEI_URL = "EXTRA_KEI_URL_IMAGEM";
    /**
     * The key value is "EXTRA_TITULO", the same string the other viewers use for their title
     * extra.
     */
    public static final String EXTRA_LINHA = "EXTRA_TITULO";
    public static final String TRANSIT_PIC = "picture";
    public static final String IMAGE_URL = "image_url";
    PhotoView mPhotoView;
    PhotoViewAttacher mPhotoViewAttacher;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.toolbar_elevation));

        mPhotoView = (PhotoView) findViewById(R.id.PhotoView_photo);
        final String imageUrl = getIntent().getStringExtra(ImageActivityPhotoView.EXTRA_KEI_URL);
        final String extra_linha = getIntent().getStringExtra(ImageActivityPhotoView.EXTRA_LINHA);

        Log.d("ImagemView", "Titulo: " + extra_linha);
        // Only a missing extra falls back to app_name; startThis never sets this extra, so its
        // launches always show the app name.
        if (extra_linha != null) {
            toolbar.setSubtitle(extra_linha);
        } else {
            final String TituloApp = getResources().getString(R.string.app_name);
            toolbar.setSubtitle(TituloApp);
        }

        // Null or empty URL skips the transition name, the Glide load and the attacher, so
        // mPhotoViewAttacher stays null.
        if (!TextUtils.isEmpty(imageUrl)) {
            ViewCompat.setTransitionName(mPhotoView, TRANSIT_PIC);
            Glide.with(getApplicationContext())
                    .load(imageUrl)
                    .into(mPhotoView);
            setupPhotoAttacherVIEW();
        }

        // Runs last in onCreate, so it sees the inflated layout after the subtitle is set;
        // TextViews added to the tree later keep their own font.
        apply((ViewGroup)this.findViewById(android.R.id.content));
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    // Applies the font to every TextView below the given view, recursively
    protected void apply(ViewGroup rootView){
        // The font file is loaded again on every call, including each recursive call for a nested
        // ViewGroup.
        Typeface typefacet = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/ProductSans-Regular.ttf");

        int childCount = rootView.getChildCount();
        for(int i = 0; i < childCount; ++i){
            View child = rootView.getChildAt(i);

            // TextView subclasses such as Button and EditText also match here and get the font;
            // other leaf views are skipped.
            if(child instanceof TextView){
                ((TextView) child).setTypeface(typefacet);
            }else if(child instanceof ViewGroup){
                // Recursion depth follows the nesting depth of the layout.
                apply((ViewGroup) child);
            }
        }
    }

    private void setupPhotoAttacherVIEW() {
        // No scale type is set here, so the attacher keeps its default, unlike the CENTER_CROP
        // used by the other two viewers.
        mPhotoViewAttacher = new PhotoViewAttacher(mPhotoView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Need to call clean-up
        if (null != mPhotoViewAttacher) {
            // Only present when a URL was loaded; cleanup releases the attacher's hold on the
            // PhotoView.
            mPhotoViewAttacher.cleanup();
        }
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
     * ctx must be an Activity, because the transition options cast it outside the try.
     * tranShareImage animates into the PhotoView named TRANSIT_PIC.
     */
    public static void startThis(final Context ctx, View tranShareImage, String imageUrl) {
        final Intent intent = new Intent(ctx, ImageActivityPhotoView.class);
        // Only the URL extra is set, so the subtitle falls back to the app name.
        intent.putExtra(ImageActivityPhotoView.EXTRA_KEI_URL, imageUrl);

        // The shared view transitions to the view carrying the same transition name in the launched activity
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation((Activity) ctx,
                        tranShareImage, TRANSIT_PIC);
        // Now we can start the Activity, providing the activity options as a bundle
        try {
            ActivityCompat.startActivity((Activity) ctx, intent, options.toBundle());
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            // The retry drops the options bundle, so the screen opens without the shared-element
            // animation.
            ctx.startActivity(intent);
        }
    }

}
