/*
 * Runs a SIP login and dial screen on top of the Linphone core held by LinphoneService. onStart
 * starts that service when it isn't ready, and a ServiceWaitThread polls until it is, then posts
 * onServiceReady to the main thread through mHandler. onResume and onPause attach and detach
 * mCoreListener on the core. The connect button builds a ProxyConfig through an AccountCreator and
 * makes it the core's default; registration callbacks then update the status text and LED, and on
 * Ok set isLoginSuccess and open CallMainActivity. The call button invites a fixed number at the
 * default proxy's server, and the logout button removes the default proxy config.
 */
package com.bramevia.zsan.plugin.bluetooth.controller;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bramevia.zsan.plugin.R;
import com.bramevia.zsan.plugin.bluetooth.controller.base.BaseActivity;
import com.bramevia.zsan.plugin.bluetooth.controller.call263.CallMainActivity;
import com.bramevia.zsan.plugin.bluetooth.controller.call263.LinphoneService;
import com.bramevia.zsan.plugin.bluetooth.controller.call263.PhoneServiceCallback;
import com.bramevia.zsan.plugin.bluetooth.controller.call263.utils.LinphoneUtils;
import com.bramevia.zsan.plugin.bluetooth.controller.call263.utils.MD5Utils;

import java.util.Locale;
import java.util.UUID;

import org.linphone.core.AccountCreator;
import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.core.CallParams;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.Factory;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;
import org.linphone.core.TransportType;

/**
 * 263拨打电话的界面
 */
public class LinePhoneBy263Activity extends BaseActivity {

    private EditText mUsername;
    private EditText mPassword;
    private EditText mDomain;
    private RadioGroup mTransport;

    private Button mConnect;
    private ImageView mIvStatusLed;
    private Button call_phone, btn_zhuxiao;
    private TextView status_text;

    /**
     * Replaced on every connect by configureAccount, and by MyHandler on a message with what 1;
     * the ProxyConfig this creator builds is the one that gets registered.
     */
    private AccountCreator mAccountCreator;
    /**
     * Gets a component only when onStart takes the start-service branch, which is what onDestroy
     * checks before stopping the service.
     */
    Intent lineServer = new Intent();
    //注册登录成功的回调
    private CoreListenerStub mCoreListener;

    /**
     * Set only by mCoreListener: true on RegistrationState.Ok and false on any other state.
     * onServiceReady requires it, so the call screen opens only after this listener has seen a
     * successful registration.
     */
    private boolean isLoginSuccess;
    /**
     * Built during field initialisation on the main thread, so runnables posted by
     * ServiceWaitThread run on the UI thread.
     */
    private MyHandler mHandler = new MyHandler();
    private boolean jumped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_phone_by263);
        findViews();
    }

    private void findViews() {
        mUsername = findViewById(R.id.assistant_username);
        mPassword = findViewById(R.id.assistant_password);
        mDomain = findViewById(R.id.assistant_domain);
        mTransport = findViewById(R.id.assistant_transports);
        mConnect = findViewById(R.id.assistant_apply);
        call_phone = findViewById(R.id.call_phone);
        btn_zhuxiao = findViewById(R.id.btn_zhuxiao);
        status_text = findViewById(R.id.status_text);
        mIvStatusLed = findViewById(R.id.led);

        mConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                configureAccount();
            }
        });
        call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone();
            }
        });

        btn_zhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //注销
                outLogin();
            }
        });

        // Each registration callback dismisses the progress indicator, sets the status text and
        // colour, and picks the LED icon. States other than Ok and Failed show the yellow
        // not-registered label, though Progress still gets its own LED icon.
        mCoreListener = new CoreListenerStub() {

            @Override
            public void onRegistrationStateChanged(
                    Core core,
                    ProxyConfig proxyConfig,
                    RegistrationState state,
                    String message) {
                Log.e("TEST:", "[RegistrationState] " + message);
                Log.e("TEST:", "[RegistrationState] " + state);
                dismissProgress(LinePhoneBy263Activity.this);
                if (state == RegistrationState.Ok) {
                    isLoginSuccess=true;
                    Log.e("测试","链接成功");
                    status_text.setText("已注册");
                    status_text.setTextColor(Color.WHITE);
                    // Opens the call screen as soon as registration succeeds, since isLoginSuccess
                    // has just been set and the default proxy config exists.
                    onServiceReady();
                } else if (state == RegistrationState.Failed) {
                    isLoginSuccess=false;
                    status_text.setText("注册失败");
                    status_text.setTextColor(Color.RED);
                    Toast.makeText(getApplicationContext(), "Failure: " + message, Toast.LENGTH_LONG).show();
                } else {
                    isLoginSuccess=false;
                    status_text.setText("未注册");
                    status_text.setTextColor(Color.YELLOW);
                }
                mIvStatusLed.setImageResource(getStatusIconResource(state));
                Log.e("测试","state="+state);
            }
        };
    }

    /**
     * Maps each state to an LED drawable. Anything not Ok, Progress or Failed, such as Cleared or
     * None, falls through to the disconnected icon.
     */
    private int getStatusIconResource(RegistrationState state) {
        try {
            if (state == RegistrationState.Ok) {
                return R.drawable.led_connected;
            } else if (state == RegistrationState.Progress) {
                return R.drawable.led_inprogress;
            } else if (state == RegistrationState.Failed) {
                return R.drawable.led_error;
            } else {
                return R.drawable.led_disconnected;
            }
        } catch (Exception e) {
            Log.e("异常",e.toString());
            return R.drawable.led_disconnected;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // jumped is set when the service has to be started, or once onStart has made the
        // onServiceReady call. ServiceWaitThread makes that call after a start, so a later onStart
        // does not open the call screen a second time.
        if (LinphoneService.isReady()) {
            Log.e("测试", "跳转到拨号界面onStart");
            if (!jumped) {
               jumped = true;
               onServiceReady();
            }
        } else {
            jumped = true;
            // Setting the component here is what later lets onDestroy stop the service.
            this.lineServer.setClass(this, LinphoneService.class);
            startService(lineServer);
            new ServiceWaitThread().start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("测试", "1");
        if (LinphoneService.isReady()) {
            Log.e("测试", "2");
            Core core = LinphoneService.getCore();
            if (core != null) {
                Log.e("测试", "3");
                // Attached only if the service is already ready; otherwise configureAccount
                // attaches the listener when connect is pressed.
                core.addListener(mCoreListener);
            }
        }
    }

    @Override
    protected void onPause() {
        Log.e("测试", "onPause");
        if (LinphoneService.isReady()) {
            Core core = LinphoneService.getCore();
            if (core != null) {
                // Detached while paused, so registration changes during that time don't update
                // this screen until it resumes.
                core.removeListener(mCoreListener);
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (LinphoneService.isReady()) {
            Core core = LinphoneService.getCore();
            if (core != null) {
                core.removeListener(mCoreListener);
            }
        }
        // A service that was already running when this screen opened has no component set here, so
        // it is left running.
        if (lineServer != null && lineServer.getComponent() != null)
            stopService(lineServer);

        super.onDestroy();
    }

    private void configureAccount() {

        // The SIP identity wraps the typed user name with the fixed domain, e.g. alice becomes
        // sip:alice@ followed by that domain; the emptiness check below runs on the raw text, not
        // on this string.
        String username = "sip:" + mUsername.getText().toString() + "@263.com";
        String pwd = mPassword.getText().toString();
        String ha1 = MD5Utils.digest(mPassword.getText().toString()).toLowerCase();;
        if (TextUtils.isEmpty(mUsername.getText().toString())) {
            Toast.makeText(getApplicationContext(), "请先输入用户", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {

            Toast.makeText(getApplicationContext(), "请先输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        String domain = mDomain.getText().toString();
        mAccountCreator = LinphoneUtils.getAccountCreator();

        // HA1 is the lower-case MD5 hex of user:realm:password with the fixed domain as realm. For
        // user alice and password pw it is the digest of alice, the domain and pw joined by
        // colons. This replaces the password-only digest computed above.
        ha1 = mUsername.getText().toString() + ":263.com:" + pwd;
        ha1 = MD5Utils.digest(ha1).toLowerCase();

        mAccountCreator.setLanguage(Locale.getDefault().getLanguage());
        // reset clears earlier account fields so that only this attempt's values are set on the
        // creator.
        mAccountCreator.reset();
        mAccountCreator.setUsername(username);
        mAccountCreator.setPassword(pwd);
        mAccountCreator.setDomain(domain);
        mAccountCreator.setHa1(ha1);

        // When no transport radio is checked, setTransport is skipped and the creator keeps its
        // own transport.
        if (mTransport.getCheckedRadioButtonId() == R.id.transport_udp) {
            mAccountCreator.setTransport(TransportType.Udp);
        } else if (mTransport.getCheckedRadioButtonId() == R.id.transport_tcp) {
            mAccountCreator.setTransport(TransportType.Tcp);
        } else if (mTransport.getCheckedRadioButtonId() == R.id.transport_tls) {
            mAccountCreator.setTransport(TransportType.Tls);
        }

        ProxyConfig cfg = mAccountCreator.createProxyConfig();
        // edit and done bracket the expiry and register changes. done is reached only when a core
        // exists, after the config is added as default and the listener is attached, so the
        // registration result reaches mCoreListener.
        cfg.edit();
        cfg.setExpires(600);
        cfg.enableRegister(true);

        if (LinphoneService.getCore() != null) {
            LinphoneService.getCore().addProxyConfig(cfg);
            LinphoneService.getCore().setDefaultProxyConfig(cfg);
            LinphoneService.getCore().enableVideoDisplay(false);
            // Removing before adding keeps the listener from being attached twice when connect is
            // pressed again.
            LinphoneService.getCore().removeListener(mCoreListener);
            LinphoneService.getCore().addListener(mCoreListener);
            cfg.done();
        } else 
            dismissProgress(this);
        Log.i("TEST:", "[RegistrationState] " + cfg.getState());
    }

    private void callPhone(){

        // The permission answer is not awaited; execution goes straight on to the call below.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "未开启录音权限", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }

        String numberOrAddress = null;

        Core mCore = LinphoneService.getCore();

        // This needs a registered default proxy config. With no core or none, no call is placed.
        if (mCore == null || mCore.getDefaultProxyConfig() == null) {
            Toast.makeText(this, "请先注册", Toast.LENGTH_SHORT).show();
            return;
        }
        // The callee's domain and port come from the default proxy's server address, e.g. a server
        // of sip:host:5060 yields the fixed number at host:5060.
        Address serverProxyAdress = Factory.instance().createAddress(
                mCore.getDefaultProxyConfig().getServerAddr());
      
        numberOrAddress="sip:10000000000@" + serverProxyAdress.getDomain()+":"+serverProxyAdress.getPort();
        String sipUri = numberOrAddress;
        Address sipAddress = mCore.createAddress(sipUri);

        // Default parameters for a new outgoing call. Two custom headers are added to the INVITE,
        // and the tracking id is a fresh random UUID for each call.
        CallParams params = mCore.createCallParams(null);
        // If the URI can't be parsed into an address, no call is placed and only the log lines
        // run.
        if (sipAddress != null) {
            Log.e("测试", "开始打电话222222222");
            params.addCustomHeader("X-My-Tracking-Id", UUID.randomUUID().toString());
            params.addCustomHeader("X-My-Caller-Type", "0");

            mCore.inviteAddressWithParams(sipAddress, params);
        }
        Log.e("测试", "开始打电话");
    }

    private void onServiceReady() {

        // Both checks are needed because onStart and ServiceWaitThread call this on service
        // readiness alone; without a registered login nothing opens.
        if (LinphoneService.getCore().getDefaultProxyConfig() != null &&isLoginSuccess) {
            Intent intent = new Intent();
            intent.setClass(LinePhoneBy263Activity.this, CallMainActivity.class);
            // Extras, action and type of the intent that started this screen are forwarded, so
            // CallMainActivity receives the same launch data.
            if (getIntent() != null && getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
                Log.e("测试", getIntent().getExtras().toString());
            }
            Log.e("测试", getIntent().getAction() + "||" + getIntent().getType());
            intent.setAction(getIntent().getAction());
            intent.setType(getIntent().getType());
            startActivity(intent);

        }
    }

    //注销登录
    private void outLogin() {

        // Removes the core's current default proxy config. With none set, nothing is removed and
        // only a log line is written.
        ProxyConfig proxyConfig = LinphoneService.getCore().getDefaultProxyConfig();
        if (proxyConfig != null) {
            Log.e("测试", "注销登录");
            LinphoneService.getCore().removeProxyConfig(proxyConfig);
        } else {
            Log.e("测试", "登录信息为空");
        }
    }

    /**
     * Polls readiness every 30 ms off the main thread, then hands onServiceReady to mHandler,
     * since it changes the UI and starts an activity. An interrupt ends the thread with a
     * RuntimeException.
     */
    private class ServiceWaitThread extends Thread {
        public void run() {
            while (!LinphoneService.isReady()) {
                try {
                    sleep(30);
                } catch (InterruptedException e) {
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }
            }
            Log.e("测试", "跳转到拨打电话");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onServiceReady();
                }
            });
        }
    }

    /**
     * Acts only on a message whose what is 1: it creates a fresh AccountCreator from the core and
     * adds a PhoneServiceCallback whose three methods only log the message. Every message is then
     * passed on to the base Handler.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                mAccountCreator = LinphoneService.getCore().createAccountCreator(null);
                ProxyConfig proxyConfig = LinphoneService.getCore().getDefaultProxyConfig();

                if (proxyConfig == null) {
                    Log.e("测试", "proxyConfig不为空");
                }
                LinphoneService.addCallback(new PhoneServiceCallback() {
                    @Override
                    public void calloutProgress(Call call, Call.State state, String message) {
                        Log.e("TEST:", message);
                    }

                    @Override
                    public void callEnd(Call call, Call.State state, String message) {
                        Log.e("TEST:", message);
                    }

                    @Override
                    public void callinReceived(Call call, Call.State state, String message) {
                        Log.e("TEST:", message);
                    }
                });

            }

            super.handleMessage(msg);
        }
    }

}
