/*
 * Base for call event receivers: subclasses override just the outgoing-progress, call-end or
 * incoming-call hooks they need, and the defaults do nothing.
 */
package com.bramevia.zsan.plugin.bluetooth.controller.call263;

import org.linphone.core.Call;

public abstract class PhoneServiceCallback {

    public void calloutProgress(Call call, Call.State state, String message)  {
    }

    public void callEnd(Call call, Call.State state, String message)  {
    }

    public void callinReceived(Call call, Call.State state, String message)  {
    }
}
