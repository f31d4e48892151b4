package unnamed;

// Stand-in for protobuf-lite's field descriptor as a field map's key: ordered, and repeated or not.
public interface FieldDescriptorView extends Comparable<FieldDescriptorView> {
    boolean isRepeated();
}
