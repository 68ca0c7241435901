/*
 * Builds photo file names from the current local time.
 */
package com.solvevan.aishangjie.photo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照图片的文件名
 */
public class FileUtils {

    /**
     * 以当前时间命名，如 IMG_20170301_120000.jpg
     */
    public static String getPhotoFileName_new() {
        // The quoted parts are literal, so only the date and time fields vary. Two calls within
        // the same second return the same name.
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss'.jpg'", Locale.CHINA).format(new Date());
    }
}
