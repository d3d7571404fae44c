/*
 * Pager adapter that maps tab positions 0 to 4 to the summary, weekday, Saturday, Sunday and
 * routes fragments. Each fragment is made through its newInstance factory with the position as its
 * argument, and getCount is the length of titles, five.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.linhas;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabsPagerAdapterGoogle extends FragmentPagerAdapter {
    private Context mContext;
    private String[] titles = new String[]{"Resumo", "Dia Útil", "Sábado", "Domingo","Rotas"};
    private int numTabs;

    public TabsPagerAdapterGoogle(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return FragmentLinhaResumo.newInstance(position);
            case 1:
                return FragmentLinhaDiaUtil.newInstance(position);
            case 2:
                return FragmentLinhaDiaSabado.newInstance(position);
            case 3:
                return FragmentLinhaDiaDomingo.newInstance(position);
            case 4:
                return FragmentLinhaRotas.newInstance(position);
        }
        // Any position outside 0 to 4 falls back to a summary fragment carrying that position, so
        // getItem never returns null.
        return FragmentLinhaResumo.newInstance(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
