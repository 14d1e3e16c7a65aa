package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class EventRecord {

    public long rowId;
    public String sessionId;
    public String eventId;
    public long startTime;
    public double duration;
    /**
     * Raw list; SessionLoadTask fills it with EventParam entries carrying a name and value.
     */
    public List params = new ArrayList();

    @Override
    public final String toString() {
        // The row id and params are left out of this text.
        return "{" +
                "session_id='" + sessionId + '\'' +
                ", event_id='" + eventId + '\'' +
                ", start_time=" + startTime +
                ", duration=" + duration +
                '}';
    }
}
