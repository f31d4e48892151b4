// WhisperLink's connect options (missing piece): the channel policy and a route to use.
package unnamed;

public class ConnectOptions {
    public String channelPolicy;
    public DeviceRoute route;
}
