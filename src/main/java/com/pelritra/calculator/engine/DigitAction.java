package com.pelritra.calculator.engine;

/**
 * Handles a digit key according to the current memory mode.
 */
class DigitAction extends KeyAction {

    final Calculator calculator3;
    final int digit;

    DigitAction(Calculator calculator, int digit) {
        super(calculator);
        calculator3 = calculator;
        this.digit = digit;
    }

    @Override
    protected void perform() {
        // The memory mode decides what the digit means: input, the slot to recall, or the slot to
        // store into. run() then resets the mode to DEFAULT.
        switch (calculator3.memoryMode) {
            case DEFAULT:
                calculator3.editor.inputDigit(digit);
                break;
            case RECALL:
                calculator3.editor.setResult(calculator3.memory.getSlot(digit));
                break;
            case STORE:
                // getValue finishes the expression and sets the editor to DISPLAY as a side
                // effect.
                calculator3.memory.setSlot(digit, calculator3.editor.getValue());
                break;
        }
    }
}
