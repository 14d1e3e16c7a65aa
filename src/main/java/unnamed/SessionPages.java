/*
 * Groups PageRecord entries under one session id; toBytes writes them as a nested array per
 * session.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SessionPages {
    public String sessionId;

    public List pages;

    public SessionPages() {
        pages = new ArrayList();
    }

    @Override
    public final String toString() {
        return "{session_id='" + sessionId + "', pages=" + pages + "}";
    }
}
