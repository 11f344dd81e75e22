package com.pelritra.calculator.engine;

/**
 * Toggles the sign.
 */
class ToggleSignAction extends KeyAction {

    final Calculator calculator10;

    /**
     * Default flags: ignored in ERROR, memory mode reset afterwards.
     */
    ToggleSignAction(Calculator calculator) {
        super(calculator);
        calculator10 = calculator;
    }

    @Override
    protected void perform() {
        calculator10.editor.toggleSign();
    }
}
