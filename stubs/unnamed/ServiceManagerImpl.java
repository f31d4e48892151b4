// WhisperLink's service manager implementation (missing piece): adds the configuration, the "whisperlink." system properties.
package unnamed;

import java.util.Properties;

public class ServiceManagerImpl extends ServiceManager {
    public final Configuration configuration = new Configuration();

    public static final class Configuration {
        public final Properties values = new Properties();

        public void reload() {
            values.clear();
            System.getProperties().forEach((key, value) -> {
                if (key.toString().startsWith("whisperlink.")) values.put(key, value);
            });
        }
    }
}
