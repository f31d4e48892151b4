/*
 * Tests crypto key handling plus small I/O and concurrency helpers reached through CryptoUtil and
 * its singleton instances. The proto and bytes helpers hand-build protobuf wire bytes, so key and
 * parameter parsers can be fed both well-formed and truncated input. The assertions pin exact byte
 * layouts, exception types and call order. Other tests drive sinks, emitters and deferreds with
 * small inline fakes, and the events those fakes record show when a helper calls back.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import kotlin.Lazy;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

import org.junit.Test;

public class CryptoUtilTest {
    /**
     * Lets a lambda write fields into the CodedOutputStream that proto supplies.
     */
    interface Writer {
        void write(CodedOutputStream output) throws IOException;
    }

    /**
     * Runs the writer against a stream backed by a ByteString.Output and returns the encoded
     * bytes.
     */
    static byte[] proto(Writer writer) throws IOException {
        ByteString.Output out = ByteString.newOutput();
        CodedOutputStream output = CodedOutputStream.newInstance(out);
        writer.write(output);
        // CodedOutputStream buffers its writes, so without this flush the returned array could
        // lack the last fields.
        output.flush();
        return out.toByteString().toByteArray();
    }

    /**
     * Copies the whole array into an immutable ByteString, so later changes to the array do not
     * reach keys built from it.
     */
    static ByteString bytes(byte[] bytes) {
        return ByteString.copyFrom(bytes, 0, bytes.length);
    }

    @Test
    public void aeadEncryptsAndRefusesTamperedCiphertexts() throws Exception {
        CtrHmacAeadKey key = new CtrHmacAeadKey(SecretKeyBytes.copyOf(new byte[16]), SecretKeyBytes.copyOf(new byte[32]),
                new CtrHmacAeadKey.Parameters(16, HmacHashType.SHA256, 16), new ByteArrayHolder(new byte[] {1, 7}));
        AeadPrimitive aead = (AeadPrimitive) AeadKeyTemplates.keyManager.constructPrimitive(key);
        byte[] ciphertext = aead.encrypt(new byte[] {42}, new byte[] {9});
        // The expected length is 35: the two-byte prefix {1, 7} held by the key, 16 bytes before
        // the one plaintext byte and 16 bytes after it.
        assertEquals(2 + 16 + 1 + 16, ciphertext.length);
        assertArrayEquals(new byte[] {42}, aead.decrypt(ciphertext, new byte[] {9}));
        // The associated data {9} is bound into the ciphertext, so decrypting with null instead
        // must fail.
        assertThrows(GeneralSecurityException.class, () -> aead.decrypt(ciphertext, null));
        // Flipping the low bit of the final byte alters the trailing bytes, so a decrypt that is
        // otherwise correct must be refused.
        ciphertext[ciphertext.length - 1] ^= 1;
        assertThrows(GeneralSecurityException.class, () -> aead.decrypt(ciphertext, new byte[] {9}));
        // The AEAD key manager is expected to refuse a ChaChaPolyKey with
        // GeneralSecurityException.
        assertThrows(GeneralSecurityException.class, () -> AeadKeyTemplates.keyManager.constructPrimitive(
                new ChaChaPolyKey(HmacVariant.TINK, SecretKeyBytes.copyOf(new byte[32]), 1)));
    }

    @Test
    public void chaChaKeySerializes() throws Exception {
        byte[] keyBytes = {5, 6};
        SerializedProtoKey serialized = CryptoUtil.CHACHA_INSTANCE.newChaCha20Poly1305Key(
                new ChaChaPolyKey(HmacVariant.CRUNCHY, SecretKeyBytes.copyOf(keyBytes), 7));
        assertEquals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", serialized.typeUrl);
        // This is field 2 encoded as length-delimited: tag 18 is (2 << 3) | 2, then length 2, then
        // the key bytes 5 and 6; the id and variant are carried outside value.
        assertArrayEquals(new byte[] {18, 2, 5, 6}, serialized.value.toByteArray());
        // The CRUNCHY variant surfaces as output prefix type 4, and the id requirement 7 is kept
        // as given.
        assertEquals(Integer.valueOf(4), serialized.outputPrefixType);
        assertEquals(Integer.valueOf(7), serialized.idRequirement);
    }

    /**
     * Wraps a type URL and a raw format message into the serialized parameters that KMS_INSTANCE
     * parses.
     */
    static SerializedProtoParameters kms(String typeUrl, byte[] format) {
        return new SerializedProtoParameters(new SerializedProtoParameters.Template(typeUrl, bytes(format)));
    }

    @Test
    public void kmsEnvelopeParametersParse() throws Exception {
        String url = "type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey";
        // Field 1 is the KEK URI string; field 2 is a nested template message whose field 1 is the
        // DEK type URL.
        byte[] format = proto(output -> {
            output.writeString(1, "kms://key");
            output.writeByteArray(2, proto(template -> template.writeString(1, "dek")));
        });
        KmsEnvelopeProtoSerialization.Parameters parameters = (KmsEnvelopeProtoSerialization.Parameters) CryptoUtil.KMS_INSTANCE.parseParameters(kms(url, format));
        assertEquals("kms://key", parameters.kekUri);
        assertEquals("dek", parameters.dekParameters.template.getTypeUrl());
        // A type URL that does not match gives IllegalArgumentException, while malformed bytes
        // under the right URL give GeneralSecurityException.
        assertThrows(IllegalArgumentException.class, () -> CryptoUtil.KMS_INSTANCE.parseParameters(kms("other", format)));
        // Tag 10 opens field 1 as length-delimited with length 5, but no bytes follow, so the
        // message is truncated.
        assertThrows(GeneralSecurityException.class, () -> CryptoUtil.KMS_INSTANCE.parseParameters(kms(url, new byte[] {10, 5})));
    }

    /**
     * Builds an HmacKey message with field 1 the version, field 2 nested params, and field 3 a
     * 32-byte key; the params hold the hash enum in field 1 and tag size 16 in field 2. The
     * trailing 1 and 5 passed to create become the variant and the id requirement checked below.
     */
    static SerializedProtoKey hmacKey(String typeUrl, int version, int hash) throws IOException {
        byte[] key = proto(output -> {
            output.writeUInt32(1, version);
            output.writeByteArray(2, proto(params -> {
                params.writeEnum(1, hash);
                params.writeUInt32(2, 16);
            }));
            output.writeByteArray(3, new byte[32]);
        });
        return SerializedProtoKey.create(typeUrl, bytes(key), KeyMaterialKind.SYMMETRIC, 1, 5);
    }

    @Test
    public void hmacKeyParsesAndRefusesBadKeys() throws Exception {
        String url = "type.googleapis.com/google.crypto.tink.HmacKey";
        HmacKeyBuilder.HmacKey key = (HmacKeyBuilder.HmacKey) CryptoUtil.HMAC_KEY_INSTANCE.parseKey(hmacKey(url, 0, 3));
        // Hash enum 3 maps to SHA256, the 32-byte key sets keySizeBytes, and the output prefix 1
        // given to create yields the TINK variant.
        assertEquals(HmacHashType.SHA256, key.parameters.hashType);
        assertEquals(HmacVariant.TINK, key.parameters.variant);
        assertEquals(32, key.parameters.keySizeBytes);
        assertEquals(16, key.parameters.tagSizeBytes);
        assertEquals(Integer.valueOf(5), key.idRequirement);
        // Version 1 and hash enum 9 are both refused with GeneralSecurityException; a foreign type
        // URL gets IllegalArgumentException.
        assertThrows(GeneralSecurityException.class, () -> CryptoUtil.INSTANCE.parseKey(hmacKey(url, 1, 3)));
        assertThrows(GeneralSecurityException.class, () -> CryptoUtil.INSTANCE.parseKey(hmacKey(url, 0, 9)));
        assertThrows(IllegalArgumentException.class, () -> CryptoUtil.INSTANCE.parseKey(hmacKey("other", 0, 3)));
        // Tag 26 opens field 3 as length-delimited with length 9, but no bytes follow, so parsing
        // must fail.
        SerializedProtoKey truncated = SerializedProtoKey.create(url, bytes(new byte[] {26, 9}), KeyMaterialKind.SYMMETRIC, 1, 5);
        assertThrows(GeneralSecurityException.class, () -> CryptoUtil.INSTANCE.parseKey(truncated));
    }

    @Test
    public void lazyValuesComputeOnce() {
        // One shared counter shows how many times each initializer ran and in which order.
        int[] calls = {0};
        Lazy<?> unchecked = CryptoUtil.createInitializer(() -> ++calls[0]);
        Lazy<?> locked = CryptoUtil.synchronizedLazy(() -> ++calls[0]);
        assertTrue(unchecked instanceof UncheckedLazyValue);
        // The first read runs the initializer and sets the counter to 1; the second read returns
        // the cached 1 without running it again.
        assertEquals(1, unchecked.getValue());
        assertEquals(1, unchecked.getValue());
        // The synchronized lazy runs its own initializer once, moving the counter from 1 to 2, and
        // caches that 2.
        assertEquals(2, locked.getValue());
        assertEquals(2, locked.getValue());
    }

    /**
     * Adapts a byte array to the ByteSequence that escapeString reads.
     */
    static ByteSequence sequence(byte[] bytes) {
        return new ByteSequence() {
            @Override
            public int size() {
                return bytes.length;
            }

            @Override
            public byte byteAt(int index) {
                return bytes[index];
            }
        };
    }

    @Test
    public void escapeStringEscapesQuotesAndOctal() {
        // The quote, apostrophe and backslash each get a backslash prefix. Non-printable bytes
        // become three-digit octal read unsigned, so 1 becomes \001 and 0xff becomes \377.
        assertEquals("a\\\"\\'\\\\\\001\\377", CryptoUtil.escapeString(sequence(new byte[] {'a', '"', '\'', '\\', 1, (byte) 0xff})));
    }

    @Test
    public void writeAllFramesWaitsForTheSink() {
        // Records, in order, what the sink wrote and when the completion callback ran.
        List<Object> events = new ArrayList<>();
        PendingWrite[] listener = {null};
        ByteSink sink = new ByteSink() {
            @Override
            public void setWritableListener(PendingWrite pending) {
                listener[0] = pending;
            }

            @Override
            public void write(BufferList data) {
                // Data is recorded only after a "writable" token was added, so any write before
                // the listener fires leaves no trace. The entry recorded is the second byte of the
                // first removed buffer.
                if (events.remove("writable")) {
                    events.add(data.remove().get(1));
                }
            }
        };
        // The sink has not signalled writable yet, so writeAllFrames must register its listener
        // and neither write nor complete.
        CryptoUtil.writeAllFrames(sink, new byte[] {1, 2}, failure -> events.add("done"));
        assertTrue(events.isEmpty());
        events.add("writable");
        // Firing the stored listener lets the write through: byte 2 is recorded, then the callback
        // adds done, which shows completion follows the write.
        listener[0].onWritable();
        assertEquals(List.of((byte) 2, "done"), events);
    }

    /**
     * Builds a ByteEmitter with a fixed paused state and data handler.
     */
    static ByteEmitter emitter(DataHandler handler, boolean paused) {
        return new ByteEmitter() {
            @Override
            public boolean isPaused() {
                return paused;
            }

            @Override
            public DataHandler getDataHandler() {
                return handler;
            }
        };
    }

    @Test
    public void emitAllDataHandsAllDataOn() {
        BufferList data = new BufferList();
        data.add(ByteBuffer.wrap(new byte[] {1, 2}));
        data.add(ByteBuffer.wrap(new byte[] {3}));
        // A handler that removes each buffer lets emitAllData drain both, leaving 0 remaining.
        CryptoUtil.emitAllData(emitter((emitter, list) -> list.remove(), false), data);
        assertEquals(0, data.remaining);
        data.add(ByteBuffer.wrap(new byte[] {4}));
        // A paused emitter is handed nothing, so the single added byte stays.
        CryptoUtil.emitAllData(emitter((emitter, list) -> { }, true), data);
        assertEquals(1, data.remaining);
        // When an unpaused emitter's handler takes nothing, emitAllData throws a RuntimeException.
        assertThrows(RuntimeException.class, () -> CryptoUtil.emitAllData(emitter((emitter, list) -> { }, false), data));
    }

    @Test
    public void lookupResolvesLoopback() {
        // Resolving localhost must give at least one address, and the first must be a loopback
        // address.
        List<?> addresses = CryptoUtil.INSTANCE.lookup("localhost");
        assertFalse(addresses.isEmpty());
        assertTrue(((InetAddress) addresses.get(0)).isLoopbackAddress());
    }

    @Test
    public void deferredCompletesItsFuture() throws Exception {
        CompletableDeferred<Object> deferred = CompletableDeferredKt.CompletableDeferred(null);
        // The wrapper future mirrors the deferred: it is not done until the deferred completes,
        // and then it holds the same value.
        CompleterFuture future = CryptoUtil.asListenableFuture(deferred);
        assertFalse(future.isDone());
        deferred.complete("value");
        assertEquals("value", future.get());
        CompletableDeferred<Object> failing = CompletableDeferredKt.CompletableDeferred(null);
        CompleterFuture failed = CryptoUtil.asListenableFuture(failing);
        IllegalStateException failure = new IllegalStateException();
        failing.completeExceptionally(failure);
        // A failure reaches get as an ExecutionException whose cause is the exact exception
        // instance passed in.
        assertSame(failure, assertThrows(ExecutionException.class, failed::get).getCause());
        CompletableDeferred<Object> cancelling = CompletableDeferredKt.CompletableDeferred(null);
        CompleterFuture cancelled = CryptoUtil.asListenableFuture(cancelling);
        // Cancelling the deferred cancels the wrapper future too.
        cancelling.cancel(null);
        assertTrue(cancelled.isCancelled());
    }

    @Test
    public void closeReleasesAndRethrowThrows() {
        boolean[] released = {false};
        // close must call release on the Releasable, and rethrow must throw the very failure it is
        // given.
        CryptoUtil.INSTANCE.close((Releasable) () -> released[0] = true);
        assertTrue(released[0]);
        RethrownFailure failure = new RethrownFailure("failure");
        assertSame(failure, assertThrows(RethrownFailure.class, () -> CryptoUtil.INSTANCE.rethrow(failure)));
    }
}
