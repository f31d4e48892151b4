package unnamed

import android.animation.AnimatorSet
import android.content.Intent
import android.view.View
import com.google.android.material.search.SearchView
import com.mirotor.remoterokutv.screen.connect.ActivityConnectDevices
import com.mirotor.remoterokutv.screen.home.MainActivity

class ViewClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Hides the search view unless it is already hidden or hiding.
                val searchView = target as SearchView
                if (searchView.W != SearchView.b.HIDDEN && searchView.W != SearchView.b.HIDING) {
                    val animator: AnimatorSet
                    if (searchView.M.m != null) {
                        if (searchView.M.a.c()) {
                            searchView.M.a.b()
                        }
                        animator = searchView.M.c(false)
                        animator.addListener(com.google.android.material.search.b(searchView.M))
                    } else {
                        if (searchView.M.a.c()) {
                            searchView.M.a.b()
                        }
                        animator = searchView.M.g(false)
                        animator.addListener(com.google.android.material.search.d(searchView.M))
                    }
                    animator.start()
                    searchView.setModalForAccessibility(false)
                }
            }
            else -> {
                val remoteControlFragment = target as RemoteControlFragment
                (remoteControlFragment.e() as MainActivity).logFirebaseEvent("ctr_connect_tv")
                remoteControlFragment.Q(Intent(remoteControlFragment.M(), ActivityConnectDevices::class.java))
            }
        }
    }
}
