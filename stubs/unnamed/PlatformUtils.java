// WhisperLink's platform helper (missing piece): what WhisperLinkUtil lacks.
package unnamed;

public final class PlatformUtils {
    /** The platform's own services: the registrar and the device manager. */
    public static boolean isPlatformServiceId(String serviceId) {
        return WhisperLinkUtil.createRegistrarDescription().serviceId.equals(serviceId)
                || WhisperLinkUtil.createDmgrDescription().serviceId.equals(serviceId);
    }
}
