// WhisperLink's secure direct-connection feature (missing piece), handed in by a caller that registers one with ServiceManager.
package unnamed;

public interface SecureTransportFeature {
    DirectTransport getDirectTransport();
}
