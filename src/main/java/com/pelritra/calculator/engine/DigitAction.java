/*
 * Digit key action driven by the pending memory mode. It types the digit, loads that slot as a
 * result, or stores the editor's value into that slot.
 */
package com.pelritra.calculator.engine;

/**
 * Handles a digit key according to the current memory mode.
 */
class DigitAction extends KeyAction {

    final int digit;

    DigitAction(Calculator calculator, int digit) {
        super(calculator);
        this.digit = digit;
    }

    @Override
    protected void perform() {
        switch (calculator.memoryMode) {
            case DEFAULT:
                calculator.editor.inputDigit(digit);
                break;
            case RECALL:
                calculator.editor.setResult(calculator.memory.getSlot(digit));
                break;
            case STORE:
                // getValue moves the editor to DISPLAY, so the next digit typed after storing
                // starts a new expression.
                calculator.memory.setSlot(digit, calculator.editor.getValue());
                break;
        }
    }
}
