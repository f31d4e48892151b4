// WhisperLink's service registry as the mDNS explorer hands it on (missing piece): a type only; nothing here calls a member.
package unnamed;

public interface ServiceContext {
}
