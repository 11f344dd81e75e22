/*
 * Supplies empty display content; Calculator registers it for DisplayMode.NORMAL.
 */
package com.pelritra.calculator.engine;

class BlankProvider extends DisplayProvider {

    BlankProvider(Calculator calculator) {
        super(calculator);
    }

    @Override
    String getContent() {
        return "";
    }
}
