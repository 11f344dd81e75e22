/*
 * Callbacks from the owner editor after a successful save or removal.
 */
package tw.obmebex.mycharge.account;

import tw.obmebex.mycharge.charge.ChargeOwner;

public interface OwnerEditorListener {
    void onOwnerSaved(ChargeOwner owner, boolean isNew);
    void onOwnerRemoved(ChargeOwner owner);
}
