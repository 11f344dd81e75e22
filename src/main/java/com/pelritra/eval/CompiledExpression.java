/*
 * Tokenizes and parses the expression into postfix tokens through Parser, then turns each token,
 * in that order, into an Instruction for subclasses to run.
 */
package com.pelritra.eval;

import com.pelritra.eval.exception.ParseException;
import com.pelritra.eval.token.Token;

import java.util.List;

public abstract class CompiledExpression {
    protected final Instruction[] instructions;
    CompiledExpression(String expr, NumberType type) throws ParseException {
        List<Token> tokenList = new Parser(expr, type).parse();
        instructions = new Instruction[tokenList.size()];
        int i = 0;
        for (Token token : tokenList)
            instructions[i++] = new Instruction(token, type);
    }
}
