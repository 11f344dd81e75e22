/*
 * Accumulates a calculator-style expression as a stack of tokens, one key press per call, and
 * renders it as text through each token's toString. Each append inspects only the top token, both
 * to reject input that cannot follow it and to insert an implicit MULTIPLY between a number or
 * CLOSE and a following OPEN, function or digit. Digits, decimal points and sign changes edit the
 * NumberBuilder on top instead of pushing new tokens. finish balances parentheses before
 * rendering.
 */
package com.pelritra.eval.build;

import com.pelritra.eval.token.Function;
import com.pelritra.eval.token.Operator;
import com.pelritra.eval.token.Parenthesis;
import com.pelritra.eval.token.Token;

import java.util.Stack;

public class ExpressionBuilder {
    private final Stack<Token> stack = new Stack<Token>();

    private void push(Token token) {
        stack.push(token);
    }

    private boolean hasTokens() {
        return !stack.isEmpty();
    }

    private Token peekTop() {
        return stack.peek();
    }

    private Token popTop() {
        return stack.pop();
    }

    private boolean topIsNumber() {
        return (!stack.isEmpty() && (stack.peek() instanceof NumberBuilder));
    }

    private boolean topIsOperator() {
        return (!stack.isEmpty() && (stack.peek() instanceof Operator));
    }

    private boolean topIsFunction() {
        return (!stack.isEmpty() && (stack.peek() instanceof Function));
    }

    public void appendDigit(int i) {
        if (topIsNumber())
            ((NumberBuilder) peekTop()).appendDigit(i);
        else {
            if (hasTokens() && (peekTop() == Parenthesis.CLOSE))
                push(Operator.MULTIPLY);
            push(new NumberBuilder(String.valueOf(i)));
        }
    }

    public void appendOperator(Operator op) {
        if (hasTokens()) {
            // Nothing is accepted on an empty stack. NEGATION is pushed after any token, but other
            // operators are dropped after an operator or OPEN, so pressing two operators in a row
            // keeps only the first.
            if ((op == Operator.NEGATION) || !((peekTop() instanceof Operator) || (peekTop() == Parenthesis.OPEN)))
                push(op);
        }
    }

    public void appendParen(Parenthesis paren) {
        if ((paren == Parenthesis.CLOSE)) {
            if (hasTokens() && !topIsOperator() && !(peekTop() == Parenthesis.OPEN)) {
                // A CLOSE is pushed only while some OPEN is unmatched, and never right after an
                // operator or OPEN.
                int open = 0, close = 0;
                for (Token t : stack) {
                    if (t == Parenthesis.OPEN)
                        open++;
                    else if (t == Parenthesis.CLOSE)
                        close++;
                }
                // The count covers the whole stack, so with tokens OPEN 2 CLOSE 3 a further CLOSE
                // is ignored (open 1, close 1).
                if (open > close)
                    push(paren);
            }
        } else if (paren == Parenthesis.OPEN) {
            // Turns 2( into 2 MULTIPLY OPEN as implicit multiplication.
            if (hasTokens() && ((peekTop() == Parenthesis.CLOSE) || topIsNumber()))
                push(Operator.MULTIPLY);
            push(paren);
        }
    }

    public void appendFunction(Function fun) {
        if (hasTokens() && ((peekTop() == Parenthesis.CLOSE) || topIsNumber()))
            push(Operator.MULTIPLY);
        // The function is always followed by its own OPEN, and backspace removes that OPEN and the
        // function together.
        push(fun);
        push(Parenthesis.OPEN);
    }

    public void appendNumber(String num) {
        // Replaces the whole expression with the given number.
        clear();
        stack.add(new NumberBuilder(num));
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public void appendDecimalPoint() {
        if (topIsNumber())
            ((NumberBuilder) peekTop()).addDecimalPoint();
    }

    public void appendSquare() {
        // Squares the last operand or group by appending POWER and 2, so 3 becomes 3 POWER 2. It
        // is ignored when the expression is empty or ends with an operator or OPEN.
        if (hasTokens() && !(peekTop() instanceof Operator) && !(peekTop() == Parenthesis.OPEN)) {
            push(Operator.POWER);
            push(new NumberBuilder("2"));
        }
    }

    public void negate() {
        if (topIsNumber())
            ((NumberBuilder) peekTop()).negate();
    }

    public void backspace() {
        if (hasTokens()) {
            if (topIsNumber()) {
                ((NumberBuilder) peekTop()).backspace();
                // Backspacing the last character of a number also removes its token, so no empty
                // NumberBuilder stays on the stack.
                if (((NumberBuilder) peekTop()).isEmpty())
                    popTop();
            } else if (peekTop() == Parenthesis.OPEN) {
                popTop();
                if (topIsFunction())
                    popTop();
            } else {
                popTop();
            }
        }
    }

    public void clear() {
        stack.clear();
    }

    public String finish() {
        int open = 0, close = 0;
        for (Token t : stack) {
            if (t == Parenthesis.OPEN)
                open++;
            else if (t == Parenthesis.CLOSE)
                close++;
        }
        // For OPEN 2 ADD 3, open ends at 1, so one CLOSE is appended. If the expression ends in
        // OPEN or an operator, no CLOSE is added and it stays unbalanced. Surplus CLOSE tokens are
        // matched by inserting OPEN at the bottom.
        open -= close;    // open > 0 if we need to append close parens
        if (open > 0) {
            if (!((peekTop() == Parenthesis.OPEN) || (peekTop() instanceof Operator))) {
                for (int i = 0; i < open; i++)
                    push(Parenthesis.CLOSE);
            }
        } else if (open < 0) {
            for (; open < 0; open++)
                stack.insertElementAt(Parenthesis.OPEN, 0);
        }
        return toString();
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        for (Token t : stack) {
            s.append(t.toString());
        }
        return s.toString();
    }
}
