package com.pelritra.calculator.engine;

import com.pelritra.calculator.ResourceIds;
import com.pelritra.eval.build.ExpressionBuilder;
import com.pelritra.eval.token.Function;
import com.pelritra.eval.token.Operator;
import com.pelritra.eval.token.Parenthesis;

/**
 * Edits the expression for a calculator.
 */
/* package */ class Editor {

    final Calculator calculator;
    private final ExpressionBuilder expression;
    private final StringBuilder builder;
    EditState state;

    Editor(Calculator calculator) {
        this.calculator = calculator;
        expression = new ExpressionBuilder();
        builder = new StringBuilder();
        state = EditState.DISPLAY;
    }

    /**
     * Moves to EDIT but keeps the current expression, so input continues from a shown result;
     * returns false in ERROR.
     */
    private boolean enterEdit() {
        if (state == EditState.ERROR) {
            return false;
        } else if (state == EditState.DISPLAY) {
            state = EditState.EDIT;
            calculator.editing = true;
        }

        return true;
    }

    /**
     * Like enterEdit, but a shown result is discarded first, so a digit after a result starts a
     * new expression.
     */
    private boolean startEditing() {
        if (state == EditState.ERROR) {
            return false;
        } else if (state == EditState.DISPLAY) {
            expression.clear();
            state = EditState.EDIT;
            calculator.editing = true;
        }

        return true;
    }

    /**
     * Sets the edit state as erroneous.
     */
    void setError() {
        state = EditState.ERROR;
    }

    /**
     * Sets the editor to an initial state with a value.
     *
     * @param value A literal value.
     */
    void setResult(String value) {
        // The value replaces the expression (appendNumber clears it first); DISPLAY means the next
        // digit clears it.
        state = EditState.DISPLAY;
        expression.appendNumber(value);
        calculator.editing = true;
    }

    void inputOperator(Operator operator) {
        if (enterEdit()) {
            expression.appendOperator(operator);
        }
    }

    void inputDigit(int digit) {
        if (startEditing()) {
            expression.appendDigit(digit);
        }
    }

    void inputParenthesis(Parenthesis parenthesis) {
        if (startEditing()) {
            expression.appendParen(parenthesis);
        }
    }

    void inputFunction(Function function) {
        // A shown result becomes the argument of the function.
        final boolean fixOperand = state == EditState.DISPLAY && !expression.isEmpty();

        // fixOperand was read above, before enterEdit switches the state to EDIT.
        if (enterEdit()) {
            if (fixOperand) {
                // Builds the function text, "(", the current text and ")", e.g. "(12)" after the
                // function for a shown 12.
                builder.setLength(0);
                builder.append(function.toString() + Parenthesis.OPEN.toString());
                builder.append(expression.toString());
                builder.append(Parenthesis.CLOSE);
                expression.appendNumber(builder.toString());
            } else {
                expression.appendFunction(function);
            }
        }
    }

    /**
     * Gets the current expression text or error message, if an error.
     *
     * @return The text.
     */
    String getText() {
        return state == EditState.ERROR ? calculator.context.getString(ResourceIds.error) : expression.toString();
    }

    /**
     * Gets the current value of the editor.
     *
     * @return The current value.
     */
    String getValue() {
        if (state == EditState.ERROR) {
            return calculator.context.getString(ResourceIds.error);
        } else {
            // Side effect: finishing moves to DISPLAY, so the next digit starts a new expression.
            state = EditState.DISPLAY;
            return expression.finish();
        }
    }

    /**
     * Resets the editor.
     */
    void reset() {
        // Together with setResult, this is the only way the state leaves ERROR.
        state = EditState.DISPLAY;
        expression.clear();
        calculator.editing = false;
    }

    void toggleSign() {
        if (enterEdit()) {
            expression.negate();
        }
    }

    void inputDecimal() {
        if (enterEdit()) {
            expression.appendDecimalPoint();
        }
    }

    void backspace() {
        if (startEditing()) {
            expression.backspace();
        }
    }

    void clearEntry() {
        if (startEditing()) {
            expression.clear();
        }
    }
}
