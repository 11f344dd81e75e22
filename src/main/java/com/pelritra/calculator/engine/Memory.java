package com.pelritra.calculator.engine;

import android.util.Log;

import java.math.BigDecimal;
import java.util.Stack;

class Memory {

    /**
     * Results pushed by EvaluateAction; clear empties only this stack, not the slots.
     */
    private final Stack<BigDecimal> values;
    private final String[] slots;

    /**
     * Constructs an empty memory.
     */
    Memory() {
        values = new Stack<>();
        // Ten slots, one per digit key 0-9; unset slots read back as empty strings.
        slots = new String[10];
    }

    /**
     * Gets a value from the store.
     *
     * @param position The store position, 0-9.
     * @return The value at a slot in the store.
     */
    String getSlot(int position) {
        // Out-of-range positions are logged and read as empty instead of throwing.
        if (position < 0 || position >= slots.length) {
            Log.w("Memory", "addToStore(): Invalid position: " + position);
            return "";
        } else {
            return slots[position] == null ? "" : slots[position];
        }
    }

    /**
     * Clear all values.
     */
    void clear() {
        values.clear();
    }

    /**
     * Adds a value to the store.
     *
     * @param position The store position, 0-9.
     * @param value    The value to store
     */
    void setSlot(int position, String value) {
        // Out-of-range positions are logged and the value is dropped.
        if (position < 0 || position >= slots.length) {
            Log.w("Memory", "addToStore(): Invalid position: " + position);
        } else {
            slots[position] = value;
        }
    }

    void push(BigDecimal value) {
        values.push(value);
    }
}
