/*
 * Supplies the profile pages to the ViewPager. The titles array sets both the page count and the
 * tab labels, so only positions 0 (FragmentPerfilDados) and 1 (FragmentPerfilFavoritos) are
 * requested.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.perfilUsuario;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

public class TabsAdapterPerfil extends FragmentPagerAdapter {
    /**
     * The array's length is returned by getCount, so adding a title adds a page. Positions 2 and 3
     * in getItem are reached only then.
     */
    private String[] titles = { "Informações", "Favoritos"};
    private Context context;
    FragmentManager fm;

    FragmentTransaction fragmentTransaction;

    public TabsAdapterPerfil(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        // Begins a transaction on the given manager and keeps it in a field.
        fragmentTransaction = fm.beginTransaction();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Each page stores its position under a key naming its 1-based index; for example,
        // position 1 is stored under "2".
        Bundle bundle = new Bundle();
        if(position == 0){
            fragment = new FragmentPerfilDados();
            bundle.putInt("1", position);
        }else if(position == 1){
            fragment = new FragmentPerfilFavoritos();
            bundle.putInt("2", position);
        }else if(position == 2){
            fragment = new FragmentPerfilDados();
            bundle.putInt("3", position);
        }else if(position == 3) {
            fragment = new FragmentPerfilDados();
            bundle.putInt("4", position);
        }

        // The same bundle is passed to onSaveInstanceState and then set as the fragment's
        // arguments.
        fragment.onSaveInstanceState(bundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Tab labels come from titles in order: "Informações", then "Favoritos".
        return titles[position];
    }
}
