/*
 * Chainable push settings, defaulting to GeTui, the production server and logging off.
 */
package unnamed;

public class PushConfig {

	private PushType pushType = PushType.GE_TUI;

	private String appId;

	private String appSecret;

	private String serverUrl = "http://push.sdkhost.example/";

	private boolean debugMode = false;


	PushConfig() {
	}

	public PushConfig setAppId(String appId) {
		this.appId = appId;
		return this;
	}

	public PushConfig setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
		LogUtil2.setLogEnabled(debugMode);
		// Debug mode also toggles logging and swaps the server URL between the pre-release and
		// production hosts.
		this.serverUrl = debugMode ? "http://prepush.sdkhost.example/" : "http://push.sdkhost.example/";
		return this;
	}

	public String getAppId() {
		return appId;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public PushType getPushType() {
		return pushType;
	}
}
