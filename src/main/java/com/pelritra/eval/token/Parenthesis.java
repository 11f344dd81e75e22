/*
 * Open and close parenthesis tokens, printed as '(' and ')'.
 */
package com.pelritra.eval.token;

public enum Parenthesis implements Token {

    OPEN, CLOSE;

    @Override
    public String toString() {
        return this == OPEN ? "(" : ")";
    }
}
