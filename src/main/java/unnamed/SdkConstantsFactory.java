/*
 * Dagger factory that builds a new SdkConstantsSource on each get. It reads a Context from the
 * ContextSupplier and JsEngineSettings from the second provider, obtains a JS engine from
 * AdsRuntime, binds the getSdkConstants JS function, and wraps it with the context and
 * VersionInfoParcel.H0().
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SdkConstantsFactory implements Factory<SdkConstantsSource> {
    public final Provider contextProvider;
    public final Provider configProvider;

    public SdkConstantsFactory(ContextSupplier contextProvider, Provider configProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final SdkConstantsSource get() {
        Context context = ((ContextSupplier) contextProvider).getContext();
        JsEngineSettings settings = (JsEngineSettings) configProvider.get();
        JsEngine engine = AdsRuntime.instance.jsEngines.obtainEngine(context, VersionInfoParcel.H0(), settings);
        JsonCodec codec = JsonCodecs.OBJECT;
        // getClass throws NullPointerException here if obtainEngine returned null, before any
        // function lookup.
        engine.getClass();
        // JsonCodecs.OBJECT is passed for both codec arguments of the bound function.
        JsFunction sdkConstants = AdsRuntime.instance.jsEngines.obtainEngine(context, VersionInfoParcel.H0(), settings).function("google.afma.sdkConstants.getSdkConstants", codec, codec);
        return new SdkConstantsSource(context, sdkConstants, VersionInfoParcel.H0());
    }
}
