/*
 * Holds the image and font maps, the image folder and the AssetManager for an animated drawable,
 * taking the assets from the view that serves as the drawable's callback.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.airbnb.lottie.model.MutablePair;
import com.airbnb.lottie.utils.Logger;

import java.util.HashMap;

public final class LottieAssets
{
    public final MutablePair<String> tempPair;
    public final HashMap images;
    public final HashMap fonts;
    public String imageFolder;
    public final AssetManager assets;
    
    {
        // The initializer runs before the constructor body, so the maps and folder exist even on
        // the early-return path.
        this.tempPair = new MutablePair<>();
        this.images = new HashMap();
        this.fonts = new HashMap();
        this.imageFolder = "";
    }
    
    /**
     * assets is null unless the callback is a View. Code reading assets must handle null.
     */
    public LottieAssets(final Drawable.Callback callback) {
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.assets = null;
            return;
        }
        this.assets = ((View)callback).getContext().getAssets();
    }
}
