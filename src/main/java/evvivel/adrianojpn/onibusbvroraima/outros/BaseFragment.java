/*
 * Base for fragments whose view comes from a layout supplied by the subclass; onCreateView
 * inflates it and binds ButterKnife fields to it.
 */
package evvivel.adrianojpn.onibusbvroraima.outros;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract int getLayoutId();
}
