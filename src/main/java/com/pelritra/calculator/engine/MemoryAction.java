/*
 * Switches the display to a mode and shows that provider's content as a result.
 */
package com.pelritra.calculator.engine;

class MemoryAction extends KeyAction {

    final DisplayMode mode;

    MemoryAction(Calculator calculator, DisplayMode mode) {
        super(calculator);
        this.mode = mode;
    }

    @Override
    protected void perform() {
        calculator.displayMode = mode;
        calculator.editor.setResult(calculator.contentProviders.get(mode).getContent());
        // Cleared after setResult set it, so a later C leaves this mode unless the user edits
        // first.
        calculator.editing = false;
    }
}
