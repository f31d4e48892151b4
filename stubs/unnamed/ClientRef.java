// ClientRef: the measurement library's holder of a service client, handed to tasks.
package unnamed;

public final class ClientRef {
    public final MeasurementServiceClient client;

    public ClientRef(MeasurementServiceClient client) {
        this.client = client;
    }
}
