/*
 * Rewrites a photo URL taken from a feed so it points at a larger image. Proxy URLs are unwrapped
 * to the target address they carry, and other URLs get their size suffix swapped; null or empty
 * input is returned unchanged.
 */
package de.renvivex.hotelframework.util;

/**
 * Don't ask why... Ugly Methods for Getting allway
 * a good Facebook Picture URL
 */
public class FacebookImageURLGenerator
{
    /**
     * Only the first suffix found, checked in the order a, g, q, s, t, x, is swapped, e.g.
     * "123_s.jpg" becomes "123_o.jpg".
     */
    public static String GeneradeBestImageURL(String sURL)
    {
        if (sURL != null && sURL.length() > 0)
        {
            if (sURL.contains("external.ak.fbcdn.net"))
            {
                int iIndex = sURL.indexOf("&url=");
                
                // Adding 5 skips the length of "&url=", so everything after that marker becomes
                // the new URL.
                sURL = sURL.substring(iIndex + 5);

                // Only these few escapes are decoded; "%2520" is a doubly encoded space and
                // becomes a plain space.
                sURL = sURL.replace("%3A", ":");
                sURL = sURL.replace("%2F", "/");
                sURL = sURL.replace("%3F", "?");
                sURL = sURL.replace("%3D", "=");
                sURL = sURL.replace("%2520", " ");
            }
            else
            {
                // replace the size suffix with the original-size suffix
                if (sURL.contains("_a.jpg"))
                    sURL = sURL.replace("_a.jpg", "_o.jpg");
                else if (sURL.contains("_g.jpg"))
                    sURL = sURL.replace("_g.jpg", "_o.jpg");
                else if (sURL.contains("_q.jpg"))
                    sURL = sURL.replace("_q.jpg", "_o.jpg");
                else if (sURL.contains("_s.jpg"))
                    sURL = sURL.replace("_s.jpg", "_o.jpg");
                else if (sURL.contains("_t.jpg"))
                    sURL = sURL.replace("_t.jpg", "_o.jpg");
                else if (sURL.contains("_x.jpg"))
                    sURL = sURL.replace("_x.jpg", "_o.jpg");
            }
        }
        
        return sURL;
    }
}
