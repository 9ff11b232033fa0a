/*
 * Decides whether an ad request for a slot may proceed, using server-driven anti-spam rules, and
 * keeps the local counters those rules read. dispatchRequest runs the checks in a fixed order:
 * server spam state (black, then gray), per-action day and hour caps from the spam store, day and
 * hour exposure caps from a mapped store, and finally a minimum interval since the last request.
 * increaseCount, increaseExposureCount and insertOrUpdateLastRequestTime write the counters and
 * timestamp that the checks read, building the same keys, so each check and its matching writer
 * must stay in step. init must run before anything else, because both stores stay null until it
 * opens them.
 */
package com.zalratec.sdk.spam.policy;

import android.content.Context;
import android.util.Log;

import com.zalratec.s.sdk.ad.AdManager;
import com.zalratec.s.sdk.ad.AdServerConfig;
import com.zalratec.s.sdk.util.CacheKeyUtil;
import com.zalratec.s.sdk.core.AbstractInterceptor;
import com.zalratec.s.sdk.core.ServiceLocator;
import com.zalratec.s.sdk.core.interceptor.model.AdRequest2;
import com.zalratec.s.sdk.core.interceptor.model.BlackListConfig;
import com.zalratec.s.sdk.core.interceptor.model.DispatchResult;
import com.zalratec.s.sdk.common.storage.KeyValueStore;
import com.zalratec.s.sdk.common.time.DateUtil;
import com.zalratec.s.sdk.common.log.Logger;
import com.zalratec.s.sdk.common.runtime.TaskExecutor;
import com.zalratec.s.sdk.common.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-slot limits come from AdConfigProvider, keyed by the request's code id. The four count
 * methods fall back to the request strategy's server config when that lookup is empty.
 */
public class SpamInterceptor extends AbstractInterceptor implements Interceptor {

    /**
     * Candidate package names, filled by the constructor; init copies only the installed ones into
     * targetPackages.
     */
    private List<String> presetPackages = new ArrayList();

    /**
     * Filled once in init; when empty, isHitBlack can only be triggered by the server's black
     * state.
     */
    private List<String> targetPackages = new ArrayList();


    //广告数据
    private KeyValueStore spamDataProvider = null;
    //广告曝光数据
    private KeyValueStore exposedDataProvider = null;


    public SpamInterceptor() {
        super(Interceptor.class);
        presetPackages.add("com.tencent.mm");
        presetPackages.add("com.tencent.mobileqq");

    }

    /**
     * 处理过期的key-value数据
     */
    private void clearPreData() {
        // Runs on TaskExecutor rather than the caller's thread, so the removals finish some time
        // after isGtMaxCount has returned.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Builds two keys from the date DateUtil returns for offset -1 and deletes each
                // only if the spam store holds it; no other keys are touched.
                String preDate = DateUtil.getDate(-1);
                String dayKey = "day_" + preDate;
                String hourKey = "hour_" + preDate;
                Logger.debug("ISMSVEIML", "tryClearPreData enter , preDate = " + preDate);
                if (spamDataProvider.contains(dayKey)) {
                    spamDataProvider.remove(dayKey);
                    Logger.debug("ISMSVEIML", "delete dateKey");
                }
                if (spamDataProvider.contains(hourKey)) {
                    spamDataProvider.remove(hourKey);
                    Logger.debug("ISMSVEIML", "delete hourKey");
                }

                Logger.debug("ISMSVEIML", "spamDataProvider size = " + spamDataProvider.size());
            }
        });
    }


    /**
     * 是否命中黑名单
     */
    @Override
    @Deprecated
    public boolean isHitBlack() {
        // The server black state decides on its own, without looking at installed packages.
        if (isBlackState()) {
            Logger.debug("ISMSVEIML", "isHitBlack enter,hit server state");
            return true;
        } else {
            BlackListConfig blackListConfig = AdManager.getInstance().getBlackListConfig();
            // A null config or no installed preset package returns false. Otherwise the result is
            // true as soon as any installed preset package appears in the server's package list.
            if (blackListConfig != null && targetPackages.size() > 0) {
                List<String> blackPackageList = blackListConfig.getPackageList();
                for (String appName : targetPackages) {
                    if (blackPackageList.contains(appName)) {
                        Logger.debug("ISMSVEIML", "isHitBlack enter,hit black package list , appName = " + appName);
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    @Deprecated
    public boolean isHitGray() {
        // Depends only on the server spam state; it ignores installed packages and counters.
        if (isGrayState()) {
            Logger.debug("ISMSVEIML", "isHitGray enter,hit server state");
            return true;
        }
        return false;
    }

    /**
     * Public entry point used by dispatchRequest; all the work is in isGtExposureMaxCount.
     */
    public boolean isOverExposureLimit(AdRequest2 request2) {
        return isGtExposureMaxCount(request2);
    }

    /**
     * 是否超过曝光次数限制
     */
    boolean isGtExposureMaxCount(AdRequest2 request2) {
        String codeId = request2.getRequest().getCodeId();
        AdConfigProvider adConfigProvider = (AdConfigProvider) ServiceLocator.get(AdConfigProvider.class);
        AdServerConfig adServerConfig = adConfigProvider.getConfig(codeId);
        // With both the provider config and the strategy config empty, the method returns true, so
        // dispatchRequest treats the request as over its limit.
        if (adServerConfig.isEmpty()) {
            adServerConfig = request2.getStrategy().getServerConfig();
            if (adServerConfig.isEmpty()) {
                return true;
            }
        }
        // The key combines the request's cache key with today's date (or the current day-hour
        // below), so counts start again each period without any reset step.
        String cacheKey = CacheKeyUtil.getCacheKey(request2);
        int dayMaxCount = adServerConfig.getDayExposureMax();
        // A limit of 0 or less means no daily cap, and the counter is not read. Example:
        // dayMaxCount 3 and a stored count of 3 gives 3 >= 3, so the limit is hit.
        if (dayMaxCount > 0) {
            String dayCacheKey = CacheKeyUtil.buildKey("day_" + cacheKey + "_" + DateUtil.getToday(), request2);
            int currentDateCount = exposedDataProvider.getInt(dayCacheKey, 0);
            Logger.debug("ISMSVEIML", "isGtExposureMaxCount enter , dayMaxCount = " + dayMaxCount + " , currentDateCount = " + currentDateCount + " , dayCacheKey = " + dayCacheKey);
            if (currentDateCount >= dayMaxCount) {
                Logger.debug("ISMSVEIML", "hit gt day-count");
                return true;
            }
        }
        int hourMaxCount = adServerConfig.getHourExposureMax();
        if (hourMaxCount > 0) {
            // The key must be built exactly as in increaseExposureCount, or the check would read a
            // counter that is never incremented.
            String hourCacheKey = CacheKeyUtil.buildKey("hour_" + cacheKey + "_" + DateUtil.getDayHour(), request2);
            int currentDateHourCount = exposedDataProvider.getInt(hourCacheKey, 0);
            Logger.debug("ISMSVEIML", "isGtExposureMaxCount enter , hourMaxCount = " + hourMaxCount + " , currentDateHourCount = " + currentDateHourCount + " , hourCacheKey = " + hourCacheKey);
            if (currentDateHourCount >= hourMaxCount) {
                Logger.debug("ISMSVEIML", "hit gt hour-count");
                return true;
            }
        }
        return false;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Read once here, so the exposure store's file name stays fixed to the day init ran for
        // the whole life of this instance.
        final String today = DateUtil.getToday();
        spamDataProvider = KeyValueStore.open(context, "spam_data_source").load();
        // The preset apps installed here are the ones that the server's black list is matched with.
        for (String packageName : presetPackages) {
            if (PackageUtils.isInstalled(context, packageName)) {
                targetPackages.add(packageName);
            }
        }
        // The store name starts with the date taken at init, so each day has its own exposure
        // file. The keys still carry the day (and hour), since the process may outlive the day.
        exposedDataProvider = KeyValueStore.openMapped(context, today + "_exposed_mapped_ds", 8192);
        // Preloads the mapped file straight after opening it, before any count is read or
        // incremented.
        KeyValueStore.preload(exposedDataProvider.getMappedFile());
        Log.i("ISMSVEIML", "adExposedDataProvider isReady = " + exposedDataProvider.isReady() + " , current date = " + today);
    }

    public boolean isGrayState() {
        // Spam state 1 is black and 2 is gray; any other value is neither, and both isHitBlack and
        // isHitGray then fall through.
        return AdManager.getInstance().getSpamConfig().getState() == 2;
    }

    public boolean isRequestLimitTimeInRange(AdRequest2 request2) {
        Logger.debug("ISMSVEIML", "isRequestLimitTimeInRange enter");
        String codeId = request2.getRequest().getCodeId();
        AdConfigProvider adConfigProvider = (AdConfigProvider) ServiceLocator.get(AdConfigProvider.class);
        // Unlike the count methods, this reads only the provider config and has no fallback to the
        // request strategy.
        AdServerConfig adServerConfig = adConfigProvider.getConfig(codeId);
        // Keyed per code id through buildCodeKey, matching insertOrUpdateLastRequestTime. The
        // request-time store comes from AbstractInterceptor.
        String lastRequestTimeKey = CacheKeyUtil.buildCodeKey("last_request_time", request2);
        long lastRequestTime = getRequestTimeStore().getLong(lastRequestTimeKey, 0L);
        Logger.debug("ISMSVEIML", "lastRequestTimeKey = " + lastRequestTimeKey);
        // The interval is configured in seconds and converted to milliseconds. Example: an
        // interval of 30 gives 30000; a request 12000 ms after the last one gives 12000 < 30000,
        // so it is reported as too frequent.
        int serverRequestTimeLimit = adServerConfig.getRequestInterval() * 1000;
        // A missing timestamp (stored as 0) or an interval of 0 always allows the request.
        if (serverRequestTimeLimit > 0 && lastRequestTime > 0) {
            long now = System.currentTimeMillis();
            long diff = now - lastRequestTime;
            Logger.debug("ISMSVEIML", "diff = " + diff + ", serverRequestTimeLimit = " + serverRequestTimeLimit);
            if (diff < serverRequestTimeLimit) {
                Logger.debug("ISMSVEIML", "not allow this");
                return true;
            }
        }
        Logger.debug("ISMSVEIML", "allow this");
        return false;
    }


    @Override
    public DispatchResult dispatchRequest(AdRequest2 request2) {
        // Order matters: the first check that hits decides the result. An empty config makes
        // isGtMaxCount return true, so such a request ends as OVER_MAX_COUNT and never reaches the
        // exposure or interval checks.
        if (isHitBlack()) {
            Logger.debug("ISMSVEIML", "hit spam, dispatchRequest abort");
            return DispatchResult.ABORT;
        } else if (isHitGray()) {
            Logger.debug("ISMSVEIML", "hit spam, start SlideUnlockActivity");
            return DispatchResult.SLIDE_UNLOCK;
        } else if (isGtMaxCount(request2, "request")) {
            return DispatchResult.OVER_MAX_COUNT;
        } else if (isOverExposureLimit(request2)) {
            return DispatchResult.OVER_EXPOSURE_LIMIT;
        } else if (isRequestLimitTimeInRange(request2)) {
            return DispatchResult.REQUEST_TOO_FREQUENT;
        } else {
            return DispatchResult.ALLOW;
        }
    }

    @Override
    public boolean increaseExposureCount(AdRequest2 request2) {
        AdConfigProvider adConfigProvider = (AdConfigProvider) ServiceLocator.get(AdConfigProvider.class);
        AdServerConfig adServerConfig = adConfigProvider.getConfig(request2.getRequest().getCodeId());
        // The fallback mirrors isGtExposureMaxCount. With both configs empty nothing is counted,
        // yet the method still returns true.
        if (adServerConfig.isEmpty()) {
            adServerConfig = request2.getStrategy().getServerConfig();
            if (adServerConfig.isEmpty()) {
                return true;
            }
        }

        String cacheKey = CacheKeyUtil.getCacheKey(request2);

        int dayMaxCount = adServerConfig.getDayExposureMax();
        if (dayMaxCount > 0) {
            // The key is identical to the one built in isGtExposureMaxCount; changing one without
            // the other breaks the cap.
            String dayCacheKey = CacheKeyUtil.buildKey("day_" + cacheKey + "_" + DateUtil.getToday(), request2);

            // Only counters whose cap is above zero are incremented, so exposures made while a cap
            // is unset are never counted against it later.
            int currentDateCount = exposedDataProvider.increment(dayCacheKey);

            Logger.debug("ISMSVEIML", "increateExposureCount enter , currentDateCount = " + currentDateCount + " , dayCacheKey = " + dayCacheKey);
        }

        int hourMaxCount = adServerConfig.getHourExposureMax();
        if (hourMaxCount > 0) {
            String hourCacheKey = CacheKeyUtil.buildKey("hour_" + cacheKey + "_" + DateUtil.getDayHour(), request2);

            int currentDateHourCount = exposedDataProvider.increment(hourCacheKey);

            Logger.debug("ISMSVEIML", "increateExposureCount enter , currentDateHourCount = " + currentDateHourCount + " , hourCacheKey = " + hourCacheKey);
        }
        // Always returns true, so callers cannot tell from the result whether anything was
        // counted.
        return true;
    }


    /**
     * 是否超过最大事件次数
     */
    @Override
    public boolean isGtMaxCount(AdRequest2 request2, String action) {
        String codeId = request2.getRequest().getCodeId();
        AdConfigProvider adConfigProvider = (AdConfigProvider) ServiceLocator.get(AdConfigProvider.class);
        AdServerConfig adServerConfig = adConfigProvider.getConfig(codeId);
        if (adServerConfig.isEmpty()) {
            adServerConfig = request2.getStrategy().getServerConfig();
            if (adServerConfig.isEmpty()) {
                return true;
            }
        }

        Logger.debug("ISMSVEIML", "isGtMaxCount enter , adServerConfig = " + adServerConfig.toString());

        // The action name and a DAY_MAX or HOUR_MAX suffix name the config entry, and the same
        // string, plus a date part, prefixes the stored counter key.
        String dayActionKey = AdServerConfig.getActionKey(action, AdServerConfig.DAY_MAX);
        String hourActionKey = AdServerConfig.getActionKey(action, AdServerConfig.HOUR_MAX);

        // A missing entry reads as 0, which disables that cap for this action.
        int dayActionMaxValue = adServerConfig.getInt(dayActionKey, 0);
        int hourActionMaxValue = adServerConfig.getInt(hourActionKey, 0);

        if (dayActionMaxValue > 0) {//配置了天最大值
            String dayActionKeyFinal = dayActionKey + "_" + DateUtil.getToday();
            String dayCacheKey = CacheKeyUtil.buildKey(dayActionKeyFinal, request2);
            // Click counters are keyed per code id through buildCodeKey; all other actions use
            // buildKey. increaseCount makes the same choice, so the two must change together.
            if ("click".equals(action)) {
                dayCacheKey = CacheKeyUtil.buildCodeKey(dayActionKeyFinal, request2);
            }
            int currentDateCount = spamDataProvider.getInt(dayCacheKey, 0);
            Logger.debug("ISMSVEIML", "isGtMaxCount enter , dayMaxCount = " + dayActionMaxValue + " , currentDateCount = " + currentDateCount + " , dayCacheKey = " + dayCacheKey);
            if (currentDateCount >= dayActionMaxValue) {
                Logger.debug("ISMSVEIML", "hit gt day-count");
                return true;
            }
        }
        if (hourActionMaxValue > 0) {//配置了小时最大值
            String hourActionKeyFinal = hourActionKey + "_" + DateUtil.getDayHour();
            String hourCacheKey = CacheKeyUtil.buildKey(hourActionKeyFinal, request2);
            if ("click".equals(action)) {
                hourCacheKey = CacheKeyUtil.buildCodeKey(hourActionKeyFinal, request2);
            }
            int currentDateHourCount = spamDataProvider.getInt(hourCacheKey, 0);
            Logger.debug("ISMSVEIML", "isGtMaxCount enter , hourMaxCount = " + hourActionMaxValue + " , currentDateHourCount = " + currentDateHourCount + " , hourCacheKey = " + hourCacheKey);
            if (currentDateHourCount >= hourActionMaxValue) {
                Logger.debug("ISMSVEIML", "hit gt hour-count");
                return true;
            }
        }
        // Cleanup of the older keys is scheduled only when the request passes both caps; a request
        // that hits a cap returns before reaching it.
        clearPreData();
        return false;
    }


    public boolean isBlackState() {
        return AdManager.getInstance().getSpamConfig().getState() == 1;
    }

    @Override
    public boolean increaseCount(AdRequest2 request2, String action) {
        //触发记录数量统计
        Logger.debug("ISMSVEIML", "increateCount enter");
        AdConfigProvider adConfigProvider = (AdConfigProvider) ServiceLocator.get(AdConfigProvider.class);

        AdServerConfig adServerConfig = adConfigProvider.getConfig(request2.getRequest().getCodeId());
        // The same fallback as in isGtMaxCount. With both configs empty nothing is recorded.
        if (adServerConfig.isEmpty()) {
            adServerConfig = request2.getStrategy().getServerConfig();
            if (adServerConfig.isEmpty()) {
                return true;
            }
        }
        String dayActionKey = AdServerConfig.getActionKey(action, AdServerConfig.DAY_MAX);
        String hourActionKey = AdServerConfig.getActionKey(action, AdServerConfig.HOUR_MAX);

        int dayActionMaxValue = adServerConfig.getInt(dayActionKey, 0);
        int hourActionMaxValue = adServerConfig.getInt(hourActionKey, 0);
        Logger.debug("ISMSVEIML", "increateCount enter , dayActionMaxValue = " + dayActionMaxValue + " , hourActionMaxValue = " + hourActionMaxValue + " , dayActionKey= " + dayActionKey + " , hourActionKey = " + hourActionKey + " , action = " + action);

        if (dayActionMaxValue > 0) {
            String dayActionKeyFinal = dayActionKey + "_" + DateUtil.getToday();

            String dayCacheKey = CacheKeyUtil.buildKey(dayActionKeyFinal, request2);
            if ("click".equals(action)) {
                dayCacheKey = CacheKeyUtil.buildCodeKey(dayActionKeyFinal, request2);

            }

            // The stored value is read, raised by one with a pre-increment, and written back, so
            // the log shows the new count. Example: stored 4 becomes 5.
            int currentDateCount = spamDataProvider.getInt(dayCacheKey, 0);
            spamDataProvider.putInt(dayCacheKey, ++currentDateCount);
            Logger.debug("ISMSVEIML", "increateCount enter , currentDateCount = " + currentDateCount + " , dayCacheKey = " + dayCacheKey);
        }

        if (hourActionMaxValue > 0) {
            String hourActionKeyFinal = hourActionKey + "_" + DateUtil.getDayHour();
            String hourCacheKey = CacheKeyUtil.buildKey(hourActionKeyFinal, request2);
            // Click keys use buildCodeKey here as well, matching isGtMaxCount.
            if ("click".equals(action)) {
                hourCacheKey = CacheKeyUtil.buildCodeKey(hourActionKeyFinal, request2);
            }

            int currentDateHourCount = spamDataProvider.getInt(hourCacheKey, 0);
            spamDataProvider.putInt(hourCacheKey, ++currentDateHourCount);
            Logger.debug("ISMSVEIML", "increateCount enter , currentDateHourCount = " + currentDateHourCount + " , hourCacheKey = " + hourCacheKey);
        }
        return true;
    }

    @Override
    public boolean insertOrUpdateLastRequestTime(AdRequest2 request2) {
        Logger.debug("ISMSVEIML", "insertOrUpdateLastRequestTime enter");
        String codeId = request2.getRequest().getCodeId();
        AdConfigProvider adConfigProvider = (AdConfigProvider) ServiceLocator.get(AdConfigProvider.class);
        AdServerConfig adServerConfig = adConfigProvider.getConfig(codeId);

        String lastRequestTimeKey = CacheKeyUtil.buildCodeKey("last_request_time", request2);

        int serverRequestTimeLimit = adServerConfig.getRequestInterval();
        Logger.debug("ISMSVEIML", "serverRequestTimeLimit = " + serverRequestTimeLimit);
        // The time is stored only while an interval is configured. With an interval of 0 nothing
        // is stored, and isRequestLimitTimeInRange keeps allowing requests.
        if (serverRequestTimeLimit > 0) {
            getRequestTimeStore().putCurrentTime(lastRequestTimeKey);

        }
        return true;
    }


}
