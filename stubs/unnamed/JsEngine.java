// JsEngine: stand-in for the ads SDK's JavaScript engine: it runs no script and only names the functions asked for.
package unnamed;

import android.content.Context;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public final class JsEngine {
    public JsFunction function(String name, JsonCodec argumentCodec, JsonCodec resultCodec) {
        return new JsFunction(name, argumentCodec, resultCodec);
    }

    public static final class Pool {
        public JsEngine obtainEngine(Context context, VersionInfoParcel versionInfo, JsEngineSettings settings) {
            return new JsEngine();
        }
    }
}
