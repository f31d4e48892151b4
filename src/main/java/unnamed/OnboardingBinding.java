package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.mirotor.remoterokutv.R;

public abstract class OnboardingBinding extends BindingBase {

    public final LottieAnimationView animationView;
    public final AppCompatButton btnOption;
    public final AppCompatButton btnSubscription;
    public final AppCompatButton btnMonthly;
    public final AppCompatImageView btnAction;
    public final TextView btnLifetime;
    public final TextView tvPrivacy;
    public final TextView tvTerms;

    /**
     * Views arrive in a fixed order: animation, lifetime, yearly and monthly buttons, close image,
     * then lifetime price, privacy and terms text. Swapping arguments of the same type still compiles but binds the wrong view.
     */
    public OnboardingBinding(Object components, View view, LottieAnimationView animationView, AppCompatButton btnOption, AppCompatButton btnSubscription, AppCompatButton btnMonthly, AppCompatImageView btnAction, TextView btnLifetime, TextView tvPrivacy, TextView tvTerms) {
        super(0, view, components);
        this.animationView = animationView;
        this.btnOption = btnOption;
        this.btnSubscription = btnSubscription;
        this.btnMonthly = btnMonthly;
        this.btnAction = btnAction;
        this.btnLifetime = btnLifetime;
        this.tvPrivacy = tvPrivacy;
        this.tvTerms = tvTerms;
    }

    /** Binds activity_ads_layout's views. */
    public static OnboardingBinding bind(View root) {
        return new OnboardingBinding(null, root, root.findViewById(R.id.animationView), root.findViewById(R.id.btnOption),
                root.findViewById(R.id.btnSubscription), root.findViewById(R.id.btnMonthly), root.findViewById(R.id.btnAction),
                root.findViewById(R.id.btnLifetime), root.findViewById(R.id.tvPrivacy), root.findViewById(R.id.tvTerms)) {
        };
    }
}
