// RequestFactory: ads SDK request factory type.
package unnamed;

public interface RequestFactory {
    Request create();
}
