/*
 * Exposes database operations on cached image records and waybill records to a JS caller. Each
 * public method reads one string from the first argument: either a JSON object to insert or
 * update, or a where expression to query or delete. It runs that through a DbUtils created from
 * the plugin context and synchronously returns the result wrapped by JSUtil.wrapJsVar. Every
 * method catches all exceptions and answers with isSuccess false, so the caller must check that
 * flag rather than expect an error. Each call overwrites the fields before use, so no call depends
 * on an earlier one.
 */
package com.bramevia.zsan.plugin.bluetooth.plugin;

import com.bramevia.zsan.plugin.bluetooth.db.DbUtils;
import com.bramevia.zsan.plugin.bluetooth.db.WhereBuilder;
import com.bramevia.zsan.plugin.bluetooth.entity.database.AneCacheImage;
import com.bramevia.zsan.plugin.bluetooth.entity.database.AneWaybillInfo;
import com.bramevia.zsan.plugin.bluetooth.util.JsonUtils;
import com.bramevia.zsan.plugin.bluetooth.util.LogUtil;
import com.google.gson.reflect.TypeToken;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AneDbManager extends StandardFeature {
    private IWebview currIWebview;
    private String callBackId;
    private JSONObject resultJSONObject =null;

    /**
     * 外部请求处理函数.
     *
     * @param pWebView 请求的webview窗口对象.
     * @param pArgs 参数，JSON数组格式
     */
    public String cacheImageAdd(IWebview pWebView, JSONArray pArgs) {
        try {
            this.currIWebview=pWebView;
            String jsonStr = pArgs.optString(0);
            // The anonymous TypeToken subclass captures the full target type for the JSON
            // conversion.
            Type type = new TypeToken<AneCacheImage>() {
            }.getType();
            AneCacheImage aneCacheImage = JsonUtils.jsonToObj(type, jsonStr);
            LogUtil.d("===>>"+jsonStr);
            LogUtil.d(aneCacheImage.toString());
            // The id returned by insert is sent back as a decimal string in extra.
            long insertId = DbUtils.create(getDPluginContext()).insert(aneCacheImage);
            resultJSONObject = getResultObj(true, "缓存成功", String.valueOf(insertId));
            return JSUtil.wrapJsVar(resultJSONObject);
        } catch (Exception e) {
            // If the exception has no message, put with a null value leaves extra out of the
            // result entirely.
            resultJSONObject = getResultObj(false, "缓存失败", e.getMessage());
            return JSUtil.wrapJsVar(resultJSONObject);
        }
    }

    /**
     * 外部请求处理函数.
     *
     * @param pWebView 请求的webview窗口对象.
     * @param pArgs 参数，JSON数组格式
     */
    public String cacheImageDel(IWebview pWebView, JSONArray pArgs) {
        try {
            this.currIWebview=pWebView;
            String whereStr = pArgs.optString(0);
            LogUtil.d(whereStr);
            DbUtils.create(getDPluginContext()).delete(AneCacheImage.class,
                    WhereBuilder.b().expr(whereStr));
            // Success is reported with an empty extra; nothing here tells the caller how many rows
            // were removed.
            resultJSONObject = getResultObj(true, "缓存成功", "");
            return JSUtil.wrapJsVar(resultJSONObject);
        } catch (Exception e) {
            resultJSONObject = getResultObj(false, "缓存失败", e.getMessage());
            return JSUtil.wrapJsVar(resultJSONObject);
        }
    }

    /**
     * 外部请求处理函数.
     *
     * @param pWebView 请求的webview窗口对象.
     * @param pArgs 参数，JSON数组格式
     */
    public String getCacheImageData(IWebview pWebView, JSONArray pArgs) {
        try {
            this.currIWebview=pWebView;
            String whereStr = pArgs.optString(0);
            LogUtil.d(whereStr);
            // Here the where text goes straight to queryList as a string rather than through
            // WhereBuilder, unlike the delete methods.
            List<AneCacheImage> aneCacheImageList = DbUtils.create(getDPluginContext()).queryList(AneCacheImage.class, whereStr);
            // The matching records travel as a JSON string inside extra, so the JS side must parse
            // extra a second time to get the list.
            resultJSONObject = getResultObj(true, "缓存成功", JsonUtils.toJson(aneCacheImageList));
            String wrapJsVar = JSUtil.wrapJsVar(resultJSONObject);
            LogUtil.d(wrapJsVar);
            return wrapJsVar;
        } catch (Exception e) {
            resultJSONObject = getResultObj(false, "缓存失败", e.getMessage());
            return JSUtil.wrapJsVar(resultJSONObject);
        }
    }

    /**
     * 外部请求处理函数.
     *
     * @param pWebView 请求的webview窗口对象.
     * @param pArgs 参数，JSON数组格式
     */
    public String getWaybillData(IWebview pWebView, JSONArray pArgs) {
        try {
            this.currIWebview=pWebView;
            String whereStr = pArgs.optString(0);
            LogUtil.d(whereStr);
            // Waybill queries follow the same string-where path as getCacheImageData, with the
            // result list serialized into extra.
            List<AneWaybillInfo> aneWaybillInfoList = DbUtils.create(getDPluginContext()).queryList(AneWaybillInfo.class, whereStr);
            resultJSONObject = getResultObj(true, "操作成功", JsonUtils.toJson(aneWaybillInfoList));
            return JSUtil.wrapJsVar(resultJSONObject);
        } catch (Exception e) {
            resultJSONObject = getResultObj(false, "操作失败", e.getMessage());
            return JSUtil.wrapJsVar(resultJSONObject);
        }
    }

    /**
     * 外部请求处理函数.
     *
     * @param pWebView 请求的webview窗口对象.
     * @param pArgs 参数，JSON数组格式
     */
    public String waybillSave(IWebview pWebView, JSONArray pArgs) {
        try {
            this.currIWebview=pWebView;
            String jsonStr = pArgs.optString(0);
            // Same decode-then-insert flow as cacheImageAdd, applied to waybill records and using
            // the other pair of message texts.
            Type type = new TypeToken<AneWaybillInfo>() {
            }.getType();
            AneWaybillInfo aneWaybillInfo = JsonUtils.jsonToObj(type, jsonStr);
            long insert = DbUtils.create(getDPluginContext()).insert(aneWaybillInfo);
            resultJSONObject = getResultObj(true, "操作成功", String.valueOf(insert));
            return JSUtil.wrapJsVar(resultJSONObject);
        } catch (Exception e) {
            resultJSONObject = getResultObj(false, "操作失败", e.getMessage());
            return JSUtil.wrapJsVar(resultJSONObject);
        }
    }


    /**
     * 外部请求处理函数.
     *
     * @param pWebView 请求的webview窗口对象.
     * @param pArgs 参数，JSON数组格式
     */
    public String waybillSaveUpdate(IWebview pWebView, JSONArray pArgs) {
        try {
            this.currIWebview=pWebView;
            String jsonStr = pArgs.optString(0);
            Type type = new TypeToken<AneWaybillInfo>() {
            }.getType();
            AneWaybillInfo  aneWaybillInfo = JsonUtils.jsonToObj(type, jsonStr);
            // Update returns nothing here, so success only means no exception was thrown; extra is
            // left empty.
            DbUtils.create(getDPluginContext()).update(aneWaybillInfo);
            resultJSONObject = getResultObj(true, "操作成功", "");
            return JSUtil.wrapJsVar(resultJSONObject);
        } catch (Exception e) {
            resultJSONObject = getResultObj(false, "操作失败", e.getMessage());
            return JSUtil.wrapJsVar(resultJSONObject);
        }
    }



    /**
     * 外部请求处理函数.
     *
     * @param pWebView 请求的webview窗口对象.
     * @param pArgs 参数，JSON数组格式
     */
    public String waybillDel(IWebview pWebView, JSONArray pArgs) {
        try {
            this.currIWebview=pWebView;
            String whereStr = pArgs.optString(0);
            LogUtil.d(whereStr);
            // Mirrors cacheImageDel for waybill records; extra stays empty on success.
            DbUtils.create(getDPluginContext()).delete(AneWaybillInfo.class,
                    WhereBuilder.b().expr(whereStr));
            resultJSONObject = getResultObj(true, "操作成功", "");
            return JSUtil.wrapJsVar(resultJSONObject);
        } catch (Exception e) {
            resultJSONObject = getResultObj(false, "操作失败", e.getMessage());
            return JSUtil.wrapJsVar(resultJSONObject);
        }
    }

    /**
     * 获取封装的Json数据
     *
     * @param errorCode 是否成功
     * @param message   返回消息
     * @param extra     扩展字段（参数）
     */
    private JSONObject getResultObj(boolean errorCode, String message, String extra) {
        // Builds the reply shape shared by all methods: message, extra, and the errorCode value
        // stored under isSuccess. A failing put is ignored, and whatever keys were set are still
        // returned.
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("message", message);
            resultObj.put("extra", extra);
            resultObj.put("isSuccess", errorCode);
        } catch (Exception e) {
        }
        return resultObj;
    }


}
