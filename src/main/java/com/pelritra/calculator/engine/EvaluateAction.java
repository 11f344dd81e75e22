/*
 * Equals key action. It evaluates the shown text, pushes the BigDecimal result onto memory and
 * shows it in plain notation; any exception puts the editor in the error state.
 */
package com.pelritra.calculator.engine;

import android.util.Log;

import com.pelritra.eval.ExpressionEvaluator;
import com.pelritra.eval.exception.ParseException;

import java.math.BigDecimal;

class EvaluateAction extends KeyAction {

    EvaluateAction(Calculator calculator) {
        super(calculator);
    }

    @Override
    protected void perform() {
        try {
            final String displayText = calculator.editor.getText();

            // For empty text, short-circuiting skips getValue and leaves the editor state
            // unchanged. Otherwise getValue switches the editor to DISPLAY even when the
            // comparison fails.
            if (displayText.length() > 0 && displayText.equals(calculator.editor.getValue())) {
                final BigDecimal result = new ExpressionEvaluator(displayText).evaluate();
                calculator.memory.push(result);
                // toPlainString avoids exponent notation, so 1E+3 is shown as 1000.
                calculator.editor.setResult(result.toPlainString());
            }
        } catch (ParseException ex) {
            Log.v("Calculator", ex.toString(), ex);
            calculator.editor.setError();
        } catch (RuntimeException ex) {
            Log.w("Calculator", ex);
            calculator.editor.setError();
        }
    }
}
