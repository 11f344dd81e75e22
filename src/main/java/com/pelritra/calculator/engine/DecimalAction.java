package com.pelritra.calculator.engine;

/**
 * Adds a decimal point to the expression being edited.
 */
class DecimalAction extends KeyAction {

    /**
     * Default flags: ignored in ERROR, memory mode reset afterwards.
     */
    DecimalAction(Calculator calculator) {
        super(calculator);
    }

    @Override
    protected void perform() {
        calculator.editor.inputDecimal();
    }
}
