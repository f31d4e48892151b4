// Stand-in for Google Mobile Ads' ad size (also called n3): a width and a height in dp.
package unnamed;

import android.content.Context;

public final class AdSizeHelper {
    public static final AdSizeHelper BANNER = new AdSizeHelper(320, 50);

    public final int width;
    public final int height;

    private AdSizeHelper(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The anchored adaptive banner for a screen width in dp: 50 dp high on phones, 90 dp from 728 dp wide. */
    public static AdSizeHelper fromWidth(Context context, int width) {
        return new AdSizeHelper(width, width >= 728 ? 90 : 50);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
