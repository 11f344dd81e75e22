/*
 * Operand token holding a double, printed with String.valueOf, so 2 shows as "2.0".
 */
package com.pelritra.eval.token;

public class DoubleOperand extends Operand {

    public final double value;

    public DoubleOperand(double value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
