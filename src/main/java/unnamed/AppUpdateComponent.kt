package unnamed

import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import java.util.function.Supplier

/** Gives the app update manager (made on first get, then kept) for the module's context. */
class AppUpdateComponent(module: AppUpdateContextModule) {
    private val manager by lazy { AppUpdateManagerFactory.create(module.context) }
    val managerProvider = Supplier<Any> { manager }
}
