/*
 * Thrift exception carrying an integer code and a message, with hand-written struct serialization
 * over WireProtocol. read builds a new instance from an incoming struct, and write emits the same
 * two fields. The type bytes 11 and 8 are Thrift's string and i32 type codes, and 0 is the field
 * stop marker.
 */
package unnamed;

import org.apache.thrift.TException;

public final class RpcException extends TException
{
    public int code;
    private static final long serialVersionUID = 1L;
    
    public RpcException(final int code, final String s) {
        super(s);
        this.code = code;
    }
    
    // Field 1 holds the message (string), field 2 the code (i32); other fields are skipped.
    public static RpcException read(final WireProtocol wireProtocol) throws TException {
        wireProtocol.readStructBegin();
        String message = null;
        int code = 0;
        while (true) {
            final FieldHeader fieldHeader = wireProtocol.readFieldBegin();
            final byte type = fieldHeader.type;
            // A type of 0 is the stop field that ends the struct, so the loop exits without
            // calling readFieldEnd for it.
            if (type == 0) {
                break;
            }
            final short id = fieldHeader.id;
            if (id != 1) {
                if (id != 2) {
                    // Fields with an unknown id, or a known id with the wrong type, are skipped
                    // rather than misread. If a field is absent, the message stays null and the
                    // code stays 0.
                    ProtocolUtils.skip(wireProtocol, type);
                }
                else if (type == 8) {
                    code = wireProtocol.readI32();
                }
                else {
                    ProtocolUtils.skip(wireProtocol, type);
                }
            }
            else if (type == 11) {
                message = wireProtocol.readString();
            }
            else {
                ProtocolUtils.skip(wireProtocol, type);
            }
            wireProtocol.readFieldEnd();
        }
        wireProtocol.readStructEnd();
        return new RpcException(code, message);
    }
    
    public final void write(final WireProtocol wireProtocol) throws TException {
        final FieldHeader fieldHeader = new FieldHeader();
        wireProtocol.writeStructBegin();
        // The message is written only when non-null, while the code is always written. Reading
        // back an exception that had a null message therefore yields null again.
        if (this.getMessage() != null) {
            fieldHeader.type = 11;
            fieldHeader.id = 1;
            wireProtocol.writeFieldBegin(fieldHeader);
            wireProtocol.writeString(this.getMessage());
            wireProtocol.writeFieldEnd();
        }
        fieldHeader.type = 8;
        fieldHeader.id = 2;
        wireProtocol.writeFieldBegin(fieldHeader);
        wireProtocol.writeI32(this.code);
        wireProtocol.writeFieldEnd();
        // The stop field must come before writeStructEnd. The type-0 check in read relies on it to
        // leave its loop.
        wireProtocol.writeFieldStop();
        wireProtocol.writeStructEnd();
    }
}
