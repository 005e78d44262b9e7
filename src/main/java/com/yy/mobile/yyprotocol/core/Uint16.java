package com.yy.mobile.yyprotocol.core;

/**
 * An unsigned 16-bit protocol value (packed in 2 bytes). Two instances with the same value are
 * equal, so a Uint16 can key a map.
 */
public final class Uint16 extends Number {

    private final int value;

    /** Keeps the low 16 bits of value. */
    public Uint16(int value) {
        this.value = value & 0xFFFF;
    }

    @Override
    public int intValue() {
        return value;
    }

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public float floatValue() {
        return value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint16 && ((Uint16) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
