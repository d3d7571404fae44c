/*
 * Pager adapter for the five line-detail tabs. The titles array sets both the tab count and the
 * labels, and getItem builds a fresh fragment for each position in tab order: summary, weekday,
 * Saturday, Sunday, routes.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

public class TabsAdapterDetalhesLinhas extends FragmentPagerAdapter {
    FragmentManager fm;
    FragmentTransaction fragmentTransaction;
    private String[] titles = new String[]{"RESUMO", "DIA ÚTIL", "SÁBADO", "DOMINGO", "ROTAS"};//the titles for your tabs

    public TabsAdapterDetalhesLinhas(FragmentManager fm) {
        super(fm);
        this.fragmentTransaction = fm.beginTransaction();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle args = new Bundle();

        // Each branch stores the position under a key one higher written as text, e.g. position 2
        // stores 2 under "3".
        if (position == 0) {
            fragment = new FragmentLinhaResumo();
            args.putInt("1", position);
        } else if (position == 1) {
            fragment = new FragmentLinhaDiaUtil();
            args.putInt("2", position);
        } else if (position == 2) {
            fragment = new FragmentLinhaDiaSabado();
            args.putInt("3", position);
        } else if (position == 3) {
            fragment = new FragmentLinhaDiaDomingo();
            args.putInt("4", position);
        } else if (position == 4) {
            fragment = new FragmentLinhaRotas();
            args.putInt("5", position);
        }
        // args goes to onSaveInstanceState before setArguments, so whatever that method puts into
        // the bundle becomes part of the fragment's arguments too.
        fragment.onSaveInstanceState(args);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be 0 to 4, as the array has no entry beyond that.
        return titles[position];
    }

}
