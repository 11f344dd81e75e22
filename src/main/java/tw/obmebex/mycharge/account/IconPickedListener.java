/*
 * Takes the icon tag chosen in the picker, stores it as the edited category's icon name, and shows
 * that icon in the editor.
 */
package tw.obmebex.mycharge.account;

import tw.obmebex.mycharge.charge.ChargeKind;

class IconPickedListener implements IconSelectedListener {
    final KindIconClickListener owner;

    IconPickedListener(KindIconClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onIconSelected(String tag) {
        // owner.owner is the CategoryEditorFragment behind the icon click listener.
        owner.owner.category.setIconName(tag);
        owner.iconView.setImageResource(ChargeKind.getIconId(owner.owner.getActivity(), owner.owner.category.getIconName(), 1));
    }
}
