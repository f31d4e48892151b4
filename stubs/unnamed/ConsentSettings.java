// ConsentSettings: the ads SDK's consent settings.
package unnamed;

public interface ConsentSettings {
    void setContentUrlOptedOut(boolean optedOut);
}
