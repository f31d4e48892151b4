package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;

public abstract class OnboardingBinding extends BindingBase {

    public final LottieAnimationView animationView;
    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;
    public final AppCompatButton tertiaryButton;
    public final AppCompatImageView imageView;
    public final TextView descriptionView;
    public final TextView subtitleView;
    public final TextView titleView;

    /**
     * Views arrive in a fixed order: animation, three buttons, image, then description, subtitle
     * and title text. Swapping arguments of the same type still compiles but binds the wrong view.
     */
    public OnboardingBinding(Object components, View view, LottieAnimationView view2, AppCompatButton view3, AppCompatButton view4, AppCompatButton v5, AppCompatImageView iv, TextView tv2, TextView tv3, TextView tv4) {
        super(0, view, components);
        this.animationView = view2;
        this.primaryButton = view3;
        this.secondaryButton = view4;
        this.tertiaryButton = v5;
        this.imageView = iv;
        this.descriptionView = tv2;
        this.subtitleView = tv3;
        this.titleView = tv4;
    }
}
