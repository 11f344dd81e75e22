package com.pelritra.calculator.engine;

/**
 * Clears calculator entirely.
 */
class AllClearAction extends KeyAction {

    final Calculator calculator2;

    AllClearAction(Calculator calculator) {
        super(calculator);
        calculator2 = calculator;
        // Allowed in the error state.
        bypassesError = true;
    }

    @Override
    protected void perform() {
        // Empties the result stack only; numbered memory slots keep their values.
        calculator2.memory.clear();
        calculator2.editor.reset();
        calculator2.displayMode = DisplayMode.NORMAL;
        calculator2.memoryMode = MemoryMode.DEFAULT;
    }
}
