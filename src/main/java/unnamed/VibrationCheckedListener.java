package unnamed;

import android.widget.CompoundButton;

/** Vibration switch: keeps KEY_VIBRATION_MODE in step with it, 1 for on and -1 for off. */
public final class VibrationCheckedListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (AppPreferences.editor != null) AppPreferences.editor.putInt("KEY_VIBRATION_MODE", isChecked ? 1 : -1).commit();
    }
}
