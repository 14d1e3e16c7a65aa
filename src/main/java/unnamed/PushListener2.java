/*
 * Callbacks that PushManager2 sends to each registered listener for each outcome of a push check:
 * raw body, parsed sections, push item, failure, or no data.
 */
package unnamed;

import com.renvozo.push.bean.OnOffBean;
import com.renvozo.push.bean.PushBean;
import com.renvozo.push.bean.PushInfoBean;
import com.renvozo.push.bean.SwitchBean;

public interface PushListener2<T> {
    void onFailed();

    void onNoData();

    void onOnOff(OnOffBean onOffBean);

    void onPush(PushBean pushBean);

    void onPushInfo(PushInfoBean infoBean);

    void onRaw(String rawString);

    void onSwitch(SwitchBean switchBean);
}
