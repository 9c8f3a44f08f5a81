/*
 * Dynamic super-property callback that initSensorsData registers with the SDK.
 */
package analytics;

import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties;

public interface SuperPropertiesProvider extends SensorsDataDynamicSuperProperties {

}
