package unnamed;

/**
 * Contract for components that can be started and stopped.
 */
public interface Lifecycle {
    void start();

    void stop();
}
