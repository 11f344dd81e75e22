/*
 * Binds one charge row under a ChargeKindGroup: it colors the icon from the charge's category,
 * formats the amount and shows the note. bind stores both positions, which getPositions returns to
 * users of the child holder, and the click listener built in the constructor receives this holder.
 */
package tw.obmebex.mycharge.explore;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.data.DataManager;

public class ChargeItemHolder extends ExploreChildHolder {

    private ImageView iconView;
    private TextView totalText;
    private TextView commentText;

    /**
     * Index of this charge in its group's charges list, saved by bind for getPositions.
     */
    int childPosition;

    /**
     * Adapter position of the owning ChargeKindGroup, saved by bind.
     */
    int groupPosition;

    ChargeItemHolder(TransactionAdapter adapter, View itemView) {
        super(adapter, itemView);
        itemView.setClickable(true);
        itemView.setOnClickListener(new ChargeItemClickListener(this, adapter));
        iconView = (ImageView) itemView.findViewById(R.id.name);
        totalText = (TextView) itemView.findViewById(R.id.total);
        commentText = (TextView) itemView.findViewById(R.id.comment);
    }

    final void bind(int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;

        // groupPosition must point at a ChargeKindGroup in adapter.items, and childPosition must
        // index its charges.
        ChargeKindGroup group = (ChargeKindGroup) adapter.items.get(groupPosition);
        Charge c = group.charges.get(childPosition);

        // The category is looked up with the charge's owner id; Color.parseColor throws
        // IllegalArgumentException if its color code is not a recognized color.
        ChargeKind ck = DataManager.getInstance(adapter.context).getRepository().getCategory(c.getOwnerId());
        // The icon's drawable must be a GradientDrawable. It is recolored on every bind, mutated
        // first so that the rows do not share one color.
        GradientDrawable iconBg = (GradientDrawable) iconView.getDrawable().mutate();
        iconBg.setColor(Color.parseColor(ck.getColorCode()));
        iconBg.invalidateSelf();

        // The sign string comes from the category's isPositive flag, not from the amount, and the
        // amount is shown without abs; for example 30.00 shows as "30" in the positive string when
        // the category is positive.
        BigDecimal bd = c.getAmount().stripTrailingZeros();
        totalText.setText(adapter.context.getString(ck.isPositive() ? R.string.abs_charge_money_postive : R.string.abs_charge_money_negative, bd.toPlainString()));
        commentText.setText(c.getNote());
    }

    @Override
    public int[] getPositions() {
        return new int[]{groupPosition, childPosition};
    }
}
