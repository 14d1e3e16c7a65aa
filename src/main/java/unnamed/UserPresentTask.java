/*
 * TimerTask that restarts push: it stops, waits about one second, then starts again.
 */
package unnamed;

import com.renvozo.mtsdk.push.InnerReceiver;

import java.util.TimerTask;

public class UserPresentTask extends TimerTask {

	final InnerReceiver receiver;

	public UserPresentTask(InnerReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		LogUtil2.debug( "USER_PRESENT -- 2");
		PushSdk2.stop();
		try {
			// The sleep blocks the Timer thread; an interrupt is only printed and start still
			// runs.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		PushSdk2.start();
	}
}
