// Stand-in for the host runtime's webview, the page that calls the features.
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;

public interface IWebview {
    Context getContext();

    Activity getActivity();

    IFrameView obtainFrameView();

    /** Hands a reply to the page's callback: what the host does with the script it runs in the page. */
    void execCallback(String callbackId, String message, int status, boolean keepCallback);
}
