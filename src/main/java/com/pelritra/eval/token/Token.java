/*
 * Marker interface for expression tokens; EMPTY is a shared placeholder instance.
 */
package com.pelritra.eval.token;

public interface Token {

    public static final Token EMPTY = new EmptyToken();
}
