/*
 * Push-check settings for PushManager2: enabled, interval in minutes, and request URL.
 */
package unnamed;

public class PushConfig2 {
    public boolean enabled = false;
    public int intervalMinutes = 0;
    public String url = null;
}
