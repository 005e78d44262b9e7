/*
 * Encodes and decodes IM packets through one ByteBuffer that the packet either owns or shares.
 * Pushes append fields at the buffer's position and grow it when needed; marshall and toBytes then
 * copy out what was written. unmarshall and its variants point the buffer at incoming bytes, so
 * pops read fields from the start in the same order they were pushed. When decoding, nested
 * packets read from the parent's buffer, so a child's pops move the parent's position and the
 * parent resumes right after the child's fields. pushElement and popElement dispatch collection,
 * map and marshallable values by their runtime type or the class passed in.
 */
package com.im.protobase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Base of every IM packet: pushes write fields into a little-endian buffer, pops read them back
 * in the same order. Layout: int 4 bytes, short 2, byte/bool 1, int64 and double 8; strings and
 * byte arrays carry an unsigned 16-bit length (the String32 forms a 32-bit one); collections and
 * maps carry a 32-bit count followed by their elements (map: key, value). A nested packet is
 * written inline through marshallTo and read inline from the shared buffer through
 * unmarshall(ByteBuffer).
 */
public class ProtoPacket implements IProtoPacket {

    /**
     * Size of a fresh buffer, and also the extra room added on top of a growth request.
     */
    private static final int INITIAL_SIZE = 256;

    /**
     * This may be a buffer shared with another packet, after marshallTo or any of the unmarshall
     * or fromBuffer forms.
     */
    protected ByteBuffer packetBuffer;

    public ProtoPacket() {
        packetBuffer = newBuffer(INITIAL_SIZE);
    }

    private static ByteBuffer newBuffer(int size) {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer;
    }

    /**
     * Grows the buffer when fewer than `more` bytes are left, keeping every byte written so far.
     * For example, with capacity 256, position 250 and more 10, only 6 bytes remain, so the new
     * size is max(512, 250+10+256) = 516. After the flip and put, the new buffer's position is 250
     * again.
     */
    private void ensure(int more) {
        if (packetBuffer.remaining() >= more) {
            return;
        }
        int size = Math.max(packetBuffer.capacity() * 2, packetBuffer.position() + more + INITIAL_SIZE);
        ByteBuffer bigger = newBuffer(size);
        packetBuffer.flip();
        bigger.put(packetBuffer);
        packetBuffer = bigger;
    }

    /**
     * Copies bytes 0 through position-1 from a duplicate, so flipping does not change the live
     * buffer's limit. Setting the position back to 0 means the next pushes start over at the front
     * of the same buffer.
     */
    private byte[] writtenBytes() {
        byte[] out = new byte[packetBuffer.position()];
        ByteBuffer dup = packetBuffer.duplicate();
        dup.flip();
        dup.get(out);
        packetBuffer.position(0);
        return out;
    }

    // ---------------------------------------------------------------- encode

    public byte[] marshall() {
        return writtenBytes();
    }

    @Override
    public byte[] toBytes() {
        return writtenBytes();
    }

    /**
     * Appends what this packet has pushed so far to buffer, and makes later pushes write there.
     */
    public void marshallTo(ByteBuffer buffer) {
        // Swaps the buffer first, so the ensure call below grows the shared buffer rather than
        // this packet's own.
        ByteBuffer own = packetBuffer;
        packetBuffer = buffer;
        // Skips the copy when the target is already this packet's buffer, which would copy a
        // buffer into itself, or when nothing has been pushed yet.
        if (own != buffer && own.position() > 0) {
            own.flip();
            ensure(own.remaining());
            packetBuffer.put(own);
        }
    }

    @Override
    public void writeTo(ByteBuffer buffer) {
        marshallTo(buffer);
    }

    public void pushInt(int value) {
        ensure(4);
        packetBuffer.putInt(value);
    }

    public void pushInt64(long value) {
        ensure(8);
        packetBuffer.putLong(value);
    }

    public void pushLong(long value) {
        pushInt64(value);
    }

    public void pushShort(short value) {
        ensure(2);
        packetBuffer.putShort(value);
    }

    public void pushByte(byte value) {
        ensure(1);
        packetBuffer.put(value);
    }

    public void pushBool(boolean value) {
        pushByte((byte) (value ? 1 : 0));
    }

    public void pushDouble(double value) {
        ensure(8);
        packetBuffer.putDouble(value);
    }

    /**
     * A null array is written as length 0, so it comes back from popBytes as an empty array, not
     * null.
     */
    public void pushBytes(byte[] value) {
        if (value == null) {
            value = new byte[0];
        }
        // The length goes first as two bytes and the raw bytes follow. popBytes reads that length
        // back as unsigned.
        pushShort((short) value.length);
        ensure(value.length);
        packetBuffer.put(value);
    }

    public void pushString(String value) {
        pushStringInCharset(value, "utf-8");
    }

    public void pushString16(String value) {
        pushStringInCharset(value, "utf-8");
    }

    public void pushStringInCharset(String value, String charset) {
        pushBytes(value == null ? null : value.getBytes(Charset.forName(charset)));
    }

    public void pushMarshallable(Object value) {
        pushElement(value);
    }

    /**
     * A null collection writes count 0, the same as an empty one, so popCollection returns an
     * empty collection for it.
     */
    public <T> void pushCollection(Collection<T> values, Class<T> elemClass) {
        if (values == null) {
            pushInt(0);
            return;
        }
        pushInt(values.size());
        for (T value : values) {
            pushElement(value);
        }
    }

    public <K, V> void pushMap(Map<K, V> values, Class<V> valueClass) {
        if (values == null) {
            pushInt(0);
            return;
        }
        pushInt(values.size());
        for (Map.Entry<K, V> entry : values.entrySet()) {
            pushElement(entry.getKey());
            pushElement(entry.getValue());
        }
    }

    /**
     * Boxed primitives, String and byte[] use the matching push. Any other type, including null,
     * throws IllegalArgumentException.
     */
    private void pushElement(Object value) {
        if (value instanceof Integer) {
            pushInt((Integer) value);
        } else if (value instanceof Short) {
            pushShort((Short) value);
        } else if (value instanceof Byte) {
            pushByte((Byte) value);
        } else if (value instanceof Long) {
            pushInt64((Long) value);
        } else if (value instanceof Boolean) {
            pushBool((Boolean) value);
        } else if (value instanceof Double) {
            pushDouble((Double) value);
        } else if (value instanceof String) {
            pushString((String) value);
        } else if (value instanceof byte[]) {
            pushBytes((byte[]) value);
        } else if (value instanceof ProtoPacket) {
            // The nested packet's bytes so far are moved into a fresh buffer, copied out, and
            // appended here inline with no length prefix, so the reader must know the child's
            // layout.
            ProtoPacket packet = (ProtoPacket) value;
            packet.marshallTo(newBuffer(INITIAL_SIZE));
            byte[] bytes = packet.writtenBytes();
            ensure(bytes.length);
            packetBuffer.put(bytes);
        } else {
            throw new IllegalArgumentException("cannot push " + value);
        }
    }

    // ---------------------------------------------------------------- decode

    public void unmarshall(byte[] bytes) {
        // Wraps the array so pops read it from index 0. null is treated as an empty input, and any
        // pop on it then fails.
        ByteBuffer buffer = ByteBuffer.wrap(bytes == null ? new byte[0] : bytes);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        packetBuffer = buffer;
    }

    public void unmarshallBytes(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes == null ? new byte[0] : bytes);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        packetBuffer = buffer;
    }

    /**
     * Reads on from the shared buffer's position. A packet that reads its fields in
     * unmarshallBuffer instead is read from here too.
     */
    public void unmarshall(ByteBuffer buffer) {
        // Both calls attach the shared buffer, so a subclass that overrides unmarshallBuffer reads
        // its fields from the current position.
        packetBuffer = buffer;
        unmarshallBuffer(buffer);
    }

    public void unmarshallBuffer(ByteBuffer buffer) {
        packetBuffer = buffer;
    }

    @Override
    public void fromBuffer(ByteBuffer buffer) {
        packetBuffer = buffer;
    }

    @Override
    public void readFrom(byte[] buffer) {
        unmarshallBytes(buffer);
    }

    public int popInt() {
        return packetBuffer.getInt();
    }

    public long popInt64() {
        return packetBuffer.getLong();
    }

    public long popLong() {
        return packetBuffer.getLong();
    }

    public short popShort() {
        return packetBuffer.getShort();
    }

    public byte popByte() {
        return packetBuffer.get();
    }

    public boolean popBool() {
        return packetBuffer.get() != 0;
    }

    public double popDouble() {
        return packetBuffer.getDouble();
    }

    public byte[] popBytes() {
        // The mask reads the prefix as unsigned, so a stored short of -1 gives a length of 65535.
        int length = popShort() & 0xFFFF;
        byte[] bytes = new byte[length];
        packetBuffer.get(bytes);
        return bytes;
    }

    private String popString16In(String charset) {
        return new String(popBytes(), Charset.forName(charset));
    }

    private String popString32In(String charset) {
        // The length here is a signed 32-bit int rather than the 16-bit prefix used by
        // popString16In.
        int length = popInt();
        byte[] bytes = new byte[length];
        packetBuffer.get(bytes);
        return new String(bytes, Charset.forName(charset));
    }

    public String popString() {
        return popString16In("utf-8");
    }

    public String popString(String charset) {
        return popString16In(charset);
    }

    public String popString16() {
        return popString16In("utf-8");
    }

    public String popString16(String charset) {
        return popString16In(charset);
    }

    public String popString16As(String charset) {
        return popString16In(charset);
    }

    public String popStringWithCharset(String charset) {
        return popString16In(charset);
    }

    public String popEncodedString(String charset) {
        return popString16In(charset);
    }

    public String popRawString(String charset) {
        return popString16In(charset);
    }

    public String popString32() {
        return popString32In("utf-8");
    }

    public String popString32(String charset) {
        return popString32In(charset);
    }

    public String popString32As(String charset) {
        return popString32In(charset);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> Collection<T> popCollection(Class<? extends Collection> collectionClass, Class<T> elemClass) {
        Collection<T> values;
        // Set and HashSet become a HashSet, and every other interface becomes an ArrayList. A
        // concrete class is created through its no-arg constructor, falling back to ArrayList if
        // that fails.
        if (collectionClass == Set.class || collectionClass == HashSet.class) {
            values = new HashSet<T>();
        } else if (collectionClass == Collection.class || collectionClass == ArrayList.class
                || collectionClass.isInterface()) {
            values = new ArrayList<T>();
        } else {
            try {
                values = collectionClass.newInstance();
            } catch (Exception e) {
                values = new ArrayList<T>();
            }
        }
        int count = popInt();
        for (int i = 0; i < count; i++) {
            values.add((T) popElement(elemClass, "utf-8"));
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    public <K, V> Map<K, V> popMap(Class<K> keyClass, Class<V> valueClass) {
        // Keys that are Comparable, such as Integer or String, give a map sorted by key. Other key
        // types keep the order in which they were read.
        Map<K, V> values = Comparable.class.isAssignableFrom(keyClass)
                ? new TreeMap<K, V>() : new LinkedHashMap<K, V>();
        int count = popInt();
        for (int i = 0; i < count; i++) {
            K key = (K) popElement(keyClass, "utf-8");
            values.put(key, (V) popElement(valueClass, "utf-8"));
        }
        return values;
    }

    /** Like popMap, with the length type and charset of string keys and values given. */
    @SuppressWarnings("unchecked")
    public <K, V> Map<K, V> popMapWithLenType(Class<K> keyClass, Marshallable.ELenType keyLenType, String keyCharset,
                                              Class<V> valueClass, Marshallable.ELenType valueLenType, String valueCharset) {
        // Always sorted, so the keys must be comparable. An empty charset string falls back to
        // utf-8 for keys and values.
        Map<K, V> values = new TreeMap<K, V>();
        int count = popInt();
        for (int i = 0; i < count; i++) {
            K key = (K) popElement(keyClass, keyCharset.isEmpty() ? "utf-8" : keyCharset);
            values.put(key, (V) popElement(valueClass, valueCharset.isEmpty() ? "utf-8" : valueCharset));
        }
        return values;
    }

    public Object popMarshallable(Class<?> packetClass) {
        return popElement(packetClass, "utf-8");
    }

    @SuppressWarnings("unchecked")
    public <T> T popObject(Class<T> packetClass) {
        return (T) popElement(packetClass, "utf-8");
    }

    @SuppressWarnings("unchecked")
    public <T> T popPacket(Class<T> packetClass) {
        return (T) popElement(packetClass, "utf-8");
    }

    /**
     * Mirrors pushElement. Elements with no prefix are read at their fixed size, while String and
     * byte[] read their 16-bit length first.
     */
    private Object popElement(Class<?> c, String charset) {
        if (c == Integer.class) {
            return popInt();
        } else if (c == Short.class) {
            return popShort();
        } else if (c == Byte.class) {
            return popByte();
        } else if (c == Long.class) {
            return popInt64();
        } else if (c == Boolean.class) {
            return popBool();
        } else if (c == Double.class) {
            return popDouble();
        } else if (c == String.class) {
            return popString16In(charset);
        } else if (c == byte[].class) {
            return popBytes();
        } else if (ProtoPacket.class.isAssignableFrom(c)) {
            try {
                // Needs an accessible no-arg constructor. The child then reads from this packet's
                // buffer, so the parent's position ends up after the child's fields.
                ProtoPacket packet = (ProtoPacket) c.newInstance();
                packet.unmarshall(packetBuffer);
                return packet;
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create " + c.getName(), e);
            }
        }
        // Any class not handled above, such as a collection type, cannot be read as a single
        // element.
        throw new IllegalArgumentException("cannot pop " + c.getName());
    }
}
