/*
 * Starts no mirroring itself: one button opens the system cast settings, where the user picks a
 * TV, and the other closes the screen.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.mirotor.remoterokutv.R

/** Screen mirroring: the phone's own cast settings start mirroring its screen to a TV. */
class ActivityScreenMirroring : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screen_mirroring)
        findViewById<View>(R.id.btn_start_mirroring).setOnClickListener {
            try {
                // ACTION_CAST_SETTINGS may have no handler on some devices. startActivity then
                // throws ActivityNotFoundException, which is caught into a short message instead
                // of a crash.
                startActivity(Intent(Settings.ACTION_CAST_SETTINGS))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, R.string.txt_mirroring_unavailable, Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<View>(R.id.btn_close).setOnClickListener { finish() }
    }
}
