// WhisperLink's Thrift protocol (TProtocol role; missing piece): hands on to a libthrift protocol, and writes and reads
// call arguments and WhisperLink records (a struct of the public fields in name order, its class name as field 0).
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Unlike libthrift's TProtocol, which it wraps, this class also encodes whole values. writeValue
 * sends strings, Integers, Booleans, lists, boolean arrays and maps declared with string keys
 * natively, and any other object as a struct of its class name (field 0) followed by its public
 * instance fields sorted by name. readValue rebuilds that object through a public no-argument
 * constructor.
 */
public class WireProtocol {
    public final TProtocol p;

    public WireProtocol(TProtocol p) { this.p = p; }

    interface Step<T> {
        T run() throws TException;
    }

    /**
     * Each wrapped call turns any TException, a TProtocolException included, into a
     * TransportException, keeping the type code only for a TTransportException, where libthrift
     * would throw the protocol error as it is.
     */
    static <T> T io(Step<T> step) throws TransportException {
        try {
            return step.run();
        } catch (TException e) {
            throw Transport.failed(e);
        }
    }

    public void readStructBegin() throws TException { io(p::readStructBegin); }

    public FieldHeader readFieldBegin() throws TException {
        TField f = io(p::readFieldBegin);
        FieldHeader h = new FieldHeader();
        h.type = f.type;
        h.id = f.id;
        return h;
    }

    public int readI32() throws TException { return io(p::readI32); }

    public String readString() throws TException { return io(p::readString); }

    public void readFieldEnd() throws TException { io(() -> { p.readFieldEnd(); return null; }); }

    public void readStructEnd() throws TException { io(() -> { p.readStructEnd(); return null; }); }

    public void writeStructBegin() throws TException { io(() -> { p.writeStructBegin(new TStruct()); return null; }); }

    public void writeFieldBegin(FieldHeader h) throws TException { io(() -> { p.writeFieldBegin(new TField("", h.type, h.id)); return null; }); }

    public void writeString(String s) throws TException { io(() -> { p.writeString(s); return null; }); }

    public void writeI32(int i) throws TException { io(() -> { p.writeI32(i); return null; }); }

    public void writeFieldEnd() throws TException { io(() -> { p.writeFieldEnd(); return null; }); }

    public void writeFieldStop() throws TException { io(() -> { p.writeFieldStop(); return null; }); }

    public void writeStructEnd() throws TException { io(() -> { p.writeStructEnd(); return null; }); }

    static byte typeOf(Object v) {
        return v instanceof String ? TType.STRING : v instanceof Integer ? TType.I32 : v instanceof Boolean ? TType.BOOL
                : v instanceof boolean[] || v instanceof List ? TType.LIST : v instanceof Map ? TType.MAP : TType.STRUCT;
    }

    static Field[] fields(Class<?> c) {
        return Arrays.stream(c.getFields()).filter(f -> !Modifier.isStatic(f.getModifiers()))
                .sorted(Comparator.comparing(Field::getName)).toArray(Field[]::new);
    }

    /** A struct of the non-null values, each under its index as field id. */
    public void writeFields(Object[] values) throws TException {
        p.writeStructBegin(new TStruct());
        for (short id = 0; id < values.length; id++) {
            if (values[id] == null) continue;
            p.writeFieldBegin(new TField("", typeOf(values[id]), id));
            writeValue(values[id]);
            p.writeFieldEnd();
        }
        p.writeFieldStop();
        p.writeStructEnd();
    }

    /** The values of a struct by field id; ids not sent are null. */
    public List<Object> readFields() throws TException {
        List<Object> values = new ArrayList<>();
        p.readStructBegin();
        for (TField f = p.readFieldBegin(); f.type != TType.STOP; f = p.readFieldBegin()) {
            while (values.size() <= f.id) values.add(null);
            values.set(f.id, readValue(f.type));
            p.readFieldEnd();
        }
        p.readStructEnd();
        return values;
    }

    void writeValue(Object v) throws TException {
        switch (typeOf(v)) {
            case TType.STRING: p.writeString((String) v); break;
            case TType.I32: p.writeI32((Integer) v); break;
            case TType.BOOL: p.writeBool((Boolean) v); break;
            case TType.LIST:
                List<Object> list = new ArrayList<>();
                if (v instanceof boolean[]) for (boolean b : (boolean[]) v) list.add(b);
                else list.addAll((List<?>) v);
                // An empty list is declared as strings; otherwise the first element's type is
                // declared for every element.
                p.writeListBegin(new TList(list.isEmpty() ? TType.STRING : typeOf(list.get(0)), list.size()));
                for (Object o : list) writeValue(o);
                p.writeListEnd();
                break;
            case TType.MAP:
                Map<?, ?> map = (Map<?, ?>) v;
                p.writeMapBegin(new TMap(TType.STRING, map.isEmpty() ? TType.STRING : typeOf(map.values().iterator().next()), map.size()));
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    writeValue(e.getKey());
                    writeValue(e.getValue());
                }
                p.writeMapEnd();
                break;
            default:
                Field[] fields = fields(v.getClass());
                Object[] values = new Object[fields.length + 1];
                values[0] = v.getClass().getName();
                try {
                    for (int i = 0; i < fields.length; i++) values[i + 1] = fields[i].get(v);
                } catch (IllegalAccessException e) {
                    throw new TException(e);
                }
                writeFields(values);
        }
    }

    Object readValue(byte type) throws TException {
        switch (type) {
            case TType.STRING: return p.readString();
            case TType.I32: return p.readI32();
            case TType.BOOL: return p.readBool();
            case TType.LIST:
                TList l = p.readListBegin();
                Object list;
                if (l.elemType == TType.BOOL) {
                    boolean[] flags = new boolean[l.size];
                    for (int i = 0; i < l.size; i++) flags[i] = p.readBool();
                    list = flags;
                } else {
                    List<Object> items = new ArrayList<>();
                    for (int i = 0; i < l.size; i++) items.add(readValue(l.elemType));
                    list = items;
                }
                p.readListEnd();
                return list;
            case TType.MAP:
                TMap m = p.readMapBegin();
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < m.size; i++) map.put(readValue(m.keyType), readValue(m.valueType));
                p.readMapEnd();
                return map;
            case TType.STRUCT:
                List<Object> values = readFields();
                try {
                    Class<?> c = Class.forName((String) values.get(0));
                    Object record = c.getConstructor().newInstance();
                    Field[] fields = fields(c);
                    for (int i = 1; i < values.size(); i++) if (values.get(i) != null) fields[i - 1].set(record, values.get(i));
                    return record;
                } catch (ReflectiveOperationException e) {
                    throw new TException(e);
                }
            default:
                TProtocolUtil.skip(p, type);
                return null;
        }
    }
}
