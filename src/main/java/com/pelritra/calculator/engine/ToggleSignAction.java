/*
 * Sign key action; Editor.toggleSign negates in place and keeps a shown result.
 */
package com.pelritra.calculator.engine;

/**
 * Toggles the sign.
 */
class ToggleSignAction extends KeyAction {

    ToggleSignAction(Calculator calculator) {
        super(calculator);
    }

    @Override
    protected void perform() {
        calculator.editor.toggleSign();
    }
}
