/*
 * Concrete PushListener2 whose callbacks all do nothing. Use it where a listener is required but
 * push events, raw data and failures should be ignored.
 */
package unnamed;

import com.renvozo.push.bean.OnOffBean;
import com.renvozo.push.bean.PushBean;
import com.renvozo.push.bean.PushInfoBean;
import com.renvozo.push.bean.SwitchBean;

public class EmptyPushListener implements PushListener2 {
    @Override
    public void onNoData() {
    }

    @Override
    public void onOnOff(OnOffBean onOffBean) {
    }

    @Override
    public void onPush(PushBean pushBean) {
    }

    @Override
    public void onPushInfo(PushInfoBean pushInfoBean) {
    }

    @Override
    public void onSwitch(SwitchBean switchBean) {
    }

    @Override
    public void onRaw(String s) {
    }

    @Override
    public void onFailed() {
    }
}
