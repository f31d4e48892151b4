// WhisperLink's discovery callback delivery (missing piece): a caller hands in what it delivers, and hears of a failure.
package unnamed;

public abstract class DiscoveryCallbackInvoker implements ConnectionManager.ClientHandle<DiscoveryCallbackService.Handler> {
    public abstract boolean deliver(DiscoveryCallbackService.Handler handler) throws Exception;

    public abstract void onFailure(int code);
}
