/*
 * Evaluates a postfix BigDecimal expression by walking the inherited instructions once and keeping
 * intermediate values on a fixed 4096-slot array stack. Values are pushed, and operators and
 * functions pop their operands and push one result. Exactly one value must remain at the end.
 * Division is exact where it can be, while powers, trigonometry, logarithms and roots go through
 * double arithmetic.
 */
package com.pelritra.eval;

import com.pelritra.eval.exception.ParseException;

import java.math.BigDecimal;

public class ExpressionEvaluator extends CompiledExpression {
    private final BigDecimal[] stack = new BigDecimal[4096];
    /**
     * Index of the current top value, where -1 means empty. A run that reaches the final check
     * leaves it at -1 again.
     */
    private int stackTop = -1;

    public ExpressionEvaluator(String expr) throws ParseException {
        super(expr, NumberType.BIG_DECIMAL);
    }

    public BigDecimal evaluate() throws ParseException {
        BigDecimal temp;
        for (Instruction instruction : instructions) {
            switch (instruction.kind) {
                case Instruction.VARIABLE:
                case Instruction.VALUE:
                    stack[++stackTop] = instruction.decimalValue;
                    break;
                case Instruction.OPERATOR:
                    BigDecimal n2;
                    // Negation is the only unary operator code, so it pops one value. Every other
                    // operator code pops two, right operand first.
                    if (instruction.opIndex == 5) { // negation
                        BigDecimal n1 = stack[stackTop--];
                        stack[++stackTop] = n1.negate();
                    } else {
                        // n2 is popped first because it was pushed last: for postfix 7 2 -, n2 = 2
                        // and n1 = 7, giving 5.
                        n2 = stack[stackTop--];
                        BigDecimal n1 = stack[stackTop--];
                        switch (instruction.opIndex) {
                            case 0: // add
                                stack[++stackTop] = n1.add(n2);
                                break;
                            case 1: // subtract
                                stack[++stackTop] = n1.subtract(n2);
                                break;
                            case 2: // multiply
                                stack[++stackTop] = n1.multiply(n2);
                                break;
                            case 3: // divide
                                // The slot is claimed before the try so that the exact result and
                                // the fallback write to the same index.
                                stackTop++;
                                try {
                                    // Without a MathContext, 1/4 yields 0.25 exactly, while 1/3
                                    // throws and takes the catch branch. There BigDecimal(double)
                                    // keeps the full binary expansion of the double quotient.
                                    stack[stackTop] = n1.divide(n2);
                                } catch (ArithmeticException ae) {
                                    // non-terminating decimal expansion, fall back to double division
                                    stack[stackTop] = new BigDecimal(n1.doubleValue() / n2.doubleValue());
                                }
                                break;
                            case 4: // power
                                // new BigDecimal(double) keeps the exact binary value of the
                                // double, so 2^0.5 carries every digit of the double
                                // approximation, not a rounded decimal.
                                stack[++stackTop] = new BigDecimal(Math.pow(n1.doubleValue(), n2.doubleValue()));
                        }
                    }
                    break;
                case Instruction.FUNCTION:
                    // Function code 4 is the only two-argument function. The parser emits its
                    // arguments in order, so the top value is the exponent.
                    if (instruction.opIndex == 4) { // pow takes two arguments
                        temp = stack[stackTop--];
                        BigDecimal n1 = stack[stackTop--];
                        stack[++stackTop] = new BigDecimal(Math.pow(n1.doubleValue(), temp.doubleValue()));
                    } else {

                        // Each remaining function code takes one argument from the top and pushes
                        // one result.
                        temp = stack[stackTop--];
                        switch (instruction.opIndex) {
                            case 0: // abs
                                stack[++stackTop] = temp.abs();
                                break;
                            case 1: // sin
                                stack[++stackTop] = new BigDecimal(Math.sin(temp.doubleValue()));
                                break;
                            case 2: // cos
                                stack[++stackTop] = new BigDecimal(Math.cos(temp.doubleValue()));
                                break;
                            case 3: // tan
                                stack[++stackTop] = new BigDecimal(Math.tan(temp.doubleValue()));
                                break;
                            case 5: // ln
                                stack[++stackTop] = new BigDecimal(Math.log(temp.doubleValue()));
                                break;
                            case 6: // sqrt
                                stack[++stackTop] = new BigDecimal(Math.sqrt(temp.doubleValue()));
                        }
                    }
            }
        }

        // Exactly one value must remain, so postfix 1 2 leaves stackTop at 1 and fails here.
        // Resetting to -1 first lets the next call start from an empty stack.
        if (stackTop != 0) {
            stackTop = -1;
            throw new ParseException("Error evaluating expression");
        } else
            return stack[stackTop--];
    }
}
