/*
 * Runs the periodic push check and hands out its results. start checks the network and the time
 * since the last saved check, then requests the configured URL. PushRequestHandler2 passes the
 * body to parseResponse, which notifies every registered listener of the raw text, the switch and
 * onoff sections, the first push item PushFilter keeps, and the update info. Listeners, the
 * pending response and the config are static and shared. Shared preferences hold the last check
 * time, the shown push ids and an ignored update version.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.push.bean.OnOffBean;
import com.renvozo.push.bean.PushBean;
import com.renvozo.push.bean.PushInfoBean;
import com.renvozo.push.bean.SwitchBean;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class PushManager2 {
    static String tag = "MtPushAgent";
    static ArrayList<PushListener2> listeners = new ArrayList<PushListener2>();
    private static PushRequester requester = null;
    private static PushConfig2 config = null;
    /**
     * Body from the last normal start request. It is replayed when a listener is added and cleared
     * by onPushHandled or clearPendingResponse.
     */
    static String pendingResponse = null;

    public static void clearPendingResponse() {
        pendingResponse = null;
    }

    public static void addListener(PushListener2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }

        // The replay notifies all listeners, so earlier ones receive the same callbacks again.
        if (pendingResponse != null) {
            handlePendingResponse(pendingResponse);
        }
    }

    public static synchronized void start(PushConfig2 config) {
        startInternal(config, false);
    }

    private static synchronized void startInternal(PushConfig2 cfg, boolean checkOnly) {
        if (cfg == null) {
            // This is an Error rather than an Exception, so catch (Exception) blocks do not catch
            // it.
            throw new ExceptionInInitializerError("pushConfig is null !!");
        }

        if (NetworkUtil.isNetworkAvailable(BaseApplication.getApplication())) {
            if (requester == null) {
                // Set before needPush, which reads the interval from it.
                config = cfg;
                // checkOnly skips the interval check and leaves the saved time alone. Otherwise
                // the time is saved before the request, so a failed request still waits a full
                // interval.
                if (checkOnly || needPush(cfg.enabled)) {
                    if (!checkOnly) {
                        saveCheckTime();
                    }

                    requester = new PushRequester();
                    requester.requestPush(BaseApplication.getApplication(), config.url, new PushRequestHandler2(checkOnly));
                    requester = null;
                } else {
                    // Too soon: listeners get onFailed and the config is dropped.
                    notifyFailure();
                    config = null;
                }
            }
        }
    }

    private static void notifyOnOff(OnOffBean onOffBean) {
        for (PushListener2 listener : listeners) {
            listener.onOnOff(onOffBean);
        }
    }

    private static void notifyPushInfo(PushInfoBean pushInfoBean) {
        for (PushListener2 listener : listeners) {
            listener.onPushInfo(pushInfoBean);
        }
    }

    private static void notifySwitch(SwitchBean switchBean) {
        for (PushListener2 listener : listeners) {
            listener.onSwitch(switchBean);
        }
    }

    /**
     * Shown ids are stored as one string of bracketed ids such as "[12][40]", so the brackets keep
     * id 4 from matching 40.
     */
    public static boolean hasPushed(PushBean bean) {
        if (bean != null) {
            String pushs = SharedPrefsUtils.getString2("SP_PUSH_TABLE_NAME", "PUSH_DATA_SHOWED", null);
            Debug.debug(tag, "has pushed data:" + pushs);

            if ((!TextUtils.isEmpty(pushs)) && pushs.contains("[" + bean.id + "]")) {
                return true;
            }
        }

        return false;
    }

    /**
     * The interval is 60 minutes unless hasCfg is true and a config supplies intervalMinutes. With
     * no saved time, the default 0 makes the elapsed minutes huge, so the check runs. For example,
     * a last check 45 minutes ago against 60 returns false.
     */
    private static boolean needPush(boolean hasCfg) {
        int timeDist = 60;

        if (hasCfg && (config != null)) {
            timeDist = config.intervalMinutes;
        }

        long oldTime = SharedPrefsUtils.getLong2("SP_PUSH_TABLE_NAME", "PUSH_CHECK_TIME", 0);
        Date d = new Date();
        long curTime = d.getTime();
        int mins = (int) ((curTime - oldTime) / 1000 / 60);

        Debug.debug(tag, "needPush:mins=" + mins + " time_distance=" + timeDist);

        return mins >= timeDist;
    }

    public static void removeListener(PushListener2 listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * With older true, as for pending responses, an update at or below the ignored version code is
     * also dropped; with false, it is compared only with the installed version. Only the first
     * kept push item is sent. onFailed fires when no item was kept and no update remains. Any
     * other exception, including a non-numeric update version, ends in onPushInfo(null).
     */
    static void parseResponse(String content, boolean older) {
        notifyRawResponse(content);

        try {
            Gson gson = new GsonBuilder().create();
            PushInfoBean infoBean = gson.fromJson(content, PushInfoBean.class);

            if (infoBean != null) {
                try {
                    JSONObject jObject = new JSONObject(content);
                    JSONObject sObject = jObject.optJSONObject("switch");

                    // A missing "switch" section is reported as null rather than skipped; "onoff"
                    // below works the same way.
                    if (sObject != null) {
                        SwitchBean sBean = gson.fromJson(sObject.toString(), SwitchBean.class);
                        notifySwitch(sBean);
                    } else {
                        notifySwitch(null);
                    }
                } catch (Exception e) {
                    Debug.error(e);
                }

                try {
                    JSONObject jObject = new JSONObject(content);
                    JSONObject onObject = jObject.optJSONObject("onoff");

                    if (onObject != null) {
                        OnOffBean sBean = gson.fromJson(onObject.toString(), OnOffBean.class);
                        notifyOnOff(sBean);
                    } else {
                        notifyOnOff(null);
                    }
                } catch (Exception e) {
                    Debug.error(e);
                }

                ArrayList<PushBean> resultList = PushFilter.filterPushBeans((ArrayList<PushBean>) infoBean.pushdata);

                if (resultList != null && (resultList.size() > 0)) {
                    notifyPushData(resultList.get(0));
                }

                if (infoBean.updatedata != null) {
                    int newCode = Integer.parseInt(infoBean.updatedata.version);

                    if (older) {
                        if (newCode <= ApkInstaller.getInstalledVersionCode() || (newCode <= getIgnoredVersionCode())) {
                            infoBean.updatedata = null;
                        }
                    } else {
                        if (newCode <= ApkInstaller.getInstalledVersionCode()) {
                            infoBean.updatedata = null;
                        }
                    }
                }

                notifyPushInfo(infoBean);

                if ((resultList.size() == 0) && (infoBean.updatedata == null)) {
                    notifyFailure();
                }
            } else {
                notifyFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyPushInfo(null);
        }
    }

    private static void recordPush(PushBean data) {
        // Ids of zero or below are never recorded.
        if (data != null && data.id > 0) {
            String pushs = SharedPrefsUtils.getString2("SP_PUSH_TABLE_NAME", "PUSH_DATA_SHOWED", "");
            pushs += "[" + data.id + "]";
            SharedPrefsUtils.putString2("SP_PUSH_TABLE_NAME", "PUSH_DATA_SHOWED", pushs);
            Debug.debug(tag, "recordThisPush [" + data.id + "]");
        }
    }

    static void handlePendingResponse(String content) {
        parseResponse(content, true);
    }

    private static void notifyPushData(PushBean data) {
        for (PushListener2 listener : listeners) {
            listener.onPush(data);
        }
    }

    private static void notifyRawResponse(String content) {
        for (PushListener2 listener : listeners) {
            listener.onRaw(content);
        }
    }

    /**
     * Clears the pending replay, restarts the check interval from now, and records the item's id
     * so PushFilter drops it later.
     */
    public static void onPushHandled(PushBean pushBean) {
        pendingResponse = null;
        saveCheckTime();
        recordPush(pushBean);
    }

    private static void saveCheckTime() {
        Date d = new Date();
        long curTime = d.getTime();
        SharedPrefsUtils.putLong2("SP_PUSH_TABLE_NAME", "PUSH_CHECK_TIME", curTime);
    }

    private static int getIgnoredVersionCode() {
        return SharedPrefsUtils.getInt2("SP_PUSH_TABLE_NAME", "IGNORE_UPDATE_VERSION_CODE", 0);
    }

    static void notifyNoData() {
        for (PushListener2 listener : listeners) {
            listener.onNoData();
        }
    }

    private static void notifyFailure() {
        for (PushListener2 listener : listeners) {
            listener.onFailed();
        }
    }
}
