// WhisperLink's discovery context (missing piece): the listener the explorers report found devices to.
package unnamed;

public interface DiscoveryContext extends DeviceListener {
}
