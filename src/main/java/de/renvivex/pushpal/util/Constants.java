/*
 * Holds the backend base URL as a public compile-time string constant.
 */
package de.renvivex.pushpal.util;

public class Constants {

    public static final String BASE_URL = "https://s1.vendor.example/pushpal";
}
