/*
 * Helpers for the app folder on external storage, local paths for content and file URIs, cache
 * sizing and cleanup, and media file listing. Paths under the app folder come from getAppDir,
 * which creates the folder on each call. Temporary files go in its tmp subfolder, which
 * getCacheSize counts and clearCache deletes along with the internal and external cache folders.
 * listMediaFiles walks a directory tree to a fixed depth and skips folders holding a .nomedia
 * file.
 */
package com.selnevo.support.framework.storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileFilter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileUtils {
    /**
     * Public and mutable: changing it moves every path built afterwards by getAppDir and its
     * callers.
     */
    public static String appFolder = "leapp";

    public static String getAppDir() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appFolder;
        // Runs on every call, so asking for the path also creates the folder if it is missing. A
        // mkdirs failure is not reported.
        ensureDirectory(path);
        return path;
    }

    public static void ensureDirectory(String path) {
        File dir = new File(path + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static boolean isTempPath(String path) {
        // A plain prefix test against the app's tmp folder; null gives false.
        String tmpPath = getAppDir() + "/tmp";
        if (path != null && path.startsWith(tmpPath)) {
            return true;
        }
        return false;
    }

    public static void deleteFile(String path) {
        File f = new File(path);
        if (f != null && f.exists()) {
            f.delete();
        }
    }

    public static boolean fileExists(String path) {
        File f = new File(path);
        if (f != null && f.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Never overwrites: returns false when the source is missing or the destination already
     * exists. Otherwise it returns the result of File.renameTo.
     */
    public static boolean renameFile(String source, String dest) {
        File sourceFile = new File(source);
        if (!sourceFile.exists()) {
            return false;
        }
        File destFile = new File(dest);
        if (!destFile.exists()) {
            return sourceFile.renameTo(destFile);
        }
        return false;
    }

    public static String createTempPngPath() {
        return createTimestampedPath("tmp", "png");
    }

    public static String createTempVideoPath() {
        return createTimestampedPath("tmp", "mp4");
    }


    /**
     * Names have the form v_yyyyMMdd_HHmmss.ext at one-second resolution, so two calls within the
     * same second return the same path. The file itself is not created.
     */
    public static String createTimestampedPath(String folder, String ext) {
        String dir = getAppDir() + "/" + folder;
        ensureDirectory(dir);

        long timestamp = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date(timestamp);
        String fileName = "v_" + dateFormat.format(date) + "." + ext;
        return dir + "/" + fileName;
    }

    public static String getDataColumnPath(Context context, Uri uri, String column) {
        String path = null;
        String[] projection = {column};
        Cursor cursor = null;

        if (uri != null) {
            // The id lookup runs only for the image data column. Images.Media.DATA is the same
            // inherited constant as MediaColumns.DATA, so getFilePath and getPathFromUri qualify.
            if ("content".equals(uri.getScheme()) && column.equals(MediaStore.Images.Media.DATA)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String wholeID = uri.getLastPathSegment();
                    // Document-style ids look like "image:42", and the part after the colon, here
                    // 42, is used as the MediaStore _ID. A last segment without a colon skips this
                    // lookup.
                    String[] splits = wholeID.split(":");
                    if (splits.length >= 2) {
                        String id = splits[1];
                        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection, MediaStore.Images.Media._ID + "=?", new String[]{id}, null);
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            path = cursor.getString(columnIndex);
                        }
                        cursor.close();
                        cursor = null;

                        // If the external images table has no row for the id, the internal table
                        // is tried with the same id.
                        if (path == null) {
                            cursor = context.getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                                    projection, MediaStore.Images.Media._ID + "=?", new String[]{id}, null);
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                path = cursor.getString(columnIndex);
                            }
                            cursor.close();
                            cursor = null;
                        }
                    }
                }

                // Fallback for any content URI still unresolved: the URI itself is queried for the
                // requested column.
                if (path == null) {
                    cursor = context.getContentResolver().query(uri, projection, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int column_index = cursor.getColumnIndexOrThrow(column);
                            path = cursor.getString(column_index);
                        }
                        cursor.close();
                        cursor = null;
                    }
                }
            } else if ("file".equals(uri.getScheme())) {
                // A file URI maps to a path by dropping the scheme prefix. This result and content
                // results are both percent-decoded below.
                path = uri.toString().replace("file://", "");
            }
        }
        return Uri.decode(path);
    }

    public static String getFilePath(Context context, Uri uri) {
        return getDataColumnPath(context, uri, MediaStore.MediaColumns.DATA);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getDataColumnPath(context, uri, MediaStore.MediaColumns.DATA);
    }

    // cache
    public static String getCacheSize(Context context) throws Exception {
        // Sums three folders, counting the external cache only when external storage is mounted. A
        // folder that is missing or cannot be listed adds zero, because getFolderSize catches the
        // error.
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }

        cacheSize += getFolderSize(new File(getAppDir() + "/tmp"));

        return formatSize(cacheSize);
    }

    public static void clearCache(Context context) {
        // Deletes the cache folders themselves, not only their contents. A failure inside one
        // folder stops that folder's deletion, but the later folders are still tried.
        deleteRecursive(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursive(context.getExternalCacheDir());
        }

        deleteRecursive(new File(getAppDir() + "/tmp"));
    }

    /**
     * Depth-first: it stops at the first child that cannot be deleted and returns false, leaving
     * the rest. Otherwise the directory is deleted last, once it is empty.
     */
    private static boolean deleteRecursive(File fileOrDirectory) {
        boolean ok = false;
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                ok = deleteRecursive(new File(fileOrDirectory, children[i]));
                if (!ok)
                    return ok;
            }
        }

        return fileOrDirectory != null && fileOrDirectory.delete();
    }

    /**
     * Recursive byte total of all files below dir. A null dir, or a null listing at any level,
     * throws inside the try and is caught, so that level adds only what it summed before the
     * error.
     */
    public static long getFolderSize(File dir) throws Exception {
        long size = 0;
        try {
            File[] fileList = dir.listFiles();

            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 at each step and prints the value in the largest unit that stays below 1024,
     * with two decimals rounded half-up. For example, 1536 bytes is 1.5 KB, printed "1.50 KB",
     * while anything under 1024 bytes prints "0 K".
     */
    public static String formatSize(double size) {
        double kiloByte = size / 1024;
        String cacheStr = "0 K";

        if (kiloByte < 1) {
            cacheStr = "0 K";
        } else {
            double megaByte = kiloByte / 1024;
            if (megaByte < 1) {
                cacheStr = new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                        + " KB";
            } else {
                double gigaByte = megaByte / 1024;
                if (gigaByte < 1) {
                    cacheStr = new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                            + " MB";
                } else {
                    double teraBytes = gigaByte / 1024;
                    if (teraBytes < 1) {
                        cacheStr = new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                                + " GB";
                    } else {
                        cacheStr = new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                                + " TB";
                    }
                }
            }
        }
        return cacheStr;
    }

    public static interface FileNameFilter {
        public boolean accept2(String name);
    }

    public static List<String> listMediaFiles(@NonNull final FileNameFilter filter,
                                              File dir,
                                              int depth) {
        // depth counts the levels already descended, so a call with depth 0 scans the given folder
        // and at most three nested levels below it. An invalid folder or too great a depth returns
        // null, not an empty list.
        if (dir == null || !dir.exists() || depth > 3 || !dir.isDirectory()) {
            return null;
        }

        File[] fileList = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String fileName = file.getName().toLowerCase();
                // .nomedia is let through in any letter case so that the loop below can see it.
                if (fileName.equals(".nomedia")) {
                    return true;
                }

                // Keeps subfolders whose names do not start with a dot, for recursion, and any
                // file whose name the caller's filter accepts.
                if ((file.isDirectory() && !file.getName().startsWith(".")) ||
                        (!file.isDirectory() && filter.accept2(file.getName()))) {
                    return true;
                }
                return false;
            }
        });
        if (fileList == null) {
            fileList = new File[0];
        }

        List<String> list = null;
        boolean noMedia = false;

        int count = fileList.length;
        for (int i = 0; i < count; i++) {
            String fileName = fileList[i].getName().toLowerCase();
            // A .nomedia entry discards everything found in this folder, including results from
            // subfolders already scanned, because null is returned below.
            if (fileName.equals(".nomedia")) {
                noMedia = true;
                break;
            }
            if (fileList[i].isDirectory()) {
                List<String> sublist = listMediaFiles(filter, fileList[i], depth + 1);
                if (sublist != null && sublist.size() > 0) {
                    if (list == null) {
                        list = new ArrayList<String>();
                    }
                    for (int j = 0; j < sublist.size(); j++) {
                        list.add(sublist.get(j));
                    }
                }
            } else {
                if (list == null) {
                    list = new ArrayList<String>();
                }
                list.add(fileList[i].getAbsolutePath());
            }
        }

        if (noMedia) {
            return null;
        }

        // Null when nothing matched, so callers must check for null as well as for entries.
        return list;
    }
}
