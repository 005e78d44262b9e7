package com.yy.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** Rules of the shared helpers that screens rest on. */
public class UtilRulesTest {

    @Test
    public void repeatsAndRunsAreWeakPasswords() {
        assertTrue(PasswordUtil.isWeakPassword("aaaaaaaa"));
        assertTrue(PasswordUtil.isWeakPassword("12345678"));
        assertTrue(PasswordUtil.isWeakPassword("hgfedcba"));
        assertFalse(PasswordUtil.isWeakPassword("12345679"));
        assertFalse(PasswordUtil.isWeakPassword("a1b2c3d4"));
    }

    @Test
    public void badNumberTextParsesAsZero() {
        assertEquals(42, NumberParser.parseInt("42"));
        assertEquals(0, NumberParser.parseInt("4x2"));
        assertEquals(0L, NumberParser.parseLong(null));
        assertTrue(NumberParser.isNumeric("2015"));
        assertFalse(NumberParser.isNumeric("-1"));
        assertFalse(NumberParser.isNumeric(""));
    }

    @Test
    public void chatTimestampHasSevenCharacterDatePrefix() {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 5, 14, 30, 0);
        long time = c.getTimeInMillis();

        String text = TimeUtil.formatTime(time, "mon月day日 hour:min");
        assertEquals("03月05日 14:30", text);
        assertEquals("14:30", text.substring(7));
        assertTrue(TimeUtil.isSameDay(time, time - 14 * 3600_000L));
        assertFalse(TimeUtil.isSameDay(time, time + 10 * 3600_000L));
    }

    @Test
    public void extensionKeepsDotAndIgnoresDottedFolders() {
        assertEquals(".gif", FileUtil.getExtension("/sdcard/a.b/pic.gif"));
        assertEquals("", FileUtil.getExtension("/sdcard/a.b/pic"));
    }
}
