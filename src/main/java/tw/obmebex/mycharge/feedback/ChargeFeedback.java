/*
 * Turns the result of saving a charge or a transfer into user feedback and analytics events. Most
 * success methods look up owner and kind names through the DataManager repository, format the
 * amount, and show a centered toast only when the settings are enabled. The tracking event is sent
 * either way. The show* variants record app or widget events. The report* variants take a
 * scheduled mission: when it is null they send a bare error, and otherwise they attach the
 * schedule's description. The failure methods share one centered failure toast and add a different
 * exception event each.
 */
package tw.obmebex.mycharge.feedback;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.math.BigDecimal;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.analytics.AnalyticsTracker;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.charge.TimeToChargeMission;
import tw.obmebex.mycharge.charge.TransferCharge;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.ning.message.MessageHelper;

/**
 * Every method is static and the class keeps no state of its own. Each call reaches DataManager
 * and AnalyticsTracker again through getInstance(context).
 */
public class ChargeFeedback {
    public static void showChargeFailed(Context context){
        showChargeFailedToast(context);
    }

    /**
     * The error code is turned into a string and placed in the exception label. The user sees the
     * same generic reset toast as showResetToastAndLog, but only this report carries the code.
     */
    public static void showResetError(Context context, int errorCode){
        MessageHelper.showToast(context,
                context.getString(R.string.widget_charge_reset_toast), false);
        AnalyticsTracker.getInstance(context).sendException(context.getString(R.string.ga_exception_label_when_key, (errorCode+"")));
    }

    public static void showBuildExpressToast(Context context, ChargeKind chargeKind){
        // A null context or kind returns silently, with no toast.
        if(context == null || chargeKind == null) return;

        MessageHelper.showToast(context,
                context.getString(R.string.abs_toast_kind_build_express, chargeKind.getName()), false);
    }

    public static void showOwnerExpressToast(Context context, ChargeOwner owner) {
        // A null context or owner returns silently, with no toast.
        if(context == null || owner == null) return;

        MessageHelper.showToast(context,
                context.getString(R.string.abs_toast_owner_build_express, owner.getName()), false);
    }

    /**
     * The enabled setting gates only the toast; the tracking row below is sent even when toasts
     * are off.
     */
    public static void showChargeCompleteToast(Context context, Charge chargeLog){
        ChargeOwner relatedOwner = DataManager.getInstance(context).getRepository().getAccount(chargeLog.getKindId());
        ChargeKind targetChargedKind = DataManager.getInstance(context).getRepository().getCategory(chargeLog.getOwnerId());

        if(DataManager.getInstance(context).getSettings().isEnabled()){
            // whole amounts are shown without a decimal part
            BigDecimal amount = chargeLog.getAmount().stripTrailingZeros();
            // stripTrailingZeros removes zero digits after the point, and a scale below one means
            // no fractional digits remain. So 12.00 becomes 12 (scale 0) and 100.00 becomes 1E+2
            // (scale -2); both go through intValue and print as "12" and "100" rather than in
            // scientific notation. 12.50 becomes 12.5 (scale 1) and prints through doubleValue as
            // "12.5".
            String likeInt = amount.scale() < 1 ? amount.intValue()+"" : (amount.doubleValue()+"");
            Toast toast = MessageHelper.makeToast(context,
                    context.getString(R.string.abs_toast_charge_complete_express,
                            relatedOwner.getName(),
                            targetChargedKind.getName(),
                            likeInt), false);
            // Moves the toast from its default position to the center of the screen, offset zero.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // The tracker gets the raw BigDecimal amount and the note, not the formatted string shown
        // in the toast.
        AnalyticsTracker.getInstance(context).getChargedTracker().trackChargedAppRow(targetChargedKind.getName(),
                chargeLog.getNote(),
                chargeLog.getAmount());
    }

    public static void reportChargeCompleted(Context context, Charge chargeLog, TimeToChargeMission predictedMission){
        // A null mission sends only the short error and skips both the toast and the tracking.
        // This keeps getSchedule from being called on null below.
        if(predictedMission == null){
            AnalyticsTracker.getInstance(context).sendError("d");
        } else{
            ChargeOwner relatedOwner = DataManager.getInstance(context).getRepository().getAccount(chargeLog.getKindId());
            ChargeKind targetChargedKind = DataManager.getInstance(context).getRepository().getCategory(chargeLog.getOwnerId());

            if(DataManager.getInstance(context).getSettings().isEnabled()){
                BigDecimal amount = chargeLog.getAmount().stripTrailingZeros();
                String likeInt = amount.scale() < 1 ? amount.intValue()+"" : (amount.doubleValue()+"");
                Toast toast = MessageHelper.makeToast(context,
                        context.getString(R.string.abs_toast_charge_complete_express,
                                relatedOwner.getName(),
                                targetChargedKind.getName(),
                                likeInt), false);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            // Records a remind row carrying the mission schedule's text, described with the
            // context, next to the kind name and amount.
            AnalyticsTracker.getInstance(context).getChargedTracker().trackChargedRemindRow(targetChargedKind.getName(),
                    chargeLog.getAmount(),
                    predictedMission.getSchedule().describe(context));
        }
    }

    public static void showTransferCompleteToast(Context context, TransferCharge transChargeLog){
        ChargeOwner fromOwner = DataManager.getInstance(context).getRepository().getAccount(transChargeLog.getKindId());
        ChargeOwner toOwner = DataManager.getInstance(context).getRepository().getAccount(transChargeLog.getTransferOwnerId());

        // When the lookup returns null, the unknown-target string stands in for the name. That
        // placeholder is then used in both the toast and the tracked transfer.
        String fromOwnerName = fromOwner != null ? fromOwner.getName() : context.getString(R.string.abs_charge_trans_target_unknow);
        String toOwnerName = toOwner != null ? toOwner.getName() : context.getString(R.string.abs_charge_trans_target_unknow);

        if(DataManager.getInstance(context).getSettings().isEnabled()){
            BigDecimal amount = transChargeLog.getAmount().stripTrailingZeros();
            String likeInt = amount.scale() < 1 ? amount.intValue()+"" : (amount.doubleValue()+"");
            Toast toast = MessageHelper.makeToast(context,
                    context.getString(R.string.abs_charge_transfer_complete, fromOwnerName, toOwnerName, likeInt), false);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        // Tracked as an app transfer, with the resolved or placeholder names and the raw amount.
        AnalyticsTracker.getInstance(context).getChargedTracker().trackChargedAppTransfer(fromOwnerName, toOwnerName, transChargeLog.getAmount());
    }

    public static void reportTransferCompleted(Context context, TransferCharge transChargeLog, TimeToChargeMission predictedMission){
        // As in reportChargeCompleted, a null mission sends only the error, with no toast or
        // tracking.
        if(predictedMission == null){
            AnalyticsTracker.getInstance(context).sendError("d");
        } else{
            ChargeOwner fromOwner = DataManager.getInstance(context).getRepository().getAccount(transChargeLog.getKindId());
            ChargeOwner toOwner = DataManager.getInstance(context).getRepository().getAccount(transChargeLog.getTransferOwnerId());

            String fromOwnerName = fromOwner != null ? fromOwner.getName() : context.getString(R.string.abs_charge_trans_target_unknow);
            String toOwnerName = toOwner != null ? toOwner.getName() : context.getString(R.string.abs_charge_trans_target_unknow);

            if(DataManager.getInstance(context).getSettings().isEnabled()){
                BigDecimal amount = transChargeLog.getAmount().stripTrailingZeros();
                String likeInt = amount.scale() < 1 ? amount.intValue()+"" : (amount.doubleValue()+"");
                Toast toast = MessageHelper.makeToast(context,
                        context.getString(R.string.abs_charge_transfer_complete, fromOwnerName, toOwnerName, likeInt), false);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            // Records a remind transfer that includes the mission schedule's description.
            AnalyticsTracker.getInstance(context).getChargedTracker().trackChargedRemindTransfer(fromOwnerName,
                    toOwnerName,
                    transChargeLog.getAmount(),
                    predictedMission.getSchedule().describe(context));
        }
    }

    /**
     * Same toast as showResetError, but the exception label carries no error code.
     */
    public static void showResetToastAndLog(Context context){
        MessageHelper.showToast(context,
                context.getString(R.string.widget_charge_reset_toast), false);
        AnalyticsTracker.getInstance(context).sendException(context.getString(R.string.ga_exception_label_when_reset));
    }

    /**
     * Same lookup, toast and formatting flow as showChargeCompleteToast, but tracked as a widget
     * row.
     */
    public static void showChargeResult(Context context, Charge newLoverChargeLog){
        ChargeOwner relatedOwner = DataManager.getInstance(context).getRepository().getAccount(newLoverChargeLog.getKindId());
        ChargeKind targetChargedKind = DataManager.getInstance(context).getRepository().getCategory(newLoverChargeLog.getOwnerId());

        if(DataManager.getInstance(context).getSettings().isEnabled()){
            BigDecimal amount = newLoverChargeLog.getAmount().stripTrailingZeros();
            String likeInt = amount.scale() < 1 ? amount.intValue()+"" : (amount.doubleValue()+"");
            Toast toast = MessageHelper.makeToast(context,
                    context.getString(R.string.abs_toast_charge_complete_express,
                            relatedOwner.getName(),
                            targetChargedKind.getName(),
                            likeInt), false);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        AnalyticsTracker.getInstance(context).getChargedTracker().trackChargedWidgetRow(targetChargedKind.getName(),
                newLoverChargeLog.getNote(),
                newLoverChargeLog.getAmount());
    }

    /**
     * No toast is shown on this path. A non-null mission only produces an auto row with the
     * schedule text.
     */
    public static void reportChargeResult(Context context, Charge newLoverChargeLog, TimeToChargeMission existedLoverMission){
        if(existedLoverMission == null){
            AnalyticsTracker.getInstance(context).sendError("d");
        } else {
            // Only the kind is looked up, since the auto row sends no owner name.
            ChargeKind targetChargedKind = DataManager.getInstance(context).getRepository().getCategory(newLoverChargeLog.getOwnerId());

            AnalyticsTracker.getInstance(context).getChargedTracker().trackChargedAutoRow(targetChargedKind.getName(),
                    newLoverChargeLog.getAmount(),
                    existedLoverMission.getSchedule().describe(context));
        }
    }

    /**
     * Mirrors showTransferCompleteToast, including the placeholder names, but tracks a widget
     * transfer.
     */
    public static void showTransferResult(Context context, TransferCharge newLoverTransferChargeLog){
        ChargeOwner fromOwner = DataManager.getInstance(context).getRepository().getAccount(newLoverTransferChargeLog.getKindId());
        ChargeOwner toOwner = DataManager.getInstance(context).getRepository().getAccount(newLoverTransferChargeLog.getTransferOwnerId());

        String fromOwnerName = fromOwner != null ? fromOwner.getName() : context.getString(R.string.abs_charge_trans_target_unknow);
        String toOwnerName = toOwner != null ? toOwner.getName() : context.getString(R.string.abs_charge_trans_target_unknow);

        if(DataManager.getInstance(context).getSettings().isEnabled()){
            BigDecimal amount = newLoverTransferChargeLog.getAmount().stripTrailingZeros();
            String likeInt = amount.scale() < 1 ? amount.intValue()+"" : (amount.doubleValue()+"");
            Toast toast = MessageHelper.makeToast(context,
                    context.getString(R.string.abs_charge_transfer_complete, fromOwnerName, toOwnerName, likeInt), false);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        AnalyticsTracker.getInstance(context).getChargedTracker().trackChargedWidgetTransfer(fromOwnerName, toOwnerName, newLoverTransferChargeLog.getAmount());
    }

    /**
     * Like reportChargeResult this shows no toast, and a null mission sends only the error.
     */
    public static void reportTransferResult(Context context, TransferCharge newLoverTransferChargeLog, TimeToChargeMission existedLoverMission){
        if(existedLoverMission == null){
            AnalyticsTracker.getInstance(context).sendError("d");
        } else{
            ChargeOwner fromOwner = DataManager.getInstance(context).getRepository().getAccount(newLoverTransferChargeLog.getKindId());
            ChargeOwner toOwner = DataManager.getInstance(context).getRepository().getAccount(newLoverTransferChargeLog.getTransferOwnerId());

            String fromOwnerName = fromOwner != null ? fromOwner.getName() : context.getString(R.string.abs_charge_trans_target_unknow);
            String toOwnerName = toOwner != null ? toOwner.getName() : context.getString(R.string.abs_charge_trans_target_unknow);

            // Auto transfer row: names, raw amount and schedule description.
            AnalyticsTracker.getInstance(context).getChargedTracker().trackChargedAutoTransfer(fromOwnerName,
                    toOwnerName,
                    newLoverTransferChargeLog.getAmount(),
                    existedLoverMission.getSchedule().describe(context));
        }
    }

    /**
     * Each of the four failure methods shows the same toast and differs only in the exception
     * event it sends afterwards.
     */
    public static void showChargeFailedAndLog(Context context){
        showChargeFailedToast(context);
        AnalyticsTracker.getInstance(context).sendCommitFailedInReminderException();
    }

    public static void showTransferFailedAndLog(Context context){
        showChargeFailedToast(context);
        AnalyticsTracker.getInstance(context).sendCommitFailedInAppException();
    }

    public static void showKindBuildFailedAndLog(Context context){
        showChargeFailedToast(context);
        AnalyticsTracker.getInstance(context).sendCommitFailedInReceiverException();
    }

    public static void showOwnerBuildFailedAndLog(Context context){
        showChargeFailedToast(context);
        AnalyticsTracker.getInstance(context).sendCommitFailedInCommentException();
    }

    /**
     * Uses makeToast instead of showToast so the gravity can be set before show(). It passes true
     * where the success toasts pass false.
     */
    private static void showChargeFailedToast(Context context){
        Toast toast = MessageHelper.makeToast(context, context.getString(R.string.abs_charge_failed), true);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
