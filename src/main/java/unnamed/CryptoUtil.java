/*
 * Groups unrelated helpers in one class that implements several callback interfaces, so each
 * static instance can be passed wherever one of those interfaces is expected. The crypto methods
 * turn key objects into primitives or protobuf serializations, and they parse serialized keys and
 * parameters back after checking the type URL. The other methods adapt a coroutine Deferred to a
 * future, push buffered bytes to data handlers or a byte sink, escape bytes for display, resolve
 * host names and pick a Lazy implementation. The class has no instance fields, so every instance
 * behaves the same.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.spec.SecretKeySpec;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import kotlin.Lazy;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Deferred;
import okhttp3.Dns;

public class CryptoUtil implements FailureHandler, Dns, ReleaseAction, PrimitiveFactory, KeyProtoSerializer, ParametersProtoParser, KeyProtoParser {
    /**
     * There are several distinct instances, but none of them holds state, so any of them serves
     * any interface method equally.
     */
    public static final CryptoUtil INSTANCE = new CryptoUtil();
    public static final IndexedFactory ONE = new IndexedFactory(1);
    public static final LegacySerializer LEGACY_SERIALIZER = new LegacySerializer();
    public static final CryptoUtil HMAC_INSTANCE = new CryptoUtil();
    public static final CryptoUtil CHACHA_INSTANCE = new CryptoUtil();
    public static final CryptoUtil KMS_INSTANCE = new CryptoUtil();
    public static final CryptoUtil HMAC_KEY_INSTANCE = new CryptoUtil();

    public CryptoUtil() {
    }

    /**
     * The int argument is ignored; this builds the same stateless object as the no-argument
     * constructor.
     */
    public CryptoUtil(int i) {
    }

    @Override
    public Object createHmacPrimitive(CryptoKey key) throws GeneralSecurityException {
        // Builds an encrypt-then-MAC AEAD from a CTR cipher over the AES key bytes with the
        // configured IV size and a MAC made from an HMAC PRF and the tag size. The cast throws
        // ClassCastException for any other key type.
        final CtrHmacAeadKey aeadKey = (CtrHmacAeadKey) key;
        final CtrModeCipher cipher = new CtrModeCipher(((ByteArrayHolder) aeadKey.aesKeyBytes.value).toByteArray(), aeadKey.parameters.ivSizeBytes);
        // The JCE algorithm name is "HMAC" followed by the hash type's string form, so a hash type
        // that prints as SHA256 gives HMACSHA256.
        final String value = String.valueOf(aeadKey.parameters.hashType);
        final byte[] hmacKey = ((ByteArrayHolder) aeadKey.hmacKeyBytes.value).toByteArray();
        final SecretKeySpec secretKeySpec = new SecretKeySpec(hmacKey, "HMAC");
        final HmacPrf prf = new HmacPrf("HMAC" + value, secretKeySpec);
        final int tagSize = aeadKey.parameters.tagSizeBytes;
        final PrfBasedMac mac = new PrfBasedMac(prf, tagSize);
        return new EncryptThenMacAead(cipher, mac, aeadKey.parameters.tagSizeBytes, aeadKey.outputPrefix.toByteArray());
    }

    @Override
    public SerializedProtoKey newChaCha20Poly1305Key(final CryptoKey key) throws GeneralSecurityException {
        final ChaChaPolyKey chaChaKey = (ChaChaPolyKey) key;
        final SerializationBinding binding = ChaChaPolyProtoSerialization.BINDING;
        final MessageBuilder builder = ChaChaPolyKeyProto.newBuilder();
        // The key bytes are taken from the key object and then copied into a ByteString, so the
        // proto does not share the array passed to copyFrom.
        byte[] keyBytes = chaChaKey.keyBytes.copyBytes();
        final ByteString keyValue = ByteString.copyFrom(keyBytes, 0, keyBytes.length);
        // copyOnWrite must run before the static setter so that the builder's instance is a
        // private copy it may change.
        builder.copyOnWrite();
        ChaChaPolyKeyProto.setKeyValue((ChaChaPolyKeyProto) builder.instance, keyValue);
        // The serialized key carries the fixed ChaCha20-Poly1305 type URL and is marked symmetric.
        // It keeps the output prefix type derived from the key's variant and the key's ID
        // requirement.
        return SerializedProtoKey.create("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", ((ChaChaPolyKeyProto) builder.build()).toByteString(), KeyMaterialKind.SYMMETRIC, ChaChaPolyProtoSerialization.toOutputPrefixType(chaChaKey.parameters.variant), chaChaKey.idRequirement);
    }

    public static CompleterFuture asListenableFuture(final Deferred deferred) {
        // The completer and the future reference each other. The tag first names the adapter class
        // and switches to a readable label only after the completion handler has been registered.
        Intrinsics.checkNotNullParameter(deferred, "<this>");
        final FutureCompleter completer = new FutureCompleter();
        final CompleterFuture future = new CompleterFuture(completer);
        completer.future = future;
        completer.tag = DeferredFutureAdapter.class;
        try {
            deferred.invokeOnCompletion(new DeferredCompletionHandler(completer, deferred));
            completer.tag = "Deferred.asListenableFuture";
        }
        catch (Exception e) {
            // If registering the handler throws, the returned future fails with that exception
            // instead of the call throwing.
            future.delegate.setException(e);
        }
        return future;
    }

    public static void emitAllData(final ByteEmitter emitter, final BufferList list) {
        // Keeps offering the list to the current handler until the emitter pauses, no handler is
        // set or the list is empty. The handler is declared outside the loop only for the
        // diagnostics printed below.
        Object handler = null;
        while (!emitter.isPaused()) {
            handler = emitter.getDataHandler();
            if (handler == null) {
                break;
            }
            // remaining is sampled before the call so that progress can be measured afterwards.
            final int remaining = list.remaining;
            if (remaining <= 0) {
                break;
            }
            ((DataHandler) handler).onDataAvailable(emitter, list);
            // If a call consumes nothing while the same handler stays installed and the emitter
            // stays unpaused, the loop would repeat forever, so the list is recycled and an
            // exception is thrown. Swapping the handler or pausing counts as progress; for
            // example, a handler that pauses without reading ends the loop quietly.
            if (remaining == list.remaining && handler == emitter.getDataHandler() && !emitter.isPaused()) {
                System.out.println("handler: " + handler);
                list.recycle();
                throw new RuntimeException("mDataHandler failed to consume data, yet remains the mDataHandler.");
            }
        }
        // Leftover bytes are tolerated after the loop only while the emitter is paused. Leaving
        // because no handler is set while data is still queued raises an error.
        if (list.remaining != 0 && !emitter.isPaused()) {
            System.out.println("handler: " + handler);
            System.out.println("emitter: " + emitter);
            list.recycle();
            throw new RuntimeException("Not all data was consumed by Util.emitAllData");
        }
    }

    public static final Lazy createInitializer(final Function0 initializer) {
        ArgumentChecks.checkEnumNotNull("mode", 3);
        final int ordinal = EnumOrdinals.ordinal(3);
        Lazy lazy;
        // The ordinal picks the Lazy flavour: 0 gives LockedLazyValue, 1 gives PublishedLazyValue,
        // 2 gives UncheckedLazyValue, and any other value throws NoWhenBranchMatchedException.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                lazy = new UncheckedLazyValue(initializer);
            }
            else {
                lazy = new PublishedLazyValue(initializer);
            }
        }
        else {
            lazy = new LockedLazyValue(initializer);
        }
        return lazy;
    }

    public static final LockedLazyValue synchronizedLazy(final Function0 initializer) {
        // Unlike createInitializer, this always builds the locked variant and rejects a null
        // initializer up front.
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        return new LockedLazyValue(initializer);
    }

    public static void writeAllFrames(final ByteSink sink, final byte[] array, final CompletionCallback callback) {
        // The array is copied into a buffer from BufferList.obtain and then flipped so the written
        // bytes become readable; a 5-byte array leaves position 0 and limit 5.
        final ByteBuffer buffer = BufferList.obtain(array.length);
        buffer.put(array);
        ((Buffer) buffer).flip();
        final BufferList bufferList = new BufferList();
        bufferList.add(buffer);
        final PendingWrite pendingWrite = new PendingWrite(sink, bufferList, callback);
        // The same PendingWrite is registered as the sink's writable listener and then called
        // directly, so the first write attempt starts at once instead of waiting for a callback.
        sink.setWritableListener(pendingWrite);
        pendingWrite.onWritable();
    }

    public static String escapeString(final ByteSequence bytes) {
        // Double quote, single quote and backslash get a backslash prefix, printable ASCII from 32
        // to 126 is copied as is, and other bytes become a three-digit octal escape. The builder
        // is sized for the case with no escapes and grows as needed.
        final StringBuilder sb = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); ++i) {
            final byte current = bytes.byteAt(i);
            if (current != 34) {
                if (current != 39) {
                    if (current != 92) {
                        switch (current) {
                            default: {
                                if (current >= 32 && current <= 126) {
                                    sb.append((char) current);
                                    continue;
                                }
                                // octal escape for non-printable bytes
                                sb.append('\\');
                                // The byte is sign-extended to int, so the masks keep only its low
                                // eight bits, split 2+3+3. The byte 127 gives \177 and byte -1
                                // (0xFF) gives \377.
                                sb.append((char) ((current >>> 6 & 0x3) + 48));
                                sb.append((char) ((current >>> 3 & 0x7) + 48));
                                sb.append((char) ((current & 0x7) + 48));
                                continue;
                            }
                            case 7: {
                                sb.append("");
                                continue;
                            }
                            case 8: {
                                sb.append("");
                                continue;
                            }
                            case 9: {
                                sb.append("");
                                continue;
                            }
                            case 10: {
                                sb.append("");
                                continue;
                            }
                            case 11: {
                                sb.append("");
                                continue;
                            }
                            case 12: {
                                sb.append("");
                                continue;
                            }
                            case 13: {
                                sb.append("");
                                continue;
                            }
                        }
                    }
                    else {
                        sb.append("\\\\");
                    }
                }
                else {
                    sb.append("\\'");
                }
            }
            else {
                sb.append("\\\"");
            }
        }
        return sb.toString();
    }

    @Override
    public List lookup(String hostname) {
        try {
            Intrinsics.checkNotNullParameter(hostname, "hostname");
            try {
                final InetAddress[] allByName = InetAddress.getAllByName(hostname);
                Intrinsics.checkNotNullExpressionValue(allByName, "getAllByName(hostname)");
                final int length = allByName.length;
                // Zero addresses give an empty list, one gives a singleton list, and more give a
                // new ArrayList built from an array-backed collection.
                return length != 0 ? length != 1 ? new ArrayList<>(new ArrayCollection(allByName, false)) : CollectionsKt.listOf(allByName[0])
                        : CollectionsKt.emptyList();
            }
            catch (NullPointerException ex) {
                // A NullPointerException from the platform resolver is reported as
                // UnknownHostException, with the NPE attached as its cause, so callers see the
                // usual lookup-failure type.
                final Throwable failure = new UnknownHostException(Intrinsics.stringPlus("Broken system behaviour for dns lookup of ", hostname));
                failure.initCause(ex);
                throw failure;
            }
        }
        catch (Throwable thrown) {
            // lookup declares no checked exceptions, so sneakyThrow lets the UnknownHostException
            // escape unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object rethrow(final RethrownFailure failure) {
        try {
            // The failure is thrown and then rethrown through sneakyThrow, so the method never
            // returns and the Object return type serves only the interface.
            throw failure;
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Releases the object by casting it to Releasable; any other type fails with
     * ClassCastException.
     */
    @Override
    public void close(final Object o) {
        ((Releasable) o).release();
    }

    @Override
    public CryptoParameters parseParameters(final SerializedProtoParameters serialization) throws GeneralSecurityException {
        final SerializationBinding binding = KmsEnvelopeProtoSerialization.BINDING;
        // A wrong type URL raises IllegalArgumentException. Bytes that cannot be decoded raise
        // GeneralSecurityException below, with the protobuf error as its cause.
        if (!serialization.template.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseParameters: ".concat(String.valueOf(serialization.template.getTypeUrl())));
        }
        KmsEnvelopeKeyFormat format;
        try {
            format = KmsEnvelopeKeyFormat.parseFrom(serialization.template.getValue(), ExtensionRegistryLite.getEmptyRegistry());
        }
        catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("Parsing KmsEnvelopeAeadKeyFormat failed: ", e);
        }
        return KmsEnvelopeProtoSerialization.toParameters(format);
    }

    @Override
    public CryptoKey parseKey(final SerializedProtoKey serialization) throws GeneralSecurityException {
        final EnumConverter converter = HmacProtoConverters.VARIANT_CONVERTER;
        // The type URL check sits outside the try, so its IllegalArgumentException reaches the
        // caller unchanged.
        if (!serialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
        }
        try {
            final HmacKeyProto keyProto = HmacKeyProto.parseFrom(serialization.value, ExtensionRegistryLite.getEmptyRegistry());
            // Only version 0 is accepted; any other version fails before the parameters are built.
            if (keyProto.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            final HmacParametersBuilder parametersBuilder = new HmacParametersBuilder(0);
            // The key size comes from the length of the stored key, so 32 key bytes set a size of
            // 32 and the parameters match the key material.
            parametersBuilder.setKeySizeBytes(keyProto.getKeyValue().size());
            parametersBuilder.setTagSizeBytes(keyProto.getParams().getTagSize());
            parametersBuilder.hashType = (HmacHashType) HmacProtoConverters.HASH_CONVERTER.fromProto(keyProto.getParams().getHash());
            // The variant comes from the serialization's output prefix type, not from the proto
            // body.
            parametersBuilder.variant = (HmacVariant) HmacProtoConverters.VARIANT_CONVERTER.fromProto(serialization.outputPrefixType);
            final HmacParams parameters = parametersBuilder.build();
            final HmacKeyBuilder keyBuilder = new HmacKeyBuilder();
            keyBuilder.parameters = parameters;
            keyBuilder.keyBytes = SecretKeyBytes.copyOf(keyProto.getKeyValue().toByteArray());
            keyBuilder.idRequirement = serialization.idRequirement;
            return keyBuilder.build();
        }
        catch (InvalidProtocolBufferException | IllegalArgumentException ex) {
            throw new GeneralSecurityException("Parsing HmacKey failed");
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        // The RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) t;
    }
}
