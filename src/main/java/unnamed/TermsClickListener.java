package unnamed;

import com.mirotor.remoterokutv.screen.ads.AdsActivity;

/** The paywall's terms link: logs the event and opens the page. */
public final class TermsClickListener extends a01 implements fl0 {
   public final AdsActivity activity;

   public TermsClickListener(AdsActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      this.activity.firebaseAnalytics.logEvent("ads_terms", null);
      IntentHelper.openUrl(this.activity, "https://app-maker.example/terms-of-use");
      return vp2.a;
   }
}
