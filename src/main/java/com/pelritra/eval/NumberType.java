/*
 * Selects which numeric representation operand tokens and instructions carry.
 */
package com.pelritra.eval;

public enum NumberType {FLOAT, DOUBLE, BIG_DECIMAL}
