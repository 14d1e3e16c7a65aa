/*
 * Controls the phone state the transfer code reads. connect is the single point for network
 * changes: it sets the active network info on the shadow ConnectivityManager and sends the sticky
 * CONNECTIVITY_ACTION broadcast. wifi, mobile and offline call it with infos built by network.
 * Service starts the app asks for pile up in Robolectric's queue until runServices drains it,
 * keeping one controller per service class. stopServices and killApp tear those down.
 */
package com.renvozo.cloudphotos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: the parts of the phone the app relies on for transfers. The network (Wi-Fi, mobile data or
 * none), switched as Android does it: the active network changes and the sticky CONNECTIVITY_ACTION broadcast
 * goes out. And the services the app starts: Robolectric only records a startService call, so runServices()
 * does what Android does with it (create the service once, then onStartCommand for each start; a service that
 * stopped itself is destroyed, and made anew when it is started again).
 */
public final class Device {
    /**
     * One controller per service class, in the order they were first created. runServices drops
     * entries whose service stopped itself, and stopServices clears the whole map.
     */
    private static final Map<Class<?>, ServiceController<? extends Service>> running = new LinkedHashMap<>();

    private Device() {
    }

    /** Connected to Wi-Fi (a network info as Android gives it, type name "WIFI"). */
    public static void wifi() {
        connect(network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED, null));
    }

    /** Connected to mobile data only (the network Robolectric starts with). */
    public static void mobile() {
        connect(network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.CONNECTED, null));
    }

    /** No network at all. */
    public static void offline() {
        connect(null);
    }

    /** A network as Android describes it: its type, type name, state and extra info (the APN for mobile data). */
    public static NetworkInfo network(int type, String typeName, NetworkInfo.State state, String extraInfo) {
        // Only the three states used here are mapped. CONNECTED and CONNECTING keep their detailed
        // state, and any other state counts as DISCONNECTED.
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : state == NetworkInfo.State.CONNECTING ? NetworkInfo.DetailedState.CONNECTING
                : NetworkInfo.DetailedState.DISCONNECTED;
        NetworkInfo info = ShadowNetworkInfo.newInstance(detailed, type, 0, true, state);
        // Android names the network's type; Robolectric's network info leaves the name out
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        // Extra info may be null, as wifi and mobile pass it.
        shadowOf(info).setExtraInfo(extraInfo);
        return info;
    }

    /** The active network changes to this one (null: none), and Android's sticky broadcast says so. */
    public static void connect(NetworkInfo info) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // The active network is replaced first, so a receiver that checks getActiveNetworkInfo
        // while handling the broadcast sees the new state.
        shadowOf(cm).setActiveNetworkInfo(info);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        if (info != null) {
            // The info is also stored under its type, so a lookup of the network by type answers
            // too.
            shadowOf(cm).setNetworkInfo(info.getType(), info);
            intent.putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, info.getType());
        } else {
            // Without a network, the broadcast carries EXTRA_NO_CONNECTIVITY true instead of a
            // network type.
            intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
        }
        // The broadcast is sticky, so a receiver registered after this call still gets the latest
        // state when it registers.
        app.sendStickyBroadcast(intent);
    }

    /** Starts the services the app asked for since the last call, as Android does; returns their intents. */
    public static List<Intent> runServices() {
        // Services that called stopSelf are destroyed and dropped first. A start of the same class
        // below then creates a fresh instance, as Android does.
        for (Iterator<ServiceController<? extends Service>> it = running.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> controller = it.next();
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                controller.destroy();
                it.remove();
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> started = new ArrayList<>();
        // Drains the queue of started services. Every start is recorded and run once, in the order
        // the app asked.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(intent);
            start(intent);
        }
        return started;
    }

    @SuppressWarnings("unchecked")
    private static void start(Intent intent) {
        Class<? extends Service> cls;
        try {
            // The cast is unchecked: a component class that is not a Service would only fail
            // later, when the controller is built.
            cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ServiceController<? extends Service> controller = running.get(cls);
        if (controller == null) {
            // The service is created only on its first start. Later starts reuse the controller
            // and only call onStartCommand again.
            controller = Robolectric.buildService(cls, intent).create();
            running.put(cls, controller);
        }
        // Each start gets flags 0 and start id 1, whatever the number of earlier starts.
        controller.withIntent(intent).startCommand(0, 1);
    }

    /** Ends every service runServices started. */
    public static void stopServices() {
        for (ServiceController<? extends Service> controller : running.values()) {
            controller.destroy();
        }
        running.clear();
    }

    /** The app's process ends: its services with it, and the starts it asked for that had not run yet. */
    public static void killApp() {
        stopServices();
        Application app = RuntimeEnvironment.getApplication();
        // Starts that were still queued are read off and discarded, so a later runServices won't
        // run them.
        while (shadowOf(app).getNextStartedService() != null) {
            // dropped
        }
    }
}
