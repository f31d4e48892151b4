package unnamed;

/**
 * Three render choices: automatic, forced hardware, or forced software.
 */
public enum RenderMode {
    AUTOMATIC,
    HARDWARE,
    SOFTWARE;
}
