/*
 * Checks ExpressionEvaluator on single expression strings. Values are compared with compareTo, so
 * scale does not matter, and malformed input must end in a ParseException.
 */
package com.pelritra.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelritra.eval.exception.ParseException;

import org.junit.Test;

import java.math.BigDecimal;

public class ExpressionEvaluatorTest {

    private static BigDecimal eval(String expr) throws ParseException {
        return new ExpressionEvaluator(expr).evaluate();
    }

    private static void assertValue(String expected, String expr) throws ParseException {
        // compareTo ignores scale, so 12. and 12, or 2.5 and 2.50, count as equal; the expression
        // string serves as the failure message.
        assertEquals(expr, 0, new BigDecimal(expected).compareTo(eval(expr)));
    }

    private static void assertRejected(String expr) {
        try {
            eval(expr);
            // This line is reached only if evaluate returned normally, which counts as a failure.
            fail(expr + " was accepted");
        } catch (ParseException expected) {
            // rejected
        }
    }

    @Test
    public void precedenceAndAssociativity() throws ParseException {
        assertValue("14", "2+3*4");
        assertValue("3", "10-4-3");
        assertValue("2.5", "10/2/2");
        // ^ groups to the right: 3^2 is worked out first to give 9, then 2^9 gives 512, where
        // grouping to the left would give 64.
        assertValue("512", "2^3^2");
        assertValue("12.", "12.");
    }

    @Test
    public void parentheses() throws ParseException {
        assertValue("20", "(2+3)*4");
        assertValue("1", "((7-2)-(8/2))");
        assertRejected("(2+3");
        assertRejected("2+3)");
    }

    @Test
    public void unaryMinus() throws ParseException {
        assertValue("-1", "-3+2");
        assertValue("-10", "2*-5");
        // Unary minus binds more loosely than ^, so -3^2 is -(9), not 9.
        assertValue("-9", "-3^2");
        assertValue("5", "-(2-7)");
    }

    @Test
    public void functions() throws ParseException {
        assertValue("3", "sqrt(9)");
        assertValue("8", "pow(2,3)");
        assertValue("4", "abs(-4)");
        assertValue("0", "ln(1)");
        assertValue("7", "1+2*sqrt(9)");
    }

    @Test
    public void malformedInputIsRejected() {
        assertRejected("2 $ 3");
        assertRejected("1..2");
        assertRejected("1,2");
    }
}
