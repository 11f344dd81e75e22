package tw.obmebex.mycharge.charge.dialog;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;

class ChargeListLoader {
    final CashChargeDialog owner;

    ChargeListLoader(CashChargeDialog owner) {
        this.owner = owner;
    }

    // The account's own kinds come first; the remaining kinds follow after a divider
    public void refreshList(ChargeOwner account) {
        // A null account has no kinds of its own, so the list starts empty.
        List<ChargeKind> list = account != null
                ? account.listKinds(DataManager.getInstance(owner.getActivity()).getRepository())
                : new ArrayList<ChargeKind>();
        int divider;
        if (account != null) {
            List<ChargeKind> categories = DataManager.getInstance(owner.getActivity()).getRepository().getCategories();
            // The divider follows the account's own kinds. With none, it is 0 and no divider row
            // appears.
            divider = list.size();
            if (list != null && list.size() > 0) {
                for (ChargeKind kind : categories) {
                    boolean hasSame = false;
                    for (ChargeKind k : list) {
                        // Kinds are matched by id, so ones already listed are not repeated after
                        // the divider. Own ids 3,5 with all 1,3,5,7 give 3,5,1,7 and divider 2.
                        if (kind.getId() == k.getId()) {
                            hasSame = true;
                            break;
                        }
                    }
                    if (!hasSame) {
                        list.add(kind);
                    }
                }
            } else {
                for (ChargeKind kind : categories) {
                    list.add(kind);
                }
            }
        } else {
            // Without an account every kind is listed, with no divider.
            divider = 0;
            for (ChargeKind kind : DataManager.getInstance(owner.getActivity()).getRepository().getCategories()) {
                list.add(kind);
            }
        }
        ListView listView = (ListView) owner.kindsPanel.findViewById(R.id.list);
        listView.setAdapter(new ChargeItemAdapter(owner, list, divider));
    }
}
