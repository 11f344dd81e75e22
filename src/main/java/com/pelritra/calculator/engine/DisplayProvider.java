package com.pelritra.calculator.engine;

/**
 * A strategy for providing content for the display.
 */
abstract class DisplayProvider {

    final Calculator calculator;

    DisplayProvider(Calculator calculator) {
        this.calculator = calculator;
    }

    /**
     * Result is passed straight to Editor.setResult when a mode is entered or restored.
     */
    abstract String getContent();
}
