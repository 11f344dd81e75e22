/*
 * Arms store for the next digit key; resetsMode is false so that run does not cancel it
 * immediately.
 */
package com.pelritra.calculator.engine;

/**
 * Store mode.
 */
class StoreAction extends KeyAction {

    StoreAction(Calculator calculator) {
        super(calculator);
        resetsMode = false;
    }

    @Override
    protected void perform() {
        calculator.memoryMode = MemoryMode.STORE;
    }
}
