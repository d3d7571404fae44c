/*
 * Shows one image, loaded by Glide from a URL passed in the launching intent, in a PhotoView whose
 * pinch and zoom are handled by a PhotoViewAttacher. The optional title extra becomes the toolbar
 * subtitle, and a font from the app's assets is set on every TextView under the content view. The
 * attacher exists only when a URL was given, and onDestroy releases it if present.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew;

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
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;

import evvivel.adrianojpn.onibusbvroraima.R;
import evvivel.adrianojpn.onibusbvroraima.loginSignin.LoginUsuario;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ActivityPhotoView extends AppCompatActivity {
    // Constantes
    public static final String EXTRA_KEI_URL = "EXTRA_KEI_URL_IMAGEM";
    public static final String EXTRA_TITULO = "EXTRA_TITULO";
    /**
     * Transition name set on the PhotoView so that a shared-element transition started with the
     * same name can animate into it.
     */
    public static final String TRANSIT_PIC ="picture";

    private Toolbar toolbar;
    private PhotoView mPhotoView;
    private PhotoViewAttacher mPhotoViewAttacher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity2018_image_view);

        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Mostra o botão
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.toolbar_elevation));

        mPhotoView = findViewById(R.id.PhotoView_photo);

        String mstrKEIU_URLDaImagemImagens = getIntent().getStringExtra(EXTRA_KEI_URL);
        String mstrTituloDaImagem = getIntent().getStringExtra(EXTRA_TITULO);
        Log.d("ImagemView", "Titulo: "+ mstrTituloDaImagem);
        // Seta o titulo da tela
        if(mstrTituloDaImagem!=null){
            toolbar.setSubtitle(mstrTituloDaImagem);
        }else{
            toolbar.setSubtitle(getResources().getString(R.string.app_name));
        }

        // A null or empty URL skips the load, the transition name and the attacher, leaving an
        // empty PhotoView on screen.
        if(!TextUtils.isEmpty(mstrKEIU_URLDaImagemImagens)) {
            ViewCompat.setTransitionName(mPhotoView,TRANSIT_PIC);
            // The application context ties the Glide request to the app rather than to this
            // activity's lifecycle.
            Glide.with(getApplicationContext())
                    .load(mstrKEIU_URLDaImagemImagens)
                    .into(mPhotoView);

            setupPhotoAttacherVIEW();
        }
        //Aplica a fonte Padrão
        apply((ViewGroup) findViewById(android.R.id.content));
    }
    /**
     * Walks the view tree depth first: a TextView gets the font, any other ViewGroup is recursed
     * into, and other views are left as they are. The Typeface is created from the asset again on
     * each call, recursive ones included.
     */
    protected void apply(ViewGroup v) {
        Typeface myfont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/ProductSans-Regular.ttf");
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(myfont);
            } else if (child instanceof ViewGroup)
                apply((ViewGroup) child);
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void setupPhotoAttacherVIEW(){
        mPhotoViewAttacher = new PhotoViewAttacher(mPhotoView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no URL was passed, because the attacher is only built in that branch of
        // onCreate.
        if (mPhotoViewAttacher != null) {
            mPhotoViewAttacher.cleanup();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int idMenu = item.getItemId();
        // The up arrow closes the screen and the login item opens LoginUsuario; any other item
        // goes to the superclass.
        if(idMenu==android.R.id.home){ // Botão BACK
            finish();
            return true;
        }else if(idMenu == R.id.action_LoginUser){
            startActivity(new Intent(getApplicationContext(), LoginUsuario.class));
            return true;
        }


        return super.onOptionsItemSelected(item);
    }



}
