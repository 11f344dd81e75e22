package com.pelritra.eval.exception;

/**
 * Checked exception; EvaluateAction catches it and puts the editor into the error state.
 */
@SuppressWarnings("serial")
public class ParseException2 extends Exception {

	/**
	 * Constructs an instance of <code>ParseException2</code> with <code>null</code> as the error message.
	 */
	public ParseException2() {
		super();
	}
	
	/**
	 * Constructs an instance of <code>ParseException2</code> with the specified detail message.
	 * @param msg message describing the error
	 */
	public ParseException2(String msg) {
		super(msg);
	}

}
