/*
 * Renders text as a QR code Bitmap. ZXing encodes the text at the requested size into a bit
 * matrix, which is then copied pixel by pixel into an ARGB_8888 bitmap in two chosen colors.
 * Returns null on empty content, a negative size or an encoding error.
 */
package com.bramevia.zsan.plugin.bluetooth.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.dcloud.zxing2.BarcodeFormat;
import com.dcloud.zxing2.EncodeHintType;
import com.dcloud.zxing2.WriterException;
import com.dcloud.zxing2.common.BitMatrix;
import com.dcloud.zxing2.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {

    /**
     * Uses the defaults UTF-8, error level H and margin 2, black on white.
     */
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix) {
        return createQRCodeBitmap(content, widthPix, heightPix, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
    }

    /**
     * 生成二维码图片
     *
     * @param content         二维码内容
     * @param widthPix        二维码宽度
     * @param heightPix       二维码高度
     * @param character_set   字符集/字符转码格式 （支持格式:UTF-8 ）
     * @param error_correction 容错级别 （支持级别:H ）
     * @param margin          空白边距 （可修改，支持:2 ）
     * @param colorBlack      黑色色块
     * @param colorWhite      白色色块(可自定义颜色)
     * @return 二维码对应的Bitmap
     */
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix, String character_set, String error_correction, String margin, int colorBlack, int colorWhite) {
        //判断内容是否为空
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        //二维码图片大小
        if (widthPix >= 0 && heightPix >= 0) {
            try {
                //字符转码格式设置
                Hashtable<EncodeHintType, String> hst = new Hashtable<>();
                // Each hint is added only when its string is non-empty; otherwise the encoder
                // keeps its own default.
                if (!TextUtils.isEmpty(character_set)) {
                    hst.put(EncodeHintType.CHARACTER_SET, character_set);
                }
                //容错级别设置
                if (!TextUtils.isEmpty(error_correction)) {
                    hst.put(EncodeHintType.ERROR_CORRECTION, error_correction);
                }
                //空白边距设置
                if (!TextUtils.isEmpty(margin)) {
                    hst.put(EncodeHintType.MARGIN, margin);
                }
                //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
                BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
                //二维矩阵转为一维像素数组,也就是一直横着排了
                int[] pixels = new int[widthPix * heightPix];

                // Fills the array row by row: pixel (x, y) lands at y*widthPix + x, so with width
                // 200 the point x=5, y=2 is index 405.
                for (int y = 0; y < heightPix; y++) {
                    for (int x = 0; x < widthPix; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * widthPix + x] = colorBlack;//设置二维码黑色色块
                        } else {
                            pixels[y * widthPix + x] = colorWhite;//背景颜色
                        }
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
                //通过像素数组生成bitmap,具体参考api
                bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
                return bitmap;
            } catch (WriterException e) {
                // Only WriterException is caught; the method then falls through to return null.
                e.printStackTrace();
            }
        }
        return null;
    }
}
