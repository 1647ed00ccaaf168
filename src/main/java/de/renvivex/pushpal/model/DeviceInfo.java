/*
 * Plain holder for one device's registration record. It keeps the push and device tokens, the
 * device kind, the platform string, and the enabled and debug flags. It checks nothing. Every
 * field starts as null or false until a setter runs, and the boolean setters are named
 * setIsEnabled and setIsDebug.
 */
package de.renvivex.pushpal.model;

/**
 * Device information as stored on the PushPal backend, filled by JSONEncoder.
 */
public class DeviceInfo {

    private String mPushToken;
    private String mDeviceToken;
    /**
     * Null until set; DeviceType has no constant for an unknown kind.
     */
    private DeviceType mDeviceType;
    private String mPlatform;
    private boolean mEnabled;
    private boolean mDebug;

    public String getPushToken() {
        return mPushToken;
    }

    public void setPushToken(String pushToken) {
        mPushToken = pushToken;
    }

    public String getDeviceToken() {
        return mDeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        mDeviceToken = deviceToken;
    }

    public DeviceType getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        mDeviceType = deviceType;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setIsEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void setIsDebug(boolean debug) {
        mDebug = debug;
    }
}
