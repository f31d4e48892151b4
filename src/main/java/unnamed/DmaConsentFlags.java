/*
 * Defines the DMA consent flags under the measurement package's flag URI, each with a default of
 * true, and exposes two of them through the DmaConsentFlagSet getters. All flags are created once
 * in the static initializer. Only the database-update-fix flag and the dcu-event2 flag are kept in
 * fields.
 */
package unnamed;

import android.net.Uri;

public final class DmaConsentFlags implements DmaConsentFlagSet
{

    public static final MeasurementFlag databaseUpdateFixFlag;
    public static final MeasurementFlag dcuEvent2Flag;

    static
    {
        Uri uri = FlagUris.forPackage("com.google.android.gms.measurement");
        FlagFactory factory = new FlagFactory(null, uri, "", "", true, false, true, false, null);
        factory.create("measurement.dma_consent.client", true);
        factory.create("measurement.dma_consent.client_bow_check2", true);
        factory.create("measurement.dma_consent.separate_service_calls_fix", true);
        factory.create("measurement.dma_consent.service", true);
        databaseUpdateFixFlag = factory.create("measurement.dma_consent.service_database_update_fix", true);
        factory.create("measurement.dma_consent.service_dcu_event", true);
        dcuEvent2Flag = factory.create("measurement.dma_consent.service_dcu_event2", true);
        factory.create("measurement.dma_consent.service_npa_remote_default", true);
        factory.create("measurement.dma_consent.service_split_batch_on_consent", true);
        factory.create("measurement.dma_consent.set_consent_inline_on_worker", true);
    }

    @Override
    public final boolean isDatabaseUpdateFixEnabled() {
        // Unboxes the flag's current value, so a null value would throw NullPointerException.
        return (Boolean) DmaConsentFlags.databaseUpdateFixFlag.get();
    }

    @Override
    public final boolean isDcuEvent2Enabled() {
        // Same unboxing as above, for the dcu-event2 flag.
        return (Boolean) DmaConsentFlags.dcuEvent2Flag.get();
    }
}
