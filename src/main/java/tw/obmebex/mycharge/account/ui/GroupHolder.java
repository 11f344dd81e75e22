/*
 * Holds one account header in the expandable list and switches it between two looks. The
 * constructor tags the container and click views with this holder, routes container clicks to
 * HeaderClickListener and turns on animated size changes. bind records the group position, resets
 * to collapsed and sets the account name and icon. setExpanded looks up the group at that
 * position, and isExpanded reads the state back from the arrow's visibility.
 */
package tw.obmebex.mycharge.account.ui;

import android.animation.LayoutTransition;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;

class GroupHolder {
    final AccountPageAdapter adapter;

    View headerView, clickView;
    int position;
    private TextView titleView;
    private ImageView iconView, arrowView;
    private ViewGroup container;

    GroupHolder(AccountPageAdapter adapter, View headerView, TextView title, ImageView imageView,
                ViewGroup container, View clickView, ImageView arrowView) {
        this.adapter = adapter;
        this.headerView = headerView;
        this.titleView = title;
        this.container = container;
        this.iconView = imageView;
        this.clickView = clickView;
        this.arrowView = arrowView;

        // The tags let listeners and the adapter get this holder back from a clicked or recycled
        // view.
        container.setTag(this);
        clickView.setTag(this);

        container.setOnClickListener(new HeaderClickListener(this, adapter));

        LayoutTransition transition = new LayoutTransition();
        // LayoutTransition leaves CHANGING off by default; enabling it animates the container when
        // its size changes from the title and arrow switching.
        transition.enableTransitionType(LayoutTransition.CHANGING);
        container.setLayoutTransition(transition);
    }

    final void bind(int groupPosition, AccountGroup group) {
        this.position = groupPosition;

        // Runs after position is set, because setExpanded reads the group at that position; a
        // recycled holder therefore always starts collapsed.
        setExpanded(false);

        ChargeRepository repo = DataManager.getInstance(adapter.context).getRepository();
        ChargeOwner owner = repo.getAccount(group.accountId);
        titleView.setText(owner.getName());
        iconView.setImageDrawable(ChargeOwner.getIconDrawable(adapter.context, owner.getIconName(), 0));
    }

    /**
     * Expanded shows the day sum with a sign-chosen string, the arrow and a selector background.
     * Collapsed restores the account name, hides the arrow and clears the background.
     */
    final void setExpanded(boolean expanded) {
        AccountGroup group = (AccountGroup) adapter.getGroup(position);

        String title;
        if (expanded) {
            BigDecimal sum = group.sum.stripTrailingZeros();
            // Zero counts as positive; for example, a sum of -3.50 is stripped to -3.5 and shown
            // with the negative string as "3.5".
            title = adapter.context.getString(sum.compareTo(BigDecimal.ZERO) >= 0 ?
                    R.string.fgm_account_page_sum_item_postive :
                    R.string.fgm_account_page_sum_item_negative, sum.abs().toPlainString());
            arrowView.setVisibility(View.VISIBLE);
            clickView.setBackgroundResource(R.drawable.my_list_selector_holo_light);
        } else {
            ChargeOwner owner = DataManager.getInstance(adapter.context).getRepository()
                    .getAccount(group.accountId);
            title = owner.getName();
            arrowView.setVisibility(View.INVISIBLE);
            clickView.setBackgroundColor(Color.TRANSPARENT);
        }
        titleView.setText(title);
    }

    /**
     * The arrow's visibility is the only record of the expanded state, so anything that shows or
     * hides the arrow also changes what this returns.
     */
    final boolean isExpanded() {
        return arrowView.getVisibility() == View.VISIBLE;
    }
}
