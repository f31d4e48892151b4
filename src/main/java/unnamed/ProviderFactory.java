/*
 * Builds one of two processor objects on demand, chosen by a switch index fixed at construction.
 * Index 0 builds a TopicProcessor from two provided values, plus a converter and an adapter taken
 * from the third and fourth sources. Any other index builds a VersionedProcessor from a context,
 * version info and an executor, plus the shared background executor.
 */
package unnamed;

import com.google.common.base.Preconditions;
import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProviderFactory implements Factory<Object> {
    public final int switchId;
    public final Provider sourceA;
    public final Provider sourceB;
    public final Provider sourceC;
    public final Provider sourceD;

    public ProviderFactory(Provider srcA, Provider srcB, Provider srcC, Provider srcD, int switchId) {
        this.switchId = switchId;
        this.sourceA = srcA;
        this.sourceB = srcB;
        this.sourceC = srcC;
        this.sourceD = srcD;
    }

    @Override
    public final Object get() {
        // Case 0 casts sourceC and sourceD to binding classes instead of calling get on them, so
        // those providers must be of exactly those types. Every value other than 0, not just 1,
        // takes the default branch.
        switch (this.switchId) {
            case 0: {
                TopicStore topic = (TopicStore) this.sourceA.get();
                PrioritySettings priority = (PrioritySettings) this.sourceB.get();
                ConverterBinding builder = (ConverterBinding) this.sourceC;
                Context context = (Context) builder.contextProvider.get();
                SerialExecutor executor = (SerialExecutor) builder.executorProvider.get();
                ContextConverter converter = new ContextConverter(context, executor);
                AdapterBinding criteria = (AdapterBinding) this.sourceD;
                CriteriaAdapter adapter = criteria.get();
                return new TopicProcessor(topic, priority, adapter, converter);
            }
            default: {
                Context context = (Context) this.sourceA.get();
                VersionInfoParcel version = ((VersionInfoBinding) this.sourceB).getVersionInfo();
                RequestExecutor executor = (RequestExecutor) this.sourceC.get();
                ListeningExecutor factory = SharedExecutors.background;
                Preconditions.checkNotNull(factory);
                return new VersionedProcessor(context, version, executor, factory);
            }
        }
    }
}
