/*
 * Opens the category picker when the category field is clicked. It looks up the source account
 * from the shared edit state and merges that account's own categories with the repository's
 * default categories, skipping duplicate ids. It then builds one icon item per category in list
 * order and passes that same list to KindChoiceListener, so the picked index maps back to its
 * category.
 */
package tw.obmebex.mycharge.charge.editor;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.ning.c.IconChoiceDialog;
import tw.obmebex.mycharge.ning.c.IconChoiceDialogBuilder;

/**
 * 執行支出、收入分類 onClick 的物件
 */
class KindClickListener implements View.OnClickListener {
    final TimeChargeEditDialog host;

    KindClickListener(TimeChargeEditDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        //1. 整理出所有的分類
        final ChargeOwner owner = DataManager.getInstance(host.getContext()).getRepository().getAccount(host.editState.accountId);
        final List<ChargeKind> defaultKinds = DataManager.getInstance(host.getContext()).getRepository().getCategories();
        final List<ChargeKind> kinds = new ArrayList<ChargeKind>();
        if (owner != null) {
            //取得帳戶有設定的分類
            final List<ChargeKind> publicK =owner.listKinds(DataManager.getInstance(host.getContext()).getRepository()) ;
            publicK.size();
            // The account's categories come first, and a default is appended only if no category
            // already in the list has its id, e.g. account ids {2,5} and default ids {1,2} give
            // {2,5,1}. The inner scan grows with the list, so each default costs one pass over the
            // kinds added so far.
            if (publicK != null && publicK.size() > 0) {
                //將所有帳戶有設定的分類，加進來
                kinds.addAll(publicK);
                //為避免重複將預設集中新的分類加入
                for (ChargeKind d : defaultKinds) {
                    boolean added = false;
                    for (ChargeKind p : kinds) {
                        if (d.getId() == p.getId()) {
                            added = true;
                            break;
                        }
                    }//end.for 檢查是否已加入
                    if (!added) {
                        kinds.add(d);
                    }
                }//end.for 將新的預設集加入
            } else {
                //若帳戶未提供其他設定，使用預設集
                for (ChargeKind d : defaultKinds) {
                    kinds.add(d);
                }
            }
        } else {
            //若找不到帳戶，使用預設集
            for (ChargeKind d : defaultKinds) {
                kinds.add(d);
            }
        }

        final IconChoiceDialogBuilder builder = IconChoiceDialog.create();
        for (int i = 0; i < kinds.size(); i++) {
            ChargeKind p = kinds.get(i);

            // Uses the same income or expense label format as setKind, so the picker and the form
            // field show the same text for a category.
            final String title = host.getString(p.isPositive() ? R.string.abs_charge_kind_income : R.string.abs_charge_kind_expense, p.getName());
            final int ico = ChargeKind.getIconId(host.getContext(), p.getIconName(), 0);
            builder.addItem(ico, title);

        }//end.for ,新增收支項目列表
        // The dialog reports positions, so the listener needs this same ordered list; changing
        // kinds after the items are added would pick the wrong category.
        final DialogInterface.OnClickListener listener = new KindChoiceListener(this,kinds);
        builder.setOnClickListener(listener);
        final DialogFragment dlg= builder.build();
        dlg.show(host.getFragmentManager(), null);
    }
}//endClass
