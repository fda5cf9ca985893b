/*
 * Tests AneBLueWeight by sending it command lines through Host while StandInDevice supplies bonded
 * scales and printers. It reads the latest reply through host.reply() and reads streamed weights
 * from the callback lines in host.log. Each weighing flow calls FindBlueWeight before
 * StartBlueWeight. tearDown closes weighing and resets StandInDevice so no stream or device
 * carries into the next test. The last test feeds the two frame parsers byte chunks directly,
 * without Host.
 */
package com.bramevia.zsan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.bramevia.zsan.host.Host;
import com.bramevia.zsan.host.StandInDevice;
import com.bramevia.zsan.plugin.bluetooth.plugin.AneBLueWeight;
import com.bramevia.zsan.plugin.bluetooth.weight.BTDSplit;
import com.bramevia.zsan.plugin.bluetooth.weight.BluetoothListener;
import com.bramevia.zsan.plugin.bluetooth.weight.EScaleDataParser;
import com.bramevia.zsan.plugin.bluetooth.weight.YaoHuaSplit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** AneBLueWeight with a stand-in scale: find, pair, stream weights and close. */
@RunWith(RobolectricTestRunner.class)
public class ScaleTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        StandInDevice.reset();
        // the feature keeps its scale in static fields: start as a fresh app does
        ReflectionHelpers.setStaticField(AneBLueWeight.class, "mapDevice", null);
        host = new Host(new PrintStream(new ByteArrayOutputStream()));
    }

    @After
    public void tearDown() throws Exception {
        // Closing here stops any stream a test left running, whether or not the test closed it
        // itself.
        host.call("AneBLueWeight", "CloseBlueWeight", new JSONArray());
        StandInDevice.reset();
    }

    private void call(String action, String args, long millis) throws Exception {
        // Builds the line as plugin, action and JSON argument array, for example "AneBLueWeight
        // FindBlueWeight ["cb1"]", and passes millis on to callLine.
        host.callLine("AneBLueWeight " + action + " " + args, millis);
    }

    private List<String> weights(String callbackId) {
        // Keeps only OK callbacks for this id whose JSON begins with message, and extracts the
        // message text: 'callback cb2 OK {"message":"12.50",...}' gives 12.50. The log is copied
        // first because callbacks may still be arriving.
        return new ArrayList<>(host.log).stream().filter(l -> l.startsWith("callback " + callbackId + " OK {\"message\":\""))
                .map(l -> l.replaceAll(".*\"message\":\"([^\"]*)\".*", "$1")).collect(Collectors.toList());
    }

    @Test
    public void findAndStreamFromABtdScaleThenClose() throws Exception {
        StandInDevice.scale("BTD-01", false, "12.50", "3.20");
        call("FindBlueWeight", "[\"cb1\"]", 2000);
        assertEquals("BTD-01", host.reply().getString("message"));
        assertTrue(host.reply().getBoolean("isSuccess"));
        call("StartBlueWeight", "[\"cb2\"]", 0);
        host.runFor(2000);
        assertEquals(List.of("12.50", "3.20"), weights("cb2"));
        // The last callback ends with keep=true, so the stream stays open after each weight.
        assertTrue(host.log.get(host.log.size() - 1).endsWith("keep=true"));
        call("CloseBlueWeight", "[]", 0);
        // With weighing closed, another half second of running must log nothing new.
        int size = host.log.size();
        host.runFor(500);
        assertEquals(size, host.log.size());
    }

    @Test
    public void streamFromAQhScale() throws Exception {
        StandInDevice.scale("QH-01", false, "12.50", "3.20");
        call("FindBlueWeight", "[\"cb1\"]", 2000);
        call("StartBlueWeight", "[\"cb2\"]", 0);
        host.runFor(2000);
        assertEquals(List.of("12.50", "3.20"), weights("cb2"));
        call("GoBackBlueWeight", "[]", 0);
    }

    /** Of several bonded scales, the one saved by an earlier weighing is connected first. */
    @Test
    public void theSavedScaleComesFirst() throws Exception {
        StandInDevice.scale("BTD-01", false, "1.00");
        String saved = StandInDevice.scale("QH-02", false, "2.00").getAddress();
        call("FindBlueWeight", "[\"cb1\"]", 2000);
        // The saved key is the name and address joined by a colon. It is written after Find and
        // before Start, and the first weight, 2.00, shows that QH-02 was used rather than BTD-01.
        host.page.getSharedPreferences("PDA", 0).edit().putString("BlueWeightKey", "QH-02:" + saved).commit();
        call("StartBlueWeight", "[\"cb2\"]", 0);
        host.runFor(1500);
        assertEquals("2.00", weights("cb2").get(0));
    }

    @Test
    public void noScaleAndClosingBeforeStarting() throws Exception {
        // Only a printer is bonded, so Find reports no device, and Close with nothing started
        // fails.
        StandInDevice.printer("HDT334-01");
        call("FindBlueWeight", "[\"cb1\"]", 2000);
        assertEquals("暂未连接蓝牙设备", host.reply().getString("message"));
        call("CloseBlueWeight", "[]", 1000);
        assertEquals("关闭失败", host.reply().getString("message"));
        host.bluetooth(false);
        call("FindBlueWeight", "[\"cb2\"]", 2000);
        // With Bluetooth off, Find must still answer cb2 exactly once.
        assertEquals(1, new ArrayList<>(host.log).stream().filter(l -> l.startsWith("callback cb2 ")).count());
    }

    @Test
    public void pairAScaleThatDiscoveryFinds() throws Exception {
        StandInDevice.scale("BTD-02", true);
        BluetoothDevice printer = StandInDevice.printer("HDT334-01");
        call("FindBlueWeight", "[\"cb1\"]", 2000);
        // The queued tap picks BTD-02 on the screen that BillWeight opens.
        host.taps.add("BTD-02");
        call("BillWeight", "[\"cb2\",\"{}\"]", 5000);
        assertEquals("搜索完毕", host.reply().getString("message"));
        assertTrue(host.reply().getBoolean("isSuccess"));
        // pairing a scale unpairs the other scales only
        assertTrue(BluetoothAdapter.getDefaultAdapter().getBondedDevices().contains(printer));

        call("BillWeight", "[\"cb3\",\"{}\"]", 0);
        host.runFor(300);
        host.pressBack();
        host.runUntilAnswered(2000);
        assertEquals("取消", host.reply().getString("message"));
    }

    /** The parsers' rules: a frame in two pieces, a negative weight, noise before the first frame. */
    @Test
    public void parsers() {
        List<String> got = new ArrayList<>();
        BluetoothListener l = new BluetoothListener() {
            public boolean onReceive(String value) {
                return got.add(value);
            }

            public boolean onStateChange(int state) {
                return false;
            }

            public boolean onConnected(String name, String mac) {
                return false;
            }

            public boolean onConnectFailed() {
                return false;
            }

            public boolean onConnectedBroken() {
                return false;
            }
        };
        EScaleDataParser btd = new BTDSplit(l);
        // The "xx" before the first CRLF is dropped; "wn0012" and ".50kg" join into one frame,
        // read as 12.50 without its leading zeros, and the next frame gives -1.20.
        btd.parseData("xx\r\nwn0012".getBytes());
        btd.parseData(".50kg\r\n".getBytes());
        btd.parseData("wn-001.20kg\r\n".getBytes());
        EScaleDataParser qh = new YaoHuaSplit(l);
        // The expected values show each seven characters after "=" read back to front: "05.2100",
        // split across two chunks, gives 12.50, "05.210-" gives -12.50, and the "ST" before the
        // first "=" is dropped.
        qh.parseData("ST=05.2".getBytes());
        qh.parseData("100".getBytes());
        qh.parseData("=05.210-".getBytes());
        assertEquals(List.of("12.50", "-1.20", "12.50", "-12.50"), got);
    }
}
