// WhisperLink's component lists (missing piece): the components told of start-up, network, power, account,
// configuration and shutdown events, by the listener interfaces below.
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ComponentRegistry {
    public final List<StartupListener> startupListeners = new CopyOnWriteArrayList<>();
    public final List<NetworkListener> networkListeners = new CopyOnWriteArrayList<>();
    public final List<PowerListener> powerListeners = new CopyOnWriteArrayList<>();
    public final List<AccountListener> accountListeners = new CopyOnWriteArrayList<>();
    public final List<ConfigListener> configListeners = new CopyOnWriteArrayList<>();
    public final List<ShutdownListener> shutdownListeners = new CopyOnWriteArrayList<>();
    public final List<Object> allComponents = new CopyOnWriteArrayList<>();
}

interface StartupListener {
}

interface NetworkListener {
}

interface PowerListener {
}

interface AccountListener {
}

interface ConfigListener {
}

interface ShutdownListener {
}

/** A server that starts a listener again when it exits while the server runs. */
interface RestartOnFailureServer {
}
