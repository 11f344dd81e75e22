package com.pelritra.calculator.engine;

class BlankProvider extends DisplayProvider {

    final Calculator calculator6;

    BlankProvider(Calculator calculator) {
        super(calculator);
        calculator6 = calculator;
    }

    @Override
    String getContent() {
        // NORMAL mode has no stored content to restore.
        return "";
    }
}
