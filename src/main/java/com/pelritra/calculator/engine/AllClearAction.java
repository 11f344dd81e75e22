/*
 * All-clear key action that runs even in the error state and returns both display and memory modes
 * to their defaults.
 */
package com.pelritra.calculator.engine;

/**
 * Clears calculator entirely.
 */
class AllClearAction extends KeyAction {

    AllClearAction(Calculator calculator) {
        super(calculator);
        bypassesError = true;
    }

    @Override
    protected void perform() {
        // Memory.clear empties only the pushed results; the ten store slots keep their values.
        calculator.memory.clear();
        calculator.editor.reset();
        calculator.displayMode = DisplayMode.NORMAL;
        calculator.memoryMode = MemoryMode.DEFAULT;
    }
}
