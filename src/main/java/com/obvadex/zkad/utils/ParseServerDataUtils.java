/*
 * Turns the ad server's JSON reply into a ZkAdInfo holding one ZKAdBean per element of its "data"
 * array, and separately renders a Throwable and its causes as text. parseData reads the top-level
 * result and message, then copies the shared fields of each entry. It then uses direct_template_id
 * to choose the one nested object to read into a template bean. Failures are contained at three
 * levels: a broken template block leaves that bean unset, a broken entry is left out of the list,
 * and a JSONException reaching the outer catch returns the info without its data list. Both
 * methods are static and keep no state between calls.
 */
package com.obvadex.zkad.utils;

import android.text.TextUtils;

import com.obvadex.log.LogUtil;
import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZKBannerBean;
import com.obvadex.zkad.bean.ZKBannerIconBean;
import com.obvadex.zkad.bean.ZKCommonBean;
import com.obvadex.zkad.bean.ZKInformationGBean;
import com.obvadex.zkad.bean.ZKRewardBean;
import com.obvadex.zkad.bean.ZKSplashBean;
import com.obvadex.zkad.bean.ZKSplashVideoBean;
import com.obvadex.zkad.bean.ZkAdInfo;
import com.obvadex.zkad.bean.ZkVideoInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回的数据
 */
public class ParseServerDataUtils {
    public static final String TAG="ServerDataGsonParseUtils";
    /**
     * Never returns null. optInt and optString give 0 and "" for missing or mistyped keys, so
     * absent fields read as zero or empty instead of failing the parse.
     */
    public static ZkAdInfo parseData(String str) {

        // Created before the try so that the outer catch can still return it with whatever was set
        // before the failure.
        ZkAdInfo zkAdInfo=new ZkAdInfo();

        // Entries are added only once they parse fully, and the list is attached to the result
        // only after the loop ends.
        List<ZKAdBean> zkAdBeanArrayList=new ArrayList<>();

        try {
            // Text that is not a JSON object throws here and jumps straight to the outer catch, so
            // result, message and data are all left unset.
            JSONObject data=new JSONObject(str);
            zkAdInfo.setResult(data.optInt("result"));
            zkAdInfo.setMessage(data.optString("message"));

            // optJSONArray returns null when "data" is missing or is not an array; the loop is
            // then skipped and an empty list is attached.
            JSONArray result = data.optJSONArray("data");
            ZKAdBean zkAdBean;
            if (result != null) {
                for (int i = 0; i < result.length(); i++) {
                    zkAdBean=new ZKAdBean();
                    // This call sits outside the per-entry try, so an element that is not an
                    // object sends a JSONException to the outer catch, and every entry parsed
                    // before it is discarded.
                    JSONObject object = result.getJSONObject(i);
                    // Any Exception while filling this entry skips the add at the end of the
                    // block, so only this entry is lost and the loop moves on to the next one.
                    try {

                        zkAdBean.setAid(object.optString("reqid"));
                        String aid=object.optString("aid");
                        // aid ends as the "aid" field when that is non-empty, and otherwise as an
                        // empty string.
                        if(!TextUtils.isEmpty(aid)){
                            zkAdBean.setAid(aid);
                        }else {
                            zkAdBean.setAid("");
                        }

                        zkAdBean.setPositionId(object.optString("positionId"));
                        zkAdBean.setRefresh_interval(object.optInt("refresh_interval"));
                        zkAdBean.setAction(object.optInt("action"));

                        zkAdBean.setH(object.optInt("h"));
                        zkAdBean.setW(object.optInt("w"));

                        zkAdBean.setDownload_tip(object.optInt("download_tip"));
                        zkAdBean.setDownload_file_name(object.optString("download_file_name"));
                        zkAdBean.setDownload_file_size(object.optInt("download_file_size"));
                        zkAdBean.setDownload_app_bundle(object.optString("download_app_bundle"));
                        zkAdBean.setDownload_app_ver(object.optString("download_app_ver"));
                        zkAdBean.setAd_from(object.optInt("ad_from"));
                        zkAdBean.setTarget_url(object.optString("target_url"));
                        zkAdBean.setDeeplink_url(object.optString("deeplink_url"));


                        // Tracker URLs are copied in array order; each element is cast to String,
                        // so a non-string element throws and the entry catch drops the whole ad.
                        JSONArray array1 = object.optJSONArray("imp_trackers");
                        List<String> arr=new ArrayList<>();
                        if(array1.length()>0){
                            for (int i1 =0 ; i1 < array1.length(); i1++) {
                                arr.add((String) array1.get(i1));
                            }
                        }
                        zkAdBean.setImp_trackers(arr);


                        // Click trackers follow the same rules as impression trackers: order is
                        // kept and an empty array gives an empty list.
                        JSONArray array2 = object.optJSONArray("click_trackers");
                        List<String> arr1=new ArrayList<>();
                        if(array2.length()>0){
                            for (int i1 =0 ; i1 < array2.length(); i1++) {
                                arr1.add((String) array2.get(i1));
                            }
                        }
                        zkAdBean.setClick_trackers(arr1);

                        String video_tracker=object.optString("video_tracker");
                        if(video_tracker!=null && "".equals(video_tracker)){
                            zkAdBean.setVideo_tracker("");
                        }else {
                            zkAdBean.setVideo_tracker(video_tracker);
                        }

                        zkAdBean.setPlace_attribute(object.optInt("place_attribute"));
                        // A missing id reads as 0, falls to the default case and leaves every
                        // template bean unset. For example, id 3 reads "information_big_image"
                        // into a ZKCommonBean, while id 4 reads "encourage_video" into a
                        // ZKRewardBean.
                        int direct_template_id=object.optInt("direct_template_id");
                        zkAdBean.setDirect_template_id(direct_template_id);


                        // Ids 1, 3 and 9 all fill the same ZKCommonBean setter from different
                        // keys, so readers must tell those layouts apart by direct_template_id.
                        // Ids not listed here, such as 8, 10 and 11, take the default case. Each
                        // case catches Throwable itself, so a failure there leaves its bean unset
                        // and the entry is still added.
                        switch (direct_template_id){

                            case 1: //信息流小图广告
                                ZKCommonBean zkCommonBean;
                                try {
                                    JSONObject information_small_image=object.optJSONObject("information_small_image");
                                    if(information_small_image!=null){
                                        zkCommonBean =new ZKCommonBean();
                                        zkCommonBean.setImage_url(information_small_image.optString("image_url"));
                                        zkCommonBean.setLogo_url(information_small_image.optString("logo_url"));
                                        zkCommonBean.setTitle(information_small_image.optString("title"));
                                        zkCommonBean.setDescription(information_small_image.optString("description"));
                                        zkAdBean.setZkCommonBean(zkCommonBean);
                                    }
                                }catch (Throwable throwable){
                                    throwable.printStackTrace();
                                }

                                break;
                            case 2: //信息流组图广告
                                try {
                                    JSONObject information_group_images=object.optJSONObject("information_group_images");
                                    if(information_group_images!=null){
                                        ZKInformationGBean zkInformationGBean=new ZKInformationGBean();
                                        // The URL list is set only when image_urls exists and has
                                        // at least one element; otherwise the bean's list is never
                                        // assigned, while logo, title and description are still
                                        // filled.
                                        JSONArray image_urls=information_group_images.optJSONArray("image_urls");
                                        if(image_urls!=null){
                                            if(image_urls.length()>0){
                                                ArrayList<String> image_urlsArr=new ArrayList<>();
                                                for (int i1 = 0; i1 < image_urls.length(); i1++) {
                                                    image_urlsArr.add((String) image_urls.get(i1));
                                                }
                                                zkInformationGBean.setImage_urls(image_urlsArr);
                                            }
                                        }
                                        zkInformationGBean.setLogo_url(information_group_images.optString("logo_url"));
                                        zkInformationGBean.setTitle(information_group_images.optString("title"));
                                        zkInformationGBean.setDescription(information_group_images.optString("description"));
                                        zkAdBean.setZkInformationGBean(zkInformationGBean);
                                    }
                                }catch (Throwable throwable){
                                    throwable.printStackTrace();
                                }
                                break;
                            case 3: //信息流大图广告
                                try {
                                    JSONObject information_big_image=object.optJSONObject("information_big_image");
                                    if(information_big_image!=null){
                                        ZKCommonBean zkCommonBean1=new ZKCommonBean();
                                        zkCommonBean1.setImage_url(information_big_image.optString("image_url"));
                                        zkCommonBean1.setLogo_url(information_big_image.optString("logo_url"));
                                        zkCommonBean1.setTitle(information_big_image.optString("title"));
                                        zkCommonBean1.setDescription(information_big_image.optString("description"));
                                        zkAdBean.setZkCommonBean(zkCommonBean1);
                                    }
                                }catch (Throwable throwable){
                                    throwable.printStackTrace();
                                }
                                break;
                            case 4: //激励视频
                                try {
                                    JSONObject encourage_video=object.optJSONObject("encourage_video");
                                    if(encourage_video!=null){

                                        ZKRewardBean zkRewardBean=new ZKRewardBean();
                                        zkRewardBean.setImage_url(encourage_video.optString("image_url"));
                                        zkRewardBean.setIcon_url(encourage_video.optString("icon_url"));
                                        zkRewardBean.setLogo_url(encourage_video.optString("logo_url"));
                                        zkRewardBean.setTitle(encourage_video.optString("title"));
                                        zkRewardBean.setDescription(encourage_video.optString("description"));
                                        zkRewardBean.setButton_text(encourage_video.optString("button_text"));

                                        // The nested video is optional: without it the reward bean
                                        // is still attached, just with no ZkVideoInfo. Duration,
                                        // size, width and height are read with optInt, so missing
                                        // values become 0.
                                        JSONObject video=encourage_video.optJSONObject("video");
                                        if(video!=null){
                                            ZkVideoInfo videoInfo=new ZkVideoInfo();
                                            videoInfo.setId(video.optString("id"));
                                            videoInfo.setUrl(video.optString("url"));
                                            videoInfo.setDuration(video.optInt("duration"));
                                            videoInfo.setThumbnail(video.optString("thumbnail"));
                                            videoInfo.setSize(video.optInt("size"));
                                            videoInfo.setWidth(video.optInt("width"));
                                            videoInfo.setHeight(video.optInt("height"));
                                            zkRewardBean.setVideoInfo(videoInfo);
                                        }
                                        zkAdBean.setZkRewardBean(zkRewardBean);
                                    }
                                }catch (Throwable throwable){
                                    throwable.printStackTrace();
                                }

                                break;
                            case 5: //Banner浮标
                                try {
                                    // Icon templates carry icon_url and no image_url, unlike the
                                    // banner and splash templates that follow.
                                    JSONObject banner_icon=object.optJSONObject("banner_icon");
                                    if(banner_icon!=null){
                                        ZKBannerIconBean zkBannerIconBean=new ZKBannerIconBean();
                                        zkBannerIconBean.setIcon_url(banner_icon.optString("icon_url"));
                                        zkBannerIconBean.setLogo_url(banner_icon.optString("logo_url"));
                                        zkBannerIconBean.setDescription(banner_icon.optString("description"));
                                        zkBannerIconBean.setTitle(banner_icon.optString("title"));
                                        zkAdBean.setZkBannerIconBean(zkBannerIconBean);
                                    }
                                }catch (Throwable throwable){
                                    throwable.printStackTrace();
                                }
                                break;
                            case 6: //Banner广告
                                try {
                                    JSONObject banner=object.optJSONObject("banner");
                                    if(banner!=null){
                                        ZKBannerBean zkBannerBean=new ZKBannerBean();
                                        zkBannerBean.setImage_url(banner.optString("image_url"));
                                        zkBannerBean.setLogo_url(banner.optString("logo_url"));
                                        zkBannerBean.setTitle(banner.optString("title"));
                                        zkBannerBean.setDescription(banner.optString("description"));
                                        zkAdBean.setZkBannerBean(zkBannerBean);
                                    }
                                }catch (Throwable throwable){
                                    throwable.printStackTrace();
                                }
                                break;
                            case 7: //开屏广告
                                try {
                                    JSONObject open_screen=object.optJSONObject("open_screen");
                                    if(open_screen!=null){
                                        ZKSplashBean zkSplashBean=new ZKSplashBean();
                                        zkSplashBean.setImage_url(open_screen.optString("image_url"));
                                        zkSplashBean.setLogo_url(open_screen.optString("logo_url"));
                                        zkSplashBean.setTitle(open_screen.optString("title"));
                                        zkSplashBean.setDescription(open_screen.optString("description"));
                                        zkAdBean.setZkSplashBean(zkSplashBean);
                                    }
                                }catch (Throwable throwable){
                                    throwable.printStackTrace();
                                }

                                break;
                            case 9: //插屏广告
                                try {
                                    JSONObject insert_screen=object.optJSONObject("insert_screen");
                                    if(insert_screen!=null){
                                        ZKCommonBean zkCommonBean1=new ZKCommonBean();
                                        zkCommonBean1.setImage_url(insert_screen.optString("image_url"));
                                        zkCommonBean1.setLogo_url(insert_screen.optString("logo_url"));
                                        zkCommonBean1.setTitle(insert_screen.optString("title"));
                                        zkCommonBean1.setDescription(insert_screen.optString("description"));
                                        zkAdBean.setZkCommonBean(zkCommonBean1);
                                    }
                                }catch (Throwable throwable){
                                    throwable.printStackTrace();
                                }
                                break;
                            case 12: //开屏视频广告
                                try {
                                    // This template is stored through setOpen_screen_video rather
                                    // than a bean-specific setter and has no image_url. Its nested
                                    // video follows the same optional rule as case 4.
                                    JSONObject open_screen_video=object.optJSONObject("open_screen_video");
                                    if(open_screen_video!=null){
                                        ZKSplashVideoBean zkSplashVideoBean=new ZKSplashVideoBean();
                                        zkSplashVideoBean.setLogo_url(open_screen_video.optString("logo_url"));
                                        zkSplashVideoBean.setTitle(open_screen_video.optString("title"));
                                        zkSplashVideoBean.setDescription(open_screen_video.optString("description"));
                                        JSONObject video=open_screen_video.optJSONObject("video");
                                        if(video!=null){
                                            ZkVideoInfo zkVideoInfo=new ZkVideoInfo();
                                            zkVideoInfo.setId(video.optString("id"));
                                            zkVideoInfo.setUrl(video.optString("url"));
                                            zkVideoInfo.setDuration(video.optInt("duration"));
                                            zkVideoInfo.setThumbnail(video.optString("thumbnail"));
                                            zkVideoInfo.setSize(video.optInt("size"));
                                            zkVideoInfo.setWidth(video.optInt("width"));
                                            zkVideoInfo.setHeight(video.optInt("height"));
                                            zkSplashVideoBean.setVideo(zkVideoInfo);
                                        }
                                        zkAdBean.setOpen_screen_video(zkSplashVideoBean);
                                    }
                                }catch (Throwable throwable){
                                    throwable.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                        // Reached only when nothing above threw outside a template's own catch.
                        zkAdBeanArrayList.add(zkAdBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            // Returning here skips setData, so after this path data is left unset rather than an
            // empty list.
            e.printStackTrace();
            return zkAdInfo;
        }

        // Also reached when "data" was absent or every entry failed, in which case an empty list
        // is attached.
        zkAdInfo.setData(zkAdBeanArrayList);

        return zkAdInfo;
    }

    /**
     * Starts from the throwable's message, then replaces it with everything printed to the writer:
     * the stack trace of the throwable and of each cause reached through getCause. A null
     * throwable yields "". If printing fails, the message-only string is returned and a warning is
     * logged.
     */
    public static String parseErrorMsg(Throwable throwable){
        PrintWriter pw = null;
        String error = "";
        try {
            if (throwable != null){
                error = throwable.getMessage();
                StringWriter writer = new StringWriter();
                pw = new PrintWriter(writer);
                throwable.printStackTrace(pw);
                while(throwable != null){
                    throwable.printStackTrace(pw);
                    throwable = throwable.getCause();
                }
                // The full printed text replaces the message only after every trace has been
                // written.
                error = writer.toString();
                pw.close();
            }

        }catch (Exception e){
            e.printStackTrace();
            LogUtil.logWarn("UplaodErrorMsdUtils:"+e.getMessage());
        }finally {
            if(pw!=null) {
                // A second close after the one in the try has no effect on an already closed
                // PrintWriter.
                pw.close();
            }
        }
        return error;
    }
}
