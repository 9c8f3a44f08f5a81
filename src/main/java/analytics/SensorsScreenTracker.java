/*
 * Lets screens supply their own URL and properties to the SDK's automatic page-view events.
 */
package analytics;

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

public interface SensorsScreenTracker extends ScreenAutoTracker {
}
