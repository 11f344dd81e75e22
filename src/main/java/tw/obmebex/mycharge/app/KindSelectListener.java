/*
 * Receives the ChoiceDialog pick. It sets the kind at that position, taken from the list the
 * labels were built from, on the activity's current ChargeEditor.
 */
package tw.obmebex.mycharge.app;

import java.util.List;

import tw.obmebex.mycharge.charge.ChargeKind;
import tw.obmebex.mycharge.ning.c.ChoiceCallback;

class KindSelectListener implements ChoiceCallback {
    final List kinds;
    final KindPickerListener kindListener;

    KindSelectListener(KindPickerListener kindListener, List kinds) {
        this.kindListener = kindListener;
        this.kinds = kinds;
    }

    @Override
    public void onChoice(int position, String text) {
        kindListener.activity.chargeActions.setKind((ChargeKind) kinds.get(position));
    }
}
