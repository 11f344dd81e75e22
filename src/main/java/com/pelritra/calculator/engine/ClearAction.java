package com.pelritra.calculator.engine;

/**
 * Clears the screen.
 */
class ClearAction extends KeyAction {

    final Calculator calculator11;

    ClearAction(Calculator calculator) {
        super(calculator);
        calculator11 = calculator;
        // Allowed in ERROR so it can reset the editor.
        bypassesError = true;
    }

    @Override
    protected void perform() {
        if (calculator11.editor.state == EditState.ERROR) {
            calculator11.editor.reset();
        } else if (calculator11.displayMode == DisplayMode.NORMAL) {
            calculator11.editor.reset();
        } else {
            // Outside NORMAL, the first press restores the mode's content and the next press
            // returns to NORMAL.
            if (calculator11.editing) {
                calculator11.editor.setResult(calculator11.contentProviders.get(calculator11.displayMode).getContent());
                calculator11.editing = false;
            } else {
                calculator11.displayMode = DisplayMode.NORMAL;
            }
        }

        calculator11.memoryMode = MemoryMode.DEFAULT;
    }
}
