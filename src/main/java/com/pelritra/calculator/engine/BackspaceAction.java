/*
 * Backspace key action; when a result is shown, Editor.backspace first discards it through
 * startEditing.
 */
package com.pelritra.calculator.engine;

/**
 * Backspaces one position.
 */
class BackspaceAction extends KeyAction {

    BackspaceAction(Calculator calculator) {
        super(calculator);
    }

    @Override
    protected void perform() {
        calculator.editor.backspace();
    }
}
