/*
 * Checks Constant's two validators on sample logins: emailValidator needs a dotted domain and no
 * spaces, and isNumeric takes signed decimals.
 */
package com.jalrenix.metrimonial.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks that sign-in runs on what a member types as login name. */
public class ConstantTest {

    @Test
    public void emailValidatorTakesAddressesAndRefusesOtherText() {
        assertTrue(Constant.emailValidator("priya.shah@mail.example.com"));
        assertFalse(Constant.emailValidator("priya.shah@mail"));
        assertFalse(Constant.emailValidator("priya shah@mail.com"));
        assertFalse(Constant.emailValidator("9876543210"));
    }

    @Test
    public void isNumericTakesNumbersOnly() {
        assertTrue(Constant.isNumeric("9876543210"));
        // A sign and a decimal point still count as numeric.
        assertTrue(Constant.isNumeric("-3.5"));
        assertFalse(Constant.isNumeric("98765x4321"));
        assertFalse(Constant.isNumeric("priya@mail.com"));
        // The empty string is refused, not taken as zero.
        assertFalse(Constant.isNumeric(""));
    }
}
