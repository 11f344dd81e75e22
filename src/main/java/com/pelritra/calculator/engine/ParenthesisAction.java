/*
 * Parenthesis key action. Unlike operators, Editor.inputParenthesis goes through startEditing, so
 * typing a parenthesis while a result is shown discards that result and starts a new expression.
 */
package com.pelritra.calculator.engine;

import com.pelritra.eval.token.Parenthesis;

/**
 * Adds a parenthesis to the expression being edited.
 */
class ParenthesisAction extends KeyAction {

    final Parenthesis parenthesis;

    ParenthesisAction(Calculator calculator, Parenthesis parenthesis) {
        super(calculator);
        this.parenthesis = parenthesis;
    }

    @Override
    protected void perform() {
        calculator.editor.inputParenthesis(parenthesis);
    }
}
