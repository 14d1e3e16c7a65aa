/*
 * Start and end times of one session; status is neither printed nor written by toBytes.
 */
package unnamed;

public final class SessionRecord {
    public String sessionId;
    public long startTime;
    public long endTime;
    public int status = 0;

    @Override
    public final String toString() {
        return "{session_id='" + sessionId + "', start_time=" + startTime + ", end_time=" + endTime + "}";
    }
}
