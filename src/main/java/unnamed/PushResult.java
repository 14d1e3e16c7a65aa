package unnamed;

public class PushResult {

	/** true if the request succeeded */
	public boolean success = false;

	/** response content data */
	public PushData data = new PushData();

	/** response or exception message */
	public String message;
}
