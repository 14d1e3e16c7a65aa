/*
 * Named item describing a media entry by timestamp, path and optional count; the fields are set
 * only in the constructors and read through getters.
 */
package unnamed;

public class MediaEntry extends NamedItem {
    private int count;
    private String path;
    private long timestamp;

    /**
     * Leaves count at zero when no count is given.
     */
    public MediaEntry(long timestamp, String path, String name) {
        this.timestamp = timestamp;
        this.path = path;
        this.name = name;
    }

    public MediaEntry(long timestamp, String path, String name, int count) {
        this.timestamp = timestamp;
        this.path = path;
        this.name = name;
        this.count = count;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getPath() {
        return this.path;
    }

    public int getCount() {
        return this.count;
    }

}
