/*
 * Defines a lightweight protocol-buffer-style message holding an enabled flag with a presence bit
 * and four repeated fields: two lists of CacheMode, one of CacheRule and one of NamedItem. Each
 * message class keeps one static default instance, registered with LiteMessage when the class
 * loads, and a nested builder that starts from that instance. Framework requests arrive through
 * dispatch, which maps its argument through MethodSwitchMap.VALUES and returns a new instance, a
 * builder, message info, the default instance or a lazily created shared parser. The int-coded
 * getters translate stored numbers into codes and substitute 1 when no mapping exists.
 */
package unnamed;

import com.google.protobuf.Internal.ProtobufList;

import java.util.List;

public final class CacheSnapshot extends LiteMessage<CacheSnapshot, CacheSnapshot.CacheSnapshotBuilder> implements MessageView {
    /**
     * Single shared instance, returned by getDefault, getDefaultInstance and dispatch, and used as
     * the starting point of every CacheSnapshotBuilder.
     */
    private static final CacheSnapshot DEFAULT_INSTANCE;
    /**
     * Volatile so that a parser published by the double-checked locking in dispatch is seen fully
     * built by other threads.
     */
    private static volatile MessageParser<CacheSnapshot> PARSER;
    /**
     * Bit 0x1 records whether enabled was set. A fresh instance starts at 0, so hasEnabled is
     * false until something sets that bit.
     */
    private int bitField0;
    private boolean enabled;
    /**
     * All four lists start as the one shared ProtoArrayList.EMPTY. The cast through the raw
     * ProtobufList type lets that single empty list serve every element type.
     */
    private ProtobufList<CacheMode> modes = (ProtobufList<CacheMode>) (ProtobufList) ProtoArrayList.EMPTY;
    private ProtobufList<CacheRule> ranges = (ProtobufList<CacheRule>) (ProtobufList) ProtoArrayList.EMPTY;
    private ProtobufList<NamedItem> items = (ProtobufList<NamedItem>) (ProtobufList) ProtoArrayList.EMPTY;
    private ProtobufList<CacheMode> extraModes = (ProtobufList<CacheMode>) (ProtobufList) ProtoArrayList.EMPTY;

    static {
        DEFAULT_INSTANCE = new CacheSnapshot();
        // Registration runs after construction, so LiteMessage receives a non-null instance under
        // CacheSnapshot.class.
        LiteMessage.registerDefaultInstance(CacheSnapshot.class, DEFAULT_INSTANCE);
    }

    public static CacheSnapshot getDefault() {
        return CacheSnapshot.DEFAULT_INSTANCE;
    }

    public static CacheSnapshot getDefaultInstance() {
        return CacheSnapshot.DEFAULT_INSTANCE;
    }

    /**
     * The list getters return the stored list itself rather than a copy, so on a fresh message
     * they all hand back the shared empty list.
     */
    public final List<CacheMode> getExtraModesList() {
        return this.extraModes;
    }

    public final ProtobufList getItemsList() {
        return this.items;
    }

    public final List<CacheMode> getModesList() {
        return this.modes;
    }

    public final List<CacheRule> getRangesList() {
        return this.ranges;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Reports presence separately from the value. isEnabled alone cannot tell an unset flag from a
     * false one, since both read as false.
     */
    public final boolean hasEnabled() {
        return (this.bitField0 & 0x1) != 0x0;
    }

    @Override
    public final Object dispatch(final int n) {
        // n is 1-based: VALUES[n - 1] picks the case. A mapped value outside 1..7 throws
        // UnsupportedOperationException, and an n of 0 or past the array end fails on the array
        // index.
        switch (MethodSwitchMap.VALUES[n - 1]) {
            default: {
                throw new UnsupportedOperationException();
            }
            case 7: {
                return null;
            }
            case 6: {
                return (byte) 1;
            }
            case 5: {
                // Lazily create the shared parser
                MessageParser parser;
                if ((parser = CacheSnapshot.PARSER) == null) {
                    synchronized (CacheSnapshot.class) {
                        // The read is repeated under the lock, so two threads that both saw null
                        // create only one parser, and both return it.
                        parser = CacheSnapshot.PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceParser<>();
                            CacheSnapshot.PARSER = (MessageParser<CacheSnapshot>)parser;
                        }
                    }
                }
                return parser;
            }
            case 4: {
                return CacheSnapshot.DEFAULT_INSTANCE;
            }
            case 3: {
                // The class entries follow the element types of the list fields in declaration
                // order: CacheMode, CacheRule, NamedItem, then CacheMode again.
                return new MessageInfo(CacheSnapshot.DEFAULT_INSTANCE, "", new Object[] { "", "", CacheMode.class, "", CacheRule.class, "", NamedItem.class, "", "", CacheMode.class });
            }
            case 2: {
                return new CacheSnapshotBuilder();
            }
            case 1: {
                return new CacheSnapshot();
            }
        }
    }

    /**
     * Nested message with two int-coded fields, kind and state, exposed only through translating
     * getters.
     */
    public static final class CacheMode extends LiteMessage<CacheMode, CacheMode.CacheModeBuilder> implements MessageView
    {
        private static final CacheMode DEFAULT_INSTANCE;
        private static volatile MessageParser<CacheMode> PARSER;
        private int bitField0;
        private int kind;
        private int state;
        
        static {
            DEFAULT_INSTANCE = new CacheMode();
            LiteMessage.registerDefaultInstance(CacheMode.class, DEFAULT_INSTANCE);
        }
        
        public static CacheMode getDefaultInstance() {
            return CacheMode.DEFAULT_INSTANCE;
        }
        
        public final int getKind() {
            int n;
            // Any non-zero result of TypeCodes.forValue is returned unchanged. Only 0 is replaced.
            final int a = n = TypeCodes.forValue(this.kind);
            // Unknown values fall back to 1
            if (a == 0) {
                n = 1;
            }
            return n;
        }
        
        public final int getMappedState() {
            // Maps the stored state 0..2 to 1..3; any other value falls back to 1
            final int state = this.state;
            int n;
            if (state != 0) {
                if (state != 1) {
                    if (state != 2) {
                        n = 0;
                    }
                    else {
                        n = 3;
                    }
                }
                else {
                    n = 2;
                }
            }
            else {
                n = 1;
            }
            // 0 in n marks "no match", so the result always lies in 1..3. For example, a state of
            // 2 gives 3, and a state of 5 gives 0 and then 1.
            int n2 = n;
            if (n == 0) {
                n2 = 1;
            }
            return n2;
        }
        
        @Override
        public final Object dispatch(final int n) {
            switch (MethodSwitchMap.VALUES[n - 1]) {
                default: {
                    throw new UnsupportedOperationException();
                }
                case 7: {
                    return null;
                }
                case 6: {
                    return (byte)1;
                }
                case 5: {
                    MessageParser<CacheMode> parser;
                    if ((parser = CacheMode.PARSER) == null) {
                        synchronized (CacheMode.class) {
                            parser = CacheMode.PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceParser<>();
                                CacheMode.PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case 4: {
                    return CacheMode.DEFAULT_INSTANCE;
                }
                case 3: {
                    // The object array carries TypeCodeVerifier.INSTANCE and
                    // StateVerifier.INSTANCE alongside the entries for the two int fields.
                    return new MessageInfo(CacheMode.DEFAULT_INSTANCE, "", new Object[] { "", "", TypeCodeVerifier.INSTANCE, "", StateVerifier.INSTANCE });
                }
                case 2: {
                    return new CacheModeBuilder();
                }
                case 1: {
                    return new CacheMode();
                }
            }
        }
        
        public static final class CacheModeBuilder extends MessageBuilder<CacheMode, CacheModeBuilder> implements MessageView
        {
            public CacheModeBuilder() {
                super(CacheMode.getDefaultInstance());
            }
        }
    }
    
    /**
     * Nested message holding two strings, name and label. Only name has a getter.
     */
    public static final class NamedItem extends LiteMessage<NamedItem, NamedItem.NamedItemBuilder> implements MessageView
    {
        private static final NamedItem DEFAULT_INSTANCE;
        private static volatile MessageParser<NamedItem> PARSER;
        private int bitField0;
        private String name;
        private String label;
        
        static {
            DEFAULT_INSTANCE = new NamedItem();
            LiteMessage.registerDefaultInstance(NamedItem.class, DEFAULT_INSTANCE);
        }
        
        /**
         * Both strings start as "" rather than null, so getName on an instance built here never
         * returns null.
         */
        public NamedItem() {
            this.name = "";
            this.label = "";
        }
        
        public static NamedItem getDefaultInstance() {
            return NamedItem.DEFAULT_INSTANCE;
        }
        
        public final String getName() {
            return this.name;
        }

        @Override
        public final Object dispatch(final int n) {
            switch (MethodSwitchMap.VALUES[n - 1]) {
                default: {
                    throw new UnsupportedOperationException();
                }
                case 7: {
                    return null;
                }
                case 6: {
                    return (byte)1;
                }
                case 5: {
                    MessageParser<NamedItem> parser;
                    if ((parser = NamedItem.PARSER) == null) {
                        synchronized (NamedItem.class) {
                            parser = NamedItem.PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceParser<>();
                                NamedItem.PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case 4: {
                    return NamedItem.DEFAULT_INSTANCE;
                }
                case 3: {
                    return new MessageInfo(NamedItem.DEFAULT_INSTANCE, "", new Object[] { "", "", "" });
                }
                case 2: {
                    return new NamedItemBuilder();
                }
                case 1: {
                    return new NamedItem();
                }
            }
        }
        
        public static final class NamedItemBuilder extends MessageBuilder<NamedItem, NamedItemBuilder> implements MessageView
        {
            public NamedItemBuilder() {
                super(NamedItem.getDefaultInstance());
            }
        }
    }
    
    /**
     * Nested message holding two int-coded kinds, decoded through the same TypeCodes lookup as
     * CacheMode.getKind.
     */
    public static final class CacheRule extends LiteMessage<CacheRule, CacheRule.CacheRuleBuilder> implements MessageView
    {
        private static final CacheRule DEFAULT_INSTANCE;
        private static volatile MessageParser<CacheRule> PARSER;
        private int bitField0;
        private int primaryKind;
        private int secondaryKind;
        
        static {
            DEFAULT_INSTANCE = new CacheRule();
            LiteMessage.registerDefaultInstance(CacheRule.class, DEFAULT_INSTANCE);
        }
        
        public static CacheRule getDefaultInstance() {
            return CacheRule.DEFAULT_INSTANCE;
        }
        
        /**
         * Same fallback as CacheMode.getKind: a 0 from TypeCodes.forValue becomes 1. primaryKind
         * and secondaryKind are decoded independently.
         */
        public final int getPrimaryKind() {
            int n;
            final int a = n = TypeCodes.forValue(this.primaryKind);
            if (a == 0) {
                n = 1;
            }
            return n;
        }
        
        public final int getSecondaryKind() {
            int n;
            final int a = n = TypeCodes.forValue(this.secondaryKind);
            if (a == 0) {
                n = 1;
            }
            return n;
        }
        
        @Override
        public final Object dispatch(final int n) {
            switch (MethodSwitchMap.VALUES[n - 1]) {
                default: {
                    throw new UnsupportedOperationException();
                }
                case 7: {
                    return null;
                }
                case 6: {
                    return (byte)1;
                }
                case 5: {
                    MessageParser<CacheRule> parser;
                    if ((parser = CacheRule.PARSER) == null) {
                        synchronized (CacheRule.class) {
                            parser = CacheRule.PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceParser<>();
                                CacheRule.PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case 4: {
                    return CacheRule.DEFAULT_INSTANCE;
                }
                case 3: {
                    return new MessageInfo(CacheRule.DEFAULT_INSTANCE, "", new Object[] { "", "", TypeCodeVerifier.INSTANCE, "", TypeCodeVerifier.INSTANCE });
                }
                case 2: {
                    return new CacheRuleBuilder();
                }
                case 1: {
                    return new CacheRule();
                }
            }
        }
        
        public static final class CacheRuleBuilder extends MessageBuilder<CacheRule, CacheRuleBuilder> implements MessageView
        {
            public CacheRuleBuilder() {
                super(CacheRule.getDefaultInstance());
            }
        }
    }
    
    /**
     * Like the nested builders, this one starts from the class's registered default instance.
     */
    public static final class CacheSnapshotBuilder extends MessageBuilder<CacheSnapshot, CacheSnapshotBuilder> implements MessageView
    {
        public CacheSnapshotBuilder() {
            super(CacheSnapshot.getDefaultInstance());
        }
    }
}
