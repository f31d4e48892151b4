/*
 * Looks up each view of the remote layout once, in the constructor, and keeps it as a typed
 * property. inflate creates the layout and hands its result to bind, which only calls the
 * constructor.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.mirotor.remoterokutv.R

/** Views of remote_fragment, under the names RemoteControlFragment uses. */
class RemoteFragmentBinding(val root: View) {
    /**
     * If a view under an id has a different type than declared here, the cast fails while the
     * binding is being built.
     */
    val directionPad: DirectionPadView = root.findViewById(R.id.direction_pad)
    val btnScreenMirror: View = root.findViewById(R.id.btn_screen_mirror)
    val btnHome: View = root.findViewById(R.id.btn_home)
    val btnBack: View = root.findViewById(R.id.btn_back)
    val btnMenu: View = root.findViewById(R.id.btn_menu)
    val btnTypeText: View = root.findViewById(R.id.btn_type_text)
    val btnConnectTv: View = root.findViewById(R.id.btn_connect_tv)
    val btnOk: View = root.findViewById(R.id.btn_ok)
    val btnQuickApps: View = root.findViewById(R.id.btn_quick_apps)
    val btnPlay: View = root.findViewById(R.id.btn_play)
    val btnKeyboard: View = root.findViewById(R.id.btn_keyboard)
    val btnCaptions: View = root.findViewById(R.id.btn_captions)
    val btnPower: View = root.findViewById(R.id.btn_power)
    val btnMute: View = root.findViewById(R.id.btn_mute)
    val btnVolumeDown: View = root.findViewById(R.id.btn_volume_down)
    val btnVolumeUp: View = root.findViewById(R.id.btn_volume_up)
    val touchPad: View = root.findViewById(R.id.touch_pad)
    val btnRemoveAds: View = root.findViewById(R.id.btn_remove_ads)
    val imgPremium: View = root.findViewById(R.id.img_premium)
    val layoutAds: FrameLayout = root.findViewById(R.id.layout_ads)
    /**
     * The two ImageViews and the TextView keep their narrower types, so icons and the device name
     * can be set without casts.
     */
    val imgSignal: ImageView = root.findViewById(R.id.img_signal)
    val imgStatus: ImageView = root.findViewById(R.id.img_status)
    val tvDeviceName: TextView = root.findViewById(R.id.tv_device_name)

    companion object {
        @JvmStatic
        fun bind(view: View) = RemoteFragmentBinding(view)

        // With attach true, inflate returns parent rather than the new view, so root is then the
        // parent. The lookups still find the views beneath it.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.remote_fragment, parent, attach))
    }
}
