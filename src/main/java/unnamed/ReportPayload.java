/*
 * Gathers app identity, device, location, battery, CPU, memory and storage details in the
 * constructor, lets callers fill the public event, session, launch and page lists, and serializes
 * everything in toBytes into one positional byte stream through DataEncoder. The constructor needs
 * a non-null context even though the screen lookup checks for null, because the battery steps call
 * it directly. No names are written for scalar fields, so the order of writes in toBytes is the
 * format: moving, adding or dropping one shifts everything after it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ReportPayload {
    private static final String TAG = ReportPayload.class.getName();

    /**
     * Backing store for the encoder; toBytes returns its full contents, so anything written
     * earlier stays in the result.
     */
    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    private DataEncoder encoder = new DataEncoder(ProtoWriters.getInstance().newWriter(buffer, null));

    /**
     * Raw lists filled by the caller before toBytes: events hold EventRecord, sessions
     * SessionRecord, launches LaunchRecord, pages SessionPages; any other element type fails with
     * ClassCastException during encoding.
     */
    public List events = new ArrayList();

    public List sessions = new ArrayList();

    public List launches = new ArrayList();

    public List pages = new ArrayList();

    private String androidId;

    private int rootStatus;

    private String networkOperator;

    private String subscriberId;

    private String packageName;

    private String serialNumber;

    /**
     * Filled in the constructor with string keys and values; toBytes casts both to CharSequence.
     */
    private Map batteryInfo = new HashMap();

    private Map cpuInfo = new HashMap();

    private Map ramInfo = new HashMap();

    private Map romInfo = new HashMap();

    private Map sdCardInfo = new HashMap();

    private String buildSerial;

    private String city;

    private String channel;

    private String appChannel;

    private String appKey;

    private double longitude;

    private double latitude;

    private String screenResolution;

    private String deviceModel;

    private String language;

    private String province;

    private String deviceId;

    private String sdkVersion;

    private String appVersion;

    private String macAddress;

    private String timeZone;

    private String osVersion;

    private String uid;

    private String carrier;

    /**
     * Every device value is read once here, so a payload reflects the device at construction time,
     * not at encoding time.
     */
    public ReportPayload(Context context) {

        this.appKey = Analytics.getInstance().getAppKey();
        this.appChannel = Analytics.getInstance().getChannel();
        this.deviceId = CommonUtil.getDeviceId(context);
        this.appVersion = CommonUtil.getAppVersion(context, null);
        this.sdkVersion = Analytics.getInstance().getSdkVersion();
        this.androidId = CommonUtil.getAndroidId(context, "");
        this.deviceModel = Build.MODEL;

        // Screen size as "height x width" in pixels
        String resolution = null;
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getMetrics(metrics);
                    // For example a portrait 1080 by 1920 screen gives "1920x1080"; rotating the
                    // device swaps the order.
                    resolution = metrics.heightPixels + "x" + metrics.widthPixels;
                }
            }
        }
        // Stays null when the context, window manager or display is missing; toBytes writes this
        // field with no 0/1 marker.
        this.screenResolution = resolution;

        this.carrier = CommonUtil.getCarrier(context, null);
        this.macAddress = CommonUtil.getMacAddress(context, null);
        this.channel = Analytics.getInstance().getChannel();
        this.osVersion = Build.VERSION.RELEASE;
        this.language = Locale.getDefault().getLanguage();
        this.serialNumber = CommonUtil.getSerialNumber(context, "");
        // 1 when the storage permission is held and an su binary exists in either path, 2
        // otherwise, including whenever the permission is missing.
        this.rootStatus = (LogUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") && (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists())) ? 1 : 2;
        this.networkOperator = CommonUtil.getNetworkOperator(context, null);
        TimeZone tz = TimeZone.getDefault();
        if (tz == null) {
            this.timeZone = null;
        } else {
            // rawOffset is in milliseconds and ignores daylight saving; integer division
            // truncates, e.g. 28800000 → 480 minutes → 8 → "GMT+8", while 19800000 → 330 → 5 gives
            // "GMT+5" and drops the half hour.
            int hours = tz.getRawOffset() / 60000 / 60;
            char sign = '+';
            // Without this flip the default '+' would produce "GMT+-5" for a -18000000 offset.
            if (hours < 0) {
                sign = '-';
                hours = -hours;
            }
            this.timeZone = "GMT" + sign + hours;
        }
        this.uid = Analytics.getInstance().getUserId();
        this.subscriberId = CommonUtil.getSubscriberId(context, null);
        this.buildSerial = CommonUtil.getBuildSerial(context, null);
        // Uses the Analytics context, not the constructor argument, for the package name.
        this.packageName = Analytics.getInstance().getContext().getPackageName();

        LocationInfo locationInfo = LocationHelper.getLocation(context);
        this.longitude = locationInfo.longitude;
        this.latitude = locationInfo.latitude;
        this.province = locationInfo.province;
        this.city = locationInfo.city;

        // Registering a null receiver for the sticky BATTERY_CHANGED broadcast returns its last
        // Intent without subscribing; it is null when no such broadcast exists.
        Intent healthIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        String batteryHealth;
        if (healthIntent != null) {
            // A missing extra defaults to 1 and takes the unknown label; code 6 shares that label,
            // and codes outside 1 to 7 fall to default.
            switch (healthIntent.getIntExtra("health", 1)) {
                case 1:
                case 6:
                    batteryHealth = "未知状态";
                    break;
                case 2:
                    batteryHealth = "状态良好";
                    break;
                case 3:
                    batteryHealth = "电池过热";
                    break;
                case 4:
                    batteryHealth = "电池没电";
                    break;
                case 5:
                    batteryHealth = "电压过高";
                    break;
                case 7:
                    batteryHealth = "电池过冷";
                    break;
                default:
                    batteryHealth = "未知状态";
                    break;
            }
        } else {
            batteryHealth = "未知状态";
        }
        this.batteryInfo.put("battery_health", batteryHealth);

        Intent statusIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        String batteryStatus;
        if (statusIntent != null) {
            // A missing extra defaults to -1; code 1, code 4 and any other unlisted value get the
            // unknown label.
            switch (statusIntent.getIntExtra("status", -1)) {
                case 1:
                    batteryStatus = "未知状态";
                    break;
                case 2:
                    batteryStatus = "充电状态";
                    break;
                case 3:
                    batteryStatus = "放电状态";
                    break;
                case 5:
                    batteryStatus = "满电状态";
                    break;
                default:
                    batteryStatus = "未知状态";
                    break;
            }
        } else {
            batteryStatus = "未知状态";
        }
        this.batteryInfo.put("battery_status", batteryStatus);

        Intent levelIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        String batteryLevel;
        if (levelIntent != null) {
            int level = levelIntent.getIntExtra("level", -1);
            int scale = levelIntent.getIntExtra("scale", -1);
            // Float division, then percent format: level 45 of scale 100 → 0.45 → "45%"; the
            // pattern rounds, so 0.456 gives "46%".
            batteryLevel = new DecimalFormat("##0%").format((float) level / scale);
        } else {
            batteryLevel = "未知电量";
        }
        this.batteryInfo.put("battery_level", batteryLevel);

        Intent temperatureIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        String batteryTemperature;
        if (temperatureIntent != null) {
            int temperature = temperatureIntent.getIntExtra("temperature", -1);
            // The extra is in tenths of a degree, e.g. 312 → 31.2 → "31.2℃"; a missing extra gives
            // -1 → "-0.1℃".
            batteryTemperature = new DecimalFormat("##0.0").format(temperature / 10.0F) + "℃";
        } else {
            batteryTemperature = "未知温度";
        }
        this.batteryInfo.put("battery_temperature", batteryTemperature);

        Intent voltageIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        // The raw integer plus "mV", e.g. 4200 → "4200mV"; a missing extra yields "-1mV".
        this.batteryInfo.put("battery_voltage",
                voltageIntent != null ? voltageIntent.getIntExtra("voltage", -1) + "mV" : "未知电压");

        this.cpuInfo.put("cpu_kernels", CommonUtil.getCpuKernels(context));
        this.cpuInfo.put("cpu_max_freq", CommonUtil.getCpuMaxFreq(context));
        this.cpuInfo.put("cpu_min_freq", CommonUtil.getCpuMinFreq(context));
        this.cpuInfo.put("cpu_processor", CommonUtil.getCpuProcessor(context));

        // Index 0 is total and 1 is free; the array needs at least two entries.
        String[] ramCapacity = CommonUtil.getRamInfo(context);
        this.ramInfo.put("ram_total", ramCapacity[0]);
        this.ramInfo.put("ram_free", ramCapacity[1]);

        // The placeholder label stays in both slots when the storage permission is absent.
        String[] romCapacity = {"未知大小", "未知大小"};
        if (LogUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            File dataDirectory = Environment.getDataDirectory();
            StatFs statFs = new StatFs(dataDirectory.getPath());
            long blockSize = statFs.getBlockSize();
            // Sizes are in KiB, and blockSize is a long so the product is computed in long:
            // 1,000,000 blocks × 4096 bytes / 1024 = 4,000,000; an int product would overflow past
            // about 2 GiB.
            romCapacity[0] = "" + statFs.getBlockCount() * blockSize / 1024L;
            romCapacity[1] = "" + blockSize * statFs.getAvailableBlocks() / 1024L;
        }
        this.romInfo.put("rom_total", romCapacity[0]);
        this.romInfo.put("rom_free", romCapacity[1]);

        String[] sdCardCapacity = {"未知大小", "未知大小"};
        if (LogUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Only the exact "mounted" state counts; read-only or removed storage gets the
            // no-SD-card label in both slots.
            if ("mounted".equals(Environment.getExternalStorageState())) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(externalStorageDirectory.getPath());
                long blockSize = statFs.getBlockSize();
                long blockCount = statFs.getBlockCount();
                long availableBlocks = statFs.getAvailableBlocks();
                sdCardCapacity[0] = "" + blockCount * blockSize / 1024L;
                sdCardCapacity[1] = "" + blockSize * availableBlocks / 1024L;
            } else {
                sdCardCapacity[0] = "没有SD卡";
                sdCardCapacity[1] = "没有SD卡";
            }
        }
        this.sdCardInfo.put("sd_card_total", sdCardCapacity[0]);
        this.sdCardInfo.put("sd_card_free", sdCardCapacity[1]);
    }

    /**
     * Writes fields in a fixed order. Optional values get a 1 marker before them or a single 0 in
     * their place; lists write 1, their count, their items and endArray; maps write 1, size,
     * key-value pairs and endMap.
     */
    public final byte[] toBytes() throws IOException {
        // City and carrier are wrapped in Utf8Bytes rather than passed as plain strings, which
        // selects a different write overload.
        if (this.city == null) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write(new Utf8Bytes(this.city));
        }

        // Written with no 0/1 marker, so the stream always holds a value here; the same holds for
        // every unmarked write below.
        this.encoder.write(this.appVersion);

        if (this.timeZone == null) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write(this.timeZone);
        }

        this.encoder.write(this.screenResolution);

        if (this.carrier == null) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write(new Utf8Bytes(this.carrier));
        }

        // writeNumber carries this int status and every timestamp below; write carries markers,
        // counts and strings.
        this.encoder.writeNumber(this.rootStatus);

        this.encoder.write(this.appChannel);

        this.encoder.write(this.appKey);

        // Latitude and longitude always get a 1 marker, since doubles cannot be null; an unknown
        // location still writes whatever LocationInfo held.
        this.encoder.write(1);
        this.encoder.write(this.latitude);


        this.encoder.write(1);
        this.encoder.write(this.longitude);

        if (this.networkOperator == null) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write(this.networkOperator);
        }

        this.encoder.write(this.osVersion);

        this.encoder.write(this.deviceModel);

        this.encoder.write(this.deviceId);

        this.encoder.write(this.language);

        if (this.province == null) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write(this.province);
        }

        this.encoder.write(this.channel);

        if (this.macAddress == null) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write(this.macAddress);
        }

        if (this.androidId == null) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write(this.androidId);
        }

        this.encoder.write(this.serialNumber);

        // sdkVersion is always marked present.
        this.encoder.write(1);
        this.encoder.write(this.sdkVersion);

        if (this.buildSerial == null) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write(this.buildSerial);
        }

        if (this.uid == null) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write(this.uid);
        }

        // Null and empty lists both encode as a single 0, so a reader cannot tell them apart; two
        // launches write 1, 2, then two groups of start time, 1, session id and duration, then
        // endArray.
        if (this.launches == null || this.launches.isEmpty()) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write((long) this.launches.size());
            for (Object launch0 : this.launches) {
                LaunchRecord launch = (LaunchRecord) launch0;
                this.encoder.writeNumber(launch.startTime);
                this.encoder.write(1);
                this.encoder.write(launch.sessionId);
                this.encoder.write(launch.duration);
            }
            this.encoder.endArray();
        }

        if (this.sessions == null || this.sessions.isEmpty()) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write((long) this.sessions.size());
            for (Object session0 : this.sessions) {
                SessionRecord session = (SessionRecord) session0;
                this.encoder.writeNumber(session.startTime);
                this.encoder.writeNumber(session.endTime);
                this.encoder.write(session.sessionId);
            }
            this.encoder.endArray();
        }

        if (this.events == null || this.events.isEmpty()) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write((long) this.events.size());
            for (Object evt : this.events) {
                EventRecord event = (EventRecord) evt;
                this.encoder.write(event.sessionId);
                this.encoder.writeNumber(event.startTime);
                this.encoder.write(event.eventId);
                // The constant 0 writes and the second copy of eventId fill fixed slots that every
                // event record carries.
                this.encoder.writeNumber(0);
                this.encoder.write(event.eventId);
                this.encoder.write(0);
                // params must be non-null; its size precedes the name-value pairs, and endMap
                // closes each event's parameter map.
                List acc = event.params;
                this.encoder.write((long) acc.size());
                for (Object obj1 : acc) {
                    EventParam obj = (EventParam) obj1;
                    this.encoder.write(obj.name);
                    this.encoder.write(obj.value);
                }
                this.encoder.endMap();
            }
            this.encoder.endArray();
        }

        // Fixed 0 written in the slot between events and battery info.
        this.encoder.write(0);

        // These maps are created at field initialization and never reassigned in this class, so
        // each is written with marker 1 and its entry count, e.g. 5 for battery.
        if (this.batteryInfo == null) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write((long) this.batteryInfo.size());
            // HashMap order is unspecified, so a reader has to match entries by key rather than by
            // position.
            Iterator iterator = this.batteryInfo.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry e = (Map.Entry) iterator.next();
                this.encoder.write((CharSequence) e.getKey());
                this.encoder.write((CharSequence) e.getValue());
            }
            this.encoder.endMap();
        }

        if (this.cpuInfo == null) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write((long) this.cpuInfo.size());
            Iterator iterator = this.cpuInfo.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry e = (Map.Entry) iterator.next();
                this.encoder.write((CharSequence) e.getKey());
                this.encoder.write((CharSequence) e.getValue());
            }
            this.encoder.endMap();
        }

        if (this.ramInfo == null) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write((long) this.ramInfo.size());
            Iterator iterator = this.ramInfo.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry e = (Map.Entry) iterator.next();
                this.encoder.write((CharSequence) e.getKey());
                this.encoder.write((CharSequence) e.getValue());
            }
            this.encoder.endMap();
        }

        if (this.romInfo == null) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write((long) this.romInfo.size());
            Iterator iterator = this.romInfo.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry e = (Map.Entry) iterator.next();
                this.encoder.write((CharSequence) e.getKey());
                this.encoder.write((CharSequence) e.getValue());
            }
            this.encoder.endMap();
        }

        if (this.sdCardInfo == null) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write((long) this.sdCardInfo.size());
            Iterator iterator = this.sdCardInfo.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry e = (Map.Entry) iterator.next();
                this.encoder.write((CharSequence) e.getKey());
                this.encoder.write((CharSequence) e.getValue());
            }
            this.encoder.endMap();
        }

        if (this.subscriberId == null) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write(this.subscriberId);
        }

        // Five fixed 0 writes fill the slots between subscriberId and the activation flag.
        this.encoder.write(0);
        this.encoder.write(0);
        this.encoder.write(0);
        this.encoder.write(0);
        this.encoder.write(0);

        // 0 when Analytics reports activated, 1 otherwise; read at encoding time, unlike the
        // fields gathered in the constructor.
        this.encoder.writeNumber(Analytics.getInstance().isActivated() ? 0 : 1);

        if (this.packageName == null) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write(this.packageName);
        }

        // Each SessionPages writes its session id, page count, each page's id, start and end, then
        // its own endArray; an empty inner list still writes a 0 count and endArray.
        if (this.pages == null || this.pages.isEmpty()) {
            this.encoder.write(0);
        } else {
            this.encoder.write(1);
            this.encoder.write((long) this.pages.size());
            for (Object pageContainer0 : this.pages) {
                SessionPages pageContainer = (SessionPages) pageContainer0;
                this.encoder.write(pageContainer.sessionId);
                List sequence = pageContainer.pages;
                this.encoder.write((long) sequence.size());
                for (Object page0 : sequence) {
                    PageRecord page = (PageRecord) page0;
                    this.encoder.write(page.pageId);
                    this.encoder.writeNumber(page.startTime);
                    this.encoder.writeNumber(page.endTime);
                }
                this.encoder.endArray();
            }
            this.encoder.endArray();
        }

        // Flush moves encoder output into the buffer before reading it; closing a
        // ByteArrayOutputStream has no effect, so a second toBytes call appends and returns both
        // encodings.
        encoder.flush();
        buffer.close();
        return buffer.toByteArray();
    }

    @Override
    public String toString() {
        return "{uid='" + uid + "', events=" + events + ", sessions=" + sessions + ", launches=" + launches + ", pages=" + pages + ", app_key='" + appKey + "'}";
    }
}
