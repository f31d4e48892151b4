// Thrift's field header (TField role; missing piece): the type and id of one struct field.
package unnamed;

public class FieldHeader {
    public byte type;
    public short id;
}
