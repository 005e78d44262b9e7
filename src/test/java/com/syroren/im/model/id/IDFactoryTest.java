/*
 * Tests IDFactory's lookup through registered extensions and Identifiable.equals. Extensions are
 * held in a static list that the tests fill and clear again after each test. Each test extension
 * answers only for one prefix and one id instance, so the tests can see which extension won.
 */
package com.syroren.im.model.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class IDFactoryTest {

    /**
     * Every call returns an instance of the same anonymous class. That is why ONE and id(1)
     * compare equal below.
     */
    private static Identifiable id(long value) {
        return new Identifiable() {
            @Override
            public long getId() {
                return value;
            }
        };
    }

    private static final Identifiable ONE = id(1);

    @After
    public void clear() {
        // The registry is static, so without clearing, one test's extensions would still be there
        // in the next.
        IDFactory.extensions.clear();
    }

    /**
     * makeId answers any string starting with the prefix. makeString answers only for the very
     * instance given here.
     */
    private static IDFactory.Extension answering(String prefix, Identifiable id) {
        return new IDFactory.Extension() {
            @Override
            public Identifiable makeId(String s) {
                return s.startsWith(prefix) ? id : null;
            }

            @Override
            public String makeString(Identifiable i) {
                return i == id ? prefix : null;
            }
        };
    }

    @Test
    public void firstMatchingExtensionWins() {
        Identifiable two = id(2);
        IDFactory.registerExtension(answering("user", ONE));
        IDFactory.registerExtension(answering("u", two));

        // "user:1" also starts with "u", but the extension registered first answers it.
        assertSame(ONE, IDFactory.makeId("user:1"));
        assertSame(two, IDFactory.makeId("u:1"));
        assertEquals("u", IDFactory.makeString(two));
    }

    @Test
    public void noMatchGivesNull() {
        // With no extensions registered, a lookup returns null rather than throwing.
        assertNull(IDFactory.makeId("user:1"));
        IDFactory.registerExtension(answering("group", ONE));
        assertNull(IDFactory.makeId("user:1"));
        assertNull(IDFactory.makeString(id(3)));
    }

    @Test
    public void equalsNeedsBothSidesAndRelatedClasses() {
        assertFalse(Identifiable.equals(null, null));
        assertFalse(Identifiable.equals(ONE, null));
        assertTrue(Identifiable.equals(ONE, ONE));
        assertTrue(Identifiable.equals(ONE, id(1)));
        Identifiable unrelated = new Identifiable() {
            @Override
            public long getId() {
                return 1;
            }
        };
        // The other anonymous class has the same id but an unrelated class, so the two are not
        // equal.
        assertFalse(Identifiable.equals(ONE, unrelated));
    }
}
