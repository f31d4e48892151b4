// ElementTransform: Guava's Function (a list element's transform) under a renamed name, as TransformingList and TransformedList call it.
package unnamed;

public interface ElementTransform {
    Object apply(Object obj);
}
