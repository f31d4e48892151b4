// ConfigChangeListener: the ads SDK's server configuration listener.
package unnamed;

import java.util.HashMap;

public interface ConfigChangeListener {
    void onConfigChanged(HashMap config);
}
