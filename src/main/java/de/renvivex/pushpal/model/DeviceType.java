/*
 * Declaration order fixes the ordinals, so inserting or reordering constants changes any ordinal
 * stored elsewhere.
 */
package de.renvivex.pushpal.model;

/**
 * Device kinds the PushPal backend reports. JSONEncoder matches the upper-cased backend value
 * against these names, so the constant names must stay as they are.
 */
public enum DeviceType {
    SMARTPHONE, TABLET, PHABLET, WEARABLE
}
