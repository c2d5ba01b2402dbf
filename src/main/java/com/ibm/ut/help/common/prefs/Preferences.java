/*
 * Reads the boolean "debug" preference of this plug-in from the platform preferences service,
 * false when it is not set.
 */
package com.ibm.ut.help.common.prefs;

import org.eclipse.core.runtime.Platform;

/**
 * The help program's common preferences.
 */
public class Preferences {

	public static final String PLUGIN_ID = "com.ibm.ut.help.common";

	public static boolean isDebug() {
		return Platform.getPreferencesService().getBoolean(PLUGIN_ID, "debug", false, null);
	}
}
