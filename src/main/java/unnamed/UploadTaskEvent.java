package unnamed;

/** Posted when the user changed an upload task in the list: the action and the id of its row. */
public class UploadTaskEvent {
    private int action;
    private long itemId;

    public UploadTaskEvent(int action) {
        this.action = action;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }
}
