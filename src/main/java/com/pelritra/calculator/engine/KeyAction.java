package com.pelritra.calculator.engine;

/**
 * An action performed by a keypress.
 */
abstract class KeyAction {

    final Calculator calculator;

    /**
     * If true, then when the key is pressed, it will work even if the calculator editor is in the error state.
     */
    boolean bypassesError;

    /**
     * If true, then when the key is pressed, the calculator will reset the memory mode to the default.
     */
    boolean resetsMode;

    KeyAction(Calculator calculator) {
        this.calculator = calculator;

        resetsMode = true;
        bypassesError = false;
    }

    /**
     * Executes when button pressed.
     */
    protected abstract void perform();

    /**
     * Executes when button pressed.
     */
    final void run() {
        // Keys without bypassesError do nothing at all in ERROR, not even the mode reset below.
        if (bypassesError || calculator.editor.state != EditState.ERROR) {
            perform();

            // Runs after perform, so StoreAction and RecallAction, which turn resetsMode off,
            // leave their mode set for the next digit key.
            if (resetsMode) {
                calculator.memoryMode = MemoryMode.DEFAULT;
            }
        }
    }
}
