package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.mirotor.remoterokutv.R as Res

/** Views of remote_fragment, under the names RemoteControlFragment uses. */
class RemoteFragmentBinding(val root: View) {
    val i0: DirectionPadView = root.findViewById(Res.id.direction_pad)
    val R: View = root.findViewById(Res.id.btn_screen_mirror)
    val Q: View = root.findViewById(Res.id.btn_home)
    val P: View = root.findViewById(Res.id.btn_back)
    val S: View = root.findViewById(Res.id.btn_menu)
    val T: View = root.findViewById(Res.id.btn_type_text)
    val O: View = root.findViewById(Res.id.btn_connect_tv)
    val U: View = root.findViewById(Res.id.btn_ok)
    val V: View = root.findViewById(Res.id.btn_quick_apps)
    val W: View = root.findViewById(Res.id.btn_play)
    val X: View = root.findViewById(Res.id.btn_keyboard)
    val Y: View = root.findViewById(Res.id.btn_captions)
    val Z: View = root.findViewById(Res.id.btn_power)
    val a0: View = root.findViewById(Res.id.btn_mute)
    val e0: View = root.findViewById(Res.id.btn_volume_down)
    val d0: View = root.findViewById(Res.id.btn_volume_up)
    val j0: View = root.findViewById(Res.id.touch_pad)
    val b0: View = root.findViewById(Res.id.btn_remove_ads)
    val c0: View = root.findViewById(Res.id.img_premium)
    val N: FrameLayout = root.findViewById(Res.id.layout_ads)
    val g0: ImageView = root.findViewById(Res.id.img_signal)
    val h0: ImageView = root.findViewById(Res.id.img_status)
    val k0: TextView = root.findViewById(Res.id.tv_device_name)

    companion object {
        @JvmStatic
        fun bind(view: View) = RemoteFragmentBinding(view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(Res.layout.remote_fragment, parent, attach))
    }
}
