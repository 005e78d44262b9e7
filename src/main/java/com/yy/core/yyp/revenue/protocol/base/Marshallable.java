/*
 * Adds bounds-checked typed reads and unchecked writes on the little-endian ByteBuffer that
 * PacketBase owns; every call moves its position. Before each get, reads call checkRemaining, so a
 * short packet throws a plain Exception instead of BufferUnderflowException. Writes do no check
 * and throw BufferOverflowException when the buffer, sized by RequestPacket from getBodySize, is
 * too small. Strings and byte arrays are a short or int length followed by the bytes. Maps and
 * collections are an int count followed by elements, whose wire widths are chosen by their Class
 * and an ELenType.
 */
package com.yy.core.yyp.revenue.protocol.base;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 统一了一些常用的读写辅助方法
 */
public class Marshallable extends PacketBase {

    /*---------------------------读取辅助方法-------------------------*/
    public final byte readByte() throws Exception {
        checkRemaining(1);
        return this.buffer.get();
    }

    public final short readShort() throws Exception {
        checkRemaining(2);
        return this.buffer.getShort();
    }

    public final int readInt() throws Exception {
        checkRemaining(4);
        return this.buffer.getInt();
    }

    public final long readLong() throws Exception {
        checkRemaining(8);
        return this.buffer.getLong();
    }

    /**
     * The mask widens the signed byte, turning -1 into 255.
     */
    public final short readUnsignedByte() throws Exception {
        checkRemaining(1);
        return (short) (this.readByte() & 0x00ff);
    }

    /**
     * The mask turns a signed short of -1 into 65535.
     */
    public final int readUnsignedShort() throws Exception {
        checkRemaining(2);
        return this.readShort() & 0xffff;
    }

    /**
     * The long mask keeps values above Integer.MAX_VALUE positive, so -1 becomes 4294967295.
     */
    public final long readUnsignedInt() throws Exception {
        checkRemaining(4);
        return this.readInt() & 0xffffffffl;
    }

    /**
     * 读取一个长度为Short的字符串
     * @return 读取出来的字符串
     */
    public final String readShortString() throws Exception
    {
        checkRemaining(2);
        // The prefix is an unsigned short, so at most 65535 bytes. The content is decoded as UTF-8.
        final int len = this.readUnsignedShort();
        checkRemaining(len);
        byte[] bytes = new byte[len];
        buffer.get(bytes);
        return new String(bytes, "UTF-8");
    }

    /**
     * 读取一个长度为Short的字节数组
     * @return 读取出来的字节数组
     */
    public final byte[] readShortBytes() throws Exception
    {
        checkRemaining(2);
        // Same layout as readShortString, with the bytes returned undecoded.
        final int len = this.readUnsignedShort();
        checkRemaining(len);
        byte[] bytes = new byte[len];
        buffer.get(bytes);
        return bytes;
    }

    /**
     * 读取一个长度为Int的字节数组
     * @return 读取出来的字节数组
     */
    public final byte[] readIntBytes() throws Exception
    {
        checkRemaining(4);
        final int len = this.readInt();
        checkRemaining(len);
        byte[] bytes = new byte[len];
        buffer.get(bytes);
        return bytes;
    }

    /**
     * 读取一个长度为Int的字符串
     * @return 读取出来的字符串
     */
    public final String readIntString() throws Exception
    {
        checkRemaining(4);
        final int len = this.readInt();
        checkRemaining(len);
        byte[] bytes = new byte[len];
        buffer.get(bytes);
        return new String(bytes, "UTF-8");
    }

    /**
     * 读取剩下的所有字节
     * @return 读取出来的字节数组
     */
    public final byte[] readRemaining() throws Exception
    {
        // Takes everything from the current position up to capacity, which is empty when the body
        // is fully read.
        byte[] bytes = new byte[this.buffer.capacity() - this.buffer.position()];
        buffer.get(bytes);
        return bytes;
    }

    /**
     * Picks the wire width in the map and collection readers. E_INT16 means an unsigned 2-byte
     * Integer key or a short-prefixed String, and E_INT32 means an unsigned 4-byte Long. E_INT64
     * and E_NONE have no branch of their own and fall to the default widths.
     */
    public static enum ELenType {
        E_INT16,
        E_INT32,
        E_INT64,
        E_NONE
    }
    //Map Key与Value的大小可以指定。
    @SuppressWarnings("unchecked")
    public <K,V> Map<K,V> readMap(Class<K> kType,ELenType kLenType,
                                         Class<V> vType,ELenType vLenType) throws Exception {
        // The count is an int. A duplicate key replaces the earlier value, so the map can be
        // smaller than the count.
        int len = readInt();
        Map<K,V> map = new HashMap<K,V>();
        for (int i = 0; i < len; i++) {
            K key = readMapKey(kType,kLenType);
            V val = readMapValue(vType,vLenType);
            map.put(key,val);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public <K,V> Map<K,V> readInt64Map(Class<K> keyClazz,Class<V> valueClazz) throws Exception {
        // With E_INT64 the default widths apply: Integer is 4 bytes, Long is 8 bytes and String is
        // int-prefixed.
        return readMap(keyClazz,ELenType.E_INT64,valueClazz,ELenType.E_INT64);
    }
    @SuppressWarnings("unchecked")
    private <K> K readMapKey(Class<K> clazz,ELenType lenType) throws Exception {
        final K key;
        // Matches on exact Class identity, so a primitive class such as int.class ends in the
        // IllegalStateException.
        if (clazz == Byte.class) {
            key = (K)Byte.valueOf(readByte());
        } else if (clazz == Short.class) {
            key = (K)Short.valueOf(readShort());
        } else if (clazz == Integer.class) {
            // Example: the bytes FF FF decode to 65535 under E_INT16 but to -1 as Short.
            if (lenType == ELenType.E_INT16) {
                key = (K)Integer.valueOf(readUnsignedShort());
            }else {
                key = (K)Integer.valueOf(readInt());
            }
        }else if (clazz == Long.class) {
            if (lenType == ELenType.E_INT32) {
                key = (K)Long.valueOf(readUnsignedInt());
            }else {
                key = (K)Long.valueOf(readLong());
            }
        } else if (clazz == java.lang.String.class) {
            if (lenType == ELenType.E_INT16) {
                key = (K)readShortString();
            }else {
                key = (K)readIntString();
            }
        } else {
            throw new IllegalStateException("unknow map key type: " + clazz.getName());
        }
        return key;
    }
    @SuppressWarnings("unchecked")
    private <V> V readMapValue(Class<V> clazz,ELenType lenType) throws Exception {
        final V value;
        if (clazz == Byte.class) {
            value = (V)Byte.valueOf(readByte());
        } else if (clazz == Short.class) {
            value = (V)Short.valueOf(readShort());
        } else if (clazz == Integer.class) {
            // Integer values always take 4 signed bytes, whatever lenType is, unlike Integer keys.
            value = (V)Integer.valueOf(readInt());
        } else if (clazz == Long.class) {
            if (lenType == ELenType.E_INT32){
                value = (V)Long.valueOf(readUnsignedInt());
            }else {
                value = (V)Long.valueOf(readLong());
            }
        } else if (clazz == java.lang.String.class) {
            if (lenType == ELenType.E_INT16){
                value = (V)readShortString();
            }else {
                value = (V)readIntString();
            }
        } else {
            throw new IllegalStateException("unknow map value type: " + clazz.getName());
        }
        return value;
    }
    @SuppressWarnings("unchecked")
    public final <T> Collection<T> readCollection(Class<? extends Collection> cType, Class<T> t, ELenType lenType) throws Exception {
        int len = readInt();
        // cType needs an accessible no-argument constructor, for example ArrayList.class, or
        // newInstance throws.
        Collection<T> collection = cType.newInstance();

        if(collection != null){
            for (int i = 0; i < len; i++) {
                // Elements are decoded with readMapValue, so they use the same type table as map
                // values.
                T  val = readMapValue(t,lenType);
                collection.add(val);
            }
        }
        return collection;
    }

    /**
     * 读取一个集合，其中的大小标识为Int
     *
     */
    public final <T> Collection<T> readIntCollection(Class<? extends Collection> cType, Class<T> t) throws Exception {
        // E_INT32 only changes Long elements, which are read as unsigned 4 bytes; String elements
        // are int-prefixed either way.
        return readCollection(cType,t,ELenType.E_INT32);
    }

    /*----------------------写辅助方法----------------------------*/
    /**
     * 写入一个字节
     */
    public final void writeByte(byte b)
    {
        // No bounds check here; writing past the buffer capacity throws BufferOverflowException.
        this.buffer.put(b);
    }

    /**
     * 写入一个短整数
     */
    public final void writeShort(short sVal)
    {
        this.buffer.putShort(sVal);
    }

    /**
     * 写入一个整数
     */
    public final void writeInt(int iVal)
    {
        this.buffer.putInt(iVal);
    }

    /**
     * 写入一个64位长整数
     */
    public final void writeLong(long lVal)
    {
        this.buffer.putLong(lVal);
    }

    /**
     * 写入一个长度短整数，后跟字符串。
     */
    public final void writeShortString(String sVal)
    {
        if(sVal != null){
            // getBytes uses the default charset, UTF-8 on Android, which matches the UTF-8 decode
            // in readShortString. A null string writes nothing, not even a zero length, so
            // getBodySize must count 0 bytes for it.
            short len = (short) sVal.getBytes().length;
            this.writeShort(len);
            this.buffer.put(sVal.getBytes());
        }
    }


    /**
     * 写入一个长度整数，后跟字符串
     */
    public final void writeIntString(String sVal)
    {
        if(sVal != null){
            // Same null rule as writeShortString, with a 4-byte length prefix.
            int len = sVal.getBytes().length;
            this.writeInt(len);
            this.buffer.put(sVal.getBytes());
        }
    }

    public <K,V> void writeMap(Map<K,V> map) {
        // A null map and an empty map both encode as a single int 0.
        if (map == null || map.size() == 0) {
            writeInt(0);
            return;
        }
        writeInt(map.size());

        // The map's iteration order decides the byte order of the entries.
        for (Map.Entry<K,V> entry : map.entrySet()) {
            writeMapKey(entry.getKey());
            writeMapValue(entry.getValue());
        }
    }

    /**
     * Integer keys are written as 4 bytes and String keys short-prefixed. To read them back with
     * readMap, use E_INT16 for String keys and any other type for Integer keys. Long keys throw
     * IllegalStateException.
     */
    private <K> void writeMapKey(K key) {
        if (key instanceof Byte) {
            writeByte((Byte)key);
        } else if (key instanceof Short) {
            writeShort((Short)key);
        } else if (key instanceof Integer) {
            writeInt((Integer)key);
        } else if (key instanceof String) {
            writeShortString((String)key);
        } else {
            throw new IllegalStateException("unknow map value type: " + key.getClass().getName());
        }
    }

    /**
     * Long values cannot be written here, although readMapValue can read them.
     */
    private <V> void writeMapValue(V value) {
        if (value instanceof Byte) {
            writeByte((Byte)value);
        } else if (value instanceof Short) {
            writeShort((Short)value);
        } else if (value instanceof Integer) {
            writeInt((Integer)value);
        } else if (value instanceof String) {
            writeShortString((String)value);
        } else {
            throw new IllegalStateException("unknow map value type: " + value.getClass().getName());
        }
    }


    /**
     * 直接写入多个字节
     */
    public final void writeBytes(byte[] buffer)
    {
        this.buffer.put(buffer);
    }

    /**
     * 写入一个长度短整数，后跟字节数据
     */
    public final void writeShortBytes(byte[] buffer, int length)
    {
        // The whole array is written after the prefix; the prefix matches the content only when
        // length equals buffer.length.
        this.writeShort((short)length);
        this.buffer.put(buffer);
    }

    /**
     * 写入一个长度整数，后跟字节数据
     */
    public final void writeIntBytes(byte[] buffer, int length)
    {
        // Same rule as writeShortBytes, with a 4-byte prefix.
        this.writeInt(length);
        this.buffer.put(buffer);
    }
}
