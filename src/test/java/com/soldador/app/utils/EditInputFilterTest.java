package com.soldador.app.utils;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannedString;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    public void typingOverASelectionReplacesItAndASecondPointFromTheKeyboardIsRefused() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{filter});
        field.setText("12.34");
        field.getText().replace(0, 2, "5");
        assertEquals("5.34", field.getText().toString());
        field.getText().append(new SpannableString("."));
        assertEquals("5.34", field.getText().toString());
    }

    @Test
    public void valuesAboveTheMaximumAreRefused() {
        assertEquals("214748364", type("214748364", "8"));
        assertEquals("2147483647", type("214748364", "7"));
    }
}
