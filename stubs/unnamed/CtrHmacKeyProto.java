package unnamed;

// Stand-in for Tink's AesCtrHmacAeadKey proto, of which only the parser is asked for.
public final class CtrHmacKeyProto {
    private static final MessageParser<CtrHmacKeyProto> PARSER = new DefaultInstanceParser<>();

    public static MessageParser<CtrHmacKeyProto> parser() {
        return PARSER;
    }
}
