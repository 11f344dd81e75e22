/*
 * Operator key action; Editor.inputOperator keeps a shown result, so pressing + after = continues
 * from that result.
 */
package com.pelritra.calculator.engine;

import com.pelritra.eval.token.Operator;

/**
 * Adds an operator to the expression being edited.
 */
class OperatorAction extends KeyAction {

    final Operator operator;

    OperatorAction(Calculator calculator, Operator operator) {
        super(calculator);
        this.operator = operator;
    }

    @Override
    protected void perform() {
        calculator.editor.inputOperator(operator);
    }
}
