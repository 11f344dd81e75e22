/*
 * Named token with a mutable float value; toString gives name=value, for example x=1.5.
 */
package com.pelritra.eval.token;

public class Variable implements Token {

    public final String name;
    public float value;

    public Variable(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
