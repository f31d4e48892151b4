// VersionedProcessor: ads SDK stand-in; keeps what it is built from.
package unnamed;

import android.content.Context;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public record VersionedProcessor(Context context, VersionInfoParcel version, RequestExecutor executor, ListeningExecutor background) {}
