/*
 * Broadcast receiver bound to one ListenNetStatusService that resets that service's countdown
 * timer on each broadcast it receives.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.cloudphotos.util.upload.ListenNetStatusService;

public class NetStatusReceiver extends BroadcastReceiver {

    final ListenNetStatusService service;

    public NetStatusReceiver(ListenNetStatusService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Until the service has a timer, broadcasts are ignored and none is created here; the
        // timer is fetched again for each of the three calls.
        if (ListenNetStatusService.getTimer(service) == null) {
            return;
        }
        // The running countdown is cancelled and started over, so only the last broadcast counts.
        ListenNetStatusService.getTimer(service).cancel();
        ListenNetStatusService.getTimer(service).start();
    }
}
