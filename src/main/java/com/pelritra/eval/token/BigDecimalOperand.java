/*
 * Operand token holding an arbitrary-precision decimal; BigDecimal.toString may print exponent
 * notation such as 1E+3.
 */
package com.pelritra.eval.token;

import java.math.BigDecimal;

public class BigDecimalOperand extends Operand {

    public final BigDecimal value;

    public BigDecimalOperand(BigDecimal value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }

}
