/*
 * Holds the permission name strings for cloud-to-device messages and for receiving maps as
 * constants.
 */
package de.welnenor;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "your.package.name.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE = "de.renvivex.hotelframework.permission.MAPS_RECEIVE";
  }
}
