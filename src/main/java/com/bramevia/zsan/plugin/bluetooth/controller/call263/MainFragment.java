/*
 * Shows a dialer keypad whose keys type into one address field, with an erase icon that deletes a
 * character on tap and clears the field on long press. Pressing the call icon builds a SIP address
 * from the typed text and the default proxy's server, then places a call through the Core held by
 * LinphoneService with two custom headers. Both editTextAddress and mSipAddressToCall point at the
 * same view, so the keypad and the call button share that field.
 */
package com.bramevia.zsan.plugin.bluetooth.controller.call263;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bramevia.zsan.plugin.R;

import java.util.UUID;

import org.linphone.core.Address;
import org.linphone.core.CallParams;
import org.linphone.core.Core;
import org.linphone.core.Factory;
import org.linphone.core.ProxyConfig;

public class MainFragment extends Fragment {

    private ImageView imageViewErase;
    private EditText editTextAddress;
    private EditText mSipAddressToCall;
    private Button btnDigit1;
    private Button btnDigit2;
    private Button btnDigit3;
    private Button btnDigit4;
    private Button btnDigit5;
    private Button btnDigit6;
    private Button btnDigit7;
    private Button btnDigit8;
    private Button btnDigit9;
    private Button btnDigit0;
    private Button btnDigitStar;
    private Button btnDigitHash;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, since the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.dialer_2, container, false);
        editTextAddress = view.findViewById(R.id.address);
        imageViewErase = view.findViewById(R.id.erase);
        btnDigit1 = view.findViewById(R.id.Digit1);
        btnDigit2 = view.findViewById(R.id.Digit2);
        btnDigit3 = view.findViewById(R.id.Digit3);
        btnDigit4 = view.findViewById(R.id.Digit4);
        btnDigit5 = view.findViewById(R.id.Digit5);
        btnDigit6 = view.findViewById(R.id.Digit6);
        btnDigit7 = view.findViewById(R.id.Digit7);
        btnDigit8 = view.findViewById(R.id.Digit8);
        btnDigit9 = view.findViewById(R.id.Digit9);
        btnDigit0 = view.findViewById(R.id.Digit00);
        btnDigitStar = view.findViewById(R.id.DigitStar);
        btnDigitHash = view.findViewById(R.id.DigitHash);

        // Each of the twelve keys gets its own listener, which reads the key's label when clicked,
        // so one class serves every key.
        btnDigit1.setOnClickListener(new DialKeyListener());
        btnDigit2.setOnClickListener(new DialKeyListener());
        btnDigit3.setOnClickListener(new DialKeyListener());
        btnDigit4.setOnClickListener(new DialKeyListener());
        btnDigit5.setOnClickListener(new DialKeyListener());
        btnDigit6.setOnClickListener(new DialKeyListener());
        btnDigit7.setOnClickListener(new DialKeyListener());
        btnDigit8.setOnClickListener(new DialKeyListener());
        btnDigit9.setOnClickListener(new DialKeyListener());
        btnDigit0.setOnClickListener(new DialKeyListener());
        btnDigitStar.setOnClickListener(new DialKeyListener());
        btnDigitHash.setOnClickListener(new DialKeyListener());

        imageViewErase.setOnClickListener(new ImageViewEraseClickListener());
        // A tap deletes one character, and a long press clears the whole field.
        imageViewErase.setOnLongClickListener(new ImageViewEraseClickListener());

        // This is the same view as editTextAddress, so the call button reads exactly what the
        // keypad typed.
        mSipAddressToCall = (EditText) view.findViewById(R.id.address);

        ImageView imgBtnCall = (ImageView) view.findViewById(R.id.call);

        imgBtnCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.e("测试", "开始打电话" + mSipAddressToCall.getText().toString());

                Core core =   LinphoneService.getCore();

                ProxyConfig proxyConfig;
                // Without a default proxy config there is no server to dial, so the press is
                // ignored.
                proxyConfig = core.getDefaultProxyConfig();
                if (proxyConfig == null) {
                    return;
                }
                // Dial the entered number on the domain and port of the default proxy's server
                Address mCounterpart = Factory.instance().createAddress(proxyConfig.getServerAddr());

                // For field text 1001 and a server with domain D and port P, the string becomes
                // sip:1001@D:P, and an empty field gives sip:@D:P.
                Address addressToCall = core.createAddress("sip:"+mSipAddressToCall.getText().toString()+"@"+mCounterpart.getDomain()+":"+ mCounterpart.getPort());

                // Passing null asks for default parameters that are not tied to an existing call.
                CallParams params = core.createCallParams(null);

                // The call is placed only when the address string could be parsed; otherwise the
                // press does nothing.
                if (addressToCall != null) {

                    org.linphone.mediastream.Log.e("测试","开始打电话222222222");

                    // Each invite carries a new random UUID plus a fixed caller-type value of 0.
                    params.addCustomHeader("X-My-Tracking-Id", UUID.randomUUID().toString());
                    params.addCustomHeader("X-My-Caller-Type", "0");
                    core.inviteAddressWithParams( addressToCall, params);
                }
            }
        });




        return view;
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    class ImageViewEraseClickListener implements View.OnClickListener, View.OnLongClickListener {
        @Override
        public void onClick(View v) {
            if (editTextAddress.getText().length() > 0) {
                // This deletes the character before the cursor, and with no selection (-1) the
                // cursor counts as the end, so for text 123 it removes 3. At position 0 nothing is
                // deleted.
                int start = editTextAddress.getSelectionStart();
                if (start == -1) {
                    start = editTextAddress.getEditableText().length();
                }
                if (start > 0)
                    editTextAddress.getEditableText().delete(start - 1, start);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so no tap is delivered after it.
            editTextAddress.getEditableText().clear();
            return true;
        }
    }

    /**
     * Only the first character of the pressed button's label is inserted, so a label such as 2ABC
     * types 2.
     */
    class DialKeyListener implements View.OnClickListener {
        char mKeyCode;

        @Override
        public void onClick(View v) {
            String keyPad = ((Button) v).getText().subSequence(0, 1).toString();
            mKeyCode = keyPad.charAt(0);

            Log.i("TEST", String.valueOf(mKeyCode));

            if (editTextAddress != null) {
                // The key is inserted at the cursor, or at the end when there is no selection; for
                // text 12 with the cursor after 1, pressing 5 gives 152.
                int start = editTextAddress.getSelectionStart();
                if (start == -1) {
                    start = editTextAddress.length();
                }
                if (start >= 0) {
                    editTextAddress
                            .getEditableText()
                            .insert(start, String.valueOf(mKeyCode));
                }
            }

        }
    }



}
