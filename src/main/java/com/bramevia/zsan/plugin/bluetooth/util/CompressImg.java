package com.bramevia.zsan.plugin.bluetooth.util;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImg {
    /** The file's bytes as they are, in base64. */
    public static String bitmapToBase64NoCompress(String filePath) {
        return Base64.encodeToString(FileHandle.file2byte(filePath), Base64.NO_WRAP);
    }

    /** Writes the decoded base64 text to the path and gives the path back. */
    public static String base64ToFilePath(String base64, String filePath) throws IOException {
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        }
        return filePath;
    }

    public static boolean deleteFile(String filePath) {
        return new File(filePath).delete();
    }
}
