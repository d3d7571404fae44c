/*
 * A TextView that takes its default styling from the textFieldStyle theme attribute rather than
 * from the standard TextView style.
 */
package evvivel.adrianojpn.onibusbvroraima.CalligraphySample;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import evvivel.adrianojpn.onibusbvroraima.R;

public class TextField extends TextView {

    public TextField(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.textFieldStyle);
    }
}
