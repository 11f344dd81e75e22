/*
 * Opens a choice dialog of all accounts when the source-account view of a TimeChargeEditDialog is
 * clicked. Accounts are read fresh from the repository on each click, and each becomes one item
 * with its icon and name, in list order. The same list goes to OwnerChoiceListener, so the chosen
 * position maps back to its account.
 */
package tw.obmebex.mycharge.charge.editor;

import android.content.DialogInterface;
import android.view.View;

import java.util.List;

import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.ning.c.IconChoiceDialog;
import tw.obmebex.mycharge.ning.c.IconChoiceDialogBuilder;

/**對指定帳戶按下時，執行的 onClick 物件
 *
 */
class OwnerClickListener implements View.OnClickListener {
    /**
     * Dialog that supplies the context, the fragment manager and, through formHelper, the form
     * that the pick updates.
     */
    final TimeChargeEditDialog host;

    OwnerClickListener(TimeChargeEditDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        //1. 取得目前的收支帳戶
        final List<ChargeOwner> accounts = DataManager.getInstance(host.getContext()).getRepository().getAccounts();
        // With no accounts the click does nothing and the form stays as it is.
        if(accounts ==null || accounts.size()==0){
            return;
        }
        //2. 準備對話框
        final IconChoiceDialogBuilder builder = IconChoiceDialog.create();
        for(int i=0;i<accounts.size();i++) {
            ChargeOwner p = accounts.get(i);
            // The icon resource is looked up from the account's stored icon name.
            final int ico = ChargeOwner.getIconResId(this.host.getContext(),p.getIconName(),1);
            final String title = p.getName();
            builder.addItem(ico, title);
        }//end.for ,新增收支分類帳戶列表
        // The pick goes to setAccount, which changes only the source account and leaves state.kind
        // and the transfer mode untouched.
        final DialogInterface.OnClickListener listener = new OwnerChoiceListener(this, accounts);
        // Shown on the host's fragment manager with no tag.
        builder.setOnClickListener(listener).build().show(this.host.getFragmentManager(),null);

    }
}
