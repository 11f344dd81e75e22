/*
 * Binds a ChargeGroup row from adapter.items, showing the owner's icon and a label that toggles
 * between the owner's name and the group's total. bind records the position that updateLabel and
 * getGroup later use to reread the item, so bind must run before either of them. The CHANGING
 * animation of the label's LayoutTransition is turned off during bind and turned back on by
 * ChargeGroupClickListener before each toggle, so only taps animate.
 */
package tw.obmebex.mycharge.explore;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.DataManager;

class ChargeGroupHolder extends ExploreGroupHolder {

    private View background;
    private TextView nameText;
    private ImageView iconView;

    ViewGroup label;

    /**
     * Adapter position from the latest bind; updateLabel and getGroup read adapter.items through
     * it.
     */
    private int position;

    ChargeGroupHolder(TransactionAdapter adapter, View itemView) {
        super(adapter, itemView);
        background = itemView.findViewById(R.id.bg);
        nameText = (TextView) itemView.findViewById(R.id.name);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        label = (ViewGroup) itemView.findViewById(R.id.label);
        label.setOnClickListener(new ChargeGroupClickListener(this, adapter));
        LayoutTransition trans = new LayoutTransition();
        trans.enableTransitionType(LayoutTransition.CHANGING);
        label.setLayoutTransition(trans);
    }

    /**
     * True while the label shows the sum; the click listener flips it on each tap.
     */
    boolean expanded;

    // expanded shows the group's sum, collapsed shows the owner's name
    void updateLabel(boolean expanded) {
        this.expanded = expanded;

        ChargeGroup g = (ChargeGroup) adapter.items.get(position);

        String label = "";

        if (expanded) {
            // Example: a total of -120.50 strips to -120.5, picks the negative string and passes
            // "120.5"; a zero total counts as positive.
            BigDecimal bd = g.total.stripTrailingZeros();
            label = adapter.context.getString(bd.compareTo(BigDecimal.ZERO) >= 0 ? R.string.fgm_explore_list_sum_item_postive : R.string.fgm_explore_list_sum_item_negative, bd.abs().toPlainString());

        } else {
            ChargeOwner owner = DataManager.getInstance(adapter.context).getRepository().getAccount(g.kindId);
            label = owner.getName();
        }
        nameText.setText(label);
    }


    final void bind(int position) {
        label.getLayoutTransition().disableTransitionType(LayoutTransition.CHANGING);

        this.position = position;

        ChargeGroup g = (ChargeGroup) adapter.items.get(position);

        // Every rebind resets the row to the collapsed name, because a recycled holder may still
        // be expanded from another row.
        collapse();

        ChargeOwner owner = DataManager.getInstance(adapter.context).getRepository().getAccount(g.kindId);

        nameText.setText(owner.getName());

        iconView.setImageDrawable(ChargeOwner.getIconDrawable(adapter.context, owner.getIconName(), 0));
    }

    private void collapse() {
        updateLabel(false);
    }

    @Override
    public DateGroup getGroup() {
        // Returns the DateGroup this charge group sits under, not the ChargeGroup itself.
        return ((ChargeGroup) adapter.items.get(position)).group;
    }
}
