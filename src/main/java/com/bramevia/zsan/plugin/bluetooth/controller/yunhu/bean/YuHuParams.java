/*
 * Holds four strings with getters and no setters or constructor, so the fields can only be filled
 * reflectively from outside this class; toString lists all four.
 */
package com.bramevia.zsan.plugin.bluetooth.controller.yunhu.bean;

/** The cloud call's "params" extra: whom to call, from whom, and through which server. */
public class YuHuParams {
    private String callee;
    private String caller;
    private String jumpUserInfo;
    private String mainIpAndPort;

    public String getCallee() {
        return callee;
    }

    public String getCaller() {
        return caller;
    }

    public String getJumpUserInfo() {
        return jumpUserInfo;
    }

    public String getMainIpAndPort() {
        return mainIpAndPort;
    }

    @Override
    public String toString() {
        return "YuHuParams{callee='" + callee + "', caller='" + caller + "', jumpUserInfo='" + jumpUserInfo
                + "', mainIpAndPort='" + mainIpAndPort + "'}";
    }
}
