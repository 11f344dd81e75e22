/*
 * List adapter that shows one row per ChargeKind. Each row has the kind's name with its icon on a
 * background of its color, plus a detail line built from its income flag and its comment
 * requirement. Rows are recycled through an ItemViewHolder kept as the view's tag. The list is
 * stored as given, so the caller owns its contents.
 */
package tw.obmebex.mycharge.account;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeKind;

class CategoryListAdapter extends BaseAdapter {
    private Context context;
    private List<ChargeKind> categories;

    public CategoryListAdapter(Context context, List<ChargeKind> categories) {
        this.context = context;
        this.categories = categories;
    }

    public List<ChargeKind> getCategories() {
        return categories;
    }

    public ChargeKind getCategory(int position) {
        // A null list gives null; an index out of range throws from List.get.
        return categories == null ? null : categories.get(position);
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position, not the category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            // Inflated with the parent, so the root's layout_* attributes are kept.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_category_list_item, parent, false);

            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView detail = (TextView) convertView.findViewById(R.id.detail);

            holder = new ItemViewHolder(this, name, detail);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so findViewById is skipped.
            holder = (ItemViewHolder) convertView.getTag();
        }

        ChargeKind ck = getCategory(position);

        // name and icon
        holder.nameView.setText(ck.getName());
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(ChargeKind.getIconId(context, ck.getIconName(), 1), 0, 0, 0);

        // background color
        int colorC = Color.parseColor(ck.getColorCode());
        holder.nameView.setBackgroundColor(colorC);

        String result = context.getString(ck.isPositive() ? R.string.category_list_item_postive : R.string.category_list_item_negative);
        // Categories that need a comment get the need-comment label in front, giving "<need comment> |
        // <positive or negative>".
        if (ck.isCommentNeeded()) {
            result = context.getString(R.string.category_list_item_need_comment) + " | " + result;
        }
        holder.detailView.setText(result);
        return convertView;
    }
}
