/*
 * Exercises the keypad calculator through a Robolectric application context. Each test presses
 * digits, the point, operators, backspace and the clear keys in a fixed order, and checks the text
 * that getDisplay returns after each step. Calculator keeps its entry as state between presses, so
 * every assertion depends on the exact order of the calls before it. setUp builds a new Calculator
 * for each test, so no entry carries over from one test to the next.
 */
package com.pelritra.calculator.engine;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tw.obmebex.mycharge.R;

/**
 * Drives the calculator the way the cash popup's keypad does.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    private Context context;
    private Calculator calculator;

    @Before
    public void setUp() {
        // Robolectric's application gives the calculator a real resource context, so the error
        // text it shows can be compared with R.string.error further down.
        context = RuntimeEnvironment.getApplication();
        calculator = new Calculator(context);
    }

    /**
     * Presses each digit in the order given, so digits(1, 2) enters 12.
     */
    private void digits(int... digits) {
        for (int digit : digits)
            calculator.pressDigit(digit);
    }

    @Test
    public void keypadBuildsAndEvaluatesAnExpression() {
        digits(1, 2);
        calculator.pressDot();
        digits(5);
        calculator.pressAdd();
        digits(7);
        calculator.pressSubtract();
        digits(2);
        // Before equals, the display is the raw entry: operators show as typed and no value has
        // been worked out yet.
        assertEquals("12.5+7-2", calculator.getDisplay());
        calculator.pressEquals();
        // 12.5 + 7 - 2, taken left to right, gives 17.5, which replaces the entry.
        assertEquals("17.5", calculator.getDisplay());
        // a digit after a result starts a new expression, an operator continues it
        calculator.pressAdd();
        digits(1);
        calculator.pressEquals();
        assertEquals("18.5", calculator.getDisplay());
        // The result 18.5 is dropped here: the display becomes 4, not 18.54.
        digits(4);
        assertEquals("4", calculator.getDisplay());
    }

    @Test
    public void backspaceRemovesTheLastKeyAndDotIsTakenOnce() {
        digits(4, 5);
        calculator.pressDot();
        // The second point is ignored because the number already has one, so the entry stays 45.
        // until the 6 arrives.
        calculator.pressDot();
        digits(6);
        assertEquals("45.6", calculator.getDisplay());
        calculator.pressBackspace();
        // Two backspaces take off the 6 and then the point, which leaves 45.
        calculator.pressBackspace();
        assertEquals("45", calculator.getDisplay());
        calculator.pressAdd();
        calculator.pressBackspace();
        // Backspace removes the operator first and then the last digit, so 45+ becomes 4.
        calculator.pressBackspace();
        assertEquals("4", calculator.getDisplay());
    }

    @Test
    public void clearEntryClearsTheWholeEntry() {
        digits(1, 2);
        calculator.pressAdd();
        digits(3, 4);
        // Clear entry empties the whole display, not only the 34 typed after the operator, so the
        // next equals sees just 5.
        calculator.pressClearEntry();
        assertEquals("", calculator.getDisplay());
        digits(5);
        calculator.pressEquals();
        assertEquals("5", calculator.getDisplay());
    }

    @Test
    public void malformedEntryShowsTheErrorStringUntilAllClear() {
        calculator.pressDot();
        digits(1);
        // The point pressed first does not show, while the point after the 1 is kept as a trailing
        // point.
        calculator.pressDot();
        assertEquals("1.", calculator.getDisplay());
        calculator.pressAllClear();
        // a lone point is no number
        digits(0);
        calculator.pressBackspace();
        calculator.pressEquals();
        // Equals on an empty entry leaves the display empty instead of showing the error.
        assertEquals("", calculator.getDisplay());
        digits(1);
        calculator.pressSubtract();
        calculator.pressEquals();
        // 1- has no right operand, so equals shows the error text from resources, which the next
        // assertion pins to Error.
        assertEquals(context.getString(R.string.error), calculator.getDisplay());
        assertEquals("Error", calculator.getDisplay());
        digits(3);
        // While the error shows, digits are ignored; only all clear brings input back.
        assertEquals("Error", calculator.getDisplay());
        calculator.pressAllClear();
        digits(3);
        assertEquals("3", calculator.getDisplay());
    }
}
