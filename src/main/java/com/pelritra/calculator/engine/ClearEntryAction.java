/*
 * CE key action; it never runs in the error state because bypassesError stays false.
 */
package com.pelritra.calculator.engine;

/**
 * Clears the expression being edited.
 */
class ClearEntryAction extends KeyAction {

    ClearEntryAction(Calculator calculator) {
        super(calculator);
    }

    @Override
    protected void perform() {
        calculator.editor.clearEntry();
    }
}
