/*
 * Fragment that inflates the fragment_tela01 layout and adds no behaviour of its own.
 */
package evvivel.adrianojpn.onibusbvroraima.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import evvivel.adrianojpn.onibusbvroraima.R;

public class FragmentTelaLinhasFire extends Fragment {

    /**
     * The public no-argument constructor lets the system recreate the fragment.
     */
    public FragmentTelaLinhasFire() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tela01, container, false);
    }
}
