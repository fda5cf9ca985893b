/*
 * Exercises Bluetooth watching, GPS, camera, face capture and position through Host. Each test
 * sends a "Plugin Action [json args]" line, lets the call run for a time budget, and checks the
 * newest reply or log line. setUp turns location on; Bluetooth state, fixes, photos, permissions
 * and dialog taps are set on the host before a call.
 */
package com.bramevia.zsan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;

import com.bramevia.zsan.host.Host;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.nio.file.Files;

/** AneBListener (Bluetooth watch, GPS, camera), AneMapUtil (position, map) and AneBPrint.jumpToRLSB. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFeaturesTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(new PrintStream(new ByteArrayOutputStream()));
        // Location starts on, so a test that needs it off has to switch it off before its call.
        host.location(true);
    }

    /**
     * Passes the wait to callLine and returns host.reply(). Tests that pass 0 check their effect
     * later through runFor and host.log.
     */
    private JSONObject call(String line, long millis) throws Exception {
        host.callLine(line, millis);
        return host.reply();
    }

    private void grantLocation() {
        // Grants both location permissions; tests that skip this go through the permission request
        // instead.
        Shadows.shadowOf(host.page.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void blueListenerReportsEachSwitchUntilClosed() throws Exception {
        // The callback stays registered (keep=true), and each Bluetooth switch adds a reply as the
        // newest log line within 200 ms: off gives a failure, on a success.
        call("AneBListener BlueListener [\"cb1\"]", 0);
        host.bluetooth(false);
        host.runFor(200);
        assertEquals("callback cb1 OK {\"message\":\"检测到蓝牙设备未打开，请打开蓝牙\",\"extra\":\"\",\"isSuccess\":false} keep=true", host.log.get(host.log.size() - 1));
        host.bluetooth(true);
        host.runFor(200);
        assertEquals("callback cb1 OK {\"message\":\"\",\"extra\":\"\",\"isSuccess\":true} keep=true", host.log.get(host.log.size() - 1));

        // After closing, a switch adds no log line, and a second close answers with the failure
        // message checked below.
        call("AneBListener CloseBlueWeightListener []", 0);
        int size = host.log.size();
        host.bluetooth(false);
        host.runFor(200);
        assertEquals(size, host.log.size());
        assertEquals("蓝牙打开失败", call("AneBListener CloseBlueWeightListener []", 0).getString("message"));
    }

    @Test
    public void gpsOnAnswersAtOnce() throws Exception {
        JSONObject r = call("AneBListener PluginGetGPS [\"cb1\",\"{}\"]", 1000);
        assertEquals("GPS已开启", r.getString("message"));
        assertTrue(r.getBoolean("isSuccess"));
    }

    /** Off: the dialog's 开启 opens the location settings, whose return answers the page. */
    @Test
    public void gpsOffAsksToOpenTheSettings() throws Exception {
        // The queued tap answers the dialog by its button text, and the 3 s wait covers the trip
        // to the settings screen and back.
        host.location(false);
        host.taps.add("开启");
        JSONObject r = call("AneBListener PluginGetGPS [\"cb1\",\"{}\"]", 3000);
        assertTrue(host.log.contains("screen android.settings.LOCATION_SOURCE_SETTINGS opened"));
        assertEquals("GPS已开启", r.getString("message"));
    }

    @Test
    public void cameraAndFaceCaptureGiveThePhoto() throws Exception {
        host.photo = new File(host.page.getCacheDir(), "taken.jpg");
        try (FileOutputStream out = new FileOutputStream(host.photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        for (String line : new String[]{"AneBListener PluginGetCamera [\"cb1\",\"{}\"]", "AneBPrint jumpToRLSB [\"cb2\",\"{}\"]"}) {
            JSONObject r = call(line, 3000);
            assertTrue(r.getBoolean("isSuccess"));
            String uri = r.getString("message");
            assertTrue(uri, uri.startsWith("file://") && uri.endsWith(".jpg"));
            assertArrayEquals(Files.readAllBytes(host.photo.toPath()), Files.readAllBytes(new File(new URI(uri)).toPath()));
        }
    }

    @Test
    public void aCancelledCameraCancels() throws Exception {
        // With no photo set, the camera yields nothing and the page gets a failed reply.
        JSONObject r = call("AneBListener PluginGetCamera [\"cb1\",\"{}\"]", 3000);
        assertEquals("取消", r.getString("message"));
        assertFalse(r.getBoolean("isSuccess"));
    }

    @Test
    public void positionFromThePhonesFix() throws Exception {
        grantLocation();
        // The fix is given as latitude, longitude, address, but extra lists longitude first:
        // 31.2304, 121.4737 comes back as "121.4737;31.2304;…".
        host.fix(31.2304, 121.4737, "上海市黄浦区");
        JSONObject r = call("AneMapUtil GetLatAndLngByFrameWork [\"cb1\"]", 10000);
        assertEquals("获取经纬度成功", r.getString("message"));
        assertEquals("121.4737;31.2304;上海市黄浦区", r.getString("extra"));
        assertTrue(r.getBoolean("isSuccess"));
    }

    @Test
    public void noFixTimesOut() throws Exception {
        grantLocation();
        // Permissions are granted but no fix is set, so the 10 s wait ends with the timeout text
        // in extra.
        JSONObject r = call("AneMapUtil GetLatAndLngByFrameWork [\"cb1\"]", 10000);
        assertEquals("定位超时", r.getString("extra"));
    }

    /** Without the permissions the page hears 无权限 first; once the user grants them, the position. */
    @Test
    public void positionAfterThePermissionsAreGranted() throws Exception {
        host.fix(31.2304, 121.4737, "上海市黄浦区");
        // Both answers go to the same callback id; host.reply() after runFor reads the later one.
        assertEquals("无权限", call("AneMapUtil GetLatAndLngByFrameWork [\"cb1\"]", 1000).getString("message"));
        host.runFor(6000);
        assertEquals("121.4737;31.2304;上海市黄浦区", host.reply().getString("extra"));
    }

    @Test
    public void openMapShowsItsToast() throws Exception {
        // The toast shows up in the log only after the looper has run for a while, hence the 0
        // wait followed by runFor.
        call("AneMapUtil PluginOpenMap [\"cb1\"]", 0);
        host.runFor(100);
        assertTrue(host.log.contains("toast 进入地图"));
    }
}
