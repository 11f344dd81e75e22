/*
 * View holder for a kind-group row. bind looks up the kind by id in the shared repository. It then
 * paints the card background, the label border and text, the icon background and the signed total,
 * all in that kind's colour. position remembers the last group index bound.
 */
package tw.obmebex.mycharge.account.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;

class KindGroupHolder {
    final AccountPageAdapter adapter;
    private View rootView;
    private TextView kindLabel, amountView;
    private ImageView iconView;
    private int position;

    KindGroupHolder(AccountPageAdapter adapter, View root, TextView kindLabel,
                  TextView amount, ImageView icon) {
        this.adapter = adapter;
        this.rootView = root;
        this.kindLabel = kindLabel;
        this.amountView = amount;
        this.iconView = icon;
    }

    final void bind(int groupPosition, KindGroup group) {
        this.position = groupPosition;

        // The first group gets the top card and all others the middle card. Set both ways on every
        // bind, because recycled views keep their old background.
        rootView.setBackgroundResource(group.first ? R.drawable.n2_account_card_top
                : R.drawable.n2_account_card_mid);

        ChargeRepository repo = DataManager.getInstance(adapter.context).getRepository();
        ChargeKind kind = repo.getCategory(group.kindId);
        // The stored colour code must be a string that Color.parseColor accepts, or bind throws.
        int color = Color.parseColor(kind.getColorCode());

        // The label's parent view carries the bordered background. Mutating it keeps the stroke
        // change away from other views that use the same drawable.
        GradientDrawable labelBg = (GradientDrawable) ((View) kindLabel.getParent()).getBackground().mutate();
        // The stroke width comes from a dimension resource and is cut to whole pixels by the cast.
        labelBg.setStroke((int) adapter.context.getResources()
                .getDimension(R.dimen.n2_charge_kind_label_stroke_width), color);
        labelBg.invalidateSelf();
        kindLabel.setText(kind.getName());
        kindLabel.setTextColor(color);

        // mutate() gives this icon its own drawable state. Without it, tinting would recolour
        // every view that shares the same background resource.
        GradientDrawable drawable = ((GradientDrawable) iconView.getBackground().mutate());
        drawable.setColor(color);
        iconView.setImageResource(ChargeKind.getIconId(adapter.context, kind.getIconName(), 1));

        // Zero counts as positive. The sign picks the string and only the magnitude is printed.
        // For example, -12.50 strips to -12.5 and shows as 12.5 in the negative format, and 100.00
        // strips to 1E+2 but toPlainString still prints 100.
        BigDecimal total = group.sum.stripTrailingZeros();
        // The sign is tested on the original sum; stripping zeros never changes the sign, so the
        // format chosen is the same either way.
        amountView.setText(adapter.context.getString(group.sum.compareTo(BigDecimal.ZERO) >= 0 ?
                R.string.abs_charge_money_postive : R.string.abs_charge_money_negative,
                total.abs().toPlainString()));
        amountView.setTextColor(color);
    }

}
