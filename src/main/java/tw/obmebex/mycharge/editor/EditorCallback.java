package tw.obmebex.mycharge.editor;

import tw.obmebex.mycharge.charge.Charge;

/**
 * A interface definition for editor callbacks.
 */
public interface EditorCallback {
    /**
     * Called when the editor is saved.
     * @param changed the edited data.
     */
    public void onSaved(Charge changed);

    /**
     * Called when the remove button of the editor is pressed.
     * @param changed the data about to remove.
     */
    public void onDeleted(Charge changed);
}
