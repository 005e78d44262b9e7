package com.yy.mobile.yyprotocol.core;

/**
 * An unsigned 32-bit protocol value (packed in 4 bytes). intValue gives the raw bits, longValue
 * the unsigned value. Two instances with the same value are equal.
 */
public final class Uint32 extends Number {

    private final int value;

    public Uint32(int value) {
        this.value = value;
    }

    /** The int's bits read as an unsigned value, e.g. -1 gives 4294967295. */
    public static Uint32 toUInt(int value) {
        return new Uint32(value);
    }

    @Override
    public int intValue() {
        return value;
    }

    @Override
    public long longValue() {
        return value & 0xFFFFFFFFL;
    }

    @Override
    public float floatValue() {
        return longValue();
    }

    @Override
    public double doubleValue() {
        return longValue();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint32 && ((Uint32) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(longValue());
    }
}
