/*
 * Finds each view of the settings layout once, in the constructor, and exposes it as a public
 * final field. bind is only a shortcut for the constructor, and Header looks up its views within
 * the same root.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.mirotor.remoterokutv.R;

/** The binding of settings_fragment: its views looked up by id. */
public final class SettingsBinding {
    public final View root;
    public final RelativeLayout btnPrivacy, btnTermOfUs, btnContactUs, btnManageSub, btnRateUs;
    public final RelativeLayout btnAdsBluetooth, btnAdsLg, btnAdsSamsung, btnAdsChromecast, btnAdsFire, btnAdsAndroid;
    public final LinearLayout btnRemoveAds;
    /**
     * They are typed as SwitchCompat, so the checked state and its listener can be set directly.
     */
    public final SwitchCompat switchAutoConnect, switchVibration;
    /** The vibration switch under the name ActionClickListener reads. */
    public final SwitchCompat vibrationSwitch;
    public final View btnAutoConnect, btnVibration, imgRotate;
    public final ViewGroup adContainer;
    public final Header header;

    /** The title bar: back on the left, an action area on the right. */
    public static final class Header {
        public final View btnBack, layoutRight;
        public final ImageView imgBack;

        /**
         * This searches the whole settings root rather than a header view, so these ids must be
         * unique in the layout, or the first match found is taken.
         */
        Header(View root) {
            btnBack = root.findViewById(R.id.btnBack);
            layoutRight = root.findViewById(R.id.layoutRight);
            imgBack = root.findViewById(R.id.imgBack);
        }
    }

    /**
     * A missing id leaves its field null with no error here. A view of a different type fails the
     * cast while the binding is being built.
     */
    public SettingsBinding(View root) {
        this.root = root;
        btnPrivacy = root.findViewById(R.id.btnPrivacy);
        btnTermOfUs = root.findViewById(R.id.btnTermOfUs);
        btnContactUs = root.findViewById(R.id.btnContactUs);
        btnManageSub = root.findViewById(R.id.btnManageSub);
        btnRateUs = root.findViewById(R.id.btnRateUs);
        btnAdsBluetooth = root.findViewById(R.id.btnAdsBluetooth);
        btnAdsLg = root.findViewById(R.id.btnAdsLg);
        btnAdsSamsung = root.findViewById(R.id.btnAdsSamsung);
        btnAdsChromecast = root.findViewById(R.id.btnAdsChromecast);
        btnAdsFire = root.findViewById(R.id.btnAdsFire);
        btnAdsAndroid = root.findViewById(R.id.btnAdsAndroid);
        btnRemoveAds = root.findViewById(R.id.btnRemoveAds);
        switchAutoConnect = root.findViewById(R.id.switchAutoConnect);
        switchVibration = root.findViewById(R.id.switchVibration);
        // This is the same object under a second name, not a second lookup, so both fields always
        // refer to one switch.
        vibrationSwitch = switchVibration;
        btnAutoConnect = root.findViewById(R.id.btnAutoConnect);
        btnVibration = root.findViewById(R.id.btnVibration);
        imgRotate = root.findViewById(R.id.imgRotate);
        adContainer = root.findViewById(R.id.adContainer);
        header = new Header(root);
    }

    /**
     * Same as calling the constructor, offered in the usual bind form.
     */
    public static SettingsBinding bind(View root) {
        return new SettingsBinding(root);
    }
}
