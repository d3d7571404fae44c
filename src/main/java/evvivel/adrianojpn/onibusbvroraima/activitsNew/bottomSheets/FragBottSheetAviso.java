/*
 * Base for the app's single-message bottom sheets. onCreate applies the MyDialog style without a
 * title. onCreateView then inflates the shared layout and hands its title, message and button
 * views to the subclass's preencher before returning the view.
 */
package evvivel.adrianojpn.onibusbvroraima.activitsNew.bottomSheets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import evvivel.adrianojpn.onibusbvroraima.R;

/**
 * A bottom sheet with a title, a message and one button, styled like FragBottSheetOpcoesLinhas.
 * Each sheet fills them in preencher.
 */
public abstract class FragBottSheetAviso extends BottomSheetDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built, which is why it sits in onCreate and not
        // in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_2018_bottsheet_aviso, container, false);
        // The types of the three views are inferred from preencher's parameters, so each id must
        // exist in frag_2018_bottsheet_aviso with a matching view type.
        preencher(view.findViewById(R.id.TextViewTitulo), view.findViewById(R.id.TextViewMensagem),
                view.findViewById(R.id.MaterialButtonConfirmar));
        return view;
    }

    protected abstract void preencher(TextView TextViewTitulo, TextView TextViewMensagem, Button MaterialButtonConfirmar);
}
