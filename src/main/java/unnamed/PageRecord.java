/*
 * Holds one page id with start and end times under a session id; toBytes writes only pageId and
 * the two times.
 */
package unnamed;

public final class PageRecord {
    public String sessionId;
    public String pageId;
    public long startTime;
    public long endTime;
    public long sequence;

    @Override
    public final String toString() {
        return "{session_id='" + sessionId + "', page_id='" + pageId + "', start_time=" + startTime + ", end_time=" + endTime + "}";
    }
}
