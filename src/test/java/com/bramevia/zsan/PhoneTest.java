/*
 * Drives the phone screens through Host. Tests queue typed text and view taps, start an activity
 * by class name with JSON extras, run the looper, and then check the lines Host logs for texts,
 * images, screens and toasts. Outgoing SIP calls are seen through one LinphoneService callback. It
 * records each call's remote address and state in the shared calls list, which setUp empties
 * before every test.
 */
package com.bramevia.zsan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.bramevia.zsan.host.Host;
import com.bramevia.zsan.plugin.bluetooth.controller.call263.LinphoneService;
import com.bramevia.zsan.plugin.bluetooth.controller.call263.PhoneServiceCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.Call;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The phone screens, started by class as the page does: the 263 SIP login and dialer, and the cloud call. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    private static final String LOGIN = "com.bramevia.zsan.plugin.bluetooth.controller.LinePhoneBy263Activity";
    private static final String CALLING = "com.bramevia.zsan.plugin.bluetooth.controller.yunhu.CallingActivity";
    /**
     * Static and copy-on-write because the single callback registered below outlives each test
     * instance and may add entries while a test reads the list.
     */
    private static final List<String> calls = new CopyOnWriteArrayList<>();
    private Host host;

    static {
        LinphoneService.addCallback(new PhoneServiceCallback() {
            @Override
            public void calloutProgress(Call call, Call.State state, String message) {
                calls.add(call.getRemoteAddress().asString() + " " + state);
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        calls.clear();
        host = new Host(new PrintStream(new ByteArrayOutputStream()));
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Fills the three login fields and queues the transport and apply taps ahead of the caller's
     * taps, so any dialer taps run only after the apply tap.
     */
    private void login(String domain, String... taps) throws Exception {
        host.types.put("assistant_username", "alice");
        host.types.put("assistant_password", "secret");
        host.types.put("assistant_domain", domain);
        host.taps.addAll(Arrays.asList("transport_tcp", "assistant_apply"));
        host.taps.addAll(Arrays.asList(taps));
        host.start(LOGIN, new JSONObject());
        host.runTaps(1000);
    }

    @Test
    public void loginOpensTheDialerWhichCalls() throws Exception {
        // Taps 1, 3 and 8; erase drops the 8 and Digit00 adds one 0, so the dialled number is 130,
        // which the call list shows with the domain and port 5060.
        login("sip.example.com", "Digit1", "Digit3", "Digit8", "erase", "Digit00", "call");
        assertTrue(host.log.contains("text status_text 已注册"));
        assertTrue(host.log.contains("image led led_connected"));
        assertTrue(host.log.contains("screen CallMainActivity opened"));
        assertTrue(calls.contains("sip:130@sip.example.com:5060 OutgoingProgress"));
    }

    @Test
    public void registrationWithoutAServerFails() throws Exception {
        // An empty domain gives registration no server, so the LED shows its error image and the
        // dialer never opens.
        login("");
        assertTrue(host.log.contains("text status_text 注册失败"));
        assertTrue(host.log.contains("image led led_error"));
        assertFalse(host.log.contains("screen CallMainActivity opened"));
    }

    /** Back on the login screen: 拨打 calls the test number, 注销 logs out. */
    @Test
    public void testCallAndLogout() throws Exception {
        login("sip.example.com");
        host.pressBack();
        host.taps.addAll(Arrays.asList("call_phone", "btn_zhuxiao"));
        host.runTaps(1000);
        assertTrue(calls.toString(), calls.contains("sip:10000000000@sip.example.com:5060 OutgoingProgress"));
        // Takes the last status_text line, so the check is on the state after logout and not on
        // the 已注册 logged earlier; get() throws if no status line was logged.
        assertEquals("text status_text 未注册", host.log.stream().filter(l -> l.startsWith("text status_text")).reduce((a, b) -> b).get());
    }

    private void cloudCall(String... taps) throws Exception {
        host.taps.addAll(Arrays.asList(taps));
        // The screen receives its input as JSON text under "params", so the inner object is
        // serialised with toString instead of nested.
        host.start(CALLING, new JSONObject().put("params", new JSONObject().put("callee", "13800000000")
                .put("caller", "02100000000").put("jumpUserInfo", "u1").put("mainIpAndPort", "127.0.0.1:5060").toString()));
        host.runFor(2500);
    }

    @Test
    public void cloudCallConnectsAndHangsUp() throws Exception {
        cloudCall();
        assertTrue(host.log.contains("text tv_phone_num 13800000000"));
        int calling = host.log.indexOf("text tv_call_status 正在呼叫...");
        // Comparing indexes checks order as well as presence: the in-call status must be logged
        // after the calling status.
        assertTrue(calling >= 0 && host.log.indexOf("text tv_call_status 通话中...") > calling);
        assertTrue(host.log.contains("text tv_call_time 0:0:1"));
        host.taps.add("btn_handup");
        host.runTaps(800);
        assertTrue(host.log.contains("text tv_call_status 通话结束"));
        assertTrue(host.log.contains("screen CallingActivity finished RESULT_CANCELED {}"));
    }

    @Test
    public void cloudCallWithoutTheMicrophoneDoesNotCall() throws Exception {
        host.refused.add(Manifest.permission.RECORD_AUDIO);
        cloudCall();
        assertTrue(host.log.contains("toast 录音权限永久拒绝授权，请手动开启权限"));
        assertFalse(host.log.contains("text tv_call_status 正在呼叫..."));
    }
}
