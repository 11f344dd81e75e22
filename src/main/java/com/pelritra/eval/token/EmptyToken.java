/*
 * Stateless marker token; Token.EMPTY holds a shared instance.
 */
package com.pelritra.eval.token;

final class EmptyToken implements Token {
}
