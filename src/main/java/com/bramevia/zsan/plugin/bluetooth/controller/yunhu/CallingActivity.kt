/*
 * Places an outgoing anonymous call through LcPhoneManager using parameters passed as JSON in the
 * "params" intent extra, and shows the call status and elapsed time. onCreate reads the
 * parameters, installs the call listener, then initialises and starts the SDK. Starting the SDK
 * leads to registerLcPhone, which posts callPhone to the UI thread; callPhone asks for
 * RECORD_AUDIO before dialling. The call callbacks drive the rest: a connection starts the
 * elapsed-time timer, and an end or release stops the timer and finishes the activity, whose
 * onDestroy unregisters and stops the SDK.
 */
package com.bramevia.zsan.plugin.bluetooth.controller.yunhu

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bramevia.zsan.plugin.R
import com.bramevia.zsan.plugin.bluetooth.controller.yunhu.bean.YuHuParams
import com.bramevia.zsan.plugin.bluetooth.util.JsonUtils
import com.google.gson.reflect.TypeToken
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.linkcircle.ccphone.sdk.LcPhoneManager
import com.linkcircle.ccphone.sdk.listener.PhoneCallListener
import com.linkcircle.ccphone.sdk.listener.RegistrationListener
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * Also acts as the click handler, telling the hang-up and call buttons apart by view id.
 */
class CallingActivity : AppCompatActivity(), View.OnClickListener {

    private val TAG = "CallingActivity"

    /**
     * initIntent fills these four fields, and callPhone reads them later, replacing any null with
     * an empty string.
     */
    private var anonymousCallUserInfo: String? = null
    private var caller: String? = null
    private var callee: String? = null
    private var mainIpAndPort: String? = null
    /**
     * Both stay null until startTimer creates them, and closeCurrentActivity sets them back to
     * null.
     */
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    /**
     * Elapsed call time in milliseconds; each timer tick adds 1000, and both startTimer and
     * callPhone reset it to 0.
     */
    var callingTime: Long = 0
    /**
     * registrationOk is the only callback with a body, and it writes a status message.
     */
    private val registrationListener = object : RegistrationListener {
        override fun registrationCleared() {
        }

        override fun registrationFailed(message: String) {
        }

        override fun registrationNone() {
        }

        override fun registrationOk() {
            findViewById<TextView>(R.id.tv_call_status).text = "注册成功"
        }

        override fun registrationProgress() {
        }

    }

    /**
     * initIntent must run first, because initListener ends in initLcPhone, which can dial straight
     * away using callee, caller and the other fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calling)
        initIntent()
        initListener()

    }

    /**
     * The safe calls leave all four fields null if parsing gives null.
     */
    fun initIntent(){
        val paramsJson = intent?.getStringExtra("params")
        var params: YuHuParams?

        Log.e("测试", paramsJson.toString())
        params = JsonUtils.jsonToObj(
            object : TypeToken<YuHuParams>() {}.type,
            paramsJson
        )
        Log.e("测试传入参数", params.toString())

        // A string template prints a null callee as the text "null".
        findViewById<TextView>(R.id.tv_phone_num).text = "${params?.callee}"

        anonymousCallUserInfo = params?.jumpUserInfo
        caller= params?.caller
        callee = params?.callee
        mainIpAndPort =params?.mainIpAndPort
    }

    /**
     * A task is created only when none exists, so a repeat call only zeroes the count. The first
     * tick comes after 100 ms and then one every 1000 ms, and each tick adds 1000 before it
     * displays. Values are not zero-padded: 3,725,000 ms gives hours 1, minutes 62 % 60 = 2 and
     * seconds 3725 % 60 = 5, shown as "1:2:5".
     */
    fun startTimer() {
        callingTime = 0
        if (timerTask == null) {
            timerTask = object : TimerTask() {
                override fun run() {
                    callingTime += 1000
                    // The timer runs on its own background thread, so the TextView is updated on
                    // the UI thread.
                    this@CallingActivity.runOnUiThread(object : Runnable{
                        override fun run() {
                            var timerHour = TimeUnit.MILLISECONDS.toHours(callingTime)%24
                            var timerMinute = TimeUnit.MILLISECONDS.toMinutes(callingTime)%60
                            var timerSecond = TimeUnit.MILLISECONDS.toSeconds(callingTime)%60
                            val timerText: TextView = findViewById(R.id.tv_call_time)
                            timerText.setText("${timerHour}:${timerMinute}:${timerSecond}")
                        }

                    })                }
            }
        }
        if (timer == null) {
            timer = Timer()
            timer?.schedule(timerTask, 100, 1000)
        }

    }


    fun initListener(){
        // 挂断电话
        findViewById<TextView>(R.id.btn_handup).setOnClickListener(this)

        LcPhoneManager.setDebugMode(true)
        //设置注册失效时间
        LcPhoneManager.setRegisterExpiresTime(60)


        // Each callback here writes into tv_call_status, and only callConnected starts the
        // elapsed-time display.
        LcPhoneManager.getInstance(this).setPhoneCallListener(

            object : PhoneCallListener {
                override fun callConnected(callDir: Int) {
                    //通话连接，通话
                    findViewById<TextView>(R.id.tv_call_status).text = "通话中..."
                    startTimer()
                }

                override fun callEnd() {
                    findViewById<TextView>(R.id.tv_call_status).text = "通话结束"
                    closeCurrentActivity()
                }

                override fun callReleased() {
                    Log.e("测试传入参数","释放通话")
                    findViewById<TextView>(R.id.tv_call_status).text = "通话结束,对方已断开"
                    closeCurrentActivity()
                }

                // Code 16 closes the activity without showing a message; any other code puts the
                // code and message into the status text.
                override fun error(code: Int, message: String) {
                    Log.e(TAG, "建立通话失败---->code=$code, message=$message")
                    if (code==16){
                        closeCurrentActivity()
                    }else {
                        findViewById<TextView>(R.id.tv_call_status).text =
                                "建立通话失败code=$code, message=$message"
                    }
                    Log.d(TAG, "建立通话失败---->code=$code, message=$message")
                }

                override fun incomingCall(phone: String?) {

                }
            }
        )

        initLcPhone()

    }

    /**
     * Setting the fields to null lets a later startTimer build a new task and timer. finish leads
     * to onDestroy, which unregisters and stops the SDK.
     */
    fun closeCurrentActivity() {
        if (timerTask != null) timerTask?.cancel()
        timerTask = null
        if (timer != null) timer?.cancel()
        timer = null
        finish()
    }

    /**
     * Only btn_handup gets this listener in initListener, so the btn_call branch is used only if
     * something else registers it.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_handup){

            Log.e("onClick", "")
            hundup()
        }else if (v?.id == R.id.btn_call) {
            registerLcPhone()
        }
    }

    /**
     * The SDK is initialised before start. On API 24 and above it starts and dials only if
     * READ_PHONE_STATE is granted in full. A denial leaves it initialised but not started.
     */
    fun initLcPhone() {
        LcPhoneManager.getInstance(this).init("APP_KEY_PLACEHOLDER", "APP_KEY_PLACEHOLDER", "APP_ID_PLACEHOLDER", "SECRET_PLACEHOLDER")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            XXPermissions.with(this).permission(Manifest.permission.READ_PHONE_STATE)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>?, allGranted: Boolean) { // 授权
                        if (allGranted) {
                            LcPhoneManager.getInstance(this@CallingActivity).start()
                            registerLcPhone()
                        }
                    }
                    override fun onDenied(permissions: MutableList<String>?, never: Boolean) { // 拒绝授权
                        if (never) {
                            findViewById<TextView>(R.id.tv_call_status).text = "录音权限永久拒绝授权，请手动开启权限"
                            toast("录音权限永久拒绝授权，请手动开启权限")
                            // Opens the settings page for the permissions that were permanently
                            // denied, so the user can grant them by hand.
                            XXPermissions.startPermissionActivity(this@CallingActivity, permissions)
                        } else {
                            findViewById<TextView>(R.id.tv_call_status).text = "录音权限未允许"
                            toast("录音权限未允许")
                        }
                    }
                })
        } else {
            LcPhoneManager.getInstance(this).start()
            registerLcPhone()
        }
    }

    /**
     * Dials callee, or an empty number if callee is null, by posting callPhone to the UI thread.
     */
    fun registerLcPhone(){
        this.runOnUiThread(object : Runnable{
            override fun run() {
                callPhone(callee ?: "")
            }
        })
    }


    /**
     * Dials only once RECORD_AUDIO is fully granted. The anonymousCall arguments are the user
     * info, a fixed string, mainIpAndPort, caller, the number and 0, with each null field replaced
     * by an empty string.
     */
    fun callPhone(phoneNum: String) {
        callingTime = 0
        XXPermissions.with(this).permission(Manifest.permission.RECORD_AUDIO)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, allGranted: Boolean) { // 授权
                    if (allGranted) {
                        findViewById<TextView>(R.id.tv_call_status).text = "正在呼叫..."
                        LcPhoneManager.getInstance(this@CallingActivity).anonymousCall(
                            anonymousCallUserInfo
                                ?: "",
                            "111111111111111111",
                            mainIpAndPort ?: "",
                            caller ?: "",
                            phoneNum,
                            0
                        )
                    }
                }

                // On a denial nothing is dialled and the status text is left as it was; only a
                // toast appears.
                override fun onDenied(permissions: MutableList<String>?, never: Boolean) { // 拒绝授权
                    if (never) {
                        toast("录音权限永久拒绝授权，请手动开启权限")
                        XXPermissions.startPermissionActivity(this@CallingActivity, permissions)
                    } else {
                        toast("录音权限未允许")
                    }
                }
            })

    }

    private fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Does not finish the activity itself; the activity closes when the SDK reports callEnd or
     * callReleased.
     */
    private fun hundup() {
        findViewById<TextView>(R.id.tv_call_status).text = "通话结束"
        Log.e("测试","挂断电话")
        LcPhoneManager.getInstance(this).handUp()
    }

    /**
     * Cancelling the task and the timer stops further ticks from writing to the views of a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        LcPhoneManager.getInstance(this).unRegister()
        LcPhoneManager.getInstance(this).stop()
        if (timerTask != null) timerTask?.cancel()
        if (timer != null) timer?.cancel()
    }
}
