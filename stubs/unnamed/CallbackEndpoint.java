// WhisperLink's served callback (missing piece): an endpoint that the registrar gives a callback address.
package unnamed;

public abstract class CallbackEndpoint extends Endpoint {
    public DeviceCallback callback;

    public DeviceCallback getCallback() { return callback; }

    public void setCallback(DeviceCallback callback) { this.callback = callback; }

    /** Called before the registration; the description may be set here. */
    public void prepareRegistration() {
    }
}
