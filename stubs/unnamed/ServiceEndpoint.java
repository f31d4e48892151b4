// WhisperLink's served service (missing piece): an endpoint told which channels it is served on.
package unnamed;

import java.util.List;

public abstract class ServiceEndpoint extends Endpoint {
    public List<String> channels;

    public void setChannels(List<String> channels) { this.channels = channels; }
}
