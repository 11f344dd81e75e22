/*
 * Its constants double as tokens, matched case-insensitively by name when the Tokenizer reads a
 * word.
 */
package com.pelritra.eval.token;

/**
 * Named functions; toString gives the lower-case name that the Tokenizer reads back. POW takes two
 * comma-separated arguments, the others one.
 */
public enum Function implements Token {

    ABS, SIN, COS, TAN, POW, LN, SQRT;

    @Override
    public String toString() {
        return name().toLowerCase();
    }
}
