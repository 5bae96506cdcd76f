/*
 * Prepares images for saving and upload. The scaling path decodes a file with a power-of-two
 * sample size, scales it to fit the target box, and rotates it by its EXIF orientation plus an
 * extra angle. compressBitmapToFile then re-encodes it as JPEG, lowering quality until it is at
 * most MAX_FILE_SIZE, and saveBytes writes it under the storage directory. saveBitmap and
 * saveBitmapCompressed run the same shrink loop for a given format, and fileToBase64 reads a file
 * back as Base64. Most failures are caught and turned into "" or null rather than thrown.
 */
package com.xg.gj.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.xg.platform.util.FileUtil;
import com.xg.platform.util.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * @description 对图片进行处理如缩放、旋转后保存到文件
 */
public class ImageUtils {

    /**
     * MAX_FILE_SIZE is 512000 bytes, and encoding starts at QUALITY + 30, which is 100.
     */
    public static final int QUALITY = 70, // 70
            MAX_WIDTH = 1280, // 1280
            MAX_HEIGHT = 1280, // 1280
            MAX_FILE_SIZE = 512 * 1000; // 512K

    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * Saves under a generated timestamp name, because an empty fileName makes saveBytes pick one.
     */
    public static String saveBitmap(
            Context context,
            Bitmap bmp,
            CompressFormat format) {
        return saveBitmapCompressed(context, bmp, format, "");
    }

    /**
     * Compression starts at quality 100 (QUALITY + 30) and steps down while the output exceeds
     * MAX_FILE_SIZE. The bigger the overshoot, the bigger the step. Example: 3000000 bytes is more
     * than 5 × 512000, so the next try uses quality 50. A null bmp, or a compress that fails (as
     * one below quality 0 does), returns "".
     */
    public static String saveBitmapCompressed(Context context, Bitmap bmp, CompressFormat format,
            String fileName) {
        String res = "";
        ByteArrayOutputStream baos = null;
        try {
            if (bmp != null) {
                baos = new ByteArrayOutputStream();
                int quality = QUALITY + 30;
                bmp.compress(format, quality, baos);
                int curSize = baos.toByteArray().length;
                while (curSize > MAX_FILE_SIZE) {
                    // Each attempt overwrites the buffer, so curSize measures only the latest
                    // encoding.
                    baos.reset();
                    if (curSize > MAX_FILE_SIZE * 5) {
                        quality = quality - 50;
                    } else if (curSize > MAX_FILE_SIZE * 3) {
                        quality = quality - 30;
                    } else if (curSize > MAX_FILE_SIZE * 2) {
                        quality = quality - 10;
                    } else {
                        quality = quality - 5;
                    }
                    bmp.compress(format, quality, baos);
                    curSize = baos.toByteArray().length;
                }
            }
        } catch (Throwable e) {
            // A failed compress leaves the buffer empty or partial: nothing is saved.
            baos = null;
            runGc();
        }
        if (baos == null) {
            res = "";
        } else {
            res = saveBytes(context, baos.toByteArray(), format, fileName);
        }
        return res;
    }

    /**
     * Writes bytes to the storage directory as name plus suffix, where name is fileName or a
     * timestamp and the suffix follows format. Returns the full path, or "" if anything throws.
     */
    public static String saveBytes(
            Context context,
            byte[] bytes,
            CompressFormat format,
            String fileName) {
        String res = "";
        try {
            String suffix = "";
            switch (format) {
            case JPEG:
                suffix = ".jpg";
                break;
            case PNG:
                suffix = ".png";
                break;
            case WEBP:
                suffix = ".webp";
                break;
            }
            String dir = getImageDir(context);
            String path = null;
            if (TextUtils.isEmpty(fileName)) {
                path = generateFileName() + suffix;
            } else {
                path = fileName + suffix;
            }
            // 文件名
            if (dir.endsWith(File.separator)) {
                res = dir + path;
            } else {
                res = dir + File.separator + path;
            }
            File file = new File(res);
            // Writes only when the path is free or holds a regular file that could be deleted;
            // otherwise nothing is written and the computed path is still returned.
            if (!file.exists() || (file.isFile() && file.delete())) {
                file.createNewFile();
                OutputStream out = new FileOutputStream(file);
                try {
                    out.write(bytes);
                } finally {
                    // The stream is closed even when write throws, and the outer catch then
                    // returns "".
                    out.close();
                }
            }
        } catch (Throwable e) {
            res = "";
        }
        return res;
    }

    public static String getImageDir(Context context) {
        return StorageUtil.getStorageDir(context).getAbsolutePath();
    }

    /**
     * System.gc only requests a collection; this is called after caught failures.
     */
    public static void runGc() {
        System.gc();
    }

    /**
     * Names differ only down to the millisecond. Two generated saves in the same millisecond
     * target the same file, and the later one replaces the earlier.
     */
    public static String generateFileName() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SS",
                Locale.getDefault());
        return dateFormat.format(new Timestamp(System.currentTimeMillis()));
    }

    /**
     * FileUtil resolves the Uri to a file path, and degress is an extra rotation added to the EXIF
     * one.
     */
    public static String scaleUriToFile(Context context, Uri uri, int destWidth, int destHeight,
            int degress) {
        String path = FileUtil.getPathFromUri(context, uri);
        return scalePathToFile(context, path, destWidth, destHeight, degress);
    }

    /**
     * Returns the saved JPEG path, or null when decoding fails, because compressBitmapToFile
     * returns null for a null bitmap.
     */
    public static String scalePathToFile(Context context, String path, int destWidth,
            int destHeight, int degress) {
        // 缩放
        Bitmap res = decodeScaledBitmap(path, destWidth, destHeight, degress, true);
        // 压缩
        return compressBitmapToFile(context, res, destWidth, destHeight);
    }

    /**
     * 解码并缩放，按EXIF方向及额外角度旋转
     */
    public static Bitmap decodeScaledBitmap(
            String path, 
            int destWidth, 
            int destHeight, 
            int degress,
            boolean scaled
    ) {
        Bitmap res = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only reads the dimensions into options, so sampling can be chosen
            // before any pixels load. With both sizes 0 or less, the image is decoded at full
            // size.
            if (destWidth > 0 || destHeight > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = calculateInSampleSize(options, destWidth, destHeight);
            }
            options.inPurgeable = true;
            options.inInputShareable = true;
            // RGB_565 uses 2 bytes per pixel and drops alpha, half the memory of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            res = BitmapFactory.decodeFile(path, options);
            if (res != null) {
                // 缩放
                if(scaled){
                    // Without scaling, the bitmap keeps its sampled size, which can still exceed
                    // the target box.
                    res = scaleBitmap(res, destWidth, destHeight);
                }
                // 旋转角度
                int totalDegree = 0;
                ExifInterface exif = new ExifInterface(path);
                int attr = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
                int degree = 0;
                // Only the three plain rotations are read; mirrored and other EXIF orientations
                // count as 0.
                switch (attr) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
                }
                totalDegree += degree;
                // Angles add up: an EXIF 90 plus degress 90 rotates by 180.
                totalDegree += degress;
                if (totalDegree != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(totalDegree);
                    Bitmap rotated = Bitmap.createBitmap(res, 0, 0, res.getWidth(), res.getHeight(),
                            matrix, true);
                    if (rotated != null) {
                        res = rotated;
                    }
                }// end if degree==0
            }
        } catch (Throwable e) {
            // Any failure, including running out of memory, returns whatever res held at that
            // point: null, or a decoded bitmap not yet scaled or rotated.
            runGc();
        }
        return res;
    }

    /**
     * Scales bmp to the box, re-encodes it as JPEG with the same quality loop as
     * saveBitmapCompressed, and saves it under a generated name. Returns the path, "" if saving
     * fails, or null if bmp is null or encoding throws.
     */
    public static String compressBitmapToFile(Context context, Bitmap bmp, int destWidth,
            int destHeight) {
        String path = null;
        // res keeps the caller's bitmap so it can be recycled too when scaleBitmap returns a new
        // one.
        Bitmap res = bmp;
        ByteArrayOutputStream baos = null;
        try {
            if (bmp != null) {
                bmp = scaleBitmap(bmp, destWidth, destHeight);
                baos = new ByteArrayOutputStream();
                int quality = QUALITY + 30;
                CompressFormat format = CompressFormat.JPEG;
                bmp.compress(format, quality, baos);
                int curSize = baos.toByteArray().length;
                while (curSize > MAX_FILE_SIZE) {
                    baos.reset();
                    if (curSize > MAX_FILE_SIZE * 5) {
                        quality = quality - 50;
                    } else if (curSize > MAX_FILE_SIZE * 3) {
                        quality = quality - 30;
                    } else if (curSize > MAX_FILE_SIZE * 2) {
                        quality = quality - 10;
                    } else {
                        quality = quality - 5;
                    }
                    bmp.compress(format, quality, baos);
                    curSize = baos.toByteArray().length;
                }
                // 保存到文件
                path = saveBytes(context, baos.toByteArray(), format, "");
            }// end if bmp!=null
        } catch (Throwable e) {
            runGc();
        } finally {
            // Both the scaled copy and the caller's bitmap are recycled even on success, so the
            // caller must not draw bmp after this call.
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
            if (res != null && !res.isRecycled()) {
                res.recycle();
            }
        }
        runGc();
        return path;
    }

    /**
     * Picks a power of two. It first takes the largest one that keeps both halved sides above the
     * request, then doubles further until both halved sides are at most 2048. Example: 4000x3000
     * into 1280x1280 gives halves of 2000x1500; at 2, 1000 is not above 1280, so it stops at 2 and
     * decodes about 2000x1500.
     */
    public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2
            // and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
            // This cap holds whatever the request is: 9000x9000 into 5000x5000 stays at 1 after
            // the first loop but ends at 4 here, decoding about 2250x2250.
            while ((halfHeight / inSampleSize) > 2 * 1024
                    || (halfWidth / inSampleSize) > 2 * 1024) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Only shrinks, never enlarges, using the smaller of the two ratios so the result fits both
     * bounds and keeps its aspect. Example: 2000x1500 into 1280x1280 uses 0.64 and gives 1280x960.
     * The original is returned when it already fits, when createBitmap returns null, or on any
     * failure; it is not recycled here.
     */
    public final static Bitmap scaleBitmap(Bitmap orgBitmap, int destWidth, int destHeight) {
        try {
            System.gc();
            Runtime.getRuntime().gc();
            if (orgBitmap != null
                    && (orgBitmap.getWidth() > destWidth || orgBitmap.getHeight() > destHeight)) {
                float heightRatio = ((float) destHeight) / orgBitmap.getHeight();
                float widthRatio = ((float) destWidth) / orgBitmap.getWidth();
                float ratio = heightRatio < widthRatio ? heightRatio : widthRatio;

                Matrix matrix = new Matrix();
                matrix.setScale(ratio, ratio);
                Bitmap scaledBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(),
                        orgBitmap.getHeight(), matrix, true);
                orgBitmap = scaledBitmap != null ? scaledBitmap : orgBitmap;

                System.gc();
                Runtime.getRuntime().gc();
            }
        } catch (Throwable e) {
            runGc();
        }
        return orgBitmap;
    }
    
    /**
     * The whole file is held in memory. base64Option holds Base64 flags: with Base64.DEFAULT the
     * output has line breaks, with NO_WRAP none. Any failure returns "".
     */
    public static String fileToBase64(String filePath, int base64Option){
        String base64Str = "";
        FileInputStream in = null;
        try {
            byte[] buffer = new byte[8192];
            int nBytes = 0;
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            in = new FileInputStream(filePath);
            if (in != null) {
                // Reads in 8 KB chunks until the end of the file.
                while ((nBytes = in.read(buffer)) != -1) {
                    os.write(buffer, 0, nBytes);
                }
                byte[] data = os.toByteArray();
                base64Str = Base64.encodeToString(data, base64Option);
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64Str;
    }
}
