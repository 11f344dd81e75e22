/*
 * Checked error for input that cannot become tokens; the Tokenizer throws it for an unexpected
 * character or for a run of digits and dots that does not parse as a number.
 */
package com.pelritra.eval.exception;

/**
 * Checked exception; EvaluateAction catches it and puts the editor into the error state.
 */
@SuppressWarnings("serial")
public class ParseException extends Exception {

	/**
	 * Constructs an instance of <code>ParseException</code> with <code>null</code> as the error message.
	 */
	public ParseException() {
		super();
	}
	
	/**
	 * Constructs an instance of <code>ParseException</code> with the specified detail message.
	 * @param msg message describing the error
	 */
	public ParseException(String msg) {
		super(msg);
	}

}
