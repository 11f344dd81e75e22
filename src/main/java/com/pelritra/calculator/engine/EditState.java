package com.pelritra.calculator.engine;

/**
 * In ERROR every key is ignored except those with bypassesError, until reset or setResult.
 */
enum EditState {
    /** The display shows a result. */
    DISPLAY,

    /** The display is awaiting input. */
    EDIT,

    /** The editor is in an error state. */
    ERROR
}
