package unnamed;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;

public final class LottieAssets
{
    public final LookupKey timer;
    public final HashMap images;
    public final HashMap fonts;
    public String imageFolder;
    public final AssetManager assets;
    
    {
        this.timer = new LookupKey(0);
        this.images = new HashMap();
        this.fonts = new HashMap();
        this.imageFolder = "";
    }
    
    public LottieAssets(final Drawable.Callback callback) {
        if (!(callback instanceof View)) {
            LottieLogger.warning("LottieDrawable must be inside of a view for images to work.");
            this.assets = null;
            return;
        }
        this.assets = ((View)callback).getContext().getAssets();
    }
}
