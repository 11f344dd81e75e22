package com.pelritra.calculator.engine;

/**
 * Memory modes.
 */
enum MemoryMode {
    /**
     * STORE and RECALL last for a single following key, because most actions reset to DEFAULT.
     */
    DEFAULT, // Default calculator mode
    RECALL, // Recall a stored value
    STORE, // Store the current number
}
