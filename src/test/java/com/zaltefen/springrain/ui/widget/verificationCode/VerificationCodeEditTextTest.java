/*
 * Builds VerificationCodeEditText boxes from Robolectric attribute sets, with or without
 * android:maxLength, and records the text of every onVerCodeChanged and onInputCompleted call. The
 * tests check that completion fires once when the box is full and that a full box takes no more.
 * Each test gets a new instance, so both lists start empty.
 */
package com.zaltefen.springrain.ui.widget.verificationCode;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** BindPhoneActivity's phone and code boxes: every change is reported, a full box completes. */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeEditTextTest {

    private final List<String> changes = new ArrayList<>();
    private final List<String> completed = new ArrayList<>();

    private VerificationCodeEditText box(Integer maxLength) {
        // With no maxLength attribute the box keeps its own default, which the second test expects
        // to be six.
        AttributeSet attrs = maxLength == null ? Robolectric.buildAttributeSet().build()
                : Robolectric.buildAttributeSet().addAttribute(android.R.attr.maxLength, String.valueOf(maxLength)).build();
        VerificationCodeEditText box = new VerificationCodeEditText(RuntimeEnvironment.getApplication(), attrs);
        box.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                changes.add(s.toString());
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                completed.add(s.toString());
            }
        });
        return box;
    }

    @Test
    public void phoneBoxCompletesAtElevenDigitsAndTakesNoMore() {
        VerificationCodeEditText phone = box(11);
        // Ten digits, one short of the limit: no completion yet.
        phone.setText("1380013800");
        assertEquals(0, completed.size());
        phone.append("0");
        assertEquals("13800138000", phone.getText().toString());
        assertEquals(1, completed.size());
        assertEquals("13800138000", completed.get(0));

        // A twelfth digit is refused and the text stays at eleven.
        phone.append("9");
        assertEquals("13800138000", phone.getText().toString());

        phone.setText("");
        // Clearing is still reported, as a change with empty text.
        assertEquals("", changes.get(changes.size() - 1));
    }

    @Test
    public void codeBoxHasSixFiguresByDefault() {
        VerificationCodeEditText code = box(null);
        for (char c : "123456".toCharArray()) {
            code.append(String.valueOf(c));
        }
        // One change per appended character, so index 4 holds the text after the fifth, 12345;
        // completion comes once, with the sixth.
        assertEquals(6, changes.size());
        assertEquals("12345", changes.get(4));
        assertEquals(1, completed.size());
        assertEquals("123456", completed.get(0));
    }
}
