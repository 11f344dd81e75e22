/*
 * Binds a ChargeKindGroup header row: the category's color drives the label border, the name text,
 * the icon background and the total text, and the total's sign picks its string. bind saves the
 * position that getGroup later uses to reach the parent DateGroup.
 */
package tw.obmebex.mycharge.explore;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.data.DataManager;

class ChargeKindGroupHolder extends ExploreGroupHolder {

    private TextView nameText;
    private TextView totalText;
    private ImageView iconView;

    private int position;

    ChargeKindGroupHolder(TransactionAdapter adapter, View itemView) {
        super(adapter, itemView);
        nameText = (TextView) itemView.findViewById(R.id.name);
        totalText = (TextView) itemView.findViewById(R.id.total);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
    }

    public void bind(int position) {
        this.position = position;

        ChargeKindGroup group = (ChargeKindGroup) adapter.items.get(position);

        ChargeKind ck = DataManager.getInstance(adapter.context).getRepository().getCategory(group.kindId);

        // the label border takes the kind's color
        int color = Color.parseColor(ck.getColorCode());
        // The border is the background of the name text's parent view, which must be a
        // GradientDrawable; mutate keeps other rows that share the drawable from taking this
        // color.
        View bgView = (View) nameText.getParent();
        GradientDrawable bgDrawable = (GradientDrawable) bgView.getBackground().mutate();
        // getDimension converts the stroke width to pixels, and the cast truncates it to an int.
        bgDrawable.setStroke((int) adapter.context.getResources().getDimension(R.dimen.n2_charge_kind_label_stroke_width), color);
        bgDrawable.invalidateSelf();

        nameText.setText(ck.getName());
        nameText.setTextColor(color);
        nameText.setText(ck.getName());
        ((GradientDrawable) iconView.getBackground().mutate()).setColor(color);
        iconView.setImageResource(ChargeKind.getIconId(adapter.context, ck.getIconName(), 1));

        // Unlike a charge row, the sign here comes from the total itself: -45.00 strips to -45 and
        // shows "45" in the negative string; zero counts as positive.
        BigDecimal bd = group.total.stripTrailingZeros();
        totalText.setText(adapter.context.getString(bd.compareTo(BigDecimal.ZERO) >= 0 ? R.string.abs_charge_money_postive : R.string.abs_charge_money_negative, bd.abs().toPlainString()));
        totalText.setTextColor(color);
    }

    @Override
    public DateGroup getGroup() {
        return ((ChargeKindGroup) adapter.items.get(position)).group;
    }
}
