/*
 * Turns the position picked in the category dialog back into the ChargeKind at that index of the
 * list that built the dialog's items, then passes it to the form helper, which shows it and
 * records its id.
 */
package tw.obmebex.mycharge.charge.editor;

import android.content.DialogInterface;

import java.util.List;

import tw.obmebex.mycharge.charge.ChargeKind;

/**
 * 收支分類被選定後會執行的 onClick 的物件
 */
class KindChoiceListener implements DialogInterface.OnClickListener {

    final KindClickListener parent;
    final List choices;

    KindChoiceListener(KindClickListener parent, List choices) {

        this.parent = parent;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final ChargeKind kind = (ChargeKind) choices.get(which);
        parent.host.formHelper.setKind(kind);
    }
}
