package de.renvivex.pushpal.web.encoder;

import de.renvivex.pushpal.debug.Logger;
import de.renvivex.pushpal.model.DeviceInfo;
import de.renvivex.pushpal.model.DeviceType;

import org.json.JSONObject;

/**
 * A helper class which provides methods for decoding <code>JSON</code> objects into <code>DeviceInfo</code>
 * objects.
 */
public class JSONEncoder {

	/**
	 * Log tag for Logger.
	 */
	private static final String TAG = JSONEncoder.class.getSimpleName();

	/**
	 * The public constructor of this class.
	 */
	public JSONEncoder() {

	}

	/**
	 * This method converts a string into an instance of the class <code>DeviceInfo</code>.
	 *
	 * @param deviceInfoBody A string representation of a <code>JSON</code> object.
	 * @return A reference to an instance of a <code>DeviceInfo</code> instance, or <code>null</code> if parsing
	 *         failed.
	 */
	public static DeviceInfo getDeviceInfoFromJSON(String deviceInfoBody) {
		DeviceInfo deviceInfo = null;

		try {
			deviceInfo = new DeviceInfo();
			JSONObject jsonObj = new JSONObject(deviceInfoBody);

			// optString gives "" and optBoolean gives false for absent keys, so only DeviceType
			// can make parsing fail.
			deviceInfo.setPushToken(jsonObj.optString("PushToken"));
			deviceInfo.setDeviceToken(jsonObj.optString("DeviceIdentifier"));
			// The value is upper-cased before it is matched against the DeviceType constant names.
			// An absent or unmatched value throws, and then the whole method returns null.
			deviceInfo.setDeviceType(DeviceType.valueOf(jsonObj.optString("DeviceType").toUpperCase()));
			deviceInfo.setPlatform(jsonObj.optString("Platform"));
			deviceInfo.setIsEnabled(jsonObj.optBoolean("IsEnabled"));
			deviceInfo.setIsDebug(jsonObj.optBoolean("IsDebug"));

		} catch (Exception e) {
			Logger.error(TAG, "Error while parsing device information", e);
			// A partly filled object is discarded, so callers get either a complete result or
			// null.
			deviceInfo = null;
		}

		return deviceInfo;
	}
}
