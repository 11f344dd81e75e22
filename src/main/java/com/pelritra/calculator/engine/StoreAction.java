package com.pelritra.calculator.engine;

/**
 * Store mode.
 */
class StoreAction extends KeyAction {

    final Calculator calculator17;

    StoreAction(Calculator calculator) {
        super(calculator);
        calculator17 = calculator;
        // Keeps STORE set after run, so the next digit chooses the slot.
        resetsMode = false;
    }

    @Override
    protected void perform() {
        calculator17.memoryMode = MemoryMode.STORE;
    }
}
