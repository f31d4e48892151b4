/*
 * Message builder for ConfigMessage that starts from its default instance.
 */
package unnamed;

public final class ConfigBuilder
        extends MessageBuilder<ConfigMessage, ConfigBuilder>
        implements MessageView {

    public ConfigBuilder() {
        super(ConfigMessage.defaultInstance());
    }
}
