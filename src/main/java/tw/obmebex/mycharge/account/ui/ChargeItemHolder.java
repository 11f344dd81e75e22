/*
 * Holds the views of one charge row and fills them from a Charge in bind. The charge's category,
 * looked up in the repository by the owner id, decides both the colour dot and whether the amount
 * uses the positive or negative string.
 */
package tw.obmebex.mycharge.account.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;

class ChargeItemHolder {
    final AccountPageAdapter adapter;
    private View rowView;
    private ImageView colorView;
    private TextView amountView, noteView;
    private int groupPosition, childPosition;

    ChargeItemHolder(AccountPageAdapter adapter, View root, ImageView colorPoint,
                     TextView amountV, TextView noteV) {
        this.adapter = adapter;
        this.rowView = root;
        this.colorView = colorPoint;
        this.amountView = amountV;
        this.noteView = noteV;
    }

    final void bind(int groupPosition, int childPosition, Charge item) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;

        ChargeRepository repo = DataManager.getInstance(adapter.context).getRepository();
        ChargeKind kind = repo.getCategory(item.getOwnerId());

        // mutate() gives this dot its own drawable state, so recolouring it leaves the other rows'
        // dots alone. invalidateSelf makes it redraw with the new colour.
        GradientDrawable colorPoint = (GradientDrawable) colorView.getDrawable().mutate();
        // Color.parseColor throws IllegalArgumentException if the category's colour code is not a
        // colour string it accepts.
        colorPoint.setColor(Color.parseColor(kind.getColorCode()));
        colorPoint.invalidateSelf();

        // The sign shown comes from the category, not from the amount: the absolute value is
        // printed, and stripTrailingZeros plus toPlainString turns 120.50 into "120.5" and 100.00
        // into "100" instead of "1E+2".
        BigDecimal total = item.getAmount().stripTrailingZeros();
        amountView.setText(adapter.context.getString(kind.isPositive() ?
                R.string.abs_charge_money_postive : R.string.abs_charge_money_negative,
                total.abs().toPlainString()));

        noteView.setText(item.getNote());
    }

}
