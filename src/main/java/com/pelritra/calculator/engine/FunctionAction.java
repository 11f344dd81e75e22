/*
 * Function key action; when a result is shown, Editor.inputFunction wraps it as the function's
 * argument instead of appending.
 */
package com.pelritra.calculator.engine;

import com.pelritra.eval.token.Function;

class FunctionAction extends KeyAction {

    final Function function;

    FunctionAction(Calculator calculator, Function function) {
        super(calculator);
        this.function = function;
    }

    @Override
    protected void perform() {
        calculator.editor.inputFunction(function);
    }
}
