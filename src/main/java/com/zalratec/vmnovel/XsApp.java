/*
 * Holds app-wide state for the process. The instance is set in onCreate and reached through the
 * static getters, and plain fields keep the init data, ad positions, shelf, ad-free expiry, coin
 * count and start-up and foreground flags until a setter replaces them. Nothing is saved, so each
 * new process starts empty, zero or false. Page names, ad logs and events only reach the log,
 * through MLog.
 */
package com.zalratec.vmnovel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.zalratec.vmnovel.data.entity.AdBean;
import com.zalratec.vmnovel.data.entity.Books;
import com.zalratec.vmnovel.data.entity.SysInitBean;
import com.zalratec.vmnovel.utils.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the init data, the ad positions, the user's shelf and VIP, coin and ad-free
 * state, whether the app is in the foreground, and the events and statistics, which go to the log.
 */
public class XsApp extends Application {
    /**
     * Null until onCreate runs, so getInstance and getContext give null before that.
     */
    private static XsApp instance;
    /** Whether the user is a VIP, as the server last said. */
    public static boolean isVipUser;

    private SysInitBean sysInitBean;
    private List<AdBean> adBeans = new ArrayList<>();
    private List<Books.Book> shuJiaList = new ArrayList<>();
    private boolean init;
    private boolean foreground;
    private long freeExpire;
    private int coin;

    public static XsApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Reset in every new process; it stays false until code elsewhere sets it.
        isVipUser = false;
        // Gives the utilcode library the application, which helpers such as SPUtils in JsonStore
        // rely on.
        Utils.init(this);
    }

    /** Starts a screen from the application, in a task of its own. */
    @Override
    public void startActivity(Intent intent) {
        // An activity started from a non-Activity context needs this flag, so every start through
        // the application gets it.
        super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public SysInitBean getSysInitBean() {
        return sysInitBean;
    }

    public void setSysInitBean(SysInitBean sysInitBean) {
        this.sysInitBean = sysInitBean;
    }

    public List<AdBean> getAdBeans() {
        return adBeans;
    }

    public void setAdBeans(List<AdBean> adBeans) {
        // A null list becomes an empty one, so getAdBeans never returns null.
        this.adBeans = adBeans == null ? new ArrayList<>() : adBeans;
    }

    public List<Books.Book> getShuJiaList() {
        return shuJiaList;
    }

    public void setShuJiaList(List<Books.Book> shuJiaList) {
        // Stored as given, null included, so getShuJiaList can return null.
        this.shuJiaList = shuJiaList;
    }

    /** Whether the start-up init (AppInit) has run. */
    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    /** Until when (ms since the epoch) the user reads without ads. */
    public long getFreeExpire() {
        return freeExpire;
    }

    public void setFreeExpire(long freeExpire) {
        this.freeExpire = freeExpire;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setPageName(String pageName) {
        MLog.e("page: " + pageName);
    }

    public void reportAdLog(String type, String message) {
        MLog.e("ad " + type + ": " + message);
    }

    public void onEvent(String event, String value) {
        MLog.e("event " + event + ": " + value);
    }
}
