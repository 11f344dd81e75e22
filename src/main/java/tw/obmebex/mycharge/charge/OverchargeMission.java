/*
 * Describes a mission that pairs a Period with an amount and a string of condition codes.
 * describe() builds its text from the period's description, the first parsed ExploreFilter and the
 * sign of the amount. copy() deep-copies the period and shares the immutable amount and codes.
 */
package tw.obmebex.mycharge.charge;

import android.content.Context;

import java.math.BigDecimal;
import java.util.List;

import tw.obmebex.mycharge.R;
import tw.obmebex.mycharge.feedback.ExploreFilter;

public class OverchargeMission extends Mission {
    private Period rule;
    private BigDecimal amount;
    private String conditionCodes;

    OverchargeMission(short id, String title, short order, Period rule,
                      BigDecimal amount, String conditionCodes) {
        super(id, title, order);
        this.rule = rule;
        this.conditionCodes = conditionCodes;
        setAmount(amount);
    }

    /**
     * Here the amount stays null because setAmount ignores null. describe() returns early only
     * while the rule is null, so an amount must be set before a rule is.
     */
    public static OverchargeMission create() {
        return new OverchargeMission((short) 0, "", (short) 0, /*Period*/null,
                null, null);
    }

    public String describe(Context context) {
        Period period = getRule();
        if (period == null) {
            return "";
        }

        // period
        String periodString = period.describe(context);

        // segment
        String segmentString = "";
        List<ExploreFilter> segmentGroup = ExploreFilter.parse(context,
                getConditionCodes());
        // Only the first parsed filter is described; no filters gives the "none" text.
        if (segmentGroup == null || segmentGroup.size() <= 0) {
            segmentString = context.getString(R.string.mission_overcharge_query_none);
        } else {
            segmentString = segmentGroup.get(0).describe(context);
        }

        // amount
        BigDecimal amount = getAmount();
        int sign = amount.compareTo(BigDecimal.ZERO);
        // Zero and positive amounts use the income text and negative ones the expense text, and
        // the amount is shown as its absolute value; -500 gives the expense text with "500".
        int resId = sign >= 0 ? R.string.mission_overcharge_description_income : R.string.mission_overcharge_description_expense;
        return context.getString(resId, periodString, segmentString,
                amount.abs().toPlainString());
    }

    /**
     * A null amount is ignored, so the previous value stays.
     */
    public void setAmount(BigDecimal amount) {
        if (amount != null) {
            this.amount = amount;
        }
    }

    public void setRule(Period rule) {
        this.rule = rule;
    }

    public void setConditionCodes(String codes) {
        this.conditionCodes = codes;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Period getRule() {
        return rule;
    }

    public String getConditionCodes() {
        return conditionCodes;
    }

    public OverchargeMission copy() throws CloneNotSupportedException {
        try {
            OverchargeMission copied = (OverchargeMission) super.clone();
            if (rule != null) {
                copied.rule = rule.copy();
            }
            return copied;
        } catch (CloneNotSupportedException e) {
            throw new CloneNotSupportedException();
        }
    }
}
