/*
 * Unit tests for the protobuf-lite message classes and their builders, the field map and the enum
 * validator. Most tests call copyOnWrite on a builder and then edit builder.instance through the
 * static mutators. They then build and check that the built message does not see later builder
 * edits. Dispatch is called with a MethodToInvoke ordinal plus one, so the tests expect dispatch
 * codes to sit one above the enum ordinals. The field-map test uses the local Field descriptor,
 * where even numbers count as repeated and order follows the number.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ProtoMessagesTest {
    /**
     * Keeps editing the builder after build: the built message must not gain the later label,
     * while the builder's instance holds both the earlier name and the new label. The default
     * instance must still have no name at the end.
     */
    @Test
    public void reportDataBuildsCopyOnWrite() {
        ReportData defaults = ReportData.getDefaultInstance();
        assertEquals("", defaults.getName());
        assertFalse(defaults.hasName());
        ReportData.Builder builder = ReportData.newBuilder();
        builder.setName("name");
        builder.setTimestamp(5L);
        ReportData built = builder.build();
        builder.setLabel("label");
        assertEquals("name", built.getName());
        assertEquals(5L, built.getTimestamp());
        assertTrue(built.hasName() && built.hasTimestamp());
        assertFalse(built.hasLabel() || built.hasWeight() || built.hasExtra());
        assertEquals("label", builder.instance.getLabel());
        assertEquals("name", builder.instance.getName());
        assertFalse(defaults.hasName());
    }

    @Test
    public void reportDataStaticMutatorsAndLists() {
        ReportData.Builder builder = ReportData.newBuilder();
        // Called before builder.instance is edited through the static mutators; the test relies on
        // this order for the edits to belong to this builder.
        builder.copyOnWrite();
        ReportData report = builder.instance;
        ReportData.setWeight(report, 2.5);
        ReportData.addItems(report, ReportData.getDefaultInstance());
        // One item added singly plus two from the list gives the count of 3 checked next.
        ReportData.addAllItems(report, new ArrayList<>(Arrays.asList(ReportData.getDefaultInstance(), ReportData.getDefaultInstance())));
        assertEquals(3, report.getItemsCount());
        assertTrue(report.hasWeight());
        ReportData.clearWeight(report);
        assertFalse(report.hasWeight());
        ReportData built = builder.build();
        // Adding to the built message's item list must fail, so the list it exposes is
        // unmodifiable.
        assertThrows(UnsupportedOperationException.class, () -> built.getItemsList().add(built));
        // A second copyOnWrite after build lets the builder keep editing: its count grows to 4
        // while the built message stays at 3.
        builder.copyOnWrite();
        ReportData.addItems(builder.instance, built);
        assertEquals(4, builder.instance.getItemsCount());
        assertEquals(3, built.getItemsCount());
        ReportData.clearItems(builder.instance);
        assertEquals(0, builder.instance.getItemsCount());
    }

    @Test
    public void cacheSnapshotDefaultsAndHooks() {
        CacheSnapshot snapshot = CacheSnapshot.getDefaultInstance();
        assertSame(snapshot, CacheSnapshot.getDefault());
        assertFalse(snapshot.isEnabled() || snapshot.hasEnabled());
        assertTrue(snapshot.getModesList().isEmpty() && snapshot.getItemsList().isEmpty());
        assertTrue(snapshot.newBuilderForType() instanceof CacheSnapshot.CacheSnapshotBuilder);
        assertEquals(1, CacheSnapshot.CacheMode.getDefaultInstance().getKind());
        assertEquals(1, CacheSnapshot.CacheMode.getDefaultInstance().getMappedState());
        assertEquals(1, CacheSnapshot.CacheRule.getDefaultInstance().getSecondaryKind());
        assertEquals("", CacheSnapshot.NamedItem.getDefaultInstance().getName());
        // The dispatch code is the enum ordinal plus one; asking twice must return the same parser
        // object.
        int parser = MethodToInvoke.GET_PARSER.ordinal() + 1;
        assertSame(snapshot.dispatch(parser), snapshot.dispatch(parser));
        // A memoized initialization byte of 1 means the default snapshot counts as initialized.
        assertEquals((byte) 1, snapshot.dispatch(MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED.ordinal() + 1));
        // The message info built for this type must point back at this very default instance.
        assertSame(snapshot, ((MessageInfo) snapshot.dispatch(MethodToInvoke.BUILD_MESSAGE_INFO.ordinal() + 1)).defaultInstance);
        CacheSnapshot.NamedItem.NamedItemBuilder builder = new CacheSnapshot.NamedItem.NamedItemBuilder();
        builder.copyOnWrite();
        // Even with no field set, a copyOnWrite before build must yield an object distinct from
        // the default.
        assertNotSame(CacheSnapshot.NamedItem.getDefaultInstance(), builder.build());
    }

    @Test
    public void protoMessageWritesAndParsesBack() {
        ProtoMessageBuilder builder = ProtoMessage.newBuilder();
        builder.copyOnWrite();
        ProtoMessage.setName(builder.instance, "name");
        ProtoMessage.setTotalBytes(builder.instance, 9L);
        ProtoMessage message = builder.build();
        assertEquals("name", message.getName());
        assertEquals(9L, message.getTotalBytes());
        assertEquals("", ProtoMessage.getDefaultInstance().getName());
        // Arbitrary wire bytes: after parsing, serialization must give back exactly these bytes.
        byte[] unknown = {8, 42, 18, 1, 120};
        ProtoMessage parsed = ProtoMessage.parseFrom(ByteString.copyFrom(unknown, 0, unknown.length));
        assertArrayEquals(unknown, parsed.toByteArray());
        // Only the first 4 of the 5 bytes are passed, so the input is cut short. assertThrows
        // takes Exception here, and the next line checks the exact type.
        Exception failure = assertThrows(Exception.class, () -> ProtoMessage.parseFrom(ByteString.copyFrom(unknown, 0, 4)));
        assertTrue(failure instanceof InvalidProtocolBufferException);
    }

    @Test
    public void buildersStartFromTheirDefaults() {
        // A builder with no edits must hand back the default instance itself, not a copy.
        assertSame(ConfigMessage.defaultInstance(), new ConfigBuilder().build());
        assertSame(ServiceMessage.defaultInstance(), new ServiceBuilder().build());
        // A ServiceStub made with 0 and then copied on write must build a message distinct from
        // StubMessage's default. The no-argument constructor must throw NullPointerException.
        ServiceStub stub = new ServiceStub(0);
        stub.copyOnWrite();
        assertNotSame(StubMessage.defaultInstance(), stub.build());
        assertThrows(NullPointerException.class, ServiceStub::new);
    }

    /**
     * Minimal descriptor for the map test: even numbers are repeated fields, and ordering follows
     * the number, so fields sort as 1, 2, 3 and on.
     */
    static final class Field implements FieldDescriptorView {
        final int number;

        Field(int number) {
            this.number = number;
        }

        @Override
        public boolean isRepeated() {
            return number % 2 == 0;
        }

        @Override
        public int compareTo(FieldDescriptorView other) {
            // Casts the other side to Field, so only Field descriptors can be compared here.
            return Integer.compare(number, ((Field) other).number);
        }
    }

    @Test
    public void fieldMapFreezesRepeatedValues() {
        UnmodifiableMapField map = new UnmodifiableMapField();
        // Inserts fields 20 down to 1. Even ones get a mutable one-element list and odd ones the
        // plain number; for example, 20 maps to [20] and 19 maps to 19.
        for (int number = 20; number > 0; number--) {
            map.put(new Field(number), number % 2 == 0 ? new ArrayList<>(List.of(number)) : number);
        }
        // The test expects the array part to take 16 of the 20 entries and the overflow part the
        // other 4.
        assertEquals(16, map.arrayEntryCount());
        assertEquals(4, map.overflowEntries().size());
        // After makeImmutable, every repeated field's list must reject additions, which the loop
        // checks for the even-numbered fields.
        map.makeImmutable();
        for (Object entry : map.entrySet()) {
            Map.Entry field = (Map.Entry) entry;
            if (((Field) field.getKey()).isRepeated()) {
                assertThrows(UnsupportedOperationException.class, () -> ((List) field.getValue()).add(0));
            }
        }
        // Field 1 was inserted last but sorts first, so array entry 0 holds the value 1.
        assertEquals(1, map.arrayEntryAt(0).getValue());
        // The frozen map must also reject new keys.
        assertThrows(UnsupportedOperationException.class, () -> map.put(new Field(30), 0));
    }

    @Test
    public void knownEnumValidatorKnowsTheDefaultOnly() {
        // 0 must count as in range and 3 must not.
        assertTrue(KnownEnumValidator.INSTANCE.isInRange(0));
        assertFalse(KnownEnumValidator.INSTANCE.isInRange(3));
    }
}
