/*
 * Callbacks that HttpJson calls with a command's response body or its failure.
 */
package com.bramevia.zsan.plugin.bluetooth.controller.call263.utils;

public interface AsyncResponse {
    void onDataReceivedSuccess(String command,String jsonResult);
    void onDataReceivedFailed(String command);
}
