// WhisperLink's service description (missing piece): the service id and its access, security and flag bits.
package unnamed;

public class DeviceDescription {
    public String serviceId;
    public int accessLevel;
    public int security;
    public int flags;
    public int version;
    public boolean[] isSet = new boolean[5];

    @Override
    public String toString() { return "[serviceId=" + serviceId + ", accessLevel=" + accessLevel + ", security=" + security + ", version=" + version + "]"; }
}
