package com.pelritra.calculator.engine;

/**
 * Recall mode.
 */
class RecallAction extends KeyAction {

    final Calculator calculator16;

    RecallAction(Calculator calculator) {
        super(calculator);
        calculator16 = calculator;
        // Keeps RECALL set after run, so the next digit chooses the slot.
        resetsMode = false;
    }

    @Override
    protected void perform() {
        calculator16.memoryMode = MemoryMode.RECALL;
    }
}
