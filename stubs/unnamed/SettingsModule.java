// SettingsModule: ads SDK Dagger provider of the settings its component holds.
package unnamed;

import javax.inject.Provider;

public final class SettingsModule implements Provider<Object> {
    public final Component component;

    public SettingsModule(Component component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.settings;
    }

    public static final class Component {
        public final Object settings;

        public Component(Object settings) {
            this.settings = settings;
        }
    }
}
