// ParcelHelper: play-services-appset's parcel helper; its marker is read when a callback is decoded.
package unnamed;

public final class ParcelHelper {
    public static final int MARKER = 0;
}
