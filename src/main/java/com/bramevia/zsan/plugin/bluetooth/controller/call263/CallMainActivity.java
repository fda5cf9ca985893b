/*
 * Chooses its single fragment on first creation: MainFragment when LinphoneService's core exists
 * and has a default proxy config, EmptyFragment otherwise. The check runs only when
 * savedInstanceState is null, because after recreation the fragment manager restores the fragment
 * already placed.
 */
package com.bramevia.zsan.plugin.bluetooth.controller.call263;

import android.os.Bundle;

import com.bramevia.zsan.plugin.bluetooth.controller.base.BaseActivity;
import com.bramevia.zsan.plugin.bluetooth.controller.call263.fragments.EmptyFragment;

/** 拨号: the dialer while an account is registered, an empty page when none is. */
public class CallMainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            boolean registered = LinphoneService.getCore() != null && LinphoneService.getCore().getDefaultProxyConfig() != null;
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, registered ? new MainFragment() : new EmptyFragment())
                    .commit();
        }
    }
}
