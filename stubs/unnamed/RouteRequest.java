// WhisperLink's route request (missing piece): the route to connect to, its timeout and retries.
package unnamed;

public class RouteRequest {
    public final DeviceRoute route;
    public final int timeout;
    public final int retries;

    public RouteRequest(Builder builder) {
        route = builder.route;
        timeout = builder.timeout;
        retries = builder.retries;
    }

    public static class Builder {
        public DeviceRoute route;
        public int timeout;
        public int retries;
    }
}
