package unnamed;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

// Stand-in for protobuf's parse failure, handing on to protobuf-javalite's InvalidProtocolBufferException.
public final class ProtoParseException extends InvalidProtocolBufferException {
    public ProtoParseException(IOException cause) {
        super(cause);
    }
}
