/*
 * Shows one store slot, slot 0 unless changed; an empty slot shows an empty string.
 */
package com.pelritra.calculator.engine;

class MemoryProvider extends DisplayProvider {

    int slot = 0;

    MemoryProvider(Calculator calculator) {
        super(calculator);
    }

    @Override
    String getContent() {
        return calculator.memory.getSlot(slot);
    }
}
