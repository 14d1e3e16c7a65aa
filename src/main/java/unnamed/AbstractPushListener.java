/*
 * Gives every PushListener2 callback an empty body, so a subclass overrides only the push events
 * it cares about and every other event is ignored.
 */
package unnamed;

import com.renvozo.push.bean.OnOffBean;
import com.renvozo.push.bean.PushBean;
import com.renvozo.push.bean.PushInfoBean;
import com.renvozo.push.bean.SwitchBean;

/**
 * Abstract, so it is used only through a subclass; EmptyPushListener is the form that can be
 * created directly.
 */
public abstract class AbstractPushListener implements PushListener2 {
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
