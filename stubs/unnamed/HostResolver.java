package unnamed;

import java.util.List;

// Stand-in for OkHttp's Dns: the addresses of a host name.
public interface HostResolver {
    List lookup(String hostname);
}
