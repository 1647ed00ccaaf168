/*
 * Callbacks PushPal delivers with the outcome of subscribe, unsubscribe and device-info requests.
 */
package de.renvivex.pushpal;

import de.renvivex.pushpal.model.DeviceInfo;

public interface SubscriptionListener {
    void onDeviceSubscribed(boolean successful);

    void onDeviceUnsubscribed(boolean successful);

    void onDeviceInfo(DeviceInfo deviceInfo);
}
