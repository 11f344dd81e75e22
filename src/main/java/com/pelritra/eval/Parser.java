/*
 * Pulls tokens from a Tokenizer in one pass. Functions, open parentheses and operators wait on a
 * stack until precedence, a closing parenthesis, a comma or the end of input moves them to the
 * output list. The constructor reads the first token, so parse works on current and advances after
 * each token until Token.EMPTY. The output list is a field, so a second call returns the same list
 * unchanged.
 */
package com.pelritra.eval;

import com.pelritra.eval.exception.ParseException;
import com.pelritra.eval.token.Associativity;
import com.pelritra.eval.token.Comma;
import com.pelritra.eval.token.Function;
import com.pelritra.eval.token.Operand;
import com.pelritra.eval.token.Operator;
import com.pelritra.eval.token.Parenthesis;
import com.pelritra.eval.token.Token;
import com.pelritra.eval.token.Tokenizer;
import com.pelritra.eval.token.Variable;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

// Converts the token stream to postfix order (shunting-yard)
public class Parser {
    private final List<Token> output = new ArrayList<Token>();
    private final Stack<Token> operators = new Stack<Token>();
    private final Tokenizer tokenizer;
    private Token current;

    Parser(String expr, NumberType type) throws ParseException {
        tokenizer = new Tokenizer(expr, type);
        advance();
    }

    private void popToOutput() {
        output.add(operators.pop());
    }

    /**
     * Stops at the nearest OPEN without removing it. On an empty stack peek throws
     * EmptyStackException, which the callers turn into ParseException.
     */
    private void popUntilOpen() {
        while (operators.peek() != Parenthesis.OPEN) {
            popToOutput();
        }
    }

    private void advance() throws ParseException {
        current = tokenizer.nextToken();
    }

    List<Token> parse() throws ParseException {
        Token topOp;
        while (current != Token.EMPTY) {
            if (current instanceof Operand || current instanceof Variable) {
                output.add(current);
            } else if (current instanceof Function || current == Parenthesis.OPEN) {
                operators.push(current);
            } else if (current == Parenthesis.CLOSE) {
                try {
                    popUntilOpen();
                } catch (final EmptyStackException e) {
                    throw new ParseException("Mis-matched parenthesis.");
                }
                // Discards the matched OPEN. If a function sits just below it, the function is
                // emitted after its arguments, so sin(x) becomes x sin.
                operators.pop();
                if (!operators.isEmpty() && operators.peek() instanceof Function)
                    popToOutput();
            } else if (current instanceof Operator) {
                final Operator currentOp = (Operator) current;
                // A Function or OPEN on top stops this loop, so an operator never pops past a
                // group boundary.
                while (!operators.isEmpty() && operators.peek() instanceof Operator) {
                    topOp = operators.peek();
                    // Left-associative operators also pop an operator of equal precedence, so a -
                    // b - c gives a b - c -. Right-associative ones pop only strictly higher
                    // precedence, so an equal operator stays and the chain groups from the right.
                    if (currentOp.associativity == Associativity.LEFT && currentOp.precedence <= ((Operator) topOp).precedence
                            || currentOp.associativity == Associativity.RIGHT && currentOp.precedence < ((Operator) topOp).precedence) {
                        popToOutput();
                    } else {
                        break;
                    }
                }
                operators.push(current);
            } else if (current == Comma.COMMA) {
                try {
                    // Flushes the finished argument but keeps the OPEN, so pow(a, b + c) emits a b
                    // c +, and pow follows at the closing parenthesis.
                    popUntilOpen();
                } catch (final EmptyStackException e) {
                    throw new ParseException("Misplaced comma or mis-matched parenthesis.");
                }
            }
            advance();
        }
        while (!operators.isEmpty()) {
            // A CLOSE is never pushed, so any parenthesis left here is an unmatched OPEN.
            if (operators.peek() instanceof Parenthesis) {
                throw new ParseException("Mis-matched parenthesis.");
            }
            popToOutput();
        }
        return output;
    }
}
