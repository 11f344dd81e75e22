/*
 * C key action that runs even in the error state and steps back one level. From an error or the
 * normal display it resets the editor; from another display mode it either restores the provider's
 * content or returns to NORMAL.
 */
package com.pelritra.calculator.engine;

/**
 * Clears the screen.
 */
class ClearAction extends KeyAction {

    ClearAction(Calculator calculator) {
        super(calculator);
        bypassesError = true;
    }

    @Override
    protected void perform() {
        if (calculator.editor.state == EditState.ERROR) {
            calculator.editor.reset();
        } else if (calculator.displayMode == DisplayMode.NORMAL) {
            calculator.editor.reset();
        } else {
            // Example: in MEMORY mode after typing digits, the first C restores the slot's value
            // and clears editing, and the second C returns to NORMAL.
            if (calculator.editing) {
                calculator.editor.setResult(calculator.contentProviders.get(calculator.displayMode).getContent());
                calculator.editing = false;
            } else {
                calculator.displayMode = DisplayMode.NORMAL;
            }
        }

        calculator.memoryMode = MemoryMode.DEFAULT;
    }
}
