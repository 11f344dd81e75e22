/*
 * Arithmetic operator tokens, each carrying a precedence (higher binds tighter) and an
 * associativity.
 */
package com.pelritra.eval.token;

public enum Operator implements Token {

    ADD(0, Associativity.LEFT),
    SUBTRACT(0, Associativity.LEFT),
    MULTIPLY(1, Associativity.LEFT),
    DIVIDE(1, Associativity.LEFT),
    /**
     * NEGATION prints as '-' just like SUBTRACT, so the two cannot be told apart from text alone.
     * POWER has the higher precedence of the two.
     */
    NEGATION(2, Associativity.RIGHT),
    POWER(3, Associativity.RIGHT);

    public final int precedence;
    public final Associativity associativity;

    Operator(int precedence, Associativity associativity) {
        this.precedence = precedence;
        this.associativity = associativity;
    }

    @Override
    public String toString() {
        // The final fallback is reached only by POWER, which prints as '^'.
        return this == ADD ? "+" : this == SUBTRACT || this == NEGATION ? "-" : this == MULTIPLY ? "*" : this == DIVIDE ? "/" : "^";
    }
}
