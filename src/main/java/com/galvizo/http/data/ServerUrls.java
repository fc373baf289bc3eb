/*
 * Keeps the service URLs in static fields, each built once through AppConfig.hostUrl when the
 * class loads. The setters replace a URL only when given a non-empty string, so the built defaults
 * stay in force otherwise.
 */
package com.galvizo.http.data;

import android.text.TextUtils;

import com.galvizo.yicai.AppConfig;

/**
 * <pre>
 * 功能描述：服务地址类
 * </pre>
 */
public final class ServerUrls {
    private static String userAddUrl = AppConfig.hostUrl("http://t.stockapp.example/zl3/user/add.aspx");
    private static String alarmAddUrl = AppConfig.hostUrl("http://t.stockapp.example/zl3/alarm/add.aspx");
    private static String alarmGetUrl = AppConfig.hostUrl("http://t.stockapp.example/zl3/alarm/get.aspx");
    private static String alarmDeleteUrl = AppConfig.hostUrl("http://t.stockapp.example/zl3/alarm/delete.aspx");
    private static String alarmLogUrl = AppConfig.hostUrl("http://t.stockapp.example/zl3/alarm/log.aspx");
    private static String wsUrl = AppConfig.hostUrl("http://t.stockapp.example/zl3/ws/d.aspx");
    /**
     * These two are public and mutable, so any code can replace them directly, bypassing the
     * empty-string check the setters apply.
     */
    public static String mobileUpdateUrl = AppConfig.hostUrl("http://t.stockapp.example/2pt/yx/GetMobileUpdate");
    public static String bootImageUrl = AppConfig.hostUrl("http://t.stockapp.example/2pt/yx/GetBootImg");
    
    public static String pendingUrl = ""; 

    /**
     * Built again on every call, so no setter affects it.
     */
    public static String getSettingsUrl() {
        return AppConfig.hostUrl("http://f.stockapp.example/activity/Common/Settings");
    }
    
    /**
     * TextUtils.isEmpty is true for both null and "", so null and empty URLs are ignored.
     */
    public static final void setWsUrl(String url) {
        if (url != null && ! TextUtils.isEmpty(url)) {
            wsUrl = url;
        }
    }
    
    public static final String getAlarmGetUrl() {
        return alarmGetUrl;
    }
    
    public static final void setAlarmGetUrl(String url) {
        if (url != null && ! TextUtils.isEmpty(url)) {
            alarmGetUrl = url;
        }
    }
    
    public static final void setAlarmAddUrl(String url) {
        if (url != null && ! TextUtils.isEmpty(url)) {
            alarmAddUrl = url;
        }
    }
    
    public static final void setAlarmDeleteUrl(String url) {
        if (url != null && ! TextUtils.isEmpty(url)) {
            alarmDeleteUrl = url;
        }
    }

    public static final void setUserAddUrl(String url) {
        if (url != null && ! TextUtils.isEmpty(url)) {
            userAddUrl = url;
        }
    }
    
    public static final void setAlarmLogUrl(String url) {
        if (url != null && ! TextUtils.isEmpty(url)) {
            alarmLogUrl = url;
        }
    }

    /**
     * Always rebuilds the built-in default and ignores any value set through setUserAddUrl.
     */
    public static final String getDefaultUserAddUrl() {
        return AppConfig.hostUrl("http://t.stockapp.example/zl3/user/add.aspx");
    }
    
    public static String getMobileUpdateUrl() {
		return mobileUpdateUrl;
	}
	
	public static final String getBootImageUrl() {
        return bootImageUrl;
	}
	
	public static final String getUserAddUrl() {
        return userAddUrl;
    }
	
}
