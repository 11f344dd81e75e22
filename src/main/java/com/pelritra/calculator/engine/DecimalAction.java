package com.pelritra.calculator.engine;

/**
 * Adds a decimal point to the expression being edited.
 */
class DecimalAction extends KeyAction {

    final Calculator calculator15;

    /**
     * Default flags: ignored in ERROR, memory mode reset afterwards.
     */
    DecimalAction(Calculator calculator) {
        super(calculator);
        calculator15 = calculator;
    }

    @Override
    protected void perform() {
        calculator15.editor.inputDecimal();
    }
}
