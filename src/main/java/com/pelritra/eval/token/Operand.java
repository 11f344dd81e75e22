/*
 * Common base type for the numeric operand tokens; it adds nothing to Token.
 */
package com.pelritra.eval.token;

public abstract class Operand implements Token {
}
