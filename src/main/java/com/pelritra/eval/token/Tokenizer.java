/*
 * Scans the expression left to right with a single cursor, skipping whitespace and choosing how to
 * read each token by its first character. Digits or a dot start a number, letters start a name,
 * and anything else must be a one-character symbol. Numbers become operands of the NumberType
 * given at construction. Names become a Function when one matches and a Variable otherwise. The
 * last token returned is kept so that a minus can be classified by what came before it. Tokens
 * must be pulled in order, and nothing here moves the cursor back.
 */
package com.pelritra.eval.token;

import com.pelritra.eval.NumberType;
import com.pelritra.eval.exception.ParseException;

import java.math.BigDecimal;

/**
 * Splits an infix expression into tokens, one per call to nextToken, ending with Token.EMPTY.
 * A minus at the start, after an operator, an OPEN or a comma is read as NEGATION.
 */
public class Tokenizer {
    private final String expr;
    private final NumberType type;
    /**
     * Index of the next unread character; it only ever moves forward.
     */
    private int pos;
    /**
     * Null until the first token is read, which is why a leading minus is read as NEGATION.
     */
    private Token previous;

    public Tokenizer(String expr, NumberType type) {
        this.expr = expr;
        this.type = type;
    }

    public Token nextToken() throws ParseException {
        while (pos < expr.length() && Character.isWhitespace(expr.charAt(pos)))
            pos++;
        // At the end of input every later call returns EMPTY and leaves previous unchanged.
        if (pos >= expr.length())
            return Token.EMPTY;
        previous = readToken(expr.charAt(pos));
        return previous;
    }

    private Token readToken(char c) throws ParseException {
        if (Character.isDigit(c) || c == '.')
            return readOperand();
        if (Character.isLetter(c))
            return readName();
        // The cursor is advanced before the switch, so the error message subtracts one to point at
        // the offending character.
        pos++;
        switch (c) {
            case '+':
                return Operator.ADD;
            case '-':
                // "3-2" gives SUBTRACT because an operand came before the minus. "3*-2", "(-2",
                // "pow(2,-1)" and a minus straight after a function name such as "sin-1" all give
                // NEGATION.
                return previous == null || previous instanceof Operator || previous == Parenthesis.OPEN
                        || previous == Comma.COMMA || previous instanceof Function ? Operator.NEGATION : Operator.SUBTRACT;
            case '*':
                return Operator.MULTIPLY;
            case '/':
                return Operator.DIVIDE;
            case '^':
                return Operator.POWER;
            case '(':
                return Parenthesis.OPEN;
            case ')':
                return Parenthesis.CLOSE;
            case ',':
                return Comma.COMMA;
            default:
                throw new ParseException("Unexpected character '" + c + "' at " + (pos - 1));
        }
    }

    private Token readOperand() throws ParseException {
        final int start = pos;
        // Digits and dots are gathered greedily, so "1.2.3" is read as one run that then fails to
        // parse and becomes a ParseException.
        while (pos < expr.length() && (Character.isDigit(expr.charAt(pos)) || expr.charAt(pos) == '.'))
            pos++;
        final String text = expr.substring(start, pos);
        try {
            switch (type) {
                case BIG_DECIMAL:
                    return new BigDecimalOperand(new BigDecimal(text));
                case DOUBLE:
                    return new DoubleOperand(Double.parseDouble(text));
                case FLOAT:
                default:
                    return new FloatOperand(Float.parseFloat(text));
            }
        } catch (NumberFormatException e) {
            throw new ParseException("Malformed number " + text);
        }
    }

    private Token readName() {
        final int start = pos;
        // Letters and digits after the first letter belong to the name, so "x2" is one Variable,
        // while "SIN" matches Function.SIN.
        while (pos < expr.length() && Character.isLetterOrDigit(expr.charAt(pos)))
            pos++;
        final String name = expr.substring(start, pos);
        for (Function function : Function.values()) {
            if (function.toString().equalsIgnoreCase(name))
                return function;
        }
        return new Variable(name);
    }
}
