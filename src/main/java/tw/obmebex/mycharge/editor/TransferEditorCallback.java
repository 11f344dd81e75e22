package tw.obmebex.mycharge.editor;

import tw.obmebex.mycharge.charge.TransferCharge;

/**
 * A interface definition for editor callbacks.
 */
public interface TransferEditorCallback {
    /**
     * Called when the editor is saved.
     * @param changed the edited data.
     */
    public void onSaved(TransferCharge changed);

    /**
     * Called when the remove button of the editor is pressed.
     * @param changed the data about to remove.
     */
    public void onDeleted(TransferCharge changed);
}
