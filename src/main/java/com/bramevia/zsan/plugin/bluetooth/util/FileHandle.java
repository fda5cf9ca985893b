/*
 * Manages app files under the external storage directory: daily log files in the log folder,
 * per-machine text saves in the data folder, and age-based cleanup. Log file names carry the day
 * string from TimeUtils, so each calendar day gets its own file. exportTxt appends to one of these
 * files, while getExportFile and getWebExportFile hand other daily files to callers to write.
 * Saves are keyed by machine id and are written, read and deleted as whole files. Cleanup goes by
 * last-modified time for logs, and for images by creation time, or on older systems a timestamp
 * parsed from the file name.
 */
package com.bramevia.zsan.plugin.bluetooth.util;

import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.ParseException;
import java.util.Date;

public class FileHandle {
    /**
     * Root folder; the data and log paths below sit inside it.
     */
    private final static String ZIP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zsan";
    private final static String SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zsan/data/";
    private final static String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zsan/log/";

    /**
     * 15 days in milliseconds: 1000*60*60*24*15 = 1,296,000,000, which still fits in int before it
     * widens to long.
     */
    private static final long FILETIME = 1000 * 60 * 60 * 24 * 15;

    public FileHandle() {
    }

    /**
     * Appends one line to today's pdalog file: the text, a tab, the current time and CRLF.
     * Failures are only printed, never thrown to the caller.
     */
    public static void exportTxt(String txtSteing) {
        BufferedWriter bw = null;
        try {
            File savePath = new File(FILE_PATH);
            if (!savePath.exists()) {
                savePath.mkdirs();
            }
            File saveFile = new File(savePath, "pdalog" + TimeUtils.getCurrentTimeInStringByDay() + ".log");
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }
            // Append mode keeps the earlier lines written on the same day.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(saveFile, true), "UTF-8"));
            bw.write(txtSteing + "\t" + TimeUtils.getCurrentTimeInString() + "\r\n");
            bw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns today's zuoBiaoLog file, creating the folder and the file if they are absent; the
     * caller does the writing.
     */
    public static File getExportFile() throws Exception {
        File savePath = new File(FILE_PATH);
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        File file = new File(savePath, "zuoBiaoLog" + TimeUtils.getCurrentTimeInStringByDay() + ".log");
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    public static File getWebExportFile() throws Exception {
        File savePath = new File(FILE_PATH);
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        File file = new File(savePath, "weblog" + TimeUtils.getCurrentTimeInStringByDay() + ".log");
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * Replaces the whole content of the machine's save file, because the stream opens without
     * append; returns true or throws.
     */
    public static boolean exportSaveTxt(String machineId, String savacontent) throws Exception {
        File savePath = new File(SAVE_PATH);
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        File file = new File(savePath, machineId + ".txt");
        if (!file.exists()) {
            file.createNewFile();
        }
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
        // 写入中文字符时解决中文乱码问题
        bw.write(savacontent);
        bw.flush();
        bw.close();
        return true;
    }

    /**
     * Reads the machine's save file whole into a string, or returns an empty string when the file
     * does not exist; it also creates the data folder if absent.
     */
    public static String importSaveTxt(String machineId) throws Exception {
        StringBuffer sb = new StringBuffer();
        File db_file = new File(SAVE_PATH);
        if (!db_file.exists()) {
            db_file.mkdirs();
        }
        File file = new File(db_file, machineId + ".txt");
        if (file.exists()) {
            BufferedReader in;
            in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line = null;
            char[] buf = new char[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                // Characters are read as they are, so line breaks in multi-line content are kept.
                sb.append(buf, 0, n);
            }
            in.close();
        }
        return sb.toString();
    }

    /**
     * Returns true whenever it does not throw, whether or not a file existed or was actually
     * deleted.
     */
    public static boolean deleteSaveTxt(String machineId) throws Exception {
        File db_file = new File(SAVE_PATH);
        if (!db_file.exists())
            return true;

        File file = new File(db_file, machineId + ".txt");
        if (file.exists()) {
            file.delete();
        }
        return true;
    }

    /**
     * Gives 0 when the file is absent, otherwise the byte count the stream reports as available.
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            size = fis.available();
        }
        return size;
    }

    /**
     * Removes entries in the log folder last modified more than FILETIME ago, that is, older than
     * 15 days. A null listing or any other error is caught and printed.
     */
    public static void deleteFile() {
        File savePath = new File(FILE_PATH);
        if (!savePath.exists()) {
            return;
        }
        try {
            File[] files = savePath.listFiles();
            for (File f : files) {
                long diff = TimeUtils.getTempTime(f.lastModified());
                if (diff > FILETIME) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将文件转化为byte数组
     */
    public static byte[] file2byte(String filePath) {
        // Returns null when the file cannot be opened or read, otherwise all its bytes copied
        // through a 512-byte buffer.
        File file = new File(filePath);
        byte[] bytes = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            inputStream.close();
            outStream.close();
            bytes = outStream.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Deletes only plain files directly in the folder; subfolders and their contents stay.
     */
    private static void deleteFiles(String imagesPath) {
        File imageDir = new File(imagesPath);
        if (!imageDir.exists()) {
            return;
        }
        File[] filesName = imageDir.listFiles();
        for (File f : filesName) {
            if (f.isFile()) {
                f.delete();
            }
        }
    }

    /**
     * 根据时长清理图片
     *
     * @param dir 要清理的文件或目录
     * @param day 保留天数
     */
    public static void deleteImgFile(File dir, int day) {
        // A directory passed in is never deleted itself. Each child older than day whole days is
        // recursed into, so old files are removed and old subfolders are emptied of their own old
        // entries. A plain file passed at top level is deleted with no age check.
        if (!dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                long createTime = getFileCreateTime(file);
                // Age is counted in whole days by integer division. With day = 7, an entry 8.5
                // days old gives 8 > 7 and is removed, while one 7.9 days old gives 7 and stays. A
                // creation time of 0 counts as very old.
                if ((System.currentTimeMillis() - createTime) / (24 * 60 * 60 * 1000) > day) {
                    deleteImgFile(file, day);
                }
            }
        } else {
            if (dir.exists()) {
                dir.delete();
            }
        }
    }

    /**
     * 获取文件创建时间
     *
     * @param file 文件
     * @return 创建时间毫秒数，获取失败时为0
     */
    private static long getFileCreateTime(File file) {
        long createTime = 0;
        // From API 26 the file system creation time is read without following symlinks; any error
        // leaves 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Path path = Paths.get(file.getPath());
            BasicFileAttributeView basicView = Files.getFileAttributeView(path, BasicFileAttributeView.class, LinkOption.NOFOLLOW_LINKS);
            BasicFileAttributes attributes;
            try {
                attributes = basicView.readAttributes();
                createTime = attributes.creationTime().toMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Older systems take the time from the file name: the part after the first
                // underscore, up to its first dot, parsed with DEFAULT_DATE_FORMAT_MILE. A name
                // without an underscore keeps 0.
                String[] str = file.getAbsolutePath().split("/");
                if (str != null && str.length > 0) {
                    String[] names = str[str.length - 1].split("_");
                    if (names != null && names.length > 1) {
                        String[] exts = names[1].split("\\.");
                        if (exts != null && exts.length > 0) {
                            String fileName = exts[0];
                            Date date = TimeUtils.DEFAULT_DATE_FORMAT_MILE.parse(fileName);
                            createTime = date.getTime();
                        }
                    }
                }
            } catch (ParseException e) {
                // Only parse errors are caught here; other runtime exceptions reach the caller.
                e.printStackTrace();
            }
        }
        return createTime;
    }
}
