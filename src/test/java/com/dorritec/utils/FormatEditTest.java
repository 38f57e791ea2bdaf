/*
 * Plain JUnit checks of FormatEdit's validators. Phone numbers must have 11 digits, start with 1
 * and have an allowed second digit. ID numbers of 18 or 15 characters are checked for form, the
 * final parity character and the birth date they contain.
 */
package com.dorritec.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FormatEditTest {
    @Test
    public void phoneNeedsOneThenThreeFiveSevenOrEightThenNineDigits() {
        assertTrue(FormatEdit.IsTelephone("13800138000"));
        // Each of these fails: a second digit of 2, ten digits only, and a letter as the last
        // character.
        assertFalse(FormatEdit.IsTelephone("12812345678"));
        assertFalse(FormatEdit.IsTelephone("1381234567"));
        assertFalse(FormatEdit.IsTelephone("1380013800a"));
    }

    @Test
    public void idCardFormParityAndBirthDate() {
        assertTrue(FormatEdit.IsIDcard("320402199003071235"));
        // The old 15-digit form has no parity character; its two-digit year 90 is read as 1990.
        assertTrue(FormatEdit.IsIDcard("320402900307123"));
        assertTrue(FormatEdit.IsIDcard("11010519491231002X"));
        // The same number with Y in place of X fails on parity.
        assertFalse(FormatEdit.IsIDcard("11010519491231002Y"));
        // all 0 but a final 1: weighted sum 2 -> 'X', upper case only
        assertTrue(FormatEdit.checkIDParityBit("00000000000000001X"));
        assertFalse(FormatEdit.checkIDParityBit("00000000000000001x"));
        // Changing only the last digit of the valid number above breaks its parity.
        assertFalse(FormatEdit.checkIDParityBit("320402199003071236"));

        assertTrue(FormatEdit.checkCertiCode("11010519491231002X"));
        assertTrue(FormatEdit.checkCertiCode("320402199003071235"));
        assertFalse(FormatEdit.checkCertiCode("320402199002301238")); // 1990-02-30, parity right
        assertTrue(FormatEdit.checkCertiCode("320402900307123")); // 15 digits: 19900307
        // A 15-digit number holding 900230, February 30, is rejected.
        assertFalse(FormatEdit.checkCertiCode("320402900230123"));
        // A letter inside the number fails, and so do 16 digits, which are neither allowed length.
        assertFalse(FormatEdit.checkCertiCode("3204021990A3071235"));
        assertFalse(FormatEdit.checkCertiCode("3204021990030712"));
    }
}
