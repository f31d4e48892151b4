/*
 * Wraps the paywall's terms action as a zero-argument Kotlin function object that returns Unit, so
 * Kotlin code can call it like any () -> Any lambda.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.mirotor.remoterokutv.screen.ads.AdsActivity;

/** The paywall's terms link: logs the event and opens the page. */
public final class TermsClickListener extends Lambda<Object> implements Function0<Object> {
   public final AdsActivity activity;

   public TermsClickListener(AdsActivity activity) {
      // Lambda's arity is 0, as Function0 requires.
      super(0);
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      this.activity.firebaseAnalytics.logEvent("ads_terms", null);
      IntentHelper.openUrl(this.activity, "https://app-maker.example/terms-of-use");
      return Unit.INSTANCE;
   }
}
