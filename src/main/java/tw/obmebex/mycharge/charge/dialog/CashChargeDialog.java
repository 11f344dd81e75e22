/*
 * Lets the user enter a cash amount on a calculator keypad, then pick a kind from a list to save
 * it as a charge for the selected owner. Keys go through CalculatorKeyListener into the calculator
 * and the expression view. The OK button's ConfirmClickListener parses that text into state.charge
 * and calls showTotal, which swaps the keypad for the kinds panel. A kind click ends in
 * saveCharge, which commits through DataManager, notifies the callback and switches back to the
 * keypad. The listeners share the field state, and the view fields are set only in onCreateView,
 * so refreshOwner, showTotal and the panel methods need it to have run first.
 */
package tw.obmebex.mycharge.charge.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import com.pelritra.calculator.engine.Calculator;
import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.account.CategoryEditorFragment;
import tw.obmebex.mycharge.data.ChargeRepository;
import tw.obmebex.mycharge.data.DataManager;
import tw.obmebex.mycharge.feedback.ChargeFeedback;
import tw.obmebex.mycharge.charge.Charge;
import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.charge.ChargeOwner;
import tw.obmebex.mycharge.ning.c.BaseDialogFragment;

public class CashChargeDialog extends BaseDialogFragment {
    /**
     * Shared with the listeners. account is the selected owner and createdAt is the charge date.
     * charge holds the pending amount and is non-null only between a confirmed total and the next
     * reset.
     */
    PendingCharge state;
    private View rootView;

    /**
     * The keypad listener writes to this view, and ConfirmClickListener reads its text back and
     * parses it as the amount.
     */
    TextView expressView;
    ChargeListLoader ownerRefresher;
    View.OnClickListener keyListener;
    View kindsPanel;
    private View calculatorPanel;
    Calculator calculator;
    private TextView resetView;
    private ChargeCallback callback;
    private TextView ownerView;
    private ImageView iconView;

    /**
     * The listeners are built here, before onCreateView, so the single keyListener instance can be
     * attached to every keypad button and also reused by ConfirmClickListener.
     */
    public CashChargeDialog() {
        state = new PendingCharge(this);
        ownerRefresher = new ChargeListLoader(this);
        keyListener = new CalculatorKeyListener(this);
    }

    /**
     * Does nothing while no owner is selected. Otherwise it updates the header icon and name and
     * passes the owner to ownerRefresher.
     */
    final void refreshOwner() {
        if (state.account != null) {
            iconView.setImageDrawable(ChargeOwner.getIconDrawable(getActivity(), state.account.getIconName(), 0));
            ownerView.setText(state.account.getName());
            ownerRefresher.refreshList(state.account);
        }
    }

    final void showCalculatorPanel() {
        calculatorPanel.setVisibility(View.VISIBLE);
        kindsPanel.setVisibility(View.GONE);
    }

    final void clearExpression() {
        expressView.setText("...");
    }

    /**
     * With charge cleared, ItemClickListener ignores kind taps until a new total is confirmed.
     */
    final void resetCharge() {
        clearExpression();
        state.charge = null;
    }

    /**
     * A null date falls back to the current time. A null owner is resolved later, in onCreateView.
     */
    public static CashChargeDialog newInstance(Date chargeDate, ChargeCallback callback, ChargeOwner owner) {
        CashChargeDialog dialog = new CashChargeDialog();
        dialog.callback = callback;
        dialog.state.createdAt = chargeDate != null ? chargeDate : new Date();
        dialog.state.account = owner;
        return dialog;
    }

    /**
     * Trailing zeros are stripped so whole amounts show without decimals. For example, 100.00
     * becomes 1E+2 with scale -2 and shows as "100", while 12.50 becomes 12.5 with scale 1 and
     * shows as "12.5".
     */
    void showTotal(BigDecimal total) {
        total = total.stripTrailingZeros();
        String text;
        if (total.scale() < 1)
            text = "" + total.intValue();
        else
            text = "" + total.doubleValue();
        resetView.setText(getString(R.string.dlg_charge_cash_kind_reset_btn_total, text));
        kindsPanel.setVisibility(View.VISIBLE);
        calculatorPanel.setVisibility(View.GONE);
    }

    void saveCharge(BigDecimal amount, ChargeKind kind, String note) {
        // Without an owner or a date, nothing is saved and no feedback is shown.
        if (state.account != null && state.createdAt != null) {
            Charge charge = new Charge();
            // The stored amount is made non-negative, whatever sign the calculator produced.
            charge.setAmount(amount.abs());
            charge.setKindId(state.account.getId());
            charge.setOwnerId(kind.getId());
            charge.setNote(note);
            charge.setDate(state.createdAt);

            // commit returns null on failure. In that case the failure message is shown, and the
            // kinds panel and pending charge stay as they are.
            charge = DataManager.getInstance(getActivity()).getEntryBuilder().commit(charge);
            if (charge == null) {
                ChargeFeedback.showChargeFailedAndLog(getActivity());
            } else {
                ChargeFeedback.showChargeCompleteToast(getActivity(), charge);

                if (callback != null) {
                    callback.onConfirm(charge);
                }

                // After a successful save, the keypad returns and the pending charge is dropped,
                // ready for the next amount.
                showCalculatorPanel();
                resetCharge();
            }
        }
    }

    void showItemOptions(ChargeKind kind) {
        // Passes 1 when a kind is given and 0 for the footer's null kind, with KindEditedListener
        // as the editor's listener.
        CategoryEditorFragment.newInstance(kind, new KindEditedListener(this), kind != null ? 1 : 0).show(getFragmentManager(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        calculator = new Calculator(getActivity());

        ChargeRepository r = DataManager.getInstance(getActivity()).getRepository();
        // Owner fallback order: the one passed in, then the owner of the repository's latest
        // entry, then the first account. If there are no accounts it stays null.
        if (state.account == null) {
            Charge lastCharge = r.getLatestEntry();
            if (lastCharge != null)
                state.account = r.getAccount(lastCharge.getKindId());
        }
        if (state.account == null) {
            List<ChargeOwner> owners = r.getAccounts();
            state.account = owners != null && owners.size() > 0 ? owners.get(0) : null;
        }

        rootView = inflater.inflate(R.layout.dialog_charge_cash, null);

        // a click on the background dismisses the dialog, the panels themselves swallow clicks
        rootView.setOnClickListener(new DismissClickListener(this));
        {
            ViewGroup v = (ViewGroup) rootView;
            for (int i = 0; i < v.getChildCount(); i++) {
                View child = v.getChildAt(i);
                child.setClickable(true);
                child.setOnClickListener(new NoOpClickListener(this));
            }
        }

        iconView = (ImageView) rootView.findViewById(R.id.icon_owner);
        ownerView = (TextView) rootView.findViewById(R.id.txt_owner);
        rootView.findViewById(R.id.owner_layout).setOnClickListener(new CashOwnerClickListener(this));

        calculatorPanel = rootView.findViewById(R.id.caculator);
        kindsPanel = rootView.findViewById(R.id.kinds);
        expressView = (TextView) rootView.findViewById(R.id.express);
        resetView = (TextView) rootView.findViewById(R.id.reset);

        // The ok button is wired separately to ConfirmClickListener, which falls back to
        // keyListener when there is no usable amount.
        rootView.findViewById(R.id.num0).setOnClickListener(keyListener);
        rootView.findViewById(R.id.num1).setOnClickListener(keyListener);
        rootView.findViewById(R.id.num2).setOnClickListener(keyListener);
        rootView.findViewById(R.id.num3).setOnClickListener(keyListener);
        rootView.findViewById(R.id.num4).setOnClickListener(keyListener);
        rootView.findViewById(R.id.num5).setOnClickListener(keyListener);
        rootView.findViewById(R.id.num6).setOnClickListener(keyListener);
        rootView.findViewById(R.id.num7).setOnClickListener(keyListener);
        rootView.findViewById(R.id.num8).setOnClickListener(keyListener);
        rootView.findViewById(R.id.num9).setOnClickListener(keyListener);
        rootView.findViewById(R.id.minus).setOnClickListener(keyListener);
        rootView.findViewById(R.id.plus).setOnClickListener(keyListener);
        rootView.findViewById(R.id.ac).setOnClickListener(keyListener);
        rootView.findViewById(R.id.dot).setOnClickListener(keyListener);
        rootView.findViewById(R.id.back).setOnClickListener(keyListener);
        rootView.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListener(this));

        ListView list = (ListView) kindsPanel.findViewById(R.id.list);
        list.setOnItemClickListener(new ItemClickListener(this));
        list.setOnItemLongClickListener(new ItemLongClickListener(this));

        // The footer row under the kinds list opens the kind editor with no kind, through
        // FooterClickListener.
        View footer = inflater.inflate(R.layout.v3_dlg_charged_kind_list_footer, null);
        footer.setOnClickListener(new FooterClickListener(this));
        list.addFooterView(footer);

        rootView.findViewById(R.id.btn_reset).setOnClickListener(new ResetClickListener(this));

        // Starts on the keypad with a cleared expression and fills the owner header, which needs
        // the views found above.
        clearExpression();
        showCalculatorPanel();
        refreshOwner();

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature is requested right after creation because it has to come before the
        // dialog's content is set.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window dialogWindow = dialog.getWindow();

        dialogWindow.setDimAmount(0.2f);

        dialogWindow.getAttributes();
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The callback's onCancel runs on every dismissal, whether or not charges were saved while
        // the dialog was open.
        if (callback != null)
            callback.onCancel();
    }
}
