/*
 * Kotlin lambda with no arguments that logs the guide_faq_2 scan event on ActivityConnectDevices,
 * opens the FAQ URL through IntentHelper and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.mirotor.remoterokutv.screen.connect.ActivityConnectDevices;

public final class FaqLinkAction
        extends Lambda<Object>
        implements Function0<Object> {
    public final ActivityConnectDevices activity;

    public FaqLinkAction(ActivityConnectDevices activity) {
        // Arity 0 matches Function0.
        super(0);
        this.activity = activity;
    }

    public final Object invoke() {
        ActivityConnectDevices activity = this.activity;
        activity.logScanEvent("guide_faq_2");
        IntentHelper.openUrl(activity, "https://apps.example/tv-remote#faq");
        return Unit.INSTANCE;
    }
}
