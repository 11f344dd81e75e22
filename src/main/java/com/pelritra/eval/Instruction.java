/*
 * Converts one parser token into a flat record that the evaluator dispatches on. The record holds
 * a kind code plus either a variable name, a numeric value in the field matching the chosen
 * NumberType, or an operator or function index. These index numbers must match the case numbers in
 * the evaluator's switches, since the numbers are the only link between the two.
 */
package com.pelritra.eval;

import com.pelritra.eval.exception.ParseException;
import com.pelritra.eval.token.BigDecimalOperand;
import com.pelritra.eval.token.DoubleOperand;
import com.pelritra.eval.token.Function;
import com.pelritra.eval.token.FloatOperand;
import com.pelritra.eval.token.Operand;
import com.pelritra.eval.token.Operator;
import com.pelritra.eval.token.Token;
import com.pelritra.eval.token.Variable;

import java.math.BigDecimal;

class Instruction {
    /**
     * Uses kind 0, which no evaluator case matches.
     */
    static final Instruction EMPTY = new Instruction();
    static final int VARIABLE = 1;
    static final int VALUE = 2;
    static final int OPERATOR = 3;
    static final int FUNCTION = 4;
    final int kind;
    String text;
    float floatValue;
    BigDecimal decimalValue;
    double doubleValue;
    int opIndex;

    private Instruction() {
        kind = 0;
    }

    Instruction(Token token, NumberType type) throws ParseException {
        if (token instanceof Variable) {
            kind = Instruction.VARIABLE;
            text = ((Variable) token).name;
        } else if (token instanceof Operand) {
            kind = Instruction.VALUE;
            // The token is cast to the operand class that matches type, so a token built for a
            // different NumberType raises ClassCastException. Only the matching value field is
            // set.
            switch (type) {
                case BIG_DECIMAL:
                    decimalValue = ((BigDecimalOperand) token).value;
                    break;
                case DOUBLE:
                    doubleValue = ((DoubleOperand) token).value;
                    break;
                case FLOAT:
                // Any type other than BIG_DECIMAL or DOUBLE reads a FloatOperand.
                default:
                    floatValue = ((FloatOperand) token).value;
            }
        } else if (token instanceof Operator) {
            kind = Instruction.OPERATOR;

            // Operator codes run from 0 to 5, and 5 is the unary code the evaluator handles by
            // popping one value.
            switch ((Operator) token) {
                case ADD:
                    opIndex = 0;
                    break;
                case SUBTRACT:
                    opIndex = 1;
                    break;
                case MULTIPLY:
                    opIndex = 2;
                    break;
                case DIVIDE:
                    opIndex = 3;
                    break;
                case POWER:
                    opIndex = 4;
                    break;
                case NEGATION:
                    opIndex = 5;
            }
        } else if (token instanceof Function) {
            kind = Instruction.FUNCTION;

            // Function codes run from 0 to 6, and POW (4) is the code the evaluator treats as
            // taking two arguments.
            switch ((Function) token) {
                case ABS:
                    opIndex = 0;
                    break;
                case SIN:
                    opIndex = 1;
                    break;
                case COS:
                    opIndex = 2;
                    break;
                case TAN:
                    opIndex = 3;
                    break;
                case POW:
                    opIndex = 4;
                    break;
                case LN:
                    opIndex = 5;
                    break;
                case SQRT:
                    opIndex = 6;
            }
        } else
            throw new ParseException("Unexpected token " + token);
    }
}
