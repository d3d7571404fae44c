/*
 * Feeds a ViewPager three timetable fragments and their tab titles. getCount is the length of
 * titles, so the titles array and the position switch in getItem must stay in step.
 * FragmentPagerAdapter calls getItem only when it has no fragment yet for a position, so each call
 * returns a new instance.
 */
package evvivel.adrianojpn.onibusbvroraima;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import evvivel.adrianojpn.onibusbvroraima.fragments.FragmentHorarioDomingo;
import evvivel.adrianojpn.onibusbvroraima.fragments.FragmentHorarioSabado;
import evvivel.adrianojpn.onibusbvroraima.fragments.FragmentHorarioUtil;

/**
 * The three timetable tabs of activits/ActivityDetalhesLinha: weekdays, Saturday and Sunday.
 */
public class TabsAdapterDetalhes extends FragmentPagerAdapter {

    private String[] titles = new String[]{"DIA ÚTIL", "SÁBADO", "DOMINGO"};

    public TabsAdapterDetalhes(Application application, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0, and anything other than 1 or 2, gets the weekday timetable.
        if (position == 1) {
            return new FragmentHorarioSabado();
        } else if (position == 2) {
            return new FragmentHorarioDomingo();
        }
        return new FragmentHorarioUtil();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes titles directly, so only positions 0 to 2 are valid.
        return titles[position];
    }
}
