package com.bramevia.zsan;

import com.bramevia.zsan.host.Host;
import com.bramevia.zsan.host.StandInDevice;
import com.bramevia.zsan.plugin.bluetooth.controller.call263.LinphoneService;
import com.bramevia.zsan.plugin.bluetooth.controller.call263.PhoneServiceCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the plug-in the way its host does and calls features by name (see README):
 * mvn -q test -Dtest=HostExample -Dcall='AneConvert convertImage ["file:///path/a.jpg"]'
 * -Dcall=@file runs one call per line; -Dtap (back presses the back key), -Dtype and -Dwait act as the
 * user; -Dprinter=NAME,... bonds stand-in printers; -Dscale=NAME with -Dweights=12.50,3.20 a scale, -Dfound=NAME one that
 * discovery finds; -Dlocation=LAT,LNG,ADDRESS the phone's fix, -Dgps=off, -Dphoto=FILE the camera's picture,
 * -Dbluetooth=off,on switches Bluetooth after the calls; -Dscreen=CLASS -Dextras=JSON starts a screen as
 * the page does; -Drefuse=PERMISSION,... are refused when asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        String call = System.getProperty("call", "");
        List<String> calls = call.startsWith("@") ? Files.readAllLines(Paths.get(call.substring(1))) : Arrays.asList(call);
        Host host = new Host(System.out);
        StandInDevice.out = System.out::println;
        for (String name : System.getProperty("printer", "").split(",")) {
            if (!name.isEmpty()) {
                StandInDevice.printer(name);
            }
        }
        String[] weights = System.getProperty("weights", "").split(",");
        for (String name : System.getProperty("scale", "").split(",")) {
            if (!name.isEmpty()) {
                StandInDevice.scale(name, false, weights);
            }
        }
        if (!System.getProperty("found", "").isEmpty()) {
            StandInDevice.scale(System.getProperty("found"), true, weights);
        }
        // as a user who allows it: location is on, and the app may use it
        host.location(!"off".equals(System.getProperty("gps")));
        org.robolectric.Shadows.shadowOf(host.page.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        String[] fix = System.getProperty("location", "").split(",", 3);
        if (fix.length == 3) {
            host.fix(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]), fix[2]);
        }
        if (!System.getProperty("photo", "").isEmpty()) {
            host.photo = new java.io.File(System.getProperty("photo"));
        }
        for (String p : System.getProperty("refuse", "").split(",")) {
            if (!p.isEmpty()) {
                host.refused.add(p);
            }
        }
        String taps = System.getProperty("tap", "");
        if (!taps.isEmpty()) {
            host.taps.addAll(Arrays.asList(taps.split(",")));
        }
        for (String t : System.getProperty("type", "").split(",")) {
            if (t.contains("=")) {
                host.types.put(t.substring(0, t.indexOf('=')), t.substring(t.indexOf('=') + 1));
            }
        }
        long wait = Long.parseLong(System.getProperty("wait", "10")) * 1000;
        if (!System.getProperty("screen", "").isEmpty()) {
            LinphoneService.addCallback(new PhoneServiceCallback() {
                @Override
                public void calloutProgress(org.linphone.core.Call call, org.linphone.core.Call.State state, String message) {
                    System.out.println("call " + call.getRemoteAddress().asString() + " " + state);
                }
            });
            host.start(System.getProperty("screen"), new org.json.JSONObject(System.getProperty("extras", "{}")));
            host.runWhileTapping(wait);
        }
        for (String line : calls) {
            host.callLine(line, wait);
        }
        for (String state : System.getProperty("bluetooth", "").split(",")) {
            if (!state.isEmpty()) {
                host.bluetooth("on".equals(state));
                host.runFor(500);
            }
        }
    }
}
