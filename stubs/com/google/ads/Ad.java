// Stand-in for the ad service's Ad type: no ad service is rebuilt here.
package com.google.ads;

/**
 * An ad that a listener is told about.
 */
public interface Ad {
}
