/*
 * Creates an account creator from the running core, so LinphoneService must be ready first,
 * because getCore is null until then.
 */
package com.bramevia.zsan.plugin.bluetooth.controller.call263.utils;

import com.bramevia.zsan.plugin.bluetooth.controller.call263.LinphoneService;

import org.linphone.core.AccountCreator;

public class LinphoneUtils {
    /** The running core's account creator. */
    public static AccountCreator getAccountCreator() {
        return LinphoneService.getCore().createAccountCreator(null);
    }
}
