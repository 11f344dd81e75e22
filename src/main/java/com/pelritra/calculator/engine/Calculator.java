/*
 * Owns the editor, the memory and one KeyAction object per key, and its press methods each call
 * run on the matching action. Every press therefore goes through KeyAction.run's error check and
 * memory-mode reset. Actions read and write the package-visible fields editing, memoryMode and
 * displayMode directly, so this object is the state shared by the whole engine. getDisplay returns
 * the editor's expression text, or the localized error message while the editor is in the error
 * state.
 */
package com.pelritra.calculator.engine;

import android.content.Context;

import com.pelritra.eval.token.Function;
import com.pelritra.eval.token.Operator;
import com.pelritra.eval.token.Parenthesis;

import java.util.EnumMap;

/**
 * The calculator itself.
 */
public class Calculator {

    /**
     * Actions and providers only store the Calculator reference when constructed, so the order in
     * which the constructor builds them does not matter.
     */
    final Editor editor;
    final Memory memory;
    private final KeyAction[] digitKeys;
    private final KeyAction addKey;
    private final KeyAction subtractKey;
    private final KeyAction multiplyKey;
    private final KeyAction divideKey;
    private final KeyAction powerKey;
    private final KeyAction openKey;
    private final KeyAction closeKey;
    private final KeyAction evaluateKey;
    private final KeyAction sqrtKey;
    private final KeyAction toggleSignKey;
    private final KeyAction lnKey;
    private final KeyAction backspaceKey;
    private final KeyAction decimalKey;
    private final KeyAction clearEntryKey;
    private final KeyAction memoryKey;
    private final KeyAction allClearKey;
    private final KeyAction clearKey;
    private final KeyAction storeKey;
    private final KeyAction recallKey;
    /**
     * Maps each DisplayMode to the provider whose getContent fills the editor when that mode is
     * shown. Both modes get an entry in the constructor, so get never returns null for them.
     */
    final EnumMap<DisplayMode, DisplayProvider> contentProviders;
    /**
     * Editor sets this true when it enters editing or shows a result, and false on reset;
     * MemoryAction and ClearAction also set it false. ClearAction reads it to decide whether C
     * restores memory content or leaves the memory display.
     */
    boolean editing;
    /**
     * StoreAction and RecallAction set this, and DigitAction reads it. KeyAction.run puts it back
     * to DEFAULT after any key whose resetsMode is true.
     */
    MemoryMode memoryMode;
    DisplayMode displayMode;
    /**
     * Editor uses this context to look up the error string.
     */
    final Context context;

    /**
     * Constructs a calculator.
     *
     * @param context The context for the calculator.
     */
    public Calculator(Context context) {
        editor = new Editor(this);
        memory = new Memory();
        // Index i holds the action for digit i, which pressDigit relies on.
        digitKeys = new KeyAction[]{
                new DigitAction(this, 0),
                new DigitAction(this, 1),
                new DigitAction(this, 2),
                new DigitAction(this, 3),
                new DigitAction(this, 4),
                new DigitAction(this, 5),
                new DigitAction(this, 6),
                new DigitAction(this, 7),
                new DigitAction(this, 8),
                new DigitAction(this, 9)
        };
        addKey = new OperatorAction(this, Operator.ADD);
        subtractKey = new OperatorAction(this, Operator.SUBTRACT);
        multiplyKey = new OperatorAction(this, Operator.MULTIPLY);
        divideKey = new OperatorAction(this, Operator.DIVIDE);
        powerKey = new OperatorAction(this, Operator.POWER);
        openKey = new ParenthesisAction(this, Parenthesis.OPEN);
        closeKey = new ParenthesisAction(this, Parenthesis.CLOSE);
        evaluateKey = new EvaluateAction(this);
        sqrtKey = new FunctionAction(this, Function.SQRT);
        toggleSignKey = new ToggleSignAction(this);
        lnKey = new FunctionAction(this, Function.LN);
        backspaceKey = new BackspaceAction(this);
        decimalKey = new DecimalAction(this);
        clearEntryKey = new ClearEntryAction(this);
        memoryKey = new MemoryAction(this, DisplayMode.MEMORY);
        allClearKey = new AllClearAction(this);
        clearKey = new ClearAction(this);
        storeKey = new StoreAction(this);
        recallKey = new RecallAction(this);
        contentProviders = new EnumMap<>(DisplayMode.class);
        // The calculator starts with no memory operation pending and the normal display.
        memoryMode = MemoryMode.DEFAULT;
        displayMode = DisplayMode.NORMAL;

        contentProviders.put(DisplayMode.NORMAL, new BlankProvider(this));
        contentProviders.put(DisplayMode.MEMORY, new MemoryProvider(this));

        this.context = context;
    }

    /**
     * Gets the contents of the display.
     *
     * @return The contents.
     */
    public String getDisplay() {
        return editor.getText();
    }

    /**
     * Press the digit key.
     *
     * @param digit The digit 0-9.
     */
    public void pressDigit(int digit) {
        // digit indexes the array directly, so a value outside 0 to 9 throws
        // ArrayIndexOutOfBoundsException before any action runs.
        digitKeys[digit].run();
    }

    /**
     * Press the add key.
     */
    public void pressAdd() {
        addKey.run();
    }

    /**
     * Press the subtract key.
     */
    public void pressSubtract() {
        subtractKey.run();
    }

    /**
     * Press the equals key.
     */
    public void pressEquals() {
        evaluateKey.run();
    }

    /**
     * Press the decimal point key.
     */
    public void pressDot() {
        decimalKey.run();
    }

    /**
     * Press the backspace key.
     */
    public void pressBackspace() {
        backspaceKey.run();
    }

    /**
     * Press the "CE" key.
     */
    public void pressClearEntry() {
        clearEntryKey.run();
    }

    /**
     * Press the "C" key.
     */
    public void pressAllClear() {
        // This runs AllClearAction, not ClearAction. It therefore also empties the result stack
        // and resets both modes, even from the error state.
        allClearKey.run();
    }
}
