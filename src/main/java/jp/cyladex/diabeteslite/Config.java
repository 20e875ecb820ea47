/*
 * Settings screen opened from the menu: the glucose unit ("glucose_unit": "mg" or "mmol") and the
 * weight unit ("weight_unit": "kg" or "lb"), kept in the default SharedPreferences. It sets no
 * result, so leaving it returns RESULT_CANCELED and MyGlucoseActivity redraws in the chosen unit.
 */
package jp.cyladex.diabeteslite;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Config extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.config);
	}
}
