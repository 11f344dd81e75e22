/*
 * Single-constant token for a comma separator, printed as ','.
 */
package com.pelritra.eval.token;

public enum Comma implements Token {

    COMMA;

    @Override
    public String toString() {
        return ",";
    }
}
