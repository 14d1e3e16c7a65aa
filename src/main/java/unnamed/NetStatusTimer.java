/*
 * Countdown that calls ListenNetStatusService.checkNetwork for its service once the full delay has
 * passed; ticks do nothing, and cancelling it before the end skips that check.
 */
package unnamed;

import android.os.CountDownTimer;

import com.renvozo.cloudphotos.util.upload.ListenNetStatusService;

public class NetStatusTimer extends CountDownTimer {

    final ListenNetStatusService service;

    public NetStatusTimer(ListenNetStatusService service, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.service = service;
    }

    @Override
    public void onFinish() {
        ListenNetStatusService.checkNetwork(service);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // nothing
    }
}
