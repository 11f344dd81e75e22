package com.pelritra.calculator.engine;

/**
 * Clears the expression being edited.
 */
class ClearEntryAction extends KeyAction {

    final Calculator calculator12;

    /**
     * Default flags: ignored in ERROR, memory mode reset afterwards.
     */
    ClearEntryAction(Calculator calculator) {
        super(calculator);
        calculator12 = calculator;
    }

    @Override
    protected void perform() {
        calculator12.editor.clearEntry();
    }
}
