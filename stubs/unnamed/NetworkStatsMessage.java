// NetworkStatsMessage: replacement for the ads SDK's offline network statistics message: its schema is hidden, so its fields are numbered in the order NetworkStateWriter sets them.
package unnamed;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class NetworkStatsMessage extends LiteMessage<NetworkStatsMessage, MessageBuilder> {
    private static final NetworkStatsMessage DEFAULT_INSTANCE = new NetworkStatsMessage();
    private List<LiteMessage> entries = new ArrayList<>();
    private ProtoBoolean airplaneMode;
    private ProtoBoolean mobileData;
    private long totalCount;
    private long lastCount;
    private int eventCount;
    private NetworkSnapshot snapshot;
    private NetworkCategory category;
    private ProtoBoolean statusFlag;
    private ProtoBoolean enabled;
    private long rowId;
    private long timestamp;
    private ProtoBoolean wifi;

    static {
        registerDefaultInstance(NetworkStatsMessage.class, DEFAULT_INSTANCE);
    }

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(DEFAULT_INSTANCE);
    }

    public static void addAllEntries(NetworkStatsMessage message, ArrayList values) {
        // Copies the list before adding, so another message holding the same list object is left
        // unchanged.
        message.entries = new ArrayList<>(message.entries);
        message.entries.addAll(values);
    }

    public static void setAirplaneMode(NetworkStatsMessage message, ProtoBoolean value) {
        message.airplaneMode = value;
    }

    public static void setMobileData(NetworkStatsMessage message, ProtoBoolean value) {
        message.mobileData = value;
    }

    public static void setTotalCount(NetworkStatsMessage message, long value) {
        message.totalCount = value;
    }

    public static void setLastCount(NetworkStatsMessage message, long value) {
        message.lastCount = value;
    }

    public static void setEventCount(NetworkStatsMessage message, int value) {
        message.eventCount = value;
    }

    public static void setSnapshot(NetworkStatsMessage message, NetworkSnapshot value) {
        message.snapshot = value;
    }

    public static void setCategory(NetworkStatsMessage message, NetworkCategory value) {
        message.category = value;
    }

    public static void setStatusFlag(NetworkStatsMessage message, ProtoBoolean value) {
        message.statusFlag = value;
    }

    public static void setEnabled(NetworkStatsMessage message, ProtoBoolean value) {
        message.enabled = value;
    }

    public static void setRowId(NetworkStatsMessage message, long value) {
        message.rowId = value;
    }

    public static void setTimestamp(NetworkStatsMessage message, long value) {
        message.timestamp = value;
    }

    public static void setWifi(NetworkStatsMessage message, ProtoBoolean value) {
        message.wifi = value;
    }

    @Override
    protected void writeFields(CodedOutputStream output) throws IOException {
        for (LiteMessage entry : entries) {
            output.writeByteArray(1, entry.toByteArray());
        }
        writeEnum(output, 2, airplaneMode);
        writeEnum(output, 3, mobileData);
        // CodedOutputStream writes these int fields even when zero, so every output carries fields
        // 4, 5, 6, 11 and 12.
        output.writeInt64(4, totalCount);
        output.writeInt64(5, lastCount);
        output.writeInt32(6, eventCount);
        if (snapshot != null) {
            output.writeByteArray(7, snapshot.toByteArray());
        }
        if (category != null) {
            output.writeByteArray(8, category.toByteArray());
        }
        writeEnum(output, 9, statusFlag);
        writeEnum(output, 10, enabled);
        output.writeInt64(11, rowId);
        output.writeInt64(12, timestamp);
        writeEnum(output, 13, wifi);
    }

    private static void writeEnum(CodedOutputStream output, int field, ProtoBoolean value) throws IOException {
        if (value != null) {
            output.writeEnum(field, value.ordinal());
        }
    }

    @Override
    protected Object dynamicMethod(MethodToInvoke operation, LiteMessage argument) {
        // Every other operation, parser and message info included, gets the default instance here,
        // where protobuf-lite's generated code returns a parser, schema info or other values.
        return operation == MethodToInvoke.NEW_MUTABLE_INSTANCE ? new NetworkStatsMessage() : operation == MethodToInvoke.NEW_BUILDER ? newBuilder() : DEFAULT_INSTANCE;
    }
}
