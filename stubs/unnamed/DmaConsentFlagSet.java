// DmaConsentFlagSet: the measurement library's DMA consent flag interface.
package unnamed;

public interface DmaConsentFlagSet {
    boolean isDatabaseUpdateFixEnabled();

    boolean isDcuEvent2Enabled();
}
