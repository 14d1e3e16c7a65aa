/*
 * Event carrying the answer to an album request back to the screen that asked, matched by tag.
 */
package unnamed;

/**
 * The answer of an album request: a page of albums (ArrayList of Album) or one album (Album),
 * with the tag of the screen that asked, whether it is a further page, and the action (1 create,
 * 3 rename, 4 move to top).
 */
public class AlbumListEvent {
    private String tag;
    /**
     * The type depends on the action: a list request gives an ArrayList, the other actions give
     * one Album, so readers must check before casting.
     */
    private Object data;
    private boolean loadMore;
    private int action;

    public AlbumListEvent(String tag, Object data, boolean loadMore, int action) {
        this.tag = tag;
        this.data = data;
        this.loadMore = loadMore;
        this.action = action;
    }

    /**
     * Returns the tag, the same value as getTag.
     */
    public String getName() {
        return this.tag;
    }

    public String getTag() {
        return this.tag;
    }

    public Object getData() {
        return this.data;
    }

    public boolean isLoadMore() {
        return this.loadMore;
    }

    /**
     * Returns the loadMore flag, the same value as isLoadMore.
     */
    public boolean isFromNetwork() {
        return this.loadMore;
    }

    public int getAction() {
        return this.action;
    }
}
