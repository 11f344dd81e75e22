/*
 * Routes each keypad button click in the cash charge dialog to the matching press method of the
 * dialog's calculator, then shows the calculator's display text in the expression view. Digit
 * buttons num0 to num9 map to pressDigit with 0 to 9, and the clear, dot, backspace, minus and
 * plus buttons each map to one press method.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.view.View;

import tw.obmebex.mycharge.R;

class CalculatorKeyListener implements View.OnClickListener {
    final CashChargeDialog owner;

    CalculatorKeyListener(CashChargeDialog cashChargeDialog) {
        owner = cashChargeDialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac:
                owner.calculator.pressAllClear();
                break;
            case R.id.dot:
                owner.calculator.pressDot();
                break;
            case R.id.back:
                owner.calculator.pressBackspace();
                break;
            case R.id.minus:
                owner.calculator.pressSubtract();
                break;
            case R.id.plus:
                owner.calculator.pressAdd();
                break;
            // The equals and ok ids both evaluate. An ok click reaches this listener when
            // ConfirmClickListener finds no usable amount and forwards the click here.
            case R.id.equals:
            case R.id.ok:
                owner.calculator.pressEquals();
                break;
            case R.id.num0:
                owner.calculator.pressDigit(0);
                break;
            case R.id.num1:
                owner.calculator.pressDigit(1);
                break;
            case R.id.num2:
                owner.calculator.pressDigit(2);
                break;
            case R.id.num3:
                owner.calculator.pressDigit(3);
                break;
            case R.id.num4:
                owner.calculator.pressDigit(4);
                break;
            case R.id.num5:
                owner.calculator.pressDigit(5);
                break;
            case R.id.num6:
                owner.calculator.pressDigit(6);
                break;
            case R.id.num7:
                owner.calculator.pressDigit(7);
                break;
            case R.id.num8:
                owner.calculator.pressDigit(8);
                break;
            case R.id.num9:
                owner.calculator.pressDigit(9);
                break;
            default:
                break;
        }
        // This runs after every click, even for an id that matched no case, so the expression view
        // always mirrors the calculator's current display.
        owner.expressView.setText(owner.calculator.getDisplay());
    }
}
