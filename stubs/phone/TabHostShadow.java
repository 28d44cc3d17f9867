/*
 * No method is overridden, so every TabHost and TabSpec call reaches the framework code.
 */
package phone;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stand-in for the host: Robolectric's own TabHost shadow adds no tab indicators to the TabWidget.
 * These two empty shadows, registered in robolectric.properties, let the real TabHost and TabSpec
 * code run, as on a phone.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
