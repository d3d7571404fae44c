/*
 * Supplies the route screen's pager with two pages, the outbound route and the return route. Page
 * titles come from a fixed array whose length sets the page count.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.rotas;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

public class TabsAdapterRotas extends FragmentPagerAdapter {

    private String[] titles = { "Rota de Ida", "Rota de Volta" };

    private Context context;
    FragmentManager fm;
    FragmentTransaction fragmentTransaction;

    public TabsAdapterRotas(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.fragmentTransaction = fm.beginTransaction();

    }//Construtor

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position. Each page
     * gets a new fragment and a bundle holding its position.
     */
    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        Bundle mBundle = new Bundle();

        // Position 0 is stored under key "1" and position 1 under key "2", so each page's bundle
        // uses a different key.
        if(position == 0){

            fragment = new FragmentRotaIDA();
            mBundle.putInt("1", position);

        }else if (position == 1){

            fragment = new FragmentRotaVOLTA();
            mBundle.putInt("2", position);

        }else if (position == 2){

            fragment = new FragmentRotaVOLTA();
            mBundle.putInt("3", position);

        }

        fragment.onSaveInstanceState(mBundle);
        fragment.setArguments(mBundle);

        return fragment;
    }

    @Override
    public int getCount() {
        // The titles array holds two entries, so the pager asks for positions 0 and 1.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


}
