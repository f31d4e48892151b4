// ContextService: ads SDK stand-in; keeps what it is built from.
package unnamed;

import android.content.Context;
import java.util.concurrent.Executor;

public record ContextService(Context context, Executor executor, ServiceRegistry registry, ServiceMonitor monitor) {}
