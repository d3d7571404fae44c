/*
 * Gives empty bodies for all three SeekBar callbacks, so a subclass overrides only the ones it
 * needs.
 */
package evvivel.adrianojpn.onibusbvroraima.outros;

import android.widget.SeekBar;

public abstract class SeekBarListenerAdapter implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
