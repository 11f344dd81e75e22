package tw.obmebex.mycharge.query;

/**
 * Receives the built query when the user confirms the query dialog. Cancelling never calls it.
 */
public interface QueryCallback {
	/**
	 * Called when query is compile done.
	 * 
	 * @param queryString
	 *            query string built from the selected conditions.
	 */
	public void onQuery(String queryString);
}
