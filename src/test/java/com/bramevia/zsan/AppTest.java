/*
 * Robolectric tests of start-up and of one host call. The first checks the application class and
 * that CrashHandler is in the default uncaught-exception chain. The second sends a JPEG's URI to
 * AneConvert.convertImage through Host and decodes the base64 reply.
 */
package com.bramevia.zsan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.bramevia.zsan.host.Host;
import com.bramevia.zsan.plugin.bluetooth.util.CrashHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartsWithItsCrashHandler() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(RuntimeEnvironment.getApplication(), MyApplication.shareInstance());
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        // Without a direct match, each declared field of the current handler's class and its
        // superclasses is read reflectively, looking for the CrashHandler instance. The search
        // goes only one level deep, not into the objects those fields hold.
        boolean found = h == CrashHandler.getInstance();
        // Bugly installs its own handler after ours and hands on to it
        for (Class<?> c = h.getClass(); !found && c != null; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                try {
                    // Fields that can't be read are skipped; once found is true it stays true, and
                    // the outer loop stops after the class that matched.
                    found |= f.get(h) == CrashHandler.getInstance();
                } catch (Exception ignored) {
                }
            }
        }
        assertTrue("CrashHandler is installed", found);
    }

    @Test
    public void convertImageAnswersBase64OfThePicture() throws Exception {
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Host host = new Host(new PrintStream(new ByteArrayOutputStream()));
        // The argument is a file URI, and extra must decode to a readable image that keeps the
        // 40-pixel width of the source.
        JSONObject ok = new JSONObject((String) host.call("AneConvert", "convertImage", new JSONArray().put(jpg.toURI().toString())));
        assertTrue(ok.getBoolean("isSuccess"));
        assertEquals("缓存成功", ok.getString("message"));
        byte[] bytes = Base64.decode(ok.getString("extra"), Base64.NO_WRAP);
        assertEquals(40, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());

        // An empty path must come back as a failed reply rather than an exception.
        JSONObject failed = new JSONObject((String) host.call("AneConvert", "convertImage", new JSONArray().put("")));
        assertEquals(false, failed.getBoolean("isSuccess"));
        assertEquals("缓存失败", failed.getString("message"));
    }
}
