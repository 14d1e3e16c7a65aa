/*
 * Push providers, each carrying a numeric code from 1 to 5 returned by getCode.
 */
package unnamed;

public enum PushType {

	GE_TUI(0x01), XIAO_MI(0x02),

	APNS(0x03), GCM(0x04),

	MT_PUSH(0x05);

	int code;

	PushType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
