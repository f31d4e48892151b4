/*
 * Protobuf-lite message holding a name, a label, a timestamp, a ratio, a weight and a repeated
 * list of nested ReportData items. bitField tracks field presence: bit 1 for name, 2 for label, 4
 * for timestamp, 8 read by hasExtra, and 16 for weight. The static setters and clearers update a
 * field and its bit together. The Builder copies on write and then delegates to those setters.
 * invokeMethod answers the runtime's generic requests for instances, builders, schema info and the
 * parser.
 */
package unnamed;

import com.google.protobuf.Internal.ProtobufList;

import java.util.ArrayList;
import java.util.List;

public final class ReportData extends LiteMessage<ReportData, ReportData.Builder> implements MessageView {
    private static volatile MessageParser<ReportData> parser;
    private static final ReportData DEFAULT_INSTANCE = new ReportData();
    private int bitField;
    private long timestamp;
    private float ratio;
    private double weight;
    private String name = "";
    private String label = "";
    /**
     * Starts as the shared empty list. The add methods check isModifiable and swap in a mutable
     * copy before the first add, so the shared list is not written to.
     */
    private ProtobufList<ReportData> items = (ProtobufList<ReportData>) (ProtobufList) ProtoArrayList.EMPTY;

    static {
        LiteMessage.registerDefaultInstance(ReportData.class, DEFAULT_INSTANCE);
    }

    public static void setWeight(ReportData dest, double value) {
        dest.bitField |= 16;
        dest.weight = value;
    }

    public static void setTimestamp(ReportData dest, long value) {
        dest.bitField |= 4;
        dest.timestamp = value;
    }

    /**
     * The getClass calls act as null checks: a null message or value throws NullPointerException
     * before any bit is set.
     */
    public static void setName(ReportData dest, String value) {
        dest.getClass();
        value.getClass();
        dest.bitField |= 1;
        dest.name = value;
    }

    public static void addAllItems(ReportData dest, ArrayList src) {
        ProtobufList<ReportData> list = dest.items;
        if (!list.isModifiable()) {
            dest.items = LiteMessage.mutableCopy(list);
        }
        MessageHelpers.addAll(src, dest.items);
    }

    public static void addItems(ReportData dest, ReportData value) {
        dest.getClass();
        ProtobufList<ReportData> list = dest.items;
        if (!list.isModifiable()) {
            dest.items = LiteMessage.mutableCopy(list);
        }
        dest.items.add(value);
    }

    public static void clearLabel(ReportData dest) {
        // -3 has every bit set except 2, so only the label's presence bit is cleared; -5 and -17
        // do the same for timestamp (4) and weight (16).
        dest.bitField &= -3;
        dest.label = DEFAULT_INSTANCE.label;
    }

    public static void clearTimestamp(ReportData dest) {
        dest.bitField &= -5;
        dest.timestamp = 0L;
    }

    public static void setLabel(ReportData dest, String value) {
        dest.getClass();
        value.getClass();
        dest.bitField |= 2;
        dest.label = value;
    }

    public static void clearWeight(ReportData dest) {
        dest.bitField &= -17;
        dest.weight = 0.0d;
    }

    /**
     * Resets to the shared empty list without touching bitField, since repeated fields carry no
     * presence bit.
     */
    public static void clearItems(ReportData dest) {
        dest.getClass();
        dest.items = (ProtobufList<ReportData>) (ProtobufList) ProtoArrayList.EMPTY;
    }

    public static ReportData.Builder newBuilder() {
        return (ReportData.Builder) DEFAULT_INSTANCE.newBuilderForType();
    }

    public static ReportData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object invokeMethod(int i) {
        MessageParser<ReportData> result;
        // The method number is mapped through MethodSwitchMap to an ordinal. The ordinals mean: 1
        // new message, 2 new builder, 3 schema info, 4 default instance, 5 parser, 6 the byte 1, 7
        // null. Any other ordinal throws UnsupportedOperationException.
        int ordinal = MethodSwitchMap.VALUES[i - 1];
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal != 5) {
                            if (ordinal != 6) {
                                if (ordinal != 7) {
                                    throw new UnsupportedOperationException();
                                }
                                return null;
                            }
                            return (byte) 1;
                        }
                        // Double-checked locking on the class, with the volatile field, creates at
                        // most one parser even under concurrent first use.
                        result = parser;
                        if (result == null) {
                            synchronized (ReportData.class) {
                                result = parser;
                                if (result == null) {
                                    result = new DefaultInstanceParser<>();
                                    parser = result;
                                }
                            }
                        }
                        return result;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", ReportData.class});
            }
            return new ReportData.Builder();
        }
        return new ReportData();
    }

    public final double getWeight() {
        return this.weight;
    }

    public final float getRatio() {
        return this.ratio;
    }

    public final int getItemsCount() {
        return this.items.size();
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final String getName() {
        return this.name;
    }

    public final String getLabel() {
        return this.label;
    }

    public final List<ReportData> getItemsList() {
        return this.items;
    }

    public final boolean hasWeight() {
        return (this.bitField & 16) != 0;
    }

    public final boolean hasExtra() {
        return (this.bitField & 8) != 0;
    }

    public final boolean hasTimestamp() {
        return (this.bitField & 4) != 0;
    }

    public final boolean hasName() {
        return (this.bitField & 1) != 0;
    }

    public final boolean hasLabel() {
        return (this.bitField & 2) != 0;
    }

    public static final class Builder extends MessageBuilder<ReportData, ReportData.Builder> implements MessageView {
        public Builder() {
            super(ReportData.getDefaultInstance());
        }

        /**
         * copyOnWrite runs first so the change lands in the builder's own instance, not in the
         * default instance the builder starts from.
         */
        public final void setTimestamp(long value) {
            copyOnWrite();
            ReportData.setTimestamp(this.instance, value);
        }

        public final void setName(String value) {
            copyOnWrite();
            ReportData.setName(this.instance, value);
        }

        public final void setLabel(String value) {
            copyOnWrite();
            ReportData.setLabel(this.instance, value);
        }
    }
}
