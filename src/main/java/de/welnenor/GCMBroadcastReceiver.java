/*
 * Push broadcast receiver that names GCMIntentService as the service class it uses.
 */
package de.welnenor;

import de.renvivex.pushpal.PushPalBroadcastReceiver;

public class GCMBroadcastReceiver extends PushPalBroadcastReceiver {

  @Override
  public Class getServiceClass() {
    return GCMIntentService.class;
  }

}
