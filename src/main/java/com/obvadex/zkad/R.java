package com.obvadex.zkad;

public final class R {
    public static final class drawable {
        public static final int dn_ad_close_iv = com.obvadex.R.drawable.dn_ad_close_iv;
        public static final int dn_ad_confirm_bg = com.obvadex.R.drawable.dn_ad_confirm_bg;
        public static final int dn_ad_dialog_bg = com.obvadex.R.drawable.dn_ad_dialog_bg;
        public static final int dn_ad_loading_write = com.obvadex.R.drawable.dn_ad_loading_write;
        public static final int dn_ad_notaication_button_bg = com.obvadex.R.drawable.dn_ad_notaication_button_bg;
        public static final int dn_ad_progress_bg = com.obvadex.R.drawable.dn_ad_progress_bg;
        public static final int dn_ad_progressbar = com.obvadex.R.drawable.dn_ad_progressbar;
        public static final int dn_banner_close = com.obvadex.R.drawable.dn_banner_close;
        public static final int dn_default_bg = com.obvadex.R.drawable.dn_default_bg;
        public static final int dn_default_icon = com.obvadex.R.drawable.dn_default_icon;
        public static final int dn_rewardvideo_banner_bg = com.obvadex.R.drawable.dn_rewardvideo_banner_bg;
        public static final int dn_rewardvideo_banner_download_bg = com.obvadex.R.drawable.dn_rewardvideo_banner_download_bg;
        public static final int dn_rewardvideo_close_bg = com.obvadex.R.drawable.dn_rewardvideo_close_bg;
        public static final int dn_rewardvideo_countdown_bg = com.obvadex.R.drawable.dn_rewardvideo_countdown_bg;
        public static final int dn_rewardvideo_novoice_iv = com.obvadex.R.drawable.dn_rewardvideo_novoice_iv;
        public static final int dn_rewardvideo_voice_bg = com.obvadex.R.drawable.dn_rewardvideo_voice_bg;
        public static final int dn_rewardvideo_voice_iv = com.obvadex.R.drawable.dn_rewardvideo_voice_iv;
        public static final int dn_video_default_bg = com.obvadex.R.drawable.dn_video_default_bg;
        public static final int dn_webview_back_iv = com.obvadex.R.drawable.dn_webview_back_iv;
        public static final int dn_zk_ad_logo = com.obvadex.R.drawable.dn_zk_ad_logo;
    }

    public static final class color {
        public static final int zk_sdk_transparent = com.obvadex.R.color.zk_sdk_transparent;
    }

    public static final class layout {
        public static final int dn_ad_banner = com.obvadex.R.layout.dn_ad_banner;
        public static final int dn_ad_reward_video = com.obvadex.R.layout.dn_ad_reward_video;
        public static final int dn_ad_rewardvideo_loading_dialog = com.obvadex.R.layout.dn_ad_rewardvideo_loading_dialog;
        public static final int dn_confirm_dialog = com.obvadex.R.layout.dn_confirm_dialog;
        public static final int dn_interstital_ad_dg = com.obvadex.R.layout.dn_interstital_ad_dg;
        public static final int dn_layout_remoteviews_download = com.obvadex.R.layout.dn_layout_remoteviews_download;
    }

    public static final class id {
        public static final int rl_ad_title = com.obvadex.R.id.rl_ad_title;
        public static final int dn_tv_file_name = com.obvadex.R.id.dn_tv_file_name;
        public static final int dn_iv_icon = com.obvadex.R.id.dn_iv_icon;
        public static final int dn_iv_state = com.obvadex.R.id.dn_iv_state;
        public static final int dn_tv_title = com.obvadex.R.id.dn_tv_title;
        public static final int dn_notification_progress = com.obvadex.R.id.dn_notification_progress;
        public static final int dn_tv_percentage = com.obvadex.R.id.dn_tv_percentage;
        public static final int download_file_ll = com.obvadex.R.id.download_file_ll;

        public static final int dn_dialog_iv = com.obvadex.R.id.dn_dialog_iv;
        public static final int tv_ad_title = com.obvadex.R.id.tv_ad_title;
        public static final int tv_ad_no = com.obvadex.R.id.tv_ad_no;
        public static final int tv_ad_sure = com.obvadex.R.id.tv_ad_sure;

        public static final int zk_interstitial_close_iv = com.obvadex.R.id.zk_interstitial_close_iv;
        public static final int zk_interstitial_adbg_iv = com.obvadex.R.id.zk_interstitial_adbg_iv;
        public static final int zk_interstitial_logo_iv = com.obvadex.R.id.zk_interstitial_logo_iv;
        //文字显示
        public static final int zk_rewardvideo_countdown_tv = com.obvadex.R.id.zk_rewardvideo_countdown_tv;
        //关闭按钮
        public static final int zk_rewardvideo_close_ll = com.obvadex.R.id.zk_rewardvideo_close_ll;
        //视频播放的view
        public static final int zk_rewardvideo_surfaceview = com.obvadex.R.id.zk_rewardvideo_surfaceview;
        //声音控制按钮
        public static final int zk_rewardvide_openvoice_iv = com.obvadex.R.id.zk_rewardvide_openvoice_iv;
        public static final int zz_myself_polllevel_ll = com.obvadex.R.id.zz_myself_polllevel_ll;
        public static final int zk_rewardvideo_bg_iv = com.obvadex.R.id.zk_rewardvideo_bg_iv;
        //显示声音开启/关闭的区域
        public static final int zk_rewardvide_openvoice_ll = com.obvadex.R.id.zk_rewardvide_openvoice_ll;
        //底部banner外边View
        public static final int zk_rewardvideo_banner_rl = com.obvadex.R.id.zk_rewardvideo_banner_rl;
        //底部banner图标
        public static final int zk_rewardvideo_bannericon_iv = com.obvadex.R.id.zk_rewardvideo_bannericon_iv;
        //底部Banner标题
        public static final int zk_rewardvideo_bannertitle_tv = com.obvadex.R.id.zk_rewardvideo_bannertitle_tv;
        //底部Banner描述
        public static final int zk_rewardvideo_bannerdes_tv = com.obvadex.R.id.zk_rewardvideo_bannerdes_tv;
        //底部Banner点击下载按钮
        public static final int zk_rewardvideo_banner_destv = com.obvadex.R.id.zk_rewardvideo_banner_destv;

        public static final int zk_ad_banner_close_iv = com.obvadex.R.id.zk_ad_banner_close_iv;
        public static final int zk_ad_banner_logo_iv = com.obvadex.R.id.zk_ad_banner_logo_iv;
        public static final int zk_ad_banner_bg_iv = com.obvadex.R.id.zk_ad_banner_bg_iv;
        public static final int zk_ad_logo_iv = com.obvadex.R.id.zk_ad_logo_iv;

    }

    public static final class style {
        public static final int DnInterstitalDialog = com.obvadex.R.style.DnInterstitalDialog;
        public static final int dnAdRewardAnimDialogStyle = com.obvadex.R.style.dnAdRewardAnimDialogStyle;
        //去除过渡动画
        public static final int ZKRewardVideoNoAnimation = com.obvadex.R.style.ZKRewardVideoNoAnimation;
        //全屏显示
        public static final int ZKRewardVideoTheme = com.obvadex.R.style.ZKRewardVideoTheme;
    }


}
