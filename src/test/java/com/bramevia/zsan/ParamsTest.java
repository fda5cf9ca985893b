/*
 * Tests AneParamsUtil through Host. The call helper sends an action, waits for its answer and
 * returns the reply. Test pictures come from seeded random pixels, so every run produces the same
 * files and JPEG cannot shrink them much, which keeps the size comparisons meaningful.
 */
package com.bramevia.zsan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import com.bramevia.zsan.host.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Random;

/** AneParamsUtil: app parameters and photo compression. */
@RunWith(RobolectricTestRunner.class)
public class ParamsTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(new PrintStream(new ByteArrayOutputStream()));
    }

    private JSONObject call(String action, JSONArray args) throws Exception {
        host.call("AneParamsUtil", action, args);
        // Waits up to 20000 ms for the answer, so compression of a large picture can finish before
        // the asserts read the reply.
        host.runUntilAnswered(20000);
        return host.reply();
    }

    /** A noisy picture, so that JPEG can't make it small. */
    private static File picture(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] px = new int[w * h];
        Random r = new Random(1);
        for (int i = 0; i < px.length; i++) {
            // Each pixel is fully opaque with a random RGB value, and seed 1 makes the picture and
            // its file length the same on every run.
            px[i] = 0xFF000000 | r.nextInt(0xFFFFFF);
        }
        b.setPixels(px, 0, w, 0, 0, w, h);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + w + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f;
    }

    @Test
    public void systemParamsAndVersion() throws Exception {
        // The second argument is a debug flag: true and false must yield different SDE3_KEY
        // values.
        assertEquals("YOUR_SDE3_KEY_DEBUG", call("GetSystemParams", new JSONArray().put("cb").put(true)).getString("SDE3_KEY"));
        assertEquals("YOUR_SDE3_KEY", call("GetSystemParams", new JSONArray().put("cb").put(false)).getString("SDE3_KEY"));
        host.call("AneParamsUtil", "GetIosVersionNo", new JSONArray().put("cb"));
        // The version comes back as plain text rather than a JSON object, and keep=false means the
        // callback is not kept.
        assertEquals("callback cb OK 3.0.6 keep=false", host.log.get(host.log.size() - 1));
    }

    @Test
    public void compressPhotoMakesALargePictureSmaller() throws Exception {
        File big = picture(2000, 1500);
        JSONObject r = call("CompressPhoto", new JSONArray().put("cb").put("file://" + big.getPath()));
        assertTrue(r.getBoolean("isSuccess"));
        assertTrue(r.getLong("fileSize") < big.length());
        File out = new File(r.getString("filePath").substring("file://".length()));
        assertEquals(out.length(), Base64.decode(r.getString("base64Str"), Base64.NO_WRAP).length);
        assertEquals("android" + out.getName(), r.getString("fileName"));
    }

    @Test
    public void compressPhotoLeavesASmallPictureUntouched() throws Exception {
        File small = picture(40, 30);
        JSONObject r = call("CompressPhoto", new JSONArray().put("cb").put(small.getPath()));
        assertEquals("file://" + small.getPath(), r.getString("filePath"));
        assertEquals(small.length(), r.getLong("fileSize"));
    }

    @Test
    public void compressPhotoByBase64() throws Exception {
        File big = picture(1600, 1200);
        String b64 = Base64.encodeToString(java.nio.file.Files.readAllBytes(big.toPath()), Base64.NO_WRAP);
        // The same compression driven from base64 text, where only success and a smaller size are
        // asserted.
        JSONObject r = call("CompressPhotoByBase64", new JSONArray().put("cb").put(b64));
        assertTrue(r.getBoolean("isSuccess"));
        assertTrue(r.getLong("fileSize") < big.length());
    }
}
