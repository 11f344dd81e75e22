/*
 * Operand token holding a float, printed with String.valueOf, so 0.1f shows as "0.1".
 */
package com.pelritra.eval.token;

public class FloatOperand extends Operand {

    public final float value;

    public FloatOperand(float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
