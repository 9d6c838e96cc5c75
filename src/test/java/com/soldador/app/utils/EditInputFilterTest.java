package com.soldador.app.utils;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EditInputFilterTest {

    private final EditInputFilter filter = new EditInputFilter(2);

    /** What the field holds after typing text at the end of what it held. */
    private String type(String held, String text) {
        CharSequence out = filter.filter(text, 0, text.length(), new SpannedString(held), held.length(), held.length());
        return held + out;
    }

    @Test
    public void firstCharacterRules() {
        assertEquals("0.", type("", "."));
        assertEquals("", type("", "0"));
        assertEquals("", type("", "a"));
        assertEquals("5", type("", "5"));
    }

    @Test
    public void onePointAndLimitedDecimals() {
        assertEquals("12.", type("12", "."));
        assertEquals("12.3", type("12.3", "."));
        assertEquals("12.34", type("12.3", "4"));
        assertEquals("12.34", type("12.34", "5"));
    }

    @Test
    public void valuesAboveTheMaximumAreRefused() {
        assertEquals("214748364", type("214748364", "8"));
        assertEquals("2147483647", type("214748364", "7"));
    }
}
