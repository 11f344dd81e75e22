/*
 * Says whether operators of equal precedence group from the left or from the right.
 */
package com.pelritra.eval.token;

public enum Associativity {
    LEFT,
    RIGHT
}
