/*
 * Turns a local image given as a file URI into Base64 text for a JS caller. convertImage takes the
 * URI from the first argument, and bitmapToBase64 decodes, recompresses and encodes the image.
 * getResultObj then wraps the outcome in a JSON object with isSuccess, message and extra keys. Any
 * exception along the way is caught in convertImage and reported with isSuccess false and the
 * exception message as extra.
 */
package com.bramevia.zsan.plugin.bluetooth.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.bramevia.zsan.plugin.bluetooth.util.LogUtil;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

public class AneConvert extends StandardFeature {
    private IWebview currIWebview;
    private String callBackId;
    private JSONObject resultJSONObject =null;

    public String convertImage(IWebview pWebView, JSONArray pArgs) {
        try {
            this.currIWebview=pWebView;
            // optString yields an empty string when no first argument is given; that is a relative
            // URI, so new File(URI) rejects it and the failure branch answers.
            String localUrl = pArgs.optString(0);//定义本地文件路径
            LogUtil.d(localUrl);
            resultJSONObject = getResultObj(true, "缓存成功", bitmapToBase64(localUrl));
            return JSUtil.wrapJsVar(resultJSONObject);
        } catch (Exception e) {
            e.printStackTrace();
            resultJSONObject = getResultObj(false, "缓存失败", e.getMessage());
            return JSUtil.wrapJsVar(resultJSONObject);
        }
    }


    public String bitmapToBase64(String localUrl) {
        byte[] bitmapBytes = null;
        try {
            File file = new File(new URI(localUrl));
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encodes as JPEG at quality 40 of 100 whatever the source format, so the output is
            // lossy; a file BitmapFactory cannot decode gives a null bitmap and this call throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
            bitmapBytes = baos.toByteArray();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        String result = new String(Base64.encode(bitmapBytes, Base64.NO_WRAP));
        return result;
    }

    /**
     * 获取封装的Json数据
     *
     * @param errorCode 是否成功
     * @param message   返回消息
     * @param extra     扩展字段（参数）
     */
    private JSONObject getResultObj(boolean errorCode, String message, String extra) {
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
