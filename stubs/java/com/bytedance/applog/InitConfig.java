// Stand-in for com.bytedance.applog.InitConfig (TouTiao / Ocean Engine AppLog SDK): client settings.
package com.bytedance.applog;

public class InitConfig {

    private final String appId;
    private final String channel;
    private boolean enablePlay;
    private int uriConfig;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    /**
     * Server area: 0, 1 or 2.
     */
    public void setUriConfig(int area) {
        this.uriConfig = area;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isEnablePlay() {
        return enablePlay;
    }

    public int getUriConfig() {
        return uriConfig;
    }
}
