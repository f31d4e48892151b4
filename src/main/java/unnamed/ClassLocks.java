package unnamed;

/** The lock of a class's static state: the class object itself. */
public final class ClassLocks {
    public static Object get(Class<?> cls) {
        return cls;
    }
}
