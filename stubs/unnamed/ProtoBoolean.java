// ProtoBoolean: the ads SDK's protobuf enum for a yes or no field.
package unnamed;

public enum ProtoBoolean {
    ENUM_FALSE,
    ENUM_TRUE
}
