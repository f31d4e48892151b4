// VersionedClient: ads SDK stand-in; keeps what it is built from.
package unnamed;

import android.content.Context;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public record VersionedClient(Context context, VersionInfoParcel versionInfo, String clientString, ClientHandler handler) {
    public static final Object LOCK = new Object();
}
