/*
 * Arms recall for the next digit key; resetsMode is false so that run does not cancel it
 * immediately.
 */
package com.pelritra.calculator.engine;

/**
 * Recall mode.
 */
class RecallAction extends KeyAction {

    RecallAction(Calculator calculator) {
        super(calculator);
        resetsMode = false;
    }

    @Override
    protected void perform() {
        calculator.memoryMode = MemoryMode.RECALL;
    }
}
