// Stand-in for a piece of the Weibo SDK that the code carries under renamed names and no registry serves; the Weibo app is not installed here.
package unnamed;

public interface WeiboEventHandler {

    void onResponse(WeiboResponse response);
}
