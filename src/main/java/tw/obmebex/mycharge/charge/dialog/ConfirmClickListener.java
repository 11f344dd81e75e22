/*
 * Turns the expression text into the pending charge when it is a plain non-zero number. Otherwise
 * it lets the keypad evaluate the expression.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.view.View;

import java.math.BigDecimal;

import tw.obmebex.mycharge.charge.Charge;

class ConfirmClickListener implements View.OnClickListener {
    final CashChargeDialog owner;

    ConfirmClickListener(CashChargeDialog cashChargeDialog) {
        owner = cashChargeDialog;
    }

    @Override
    public void onClick(View view) {
        String expression = owner.expressView.getText().toString();
        if (expression != null && !expression.equals("")) {
            // A leading plus sign is dropped so "+25" parses as 25.
            if ("+".equals(expression.substring(0, 1)))
                expression = expression.substring(1);

            // amount stays 0 when parsing fails. So the placeholder "...", unevaluated text such
            // as "12+3" and a literal 0 all send the click to keyListener, which presses equals.
            double amount = 0;
            try {
                amount = Double.parseDouble(expression);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (amount == 0) {
                // not a usable amount yet: let the keypad handle the key
                owner.keyListener.onClick(view);
            } else {
                owner.state.charge = new Charge();
                BigDecimal total = new BigDecimal(expression);
                owner.state.charge.setAmount(total);
                owner.showTotal(total);
                // Clears the calculator and the expression once the amount is held in
                // state.charge.
                owner.calculator.pressAllClear();
                owner.clearExpression();
            }
        }
    }
}
