/*
 * Keeps the report title and two report options in static fields and moves them to and from a
 * SettingsSource; setters change memory only until save runs.
 */
package com.lanbetor.m1.globals;

import com.lanbetor.m1.R;
import com.lanbetor.m1.SettingsSource;

import java.io.IOException;

public class GlobalPrint {

	private static boolean includeDataTime = false;
	private static boolean includeNominalsDeviations = true;
	private static String title = "";
	
	/**
	 * Before load the date-time flag is false, but load falls back to true; the title falls back
	 * to the localized report title.
	 */
	public static void load(SettingsSource settings) {
		title = settings.getString("title", GlobalText.get(R.string.report_title));
		includeDataTime = settings.getBoolean("includeDataTime", true);
		includeNominalsDeviations = settings.getBoolean("includeNominalsDeviations", true);
	}

	public static void save(SettingsSource settings) throws IOException {
		settings.putString("title", title);
		settings.putBoolean("includeDataTime", includeDataTime);
		settings.putBoolean("includeNominalsDeviations", includeNominalsDeviations);
	}
	
	public static String getTitle() {
		return title;
	}

	public static void setTitle(String title) {
		GlobalPrint.title = title;
	}

	public static boolean isIncludeDataTime() {
		return includeDataTime;
	}

	public static void setIncludeDataTime(boolean includeDataTime) {
		GlobalPrint.includeDataTime = includeDataTime;
	}

	public static boolean isIncludeNominalsDeviations() {
		return includeNominalsDeviations;
	}

	public static void setIncludeNominalsDeviations(boolean includeNominalsDeviations) {
		GlobalPrint.includeNominalsDeviations = includeNominalsDeviations;
	}

}
