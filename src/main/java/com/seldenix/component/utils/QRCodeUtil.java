/*
 * Turns text into a QR code bitmap: zxing encodes it into a matrix of on and off modules, and each
 * matrix cell is copied into one pixel of an ARGB_8888 bitmap.
 */
package com.seldenix.component.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a square black-on-white QR code bitmap with zxing.
 */
public class QRCodeUtil {

    /**
     * Returns null when the content cannot be encoded (for example null or empty content).
     */
    public static Bitmap createQRCode(String content, int sizePx) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-ASCII text be encoded. A margin of 1 keeps the quiet zone around the
            // code to one module.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx, hints);
            // The size is read back from the matrix rather than assumed to be sizePx.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row: with width 100, the cell at x=2, y=1 goes to
                    // index 102.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            // Any failure, from encoding or from creating the bitmap, returns null.
            return null;
        }
    }
}
