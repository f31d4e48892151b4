// Lottie's logger under its renamed name, handing on to the served Lottie Logger.
package unnamed;

import com.airbnb.lottie.utils.Logger;

public final class LottieLogger {
    public static void warning(String message) {
        Logger.warning(message);
    }
}
