package unnamed;

// Stand-in for Tink's legacy KMS-envelope AEAD proto serialization: its parser registration, and parameters from a key format.
public final class KmsEnvelopeProtoSerialization {
    public static final SerializationBinding BINDING = new SerializationBinding();

    public static CryptoParameters toParameters(KmsEnvelopeKeyFormat format) {
        return new Parameters(format.kekUri, new SerializedProtoParameters(format.dekTemplate));
    }

    public static final class Parameters extends CryptoParameters {
        public final String kekUri;
        public final SerializedProtoParameters dekParameters;

        Parameters(String kekUri, SerializedProtoParameters dekParameters) {
            this.kekUri = kekUri;
            this.dekParameters = dekParameters;
        }
    }
}
