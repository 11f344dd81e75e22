/*
 * Moves data between the edit dialog's views and its shared EditState, using one of two layouts: a
 * plain charge with an account and a category, or a transfer with a source and a target account.
 * setEntry fills the form from an existing Charge and picks the layout from its type. setKind,
 * setAccount and setTargetAccount each update a view together with the matching id in the state.
 * save reads that state and the text fields, checks them, builds a Charge or TransferCharge and
 * hands the updated mission to the dialog's listener. Throughout, a kind of -1 marks transfer mode
 * and 0 marks an unset id.
 */
package tw.obmebex.mycharge.charge.editor;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import java.math.BigDecimal;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TimeToChargeMission;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.ning.message.MessageHelper;

/** 將編輯表單中填入和取出某些物件，加以封裝*/
class EditFormHelper{
    /**
     * The dialog whose views and edit state this helper reads and changes.
     */
    final TimeChargeEditDialog host;

    EditFormHelper(TimeChargeEditDialog host){
        this.host= host;
    }

    private void showTransfer(TransferCharge entry){
        host.kindTitleView.setVisibility(View.GONE);
        host.kindView.setVisibility(View.GONE);
        host.kindView.setText("");

        host.receiverTitleView.setVisibility(View.VISIBLE);
        host.receiverView.setVisibility(View.VISIBLE);
        host.receiverView.setText("");
        host.receiverView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        host.chargeTitleView.setText(host.getString(R.string.abs_charge_transfer_title));
        // -1 is the transfer marker that save checks before building a TransferCharge; it is set
        // even when entry is null, so the state matches the layout.
        host.editState.kind = -1;
        if(entry!=null){
            final ChargeRepository repository =DataManager.getInstance(host.getContext()).getRepository();

            // In a transfer, kindId holds the source account id and transferOwnerId holds the
            // target; a lookup that returns null clears the matching field.
            this.setAccount(repository.getAccount(entry.getKindId()));
            this.setTargetAccount(repository.getAccount(entry.getTransferOwnerId()));

            final BigDecimal amount = entry.getAmount();
            if(amount!=null){
                // toPlainString avoids exponent form, e.g. a stored 1E+3 shows as 1000, which
                // readAmount parses back to the same value.
                host.totalView.setText(amount.toPlainString());
            }
            final String note = entry.getNote();
            if(note !=null){
                host.commentView.setText(note);
            }
        }

    }

    /**
     * Empty text, or text that is not yet a number such as "-" or ".", gives null, which save
     * treats as a missing amount.
     */
    private BigDecimal readAmount(){
        final String inputText = host.totalView.getText().toString();
        if(inputText.equals("")){
            return null;
        }
        try{
            return new BigDecimal(inputText);
        }catch(NumberFormatException e){
            return null;
        }
    }

    private void showEntry(Charge entry){
        host.receiverTitleView.setVisibility(View.GONE);
        host.receiverView.setVisibility(View.GONE);
        host.receiverView.setText("");

        host.kindTitleView.setVisibility(View.VISIBLE);
        host.kindView.setVisibility(View.VISIBLE);
        host.kindView.setText("");

        host.chargeTitleView.setText(host.getString(R.string.abs_charge_row_title));

        // A plain charge has no target, so a target id left over from transfer mode is not carried
        // into the state.
        host.editState.targetId = 0;
        if(entry!=null){
            final ChargeRepository repository =DataManager.getInstance(host.getContext()).getRepository();

            this.setAccount( repository.getAccount(entry.getKindId()));
            // For a plain charge, ownerId holds the category id, which is looked up with
            // getCategory, while kindId holds the account.
            this.setKind(repository.getCategory(entry.getOwnerId()));

            final BigDecimal amount = entry.getAmount();
            if(amount!=null){
                host.totalView.setText(amount.toPlainString());
            }
            final String note = entry.getNote();
            if(note !=null){
                host.commentView.setText(note);
            }
        }
    }

    private String readNote(){
        return host.commentView.getText().toString();
    }

    private String readTitle(){
        return host.nameEdit.getText().toString();
    }

    public void reset(){
        // Zeroes kind and target before the layout switch; the source account id is kept.
        host.editState.kind =  host.editState.targetId = 0;
        // Swaps the layout: a visible category row means the plain form, so it switches to
        // transfer mode, where showTransfer then sets kind to -1; a visible receiver row switches
        // back. Amount and note text are left as typed.
        if(host.kindTitleView.getVisibility()==View.VISIBLE){
            this.showTransfer(null);
        }else if(host.receiverTitleView.getVisibility() ==View.VISIBLE){
            //表格為轉帳表格
            this.showEntry(null);
        }
    }

    public void setKind( ChargeKind k){
        if(k ==null){
            host.kindView.setText("");

            host.kindView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            host.editState.kind =0;
        }else {
            final String title = host.getString(k.isPositive() ? R.string.abs_charge_kind_income : R.string.abs_charge_kind_expense, k.getName());
            host.kindView.setText(title);
            final DisplayMetrics metrics = host.getResources().getDisplayMetrics();
            // Leaves a 4 dp gap between icon and text, e.g. a density of 2.0 gives 8 pixels.
            final int cacePixel = (int) (metrics.density * 4);
            host.kindView.setCompoundDrawablePadding(cacePixel);
            final int rsId = ChargeKind.getIconId(host.getContext(), k.getIconName(), 0);
            host.kindView.setCompoundDrawablesWithIntrinsicBounds(rsId,0,0,0);
            // save writes this id into the charge; a null kind resets it to 0, which a
            // directCharge save rejects.
            host.editState.kind = k.getId();
        }
    }

    public void setAccount(ChargeOwner account){
        if(account==null){
            host.ownerButton.setText("");
            host.ownerButton.setCompoundDrawables(null, null, null, null);
            host.editState.accountId =0;
        }else {
            host.editState.accountId = account.getId();
            host.ownerButton.setText(account.getName());
            final Drawable ico = ChargeOwner.getIconDrawable(host.getContext(), account.getIconName(), 1);
            // Draws the icon as a square at half its intrinsic height, e.g. 96 px high gives
            // 48×48; setCompoundDrawables draws by these bounds, so setBounds has to come first.
            final int picSize = ico.getIntrinsicHeight()/2;
            ico.setBounds(0,0,picSize,picSize);
            host.ownerButton.setCompoundDrawables(ico,null,null,null);
        }
    }

    public void setEntry(Charge entry){
        if(entry instanceof TransferCharge){
            this.showTransfer((TransferCharge)entry);
        }else{
            this.showEntry(entry);
        }
    }

    /**
     * With directCharge, account, kind and a non-zero amount are required, and a transfer also needs a
     * target that differs from the source. Without it, only a transfer whose set source equals its
     * target is rejected; a null amount still passes.
     */
    public void save(boolean directCharge){
        final BigDecimal amount = this.readAmount();
        boolean canSubmit=  ! directCharge;
        if(directCharge){
            //1. 透過按鈕啟動，檢查要填的都填了沒
            canSubmit = host.editState.accountId !=0 && host.editState.kind!=0 && amount!=null && amount.compareTo(BigDecimal.ZERO) != 0;
            if(canSubmit && host.editState.kind ==-1){
                //設定為轉帳，而非給予
                if(host.editState.accountId ==0 || host.editState.targetId ==0|| host.editState.accountId == host.editState.targetId){
                    //來源帳戶為，未填或為目標帳戶，不能按收支
                    canSubmit =  false;
                }
            }//end.if ,轉帳模式
            if(!canSubmit) {
                // On failure a toast appears, nothing reaches the listener and the dialog stays
                // open.
                MessageHelper.showToast(this.host.getContext(), this.host.getString(R.string.kit_invalid), false);
                return ;
            }
        }else{
            if(this.host.editState.kind ==-1 && (host.editState.accountId !=0 || host.editState.targetId !=0 ) && this.host.editState.accountId == this.host.editState.targetId){
                //轉帳且來源和目標帳戶相同
                MessageHelper.showToast(this.host.getContext(), this.host.getString(R.string.kit_invalid), false);
                return ;
            }
        }
        //準備好物件

        final Charge entry ;
        if(this.host.editState.kind ==-1){
            entry =TransferCharge.createTransfer();
            ((TransferCharge)entry).setTransferOwnerId( this.host.editState.targetId);
        }else{
            entry =Charge.create();
        }
        // The account id goes into kindId and the kind into ownerId, the same mapping that
        // showEntry reads back.
        entry.setKindId(this.host.editState.accountId);
        entry.setOwnerId(this.host.editState.kind);
        entry.setAmount(amount);
        entry.setNote(readNote());
        final TimeToChargeMission mission = this.host.getMission();
        mission.setTitle(readTitle());
        mission.setCharge(entry);
        // Passes 1 when saving with directCharge and 0 otherwise.
        mission.setRepeatMode(directCharge ? 1 : 0);
        // Without an edited schedule the mission keeps the one it already has.
        if(this.host.editState.schedule != null){
            mission.setSchedule(this.host.editState.schedule);
        }

        if(this.host.listener !=null){
            // The listener gets the dialog's mission after its title, charge and schedule are set;
            // the dialog is dismissed whether or not a listener is attached.
            this.host.listener.onEntryAdded(mission);
        }

        this.host.dismiss();
    }

    public void setTargetAccount(ChargeOwner owner){

        if(owner==null){
            host.receiverView.setText("");
            host.receiverView.setCompoundDrawables(null, null, null, null);
            host.editState.targetId =0;
        }else {
            // Choosing a target switches the state into transfer mode; a null owner clears only
            // the target and leaves kind as it was.
            host.editState.kind=-1;
            host.editState.targetId = owner.getId();
            host.receiverView.setText(owner.getName());
            final Drawable ico = ChargeOwner.getIconDrawable(host.getContext(), owner.getIconName(), 1);
            final int picSize = ico.getIntrinsicHeight()/2;
            ico.setBounds(0,0,picSize,picSize);
            host.receiverView.setCompoundDrawables(ico,null,null,null);
        }
    }
}//end class
