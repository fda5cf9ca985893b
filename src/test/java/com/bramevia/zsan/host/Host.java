package com.bramevia.zsan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Plays the host that loads this plug-in: finds a feature by name in assets/data/dcloud_properties.xml,
 * calls its action by name with (IWebview, JSONArray), opens the screens it starts and hands their
 * results back, and runs the main looper. Every event is printed as one line and kept in {@link #log}.
 */
public class Host {
    /** Replies may come from the devices' threads. */
    public final List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());
    public final Deque<String> taps = new ArrayDeque<>();
    public final Map<String, String> types = new HashMap<>();
    public final PageActivity page;
    /** The picture the system camera takes; none cancels the camera. */
    public java.io.File photo;
    /** Permissions the user refuses; any other asked for is granted. */
    public final java.util.Set<String> refused = new java.util.HashSet<>();
    private final PrintStream out;
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, String> featureClasses = new HashMap<>();
    private final Map<String, Object> features = new HashMap<>();
    private final List<Screen> screens = new ArrayList<>();
    private int toasts;
    private volatile boolean answered;

    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity parent;
        int requestCode;
    }

    public Host(PrintStream out) throws Exception {
        this.out = out;
        XmlPullParser xml = android.util.Xml.newPullParser();
        xml.setInput(app.getAssets().open("data/dcloud_properties.xml"), "UTF-8");
        for (int e = xml.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
            if (e == XmlPullParser.START_TAG && "feature".equals(xml.getName())) {
                featureClasses.put(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
            }
        }
        // FileProvider keeps the paths of the first app it served; each test's app has its own folders
        ((Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        page = Robolectric.buildActivity(PageActivity.class).setup().get();
        page.host = this;
    }

    void print(String line) {
        log.add(line);
        out.println(line);
    }

    void callback(String id, String message, String status, boolean keep) {
        print("callback " + id + " " + status + " " + message + " keep=" + keep);
        answered |= !keep;
    }

    /** Calls the action as the page does; a returned value is printed as the answer. */
    public Object call(String feature, String action, JSONArray args) throws Exception {
        Object f = features.get(feature);
        if (f == null) {
            f = Class.forName(featureClasses.get(feature)).getConstructor().newInstance();
            features.put(feature, f);
            page.features.add((io.dcloud.common.DHInterface.ISysEventListener) f);
        }
        answered = false;
        Method m = f.getClass().getMethod(action, io.dcloud.common.DHInterface.IWebview.class, JSONArray.class);
        Object value = m.invoke(f, page, args);
        if (value != null) {
            print("return " + value);
            answered = true;
        }
        return value;
    }

    /** One call as a line "Feature action [args]", answered or not within the time. */
    public void callLine(String line, long millis) throws Exception {
        String[] p = line.trim().split(" ", 3);
        if (p.length >= 2) {
            call(p[0], p[1], new JSONArray(p.length > 2 ? p[2] : "[]"));
            runUntilAnswered(millis);
        }
    }

    /** The JSON of the last answer: a returned value or a callback's message. */
    public org.json.JSONObject reply() throws org.json.JSONException {
        for (int i = log.size() - 1; i >= 0; i--) {
            String l = log.get(i);
            if (l.startsWith("return ")) {
                return new org.json.JSONObject(l.substring(7));
            }
            if (l.startsWith("callback ")) {
                return new org.json.JSONObject(l.substring(l.indexOf('{'), l.lastIndexOf(" keep=")));
            }
        }
        return null;
    }

    /** Runs the main looper, the screens and the user's taps until the call is answered or the time is up. */
    public void runUntilAnswered(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!answered && System.currentTimeMillis() < end) {
            step();
        }
    }

    public void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Ends the app: its screens are finished and its services stopped. */
    public void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).controller.pause().stop().destroy();
        }
        screens.clear();
        for (org.robolectric.android.controller.ServiceController<?> service : services.values()) {
            service.destroy();
        }
        services.clear();
    }

    /** Runs until the user has made every tap, then for the time given. */
    public void runTaps(long after) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!taps.isEmpty() && System.currentTimeMillis() < end) {
            step();
        }
        runFor(after);
    }

    /** Runs until the time given passes with no tap done, counted from now, then from each tap or screen opened. */
    public void runWhileTapping(long millis) throws InterruptedException {
        lastAct = System.currentTimeMillis();
        while (System.currentTimeMillis() < lastAct + millis) {
            step();
        }
    }

    public Activity top() {
        return screens.isEmpty() ? page : screens.get(screens.size() - 1).controller.get();
    }

    private void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(5);
        watchTexts();
        StandInDevice.announce(app);
        answerPermissions();
        openStarted();
        closeFinished();
        runServices();
        List<android.widget.Toast> shown = shadowOf(app).getShownToasts();
        if (shown.size() > toasts) {
            toasts = shown.size();
            print("toast " + ShadowToast.getTextOfLatestToast());
        }
        act();
    }

    /** Starts a screen as the page does, with String extras. */
    public void start(String className, org.json.JSONObject extras) throws Exception {
        Intent intent = new Intent(page, Class.forName(className));
        for (java.util.Iterator<String> k = extras.keys(); k.hasNext(); ) {
            String key = k.next();
            intent.putExtra(key, extras.getString(key));
        }
        page.startActivity(intent);
    }

    private final Map<String, org.robolectric.android.controller.ServiceController<?>> services = new HashMap<>();
    private int startId;

    /** As the system does: a started service is made and started, a stopped one destroyed. */
    @SuppressWarnings("unchecked")
    private void runServices() throws InterruptedException {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            String name = i.getComponent().getClassName();
            if (!services.containsKey(name)) {
                try {
                    services.put(name, Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), i).create());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                print("service " + name.substring(name.lastIndexOf('.') + 1) + " started");
            }
            services.get(name).startCommand(0, ++startId);
        }
        while ((i = shadowOf(app).getNextStoppedService()) != null) {
            String name = i.getComponent().getClassName();
            if (services.containsKey(name)) {
                services.remove(name).destroy();
                print("service " + name.substring(name.lastIndexOf('.') + 1) + " stopped");
            }
        }
    }

    /** The picture each screen's view showed last. */
    private final Map<String, String> images = new HashMap<>();
    private final java.util.Set<View> watched = new java.util.HashSet<>();

    /** Prints what the screens show as it changes: their texts, and the pictures set on them. */
    private void watchTexts() {
        for (Screen s : screens) {
            watchTexts(s.controller.get());
        }
    }

    private void watchTexts(Activity a) {
        List<View> views = new ArrayList<>();
        collect(a.getWindow().getDecorView(), views);
        for (View v : views) {
            String id = a.getResources().getResourceEntryName(v.getId());
            if (v instanceof TextView && !(v instanceof EditText) && !(v instanceof android.widget.Button)) {
                if (watched.add(v)) {
                    // every change, also those made and replaced within one turn of the looper
                    TextView t = (TextView) v;
                    t.addTextChangedListener(new android.text.TextWatcher() {
                        public void beforeTextChanged(CharSequence c, int a, int b, int d) {
                        }

                        public void onTextChanged(CharSequence c, int a, int b, int d) {
                        }

                        public void afterTextChanged(android.text.Editable e) {
                            print("text " + id + " " + t.getText());
                        }
                    });
                    if (t.getText().length() > 0) {
                        print("text " + id + " " + t.getText());
                    }
                }
            } else if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null) {
                int res = shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId();
                String shown = res > 0 ? "image " + id + " " + a.getResources().getResourceEntryName(res) : null;
                if (shown != null && !shown.equals(images.put(a.getClass().getSimpleName() + "/" + id, shown))) {
                    print(shown);
                }
            }
        }
    }

    /** The views with ids, outside lists. */
    private static void collect(View v, List<View> out) {
        if (v.getId() != View.NO_ID && v.getId() >>> 24 == 0x7f) {
            out.add(v);
        }
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** What the code started: the screen in front started it. */
    private void openStarted() {
        org.robolectric.shadows.ShadowActivity.IntentForResult r;
        while ((r = shadowOf(page).getNextStartedActivityForResult()) != null) {
            open(r.intent, top(), r.requestCode);
        }
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if (!opened.remove((Integer) i.filterHashCode())) {
                open(i, null, -1);
            }
        }
        opened.clear();
    }

    private final List<Integer> opened = new ArrayList<>();
    private long lastAct;

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Activity parent, int requestCode) {
        opened.add(intent.filterHashCode());
        lastAct = System.currentTimeMillis();
        if (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // the permission dialog: answerPermissions answers it
        }
        if (intent.getComponent() == null) {
            print("screen " + intent.getAction() + " opened");
            answerSystem(intent, parent, requestCode);
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Screen s = new Screen();
            s.parent = parent;
            s.requestCode = requestCode;
            s.controller = Robolectric.buildActivity(cls, intent);
            screens.add(s);
            print("screen " + cls.getSimpleName() + " opened");
            s.controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What the system answers to an intent of its own, as a user who allows it: the camera takes the
     * photo into the file asked for; in the location settings location is switched on, and they
     * answer, as they do, cancelled; anything else is cancelled.
     */
    private void answerSystem(Intent intent, Activity parent, int requestCode) {
        int result = Activity.RESULT_CANCELED;
        if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) && photo != null) {
            android.net.Uri target = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            try (java.io.OutputStream out = app.getContentResolver().openOutputStream(target)) {
                out.write(java.nio.file.Files.readAllBytes(photo.toPath()));
                result = Activity.RESULT_OK;
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        } else if (android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(intent.getAction())) {
            location(true);
        }
        deliver(parent, requestCode, result, null);
    }

    /** Gives the phone a fix, with the address the geocoder finds for it. */
    public void fix(double lat, double lng, String address) {
        org.robolectric.shadows.ShadowLocationManager lm = shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE));
        for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER}) {
            android.location.Location l = new android.location.Location(provider);
            l.setLatitude(lat);
            l.setLongitude(lng);
            l.setTime(System.currentTimeMillis());
            lm.setLastKnownLocation(provider, l);
        }
        android.location.Address a = new android.location.Address(java.util.Locale.CHINA);
        a.setAddressLine(0, address);
        a.setLatitude(lat);
        a.setLongitude(lng);
        StandInGeocoder.addresses.clear();
        StandInGeocoder.addresses.add(a);
    }

    /** Switches the phone's location on or off. */
    public void location(boolean on) {
        org.robolectric.shadows.ShadowLocationManager lm = shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE));
        lm.setLocationEnabled(on);
        lm.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, on);
        lm.setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, on);
    }

    /** The user answers each permission request; the answer goes back to the screen that asked. */
    private void answerPermissions() {
        List<Activity> all = new ArrayList<>();
        all.add(page);
        for (Screen s : screens) {
            all.add(s.controller.get());
        }
        for (Activity a : all) {
            org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
            if (r == null || answeredPermissions.contains(r)) {
                continue;
            }
            answeredPermissions.add(r);
            int[] results = new int[r.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                boolean grant = !refused.contains(r.requestedPermissions[i]);
                if (grant) {
                    shadowOf(app).grantPermissions(r.requestedPermissions[i]);
                }
                results[i] = grant ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED;
            }
            print("permissions " + String.join(",", r.requestedPermissions) + " answered");
            // as the system's answer does, this ends the request, so that the screen may ask again
            org.robolectric.util.ReflectionHelpers.setField(Activity.class, a, "mHasCurrentPermissionsRequest", false);
            a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        }
    }

    private final List<Object> answeredPermissions = new ArrayList<>();

    void deliver(Activity parent, int requestCode, int resultCode, Intent data) {
        if (parent != null && requestCode >= 0) {
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, parent, "onActivityResult",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, resultCode),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, data));
        }
    }

    private void closeFinished() {
        for (Screen s : new ArrayList<>(screens)) {
            Activity a = s.controller.get();
            if (!a.isFinishing()) {
                continue;
            }
            screens.remove(s);
            int code = shadowOf(a).getResultCode();
            Intent data = shadowOf(a).getResultIntent();
            print("screen " + a.getClass().getSimpleName() + " finished "
                    + (code == Activity.RESULT_OK ? "RESULT_OK" : "RESULT_CANCELED") + " " + extras(data));
            s.controller.pause().stop().destroy();
            deliver(s.parent, s.requestCode, code, data);
        }
    }

    private static String extras(Intent data) {
        Bundle b = data == null ? null : data.getExtras();
        if (b == null) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String k : new TreeSet<>(b.keySet())) {
            sb.append(sb.length() > 1 ? ", " : "").append(k).append('=').append(b.get(k));
        }
        return sb.append('}').toString();
    }

    /** Switches Bluetooth, as the system announces it. */
    public void bluetooth(boolean on) {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(on);
        app.sendBroadcast(new Intent(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(
                android.bluetooth.BluetoothAdapter.EXTRA_STATE, on ? android.bluetooth.BluetoothAdapter.STATE_ON : android.bluetooth.BluetoothAdapter.STATE_OFF));
    }

    public void pressBack() {
        top().onBackPressed();
    }

    /** The user's part: types into the fields named in types, then clicks the next tap, if it is there yet; back presses the back key. */
    private void act() {
        Activity a = top();
        View root = a.getWindow().getDecorView();
        for (Map.Entry<String, String> t : new ArrayList<>(types.entrySet())) {
            View v = root.findViewById(a.getResources().getIdentifier(t.getKey(), "id", app.getPackageName()));
            if (v instanceof EditText) {
                ((EditText) v).setText(t.getValue());
                types.remove(t.getKey());
            }
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            root = dialog.getWindow().getDecorView();
        }
        // a user takes a moment over each tap
        if (!taps.isEmpty() && System.currentTimeMillis() - lastAct >= 500 && tap(root, taps.peek())) {
            taps.poll();
            lastAct = System.currentTimeMillis();
        }
    }

    private boolean tap(View root, String what) {
        if ("back".equals(what)) {
            pressBack();
            return true;
        }
        int id = app.getResources().getIdentifier(what, "id", app.getPackageName());
        View v = id == 0 ? null : root.findViewById(id);
        if (v != null && v.isShown()) {
            v.performClick();
            return true;
        }
        return clickText(root, what);
    }

    /** A list row, or a button, that shows the text. */
    static boolean clickText(View v, String text) {
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (contains(list.getChildAt(i), text)) {
                    int p = list.getFirstVisiblePosition() + i;
                    list.performItemClick(list.getChildAt(i), p, list.getItemIdAtPosition(p));
                    return true;
                }
            }
            return false;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isClickable()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean contains(View v, String text) {
        if (v instanceof TextView) {
            return text.contentEquals(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
