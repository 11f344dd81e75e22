package com.pelritra.calculator.engine;

/**
 * Backspaces one position.
 */
class BackspaceAction extends KeyAction {

    final Calculator calculator13;

    /**
     * Default flags: ignored in ERROR, memory mode reset afterwards.
     */
    BackspaceAction(Calculator calculator) {
        super(calculator);
        calculator13 = calculator;
    }

    @Override
    protected void perform() {
        calculator13.editor.backspace();
    }
}
