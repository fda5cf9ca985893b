/*
 * Sends one JSON request off the main thread and reports the outcome to an AsyncResponse. execute
 * takes the URL, the HTTP method and the command string, in that order. doInBackground stores the
 * command and the result of doReq, and onPostExecute then calls onDataReceivedSuccess with the
 * body, or onDataReceivedFailed when it is null. setAsyncResponse has to be called before execute,
 * because onPostExecute uses the callback without a null check.
 */
package com.bramevia.zsan.plugin.bluetooth.controller.call263.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpJson extends AsyncTask<String, Void, Void> {

    private AsyncResponse _asyncResponse;
    private String _jsonResult;
    private String _jsonCommand;
    private Context _parentContext;

    public HttpJson(Context context) {
        _parentContext = context;
    }

    public void setAsyncResponse(AsyncResponse arReq) {
        this._asyncResponse = arReq;
    }

    @Override
    protected Void doInBackground(String... params) {
        // The command is kept so that both callbacks can tell which request finished.
        _jsonCommand = params[2];
        _jsonResult = doReq(params[0], params[1], params[2]);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        Log.e("gmx onPostExecute:", String.valueOf(_jsonResult));
        if (_jsonResult == null) {
            _asyncResponse.onDataReceivedFailed(_jsonCommand);
        } else {
            _asyncResponse.onDataReceivedSuccess(_jsonCommand, _jsonResult);
        }
        super.onPostExecute(result);
    }

    /**
     * Reads line by line and ends each line with "\n", so the lines "a" and "b" give "a\nb\n". The
     * stream is closed when reading ends, and a read error is rethrown unchecked.
     */
    public String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 发送JSON请求
     *
     * @param requestUrl    访问URL
     * @param requestMethod GET，POST等请求方法参数
     * @param urlParameters 请求体中command字段的值
     * @return 返回响应内容，失败时返回null
     */
    public String doReq(String requestUrl, String requestMethod, String urlParameters) {
        String returnstring = null;
        HttpURLConnection localHttpURLConnection = null;
        InputStream localInputStream = null;
        try {
            System.out.println("gmx:" + requestUrl);
            URL localURL = new URL(requestUrl);
            System.out.println("gmx: to create connection");
            localHttpURLConnection = (HttpURLConnection) localURL.openConnection();

            // The body written below is JSON of the form {"command": urlParameters}, built with
            // Gson.
            localHttpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            localHttpURLConnection.setRequestProperty("Accept", "application/json");

            localHttpURLConnection.setRequestMethod(requestMethod);
            localHttpURLConnection.setDoOutput(true);
            localHttpURLConnection.setDoInput(true);
            localHttpURLConnection.setUseCaches(false);
            // Connecting and reading each give up after 3000 ms; a timeout throws, and the method
            // then returns null.
            localHttpURLConnection.setConnectTimeout(3000);
            localHttpURLConnection.setReadTimeout(3000);

            System.out.println("gmx: to connect");


            localHttpURLConnection.connect();
            DataOutputStream dataOutputStream = new DataOutputStream(
                    localHttpURLConnection.getOutputStream());
            System.out.println("gmx: to new gson");
            Gson gson = new Gson();
            Map<String,String> cmd = new HashMap<>();
            cmd.put("command",urlParameters);

            dataOutputStream.write(gson.toJson(cmd).getBytes("UTF-8"));
            dataOutputStream.flush();
            dataOutputStream.close();


            System.out.println("gmx:to get response");

            // Only status 200 counts as success. Any other status, or any exception, leaves the
            // result null and leads to onDataReceivedFailed.
            if (localHttpURLConnection.getResponseCode() == 200) {
                localInputStream = new BufferedInputStream(localHttpURLConnection.getInputStream());
                // The last character is the "\n" that convertStreamToString added, so "a\nb\n"
                // comes back as "a\nb". An empty body makes substring throw, and the catch turns
                // that into null.
                String response = convertStreamToString(localInputStream);

                // 去掉末尾多出的换行符
                returnstring = response.substring(0, response.length() - 1);
            } else {
                System.out.println("gmx: error not 200");
                returnstring = null;
            }
        } catch (Exception localException) {
            Log.e("gmx", "error : ", localException);
            System.out.println("gmx: Exception");
            localException.printStackTrace();
        } finally {
            // Runs on every path, closing the response stream if it was opened and releasing the
            // connection.
            if (localInputStream != null) {
                try {
                    localInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (localHttpURLConnection != null)
                localHttpURLConnection.disconnect();
        }

        return returnstring;
    }

}
