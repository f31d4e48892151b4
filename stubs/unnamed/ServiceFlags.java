// WhisperLink's service flag bits (missing piece), tested with Flags.matches.
package unnamed;

public interface ServiceFlags {
    int SECURE = 1;
}
