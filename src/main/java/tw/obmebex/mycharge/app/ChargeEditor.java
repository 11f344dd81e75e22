/*
 * Runs the charge entry form of TtcActivity. It switches the form between normal-charge fields and
 * transfer fields, and it fills those fields from a saved Charge. It records each pick in the
 * activity's ChargeState, where a kindId of -1 marks transfer mode: fillTransfer and
 * setTransferOwner set it, while setKind sets a real kind id or 0. save() reads those ids together
 * with the amount and note fields, then validates, builds and stores a Charge or TransferCharge.
 * It reports the result through ChargeFeedback, cancels the activity's notification when the entry
 * was stored, and finishes the activity.
 */
package tw.obmebex.mycharge.app;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.math.BigDecimal;
import java.util.Date;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.feedback.ChargeFeedback;
import tw.obmebex.mycharge.ning.message.MessageHelper;

/**
 * Holds no state of its own; every read and write goes through the activity's views and its
 * chargeState.
 */
class ChargeEditor {
    final TtcActivity activity;

    ChargeEditor(TtcActivity activity) {
        this.activity = activity;
    }

    /**
     * Switches the form to transfer mode: it hides the kind picker, shows an empty receiver picker
     * with no icon, sets the transfer title and marks kindId as -1. For a saved transfer, the
     * account comes from its kindId and the receiver from its transferOwnerId. Amount and note
     * overwrite their fields only when non-null, so with a null save those fields keep whatever
     * text they had.
     */
    private void fillTransfer(TransferCharge save) {

        // switch fields
        activity.kindTitle.setVisibility(View.GONE);
        activity.kindSpinner.setVisibility(View.GONE);
        activity.kindSpinner.setText("");
        activity.receiverTitle.setVisibility(View.VISIBLE);
        activity.receiverSpinner.setVisibility(View.VISIBLE);
        activity.receiverSpinner.setText("");
        // The null drawables remove any receiver icon left over from an earlier pick.
        activity.receiverSpinner.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        activity.chargeTitle.setText(activity.getString(R.string.abs_charge_transfer_title));
        activity.chargeState.kindId = -1;

        // content
        if (save != null) {
            ChargeRepository db = DataManager.getInstance(activity).getRepository();
            setOwner(db.getAccount(save.getKindId()));
            setTransferOwner(db.getAccount(save.getTransferOwnerId()));
            BigDecimal money = save.getAmount();
            if (money != null) {
                activity.totalEdit.setText(money.toPlainString());
            }
            String note = save.getNote();
            if (note != null) {
                activity.commentEdit.setText(note);
            }
        }
    }

    /**
     * Mirror of fillTransfer for normal charges. The saved account is read with getKindId and the
     * category with getOwnerId, the same mapping that save() uses when it writes.
     */
    private void fillCharge(Charge save) {

        // switch fields
        activity.receiverTitle.setVisibility(View.GONE);
        activity.receiverSpinner.setVisibility(View.GONE);
        activity.receiverSpinner.setText("");
        activity.kindTitle.setVisibility(View.VISIBLE);
        activity.kindSpinner.setVisibility(View.VISIBLE);
        activity.kindSpinner.setText("");
        activity.chargeTitle.setText(activity.getString(R.string.abs_charge_row_title));
        // Clears the receiver so that an id picked in transfer mode does not reach the transfer
        // check in save().
        activity.chargeState.transferOwnerId = 0;

        // content
        if (save != null) {
            ChargeRepository db = DataManager.getInstance(activity).getRepository();
            setOwner(db.getAccount(save.getKindId()));
            setKind(db.getCategory(save.getOwnerId()));
            BigDecimal money = save.getAmount();
            if (money != null) {
                activity.totalEdit.setText(money.toPlainString());
            }
            String note = save.getNote();
            if (note != null) {
                activity.commentEdit.setText(note);
            }
        }
    }

    /**
     * Empty or non-numeric text, such as a lone decimal point, gives null, which save() rejects.
     */
    private BigDecimal readAmount() {
        String text = activity.totalEdit.getText().toString();
        try {
            return text.equals("") ? null : new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String readNote() {
        return activity.commentEdit.getText().toString();
    }

    public void save() {
        BigDecimal amount = readAmount();
        // Account and kind must both be picked and the amount must be non-zero; for example, an
        // amount of "0.00" compares equal to ZERO and is rejected.
        boolean isFieldsValid = activity.chargeState.ownerId != 0
                && activity.chargeState.kindId != 0
                && amount != null
                && amount.compareTo(BigDecimal.ZERO) != 0;

        // A transfer also needs a receiver that differs from the account; ownerId 3 with
        // transferOwnerId 3 fails here, which also keeps TransferCharge's setters from throwing
        // below.
        if (isFieldsValid && activity.chargeState.kindId == -1
                && (activity.chargeState.ownerId == 0
                || activity.chargeState.transferOwnerId == 0
                || activity.chargeState.ownerId == activity.chargeState.transferOwnerId)) {
            isFieldsValid = false;
        }

        if (!isFieldsValid) {
            MessageHelper.showToast(activity, activity.getString(R.string.abs_charge_failed), false);
            return;
        }

        // build the charge
        Charge save;
        if (activity.chargeState.kindId == -1) {
            // Sets the receiver on a fresh object whose id is 0, so the id check in
            // setTransferOwnerId passes, and setKindId below compares against this receiver.
            save = TransferCharge.createTransfer();
            ((TransferCharge) save).setTransferOwnerId(activity.chargeState.transferOwnerId);
        } else {
            save = Charge.create();
        }
        // The account id goes into kindId and the kind id into ownerId. For example, account 3 and
        // kind 7 give kindId 3 and ownerId 7. For a transfer, ownerId receives -1, the only value
        // TransferCharge.setOwnerId accepts.
        save.setKindId(activity.chargeState.ownerId);
        save.setOwnerId(activity.chargeState.kindId);
        save.setAmount(amount);
        save.setNote(readNote());
        // The entry is stamped with the current time, not a date taken from the form.
        save.setDate(new Date());
        ChargeRepository db = DataManager.getInstance(activity).getRepository();
        boolean isSave = db.saveEntry(save);

        // feedback
        if (isSave) {
            if (save instanceof TransferCharge) {
                // Transfers are reported with the application context, normal charges with the
                // activity itself.
                ChargeFeedback.reportTransferCompleted(activity.getApplicationContext(),
                        (TransferCharge) save, activity.getMission());
            } else {
                ChargeFeedback.reportChargeCompleted(activity, save, activity.getMission());
            }
        } else {
            // Only the normal-charge failure path uses the variant that also logs.
            if (save instanceof TransferCharge) {
                ChargeFeedback.showChargeFailed(activity);
            } else {
                ChargeFeedback.showChargeFailedAndLog(activity);
            }
        }

        // cancel notification
        if (isSave) {
            // The notification is cancelled only when the entry was stored. Its id is the
            // activity's "l60" extra.
            int id = activity.getNotificationId();
            NotificationManager mgr = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            mgr.cancel(id);
        }

        // The activity closes once the fields passed validation, even if storing failed; a
        // validation failure returns earlier and keeps the form open for correction.
        activity.finish();
    }

    /**
     * A null pick clears the text and resets kindId to 0, which save() treats as missing.
     */
    public void setKind(ChargeKind selected) {
        if (selected == null) {
            activity.kindSpinner.setText("");
            activity.chargeState.kindId = 0;
        } else {
            activity.chargeState.kindId = selected.getId();
            activity.kindSpinner.setText(selected.getName());
        }
    }

    /**
     * A null pick resets ownerId to 0. Otherwise the account's style-1 icon is shown at the left.
     */
    public void setOwner(ChargeOwner selected) {
        if (selected == null) {
            activity.ownerSpinner.setText("");
            activity.ownerSpinner.setCompoundDrawables(null, null, null, null);
            activity.chargeState.ownerId = 0;
        } else {
            activity.chargeState.ownerId = selected.getId();
            activity.ownerSpinner.setText(selected.getName());
            Drawable drawable = ChargeOwner.getIconDrawable(activity, selected.getIconName(), 1);
            // setCompoundDrawables uses the bounds already set, so the icon is drawn as a square
            // of half its intrinsic height; for example, 48 px gives 24 by 24.
            int side = drawable.getIntrinsicHeight() / 2;
            drawable.setBounds(0, 0, side, side);
            activity.ownerSpinner.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void showCharge(Charge charge) {
        if (charge instanceof TransferCharge) {
            fillTransfer((TransferCharge) charge);
        } else {
            fillCharge(charge);
        }
    }

    public void clearForm() {
        // Both ids are zeroed first, so the fill below starts with no kind and no receiver;
        // ownerId, amount and note are kept.
        activity.chargeState.kindId = activity.chargeState.transferOwnerId = 0;

        // Shows the other field set: a form showing kind fields becomes a transfer form, and one
        // showing receiver fields becomes a normal-charge form.
        if (activity.kindTitle.getVisibility() == View.VISIBLE) {
            fillTransfer(null);
        } else if (activity.receiverTitle.getVisibility() == View.VISIBLE) {
            fillCharge(null);
        }
    }

    public void setTransferOwner(ChargeOwner selected) {
        if (selected == null) {
            activity.receiverSpinner.setText("");
            activity.receiverSpinner.setCompoundDrawables(null, null, null, null);
            activity.chargeState.transferOwnerId = 0;
        } else {
            // Picking a receiver puts the form into transfer mode. Clearing the receiver only
            // resets transferOwnerId and leaves kindId as it was.
            activity.chargeState.kindId = -1;
            activity.chargeState.transferOwnerId = selected.getId();// receive
            activity.receiverSpinner.setText(selected.getName());
            Drawable drawable = ChargeOwner.getIconDrawable(activity, selected.getIconName(), 1);
            int side = drawable.getIntrinsicHeight() / 2;
            drawable.setBounds(0, 0, side, side);
            activity.receiverSpinner.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
