package com.pelritra.calculator.engine;

class MemoryAction extends KeyAction {

    final Calculator calculator9;
    final DisplayMode mode;

    MemoryAction(Calculator calculator, DisplayMode mode) {
        super(calculator);
        calculator9 = calculator;
        this.mode = mode;
    }

    @Override
    protected void perform() {
        calculator9.displayMode = mode;
        calculator9.editor.setResult(calculator9.contentProviders.get(mode).getContent());
        // Cleared after setResult sets it true, so the first ClearAction press leaves the mode.
        calculator9.editing = false;
    }
}
