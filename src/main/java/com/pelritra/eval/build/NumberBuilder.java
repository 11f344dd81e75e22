/*
 * Mutable digit buffer that sits as an operand token on the builder's stack. Key presses edit it
 * in place, and its text is the buffer.
 */
package com.pelritra.eval.build;

import com.pelritra.eval.token.Operand;

class NumberBuilder extends Operand {
    final StringBuilder buffer;
    NumberBuilder(){
        buffer = new StringBuilder();
    }
    NumberBuilder(String n) {
        buffer = new StringBuilder(n);
    }

    void addDecimalPoint() {
        // A second decimal point in the same number is ignored.
        if (buffer.indexOf(".") == -1)
            buffer.append(".");
    }

    void appendDigit(int i) {
        buffer.append(i);
    }

    void negate() {
        // Toggles a leading minus: 5 becomes -5, then 5 again.
        if ((buffer.length() > 0) && buffer.charAt(0) == '-') {
            buffer.deleteCharAt(0);
        } else {
            buffer.insert(0, '-');
        }
    }

    void backspace() {
        int len = buffer.length();
        if (len > 0)
            buffer.deleteCharAt(len - 1);
    }

    boolean isEmpty() {
        return buffer.length() == 0;
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
