/*
 * Hosts the main screen: a toolbar with a menu, and a tab row whose selection swaps one of three
 * fragments into FrameLayoutAbas. The selection listener is registered before any tab is added,
 * because adding the first tab to an empty TabLayout selects it and fires onTabSelected. That is
 * how position 0 gets its fragment without extra code. Each selection builds a new fragment
 * through criarAba and replaces the previous one. The menu opens the user login screen or the
 * administrator screen.
 */
package evvivel.adrianojpn.onibusbvroraima;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import evvivel.adrianojpn.onibusbvroraima.activits.Activity2018Administrador;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.home.FragmentLinhas;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.informes.FragmentInformes;
import evvivel.adrianojpn.onibusbvroraima.activitsNew.views.FragmentView;
import evvivel.adrianojpn.onibusbvroraima.loginSignin.LoginUsuario;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The main screen: the banner, which the tabs find through this activity's window, over the
 * LINHAS, INFORMES and VIEW tabs.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Only the selected tab is started, so only its banner node fills the shared banner.
        TabLayout tabLayout = findViewById(R.id.TabLayoutApp);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // replace drops the previous tab's fragment and builds a fresh one on every
                // switch, so no tab keeps its state; reselecting the current tab does nothing
                // because onTabReselected is empty.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.FrameLayoutAbas, criarAba(tab.getPosition())).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The title order must match the positions criarAba maps: 0 LINHAS, 1 INFORMES, 2 VIEW.
        for (String titulo : new String[]{"LINHAS", "INFORMES", "VIEW"}) {
            tabLayout.addTab(tabLayout.newTab().setText(titulo));
        }
    }

    /** The tabs, in this order. */
    private static Fragment criarAba(int position) {
        // Position 0, and any value other than 1 or 2, falls through to FragmentLinhas.
        if (position == 1) {
            return new FragmentInformes();
        } else if (position == 2) {
            return new FragmentView();
        }
        return new FragmentLinhas();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_activity, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int idMenu = item.getItemId();
        if (idMenu == R.id.action_LoginUser) {
            startActivity(new Intent(getApplicationContext(), LoginUsuario.class));
            return true;
        } else if (idMenu == R.id.action_Administrador) {
            startActivity(new Intent(getApplicationContext(), Activity2018Administrador.class));
            return true;
        }
        // Items that are neither login nor administrator go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
