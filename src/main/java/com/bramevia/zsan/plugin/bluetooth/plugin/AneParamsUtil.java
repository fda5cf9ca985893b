/*
 * Exposes device parameters, a fixed iOS version string and image compression to the JavaScript
 * side of the hybrid-app host. Each public method reads its callback id from index 0 of the
 * argument array and answers through JSUtil.execCallback. Both compression entry points pass a
 * file to Luban with an ignoreBy threshold of 100 and a path filter. On success they return the
 * output as base64 plus its path, name and size, built by getResultObj. The base64 variant first
 * writes its input to a temporary file in the external cache and deletes it after success.
 */
package com.bramevia.zsan.plugin.bluetooth.plugin;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.bramevia.zsan.plugin.bluetooth.common.SystemParamsConstant;
import com.bramevia.zsan.plugin.bluetooth.util.CompressImg;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AneParamsUtil extends StandardFeature {

    public void GetSystemParams(final IWebview webview, JSONArray array) {
        try {
            String callBackId = array.optString(0);
            // Index 1 is the cache flag passed to SystemParamsConstant.getParams; optBoolean
            // yields false when it is missing. Exceptions are only printed, so no callback is
            // sent.
            boolean isCache= array.optBoolean(1);
            JSUtil.execCallback(webview, callBackId, SystemParamsConstant.getParams(isCache), JSUtil.OK, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ios版本
     * @param webview
     * @param array
     */
    public void GetIosVersionNo(final IWebview webview, JSONArray array) {
        try {
            String callBackId = array.optString(0);
            // Answers with the same fixed string whatever the other arguments are.
            JSUtil.execCallback(webview, callBackId, "3.0.6", JSUtil.OK, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 压缩图片
     * @param webview
     * @param array
     */
    public void CompressPhoto(final IWebview webview, JSONArray array) {
        try {
            final String callBackId = array.optString(0);
            final String filePath = array.optString(1).replace("file://", "");
            Luban.with(webview.getContext())
                .load(filePath)//传人要压缩的图片
                .ignoreBy(100)//最小压缩值大小
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and paths ending in .gif in any letter case are not
                        // compressed; A.GIF is lowered to a.gif and rejected.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        //返回压缩后图片的base64、路径和大小
                        String base64Str = CompressImg.bitmapToBase64NoCompress(file.getPath());
                        // fileSize is File.length() in bytes, and the name gets an android prefix,
                        // e.g. abc.jpg becomes androidabc.jpg.
                        JSONObject resultJSONObject = getResultObj(true, base64Str,"file://"+file.getPath(),"android"+file.getName(),file.length());
                        JSUtil.execCallback(webview, callBackId, resultJSONObject, JSUtil.OK, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Toast.makeText(webview.getContext(),"图片压缩异常"+e.getMessage(),Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        // Failure is signalled by isSuccess false while the status stays OK, so
                        // the page has to check the flag.
                        JSONObject resultJSONObject = getResultObj(false, "图片压缩失败",null,null,0);
                        JSUtil.execCallback(webview, callBackId, resultJSONObject, JSUtil.OK, false);
                    }
                }).launch();    //启动压缩
        } catch (Exception e) {
            // Only a toast is shown here; no callback is sent for setup failures.
            Toast.makeText(webview.getContext(),"图片压缩异常",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    public void CompressPhotoByBase64(final IWebview webview, JSONArray array) {
        try {
            final String callBackId = array.optString(0);
            // Index 1 holds base64 image data rather than a path. It is decoded into a temporary
            // .jpg whose name includes the current time in milliseconds.
            final String filePath = array.optString(1);
            // getExternalCacheDir can return null when external storage is unavailable. The outer
            // catch then shows a toast and sends a failure callback.
            String tempPath =  webview.getContext().getExternalCacheDir().getPath()+System.currentTimeMillis()+".jpg";
            final String  path= CompressImg.base64ToFilePath(filePath,tempPath);
            Luban.with(webview.getContext())
                .load(path)//传人要压缩的图片
                .ignoreBy(100)//最小压缩值大小
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        //返回压缩后图片的base64、路径和大小，并删除临时文件
                        String base64Str = CompressImg.bitmapToBase64NoCompress(file.getPath());
                        // The temporary input is deleted only after the output has been read into
                        // base64.
                        CompressImg.deleteFile(path);
                        JSONObject resultJSONObject = getResultObj(true, base64Str,"file://"+file.getPath(),"android"+file.getName(),file.length());
                        JSUtil.execCallback(webview, callBackId, resultJSONObject, JSUtil.OK, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Toast.makeText(webview.getContext(),"图片压缩异常"+e.getMessage(),Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        JSONObject resultJSONObject = getResultObj(false, "图片压缩失败",null,null,0);
                        JSUtil.execCallback(webview, callBackId, resultJSONObject, JSUtil.OK, false);
                    }
                }).launch();    //启动压缩
        } catch (Exception e) {
            Toast.makeText(webview.getContext(),"图片压缩异常",Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            JSONObject resultJSONObject = getResultObj(false, "图片压缩失败",null,null,0);
            // callBackId is scoped to the try block, so the id is read again from the array for
            // this failure callback.
            JSUtil.execCallback(webview, array.optString(0), resultJSONObject, JSUtil.OK, false);
        }
    }

    /**
     * JSONObject.put with a null value removes the key, so a failure object carries only isSuccess
     * and fileSize 0.
     */
    private JSONObject getResultObj(boolean flag, String base64Str,String path,String name,long size) {
        JSONObject imgObj = new JSONObject();
        try {
            imgObj.put("isSuccess", flag);
            imgObj.put("base64Str", base64Str);
            imgObj.put("filePath", path);
            imgObj.put("fileSize", size);
            imgObj.put("fileName", name);
        } catch (Exception e) {
           e.printStackTrace();
        }
        return imgObj;
    }

    /**
     * No activity results are handled by this feature.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
