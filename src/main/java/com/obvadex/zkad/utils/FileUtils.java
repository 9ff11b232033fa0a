/*
 * File helpers for two jobs: trimming a video cache directory and keeping a device UUID.
 * removeFileByTime lists the cache through getDirAllFile, which sorts oldest first with
 * fileSortByTime, and on a background thread deletes the oldest entries with deleteFile once the
 * count passes a configured maximum. readMyUUID looks for the UUID in UUID.txt under a hidden
 * ".DNUUID" directory on external storage, then in CacheManager under "MyUUID", and copies a
 * cached value back to the file through writeLogConent. Throughout, an empty string means no UUID
 * was found.
 */
package com.obvadex.zkad.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.obvadex.common.log.CacheManager;
import com.obvadex.log.LogUtil;
import com.obvadex.common.util.StringBuilderUtil;
import com.obvadex.zkad.global.ZkGlobal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileUtils {
    /**
     * Deletes recursively, children first, because File.delete fails on a non-empty directory; the
     * results of delete are ignored, so failures pass silently.
     */
    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 按照时间集合文件排序
     *
     * @param videoPathList 返回排好序的文件集合
     */
    public static void fileSortByTime(List<File> videoPathList) {
        // Sorts ascending by lastModified, so index 0 is the oldest file: times 300, 100, 200 sort
        // to 100, 200, 300. Equal times compare as 0, and because Collections.sort is stable they
        // keep their listed order.
        Collections.sort(videoPathList, new Comparator<File>() {

            @Override
            public int compare(File file, File newFile) {
                if (file.lastModified() < newFile.lastModified()) {
                    return -1;
                } else if (file.lastModified() == newFile.lastModified()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * 遍历某个文件目录下所有文件
     *
     * @param dirPath 需要遍历的文件目录的路径
     * @return path下所有文件的路径集合
     */
    public static List<File> getDirAllFile(File dirPath) {
        List<File> list = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory; that case gives an
        // empty list instead of an exception. Only direct children are listed, and a subdirectory
        // counts as one entry.
        File[] listFiles = dirPath.listFiles();
        if (null == listFiles) {
            return list;
        }
        for (File f : listFiles) {
            list.add(f);
        }
        //进行文件排序
        fileSortByTime(list);
        return list;
    }

    /**
     * 描述：获取是否有手机sd的存储权限.
     *
     * @param context 上下文对象.
     * @return 是否有手机sd的存储权限.
     */
    public static boolean isHaveStorePermission(Context context) {
        // On API 26 and below this reports true without checking; the runtime permission check
        // runs only on newer versions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            return true;
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public static void removeFileByTime() {
        // Runs on the shared pool so that listing and deleting don't block the caller.
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<File> allFile = FileUtils.getDirAllFile(new File(ZkGlobal.getInstance().videCachePath));
                // Deletes only when the count exceeds videoCacheMaxNum, then removes
                // videoCacheDeleteNum entries from the oldest end. With a maximum of 10, a delete
                // count of 3 and 11 files, the 3 oldest go and 8 remain. A directory entry is
                // deleted with all its contents.
                if (allFile.size() > ZkGlobal.getInstance().videoCacheMaxNum) {
                    for (int i = 0; i < ZkGlobal.getInstance().videoCacheDeleteNum; i++) {
                        LogUtil.logDebug(true, StringBuilderUtil.newBuilder("当前文件名称：").append(allFile.get(i).getName()).toString());
                        FileUtils.deleteFile(allFile.get(i));
                    }
                }
            }
        });
    }

    /**
     * 从文件中读取设备id
     * @param Content 文件所在目录
     * @return 设备id
     */
    public static String readLogContent(String Content) {
        // Reads Content + "/UUID.txt". A missing or unreadable file returns "" without throwing.
        String fileName = "UUID.txt";
        FileInputStream fis=null;
        try {
            File file = new File(Content + "/" + fileName);
            if (file.exists() && file.canRead()) {
                fis = new FileInputStream(file);
            } else {
                LogUtil.logDebug(true, "content file not exist");
                return "";
            }
            // A UUID string is far shorter than the 1024-byte buffer, so the whole file normally
            // arrives in the first read. Bytes are decoded with the platform default charset.
            byte[] buff = new byte[1024];
            int n = 0;
            String string = "";
            while((n = fis.read(buff)) != -1) {
                // 只保留最后一次读到的内容
                string = new String(buff, 0, n);
                LogUtil.logDebug(true, "文件中内容content:" +string);
            }

            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return string;
        }catch(Exception e){
            // Any read failure is only logged. The finally block closes the stream, and the method
            // then returns "".
            LogUtil.logWarn("an warn occured while read file...");
        }finally {
            if(fis!=null){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * 从本应用SD卡中缓存设备id到文件
     * @param Content 文件所在目录
     * @param myUuid 设备id
     */
    public static void writeLogConent(String Content, String myUuid) {
        // Writes only when no non-empty value is stored yet. A new directory always gets the file,
        // while an existing one is left alone if readLogContent finds content, so the first UUID
        // written is never overwritten by later calls.
        FileOutputStream fos=null;
        String fileName = "UUID.txt";
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(myUuid);
            File file = new File(Content);
            if (!file.exists()) {
                // mkdirs also creates any missing parent directories, so the ".DNUUID" directory
                // appears on first write.
                file.mkdirs();
                fos = new FileOutputStream(Content+ "/" + fileName);
            }else{
                String s = FileUtils.readLogContent(Content);
                if (!TextUtils.isEmpty(s)){
                    return;
                }else{
                    fos = new FileOutputStream(Content+ "/" + fileName);
                }
            }
            // getBytes uses the platform default charset, the same one new String uses in
            // readLogContent. Any failure, a denied storage permission included, is caught as
            // Throwable and only logged.
            fos.write(sb.toString().getBytes());
        }catch(Throwable e){
            LogUtil.logWarn("an warn occured while writing file...");
        }finally {
            try {
                if(fos!=null){
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 读取设备UUID
     * @param context 设备id在不同的sdk版本读取方式不一样
     * @return 设备id
     */
    public static String readMyUUID(Context context){
        try {
            String myUUID = "";

            // Above API 26 the external file is used only when WRITE_EXTERNAL_STORAGE is granted;
            // at or below it no permission check is made on this path.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                if (isHaveStorePermission(context)
                        && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                        && !Environment.isExternalStorageRemovable()) {
                    // The path names a directory at the external storage root; readLogContent and
                    // writeLogConent add "/UUID.txt" to it. The leading dot hides it from default
                    // listings.
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".DNUUID";
                    LogUtil.logDebug(true, "6.0以上SD卡中path路径："+ path);
                    //从SD卡读取
                    myUUID = FileUtils.readLogContent(path);
                    if (!TextUtils.isEmpty(myUUID)) {
                        LogUtil.logDebug(true, "6.0以上SD卡中有UUID的值："+ myUUID);
                        return myUUID;
                    } else {
                        //从CacheManger中获取
                        myUUID = CacheManager.getInstance().getString("MyUUID");

                        if (!TextUtils.isEmpty(myUUID)) {
                            LogUtil.logDebug(true, "6.0以上缓存中有UUID的值："+ myUUID);
                            // A UUID known only to CacheManager is written back to external
                            // storage, so later calls find it in the file first.
                            FileUtils.writeLogConent(path, myUUID);
                            return myUUID;
                        }
                    }
                }else {
                    // Without usable external storage only CacheManager is consulted, and nothing
                    // is written.
                    myUUID = CacheManager.getInstance().getString("MyUUID");
                    if (!TextUtils.isEmpty(myUUID)) {
                        LogUtil.logDebug(true, "6.0以上没有SD卡缓存中有UUID的值："+ myUUID);
                        return myUUID;
                    }
                }
            }else{
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                        && !Environment.isExternalStorageRemovable()) {
                    LogUtil.logDebug(true, "App 6.0一下 有SD卡！");
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".DNUUID";
                    LogUtil.logDebug(true, "SD卡path值：" + path);
                    //从SD卡读取
                    myUUID = FileUtils.readLogContent(path);
                    if (!TextUtils.isEmpty(myUUID)) {
                        LogUtil.logDebug(true, "SD卡中有UUID的值："+ myUUID);
                        return myUUID;
                    } else {
                        LogUtil.logDebug(true, "SD卡中没有UUID的值");
                        //从CacheManger中获取
                        myUUID = CacheManager.getInstance().getString("MyUUID");

                        if (!TextUtils.isEmpty(myUUID)) {
                            LogUtil.logDebug(true, "缓存中有UUID的值："+ myUUID);
                            FileUtils.writeLogConent(path, myUUID);
                            return myUUID;
                        }
                    }
                } else {
                    LogUtil.logDebug(true, "App 6.0以下没有SD卡！");
                    myUUID = CacheManager.getInstance().getString("MyUUID");
                    if (!TextUtils.isEmpty(myUUID)) {
                        LogUtil.logDebug(true, "App 6.0以下读取缓存path内容:"+ myUUID);
                        return myUUID;
                    }

                }
            }


        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

        // Every path that finds no non-empty UUID, and any Throwable, ends here with "". This
        // method only looks up a UUID and never creates one, so callers must treat "" as none
        // found.
        return "";
    }
}
