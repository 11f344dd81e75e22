package tw.obmebex.mycharge.cache;

/**
 * Interface definition for a callback to be invoked
 * when the level selected changed.
 */
public interface ChangeListener {

    /**
     * Called when level selected is changed.
     *
     * @param level A new level selected.
     */
    public void onLevelSelected(int level);

    /**
     * Called when the status of option flag is changed.
     *
     * @param enabled true if the switch is checked.
     */
    public void onFlagChanged(boolean enabled);
}
