// Replacement for the data transport runtime's LogEventDropped under its renamed name: why events were dropped.
package unnamed;

public final class DroppedEvent {
    public enum Reason { INVALID_PAYLOD }
}
