package com.pelritra.calculator.engine;

/**
 * Display content modes.
 */
enum DisplayMode {
    /** The normal content for the active page. */
    NORMAL,

    /** Memory values. */
    MEMORY,
}
