// UrlPinger: stand-in for the ads SDK's URL pinger; it sends nothing and records each URL it is given.
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UrlPinger {
    public final List<String> pinged = new CopyOnWriteArrayList<>();

    public void ping(String url, Object headers) {
        pinged.add(url);
    }
}
