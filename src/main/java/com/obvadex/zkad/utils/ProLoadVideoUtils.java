/*
 * Keeps a local cache of pre-loaded ad videos. getNewParams builds a JSON request body describing
 * the ad slot, the device and the app. proLoadVideo posts whatever params string it is given to
 * ZkGlobal.videoCacheUrl on a pool thread. For each returned video whose "<id>.mp4" is not already
 * cached, it queues a download with DownloadHelper. getDir and getFileName supply the directory
 * from ZkGlobal.videCachePath and its current file names, and isInsideDir checks that a name from
 * the server resolves inside that directory before a download is queued.
 */
package com.obvadex.zkad.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obvadex.log.LogUtil;
import com.obvadex.base.text.StringBuilderUtil;
import com.obvadex.zkad.ddcache.DownloadHelper;
import com.obvadex.zkad.global.ZkGlobal;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频预加载数据处理
 */
public class ProLoadVideoUtils {

    /**
     * Returns the cache directory, creating it along with any missing parents when it is absent.
     */
    public static File getDir(){
        File file=new File(ZkGlobal.getInstance().videCachePath);
        if (!file.exists()){
            file.mkdirs();
        }
        return file;
    }

    /**
     * Lists the names of plain files in the cache directory, leaving out subdirectories. The
     * directory is made first if it is missing.
     */
    public static List<String> getFileName() {

        File file = getDir();

        File[] fs = file.listFiles();
        List<String> arrList = new ArrayList<>();

        // Only regular files are kept, so the names compare directly against "<id>.mp4" in
        // proLoadVideo.
        for (int i = 0; i < fs.length; i++) {
            if (fs[i].isFile()) {
                LogUtil.logDebug(true, StringBuilderUtil.create("缓存文件名称:").append(fs[i].getName()).toString());
                arrList.add(fs[i].getName());
            }
        }
        return arrList;
    }

    /**
     * 构建预加载请求参数
     */
    public static String getNewParams(Context context, int w, int h,String position) {

        // Any exception while building, including one thrown by the device lookups, yields ""
        // rather than a partial body.
        try {

            JSONObject jsonObject = new JSONObject();
            //广告位相关参数
            JSONObject imp = new JSONObject();
            imp.put("position", position);
            // A zero width or height leaves that key out of imp.
            if (w != 0) {
                imp.put("w", w);
            }
            if (h != 0) {
                imp.put("h", h);
            }
            // These fixed slot values are sent as JSON strings, whereas open_type below is sent as
            // a number.
            imp.put("ads_count", "3");
            imp.put("place_attribute", "1");
            imp.put("render_type", "2");
            // open_type is 0 while ZkGlobal.isFirst is set and 1 otherwise.
            if(ZkGlobal.getInstance().isFirst){
                imp.put("open_type", 0);
            }else{
                imp.put("open_type", 1);
            }
            jsonObject.put("imp", imp);


            //设备相关参数
            JSONObject device = new JSONObject();
            device.put("os", 2);
            device.put("imei", PhoneInfoUtils.getIMEI(context));
            device.put("imsi", PhoneInfoUtils.getIMSI(context));
            device.put("androidid", "" + PhoneInfoUtils.getAndroidID(context));
            // Colons are stripped, so "aa:bb:cc:dd:ee:ff" is sent as "aabbccddeeff".
            device.put("mac", "" + PhoneInfoUtils.getMac(context).replace(":", ""));
            device.put("ip", "" + PhoneInfoUtils.getLocalIpAddress(context));
            device.put("model", "" + PhoneInfoUtils.getPhoneModel(context));
            device.put("osv", "" + PhoneInfoUtils.getRelease());
            device.put("connectiontype", PhoneInfoUtils.getNetType2(context));
            device.put("w", PhoneInfoUtils.getScreenWidth(context));
            device.put("h", PhoneInfoUtils.getScreenHeight(context));
            device.put("make", Build.BRAND);
            device.put("suuid", "" + PhoneInfoUtils.getMyUUID(context));
            device.put("sdkv", "" + ZkGlobal.getInstance().zkVersion);
            device.put("net", "" + PhoneInfoUtils.getNetType2(context));
            device.put("language", PhoneInfoUtils.getLang());
            // The oaid key is always present, holding "" when ZkGlobal has no value.
            if (TextUtils.isEmpty(ZkGlobal.getInstance().oaId)) {
                device.put("oaid", "");
            } else {
                device.put("oaid", ZkGlobal.getInstance().oaId);
            }
            jsonObject.put("device", device);


            //APP相关
            JSONObject app = new JSONObject();
            app.put("name", PhoneInfoUtils.getAppName(context));
            app.put("bundle", PhoneInfoUtils.getPackage(context));
            app.put("ver", PhoneInfoUtils.getVersionCode(context));
            jsonObject.put("app", app);

            return jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
     * test. Appending the separator stops a sibling such as "/data/cache2" from matching the base
     * "/data/cache". Example: the name "../x.mp4" resolves to "/data/x.mp4", which lacks the
     * prefix "/data/cache/" and is rejected.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Returns at once, while the request, parsing and download queuing run on ThreadPoolUtils'
     * pool. Network and parse errors are logged and swallowed, and the connection is disconnected
     * in finally.
     */
    public static void proLoadVideo(Context context,String params){

        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                String res = "";
                System.currentTimeMillis();
                try {
                    conn = (HttpURLConnection) new URL(ZkGlobal.getInstance().videoCacheUrl).openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    //设置请求方式
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type", "application/x-java-serialized-object");
                    conn.setRequestProperty("Content-Type", "application/json");
                    // Content-Length uses the UTF-8 byte count to match the UTF-8 writer below, so
                    // a two-character Chinese string counts as 6.
                    conn.setRequestProperty("Content-Length", "" + params.getBytes("UTF-8").length);
                    conn.setRequestProperty("Connection", "Keep-Alive");//设置Keep-Alive来保持连接持久

                    conn.connect();
                    OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
                    osw.write("" + params);
                    osw.flush();
                    osw.close();
                    // On an error status, getInputStream throws and the outer catch logs the
                    // failure.
                    conn.getResponseCode();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    // Lines are joined without newlines, which JSON parsing does not need.
                    while ((line = reader.readLine()) != null) {
                        res += line;
                    }
                    reader.close();
                    try {
                        JSONObject object = new JSONObject(res);
                        LogUtil.logDebug(true,"预加载视频："+res);
                        int result = object.optInt("result");
                        object.optString("message");
                        // Only result 1 leads to downloads; any other value just logs the raw
                        // reply.
                        if (result == 1) {
                            JSONArray array = object.optJSONArray("data");
                            if (array.length() > 0) {
                                // The cache listing is taken once, before the loop, and checked
                                // for each returned entry.
                                List<String> list = getFileName();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject zkAd = (JSONObject) array.get(i);
                                    //视频信息
                                    JSONObject video = zkAd.optJSONObject("video");
                                    // An entry with no "video" object throws here, and the inner
                                    // catch then ends the whole loop, so the entries after it are
                                    // not processed.
                                    String name = video.optString("id") + ".mp4";
                                    String url = video.optString("url");
                                    if (!list.contains(name)) {
                                        LogUtil.logDebug(true,"文件名称:"+name+"不存在");
                                        File dir = getDir();
                                        File file = new File(dir, name);
                                        // Names that resolve outside the cache directory, such as
                                        // an id containing "../", are logged and skipped without a
                                        // download.
                                        if (!isInsideDir(dir, file)) {
                                            LogUtil.logDebug(true,"文件名称:"+name+"无效");
                                            continue;
                                        }
                                        // Every preload task is submitted under this same name
                                        // string.
                                        String name1 = "DownLoadVideoAction";
                                        DownloadHelper.getInstance()
                                                .addTask(url, file, name1).submit(context);
                                    }else {
                                        LogUtil.logDebug(true,"文件名称:"+name+"已经存在");
                                    }
                                }
                            }
                        } else {
                            LogUtil.logDebug(true,"引擎暂无预加载数据返回："+res);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        LogUtil.logDebug(true,"视频缓存json解析："+e.getMessage());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogUtil.logDebug(true,"请求服务器返回的错误信息为："+e.getMessage());
                } finally {
                    if (conn != null) {
                        //将Http连接关闭掉
                        conn.disconnect();
                    }
                }
            }
        });

    }
}
