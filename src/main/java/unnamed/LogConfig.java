/*
 * Logger settings: enabled adds the thread-name prefix, tag replaces the default log tag.
 */
package unnamed;

public final class LogConfig {

	private boolean enabled = true;

	private String tag;

	public String getTag() {
		return tag;
	}

	public boolean isEnabled() {
		return enabled;
	}

}
