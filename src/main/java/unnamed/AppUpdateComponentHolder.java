package unnamed;

/** The app update component shared by the process, made once on first use. */
public final class AppUpdateComponentHolder {
    public static AppUpdateComponent component;
}
