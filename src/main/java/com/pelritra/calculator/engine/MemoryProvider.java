package com.pelritra.calculator.engine;

class MemoryProvider extends DisplayProvider {

    final Calculator calculator5;
    /**
     * Slot shown in MEMORY mode; starts at 0.
     */
    int slot = 0;

    MemoryProvider(Calculator calculator) {
        super(calculator);
        calculator5 = calculator;
    }

    @Override
    String getContent() {
        return calculator5.memory.getSlot(slot);
    }
}
