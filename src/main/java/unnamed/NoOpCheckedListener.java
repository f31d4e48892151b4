package unnamed;

import android.widget.CompoundButton;

/** Auto-connect switch: its state is only ever changed by the row's click, so a toggle does nothing. */
public final class NoOpCheckedListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    }
}
