/*
 * Resolves string resources in a language chosen by curLanguage, which is persisted as
 * "curLanguage". 0 uses an English locale, 1 a German one, and any other value the activity's own
 * configuration. init must supply the activity before get returns anything but "".
 */
package com.lanbetor.m1.globals;

import android.app.Activity;
import android.content.res.Configuration;

import com.lanbetor.m1.SettingsSource;

import java.io.IOException;
import java.util.Locale;

public class GlobalText {
    private static Activity activity;
    private static int curLanguage;
    private static Locale enAltLocale;
    private static Configuration enConfig;
    private static Locale deAltLocale;
    private static Configuration deConfig;

    public static void init(Activity activity) {
        GlobalText.activity = activity;
    }

    public static void load(SettingsSource settingsSource) {
        curLanguage = settingsSource.getInt("curLanguage", 0);
    }

    public static void save(SettingsSource settingsSource) throws IOException {
        settingsSource.putInt("curLanguage", curLanguage);
    }

    /**
     * The locale configuration is copied from the activity's configuration once, on first use, so
     * later configuration changes are not reflected.
     */
    private static String enTranslate(int id) {
        if (enAltLocale == null) {
            enAltLocale = new Locale("en", "English");
            enConfig = new Configuration(activity.getResources().getConfiguration());
            enConfig.setLocale(enAltLocale);
        }
        // A new configuration context is created on every lookup.
        return activity.createConfigurationContext(enConfig).getText(id).toString();
    }

    private static String deTranslate(int id) {
        if (deAltLocale == null) {
            deAltLocale = new Locale("de", "Germany");
            deConfig = new Configuration(activity.getResources().getConfiguration());
            deConfig.setLocale(deAltLocale);
        }
        return activity.createConfigurationContext(deConfig).getText(id).toString();
    }

    public static String get(int id) {
        // Before init, every id resolves to "".
        if (activity == null) return "";
        switch(curLanguage) {
            case 0:
                return enTranslate(id);
            case 1:
                return deTranslate(id);
            default:
                return activity.getResources().getString(id);
        }
    }

    public static int getCurLanguage() {
        return curLanguage;
    }

    public static void setCurLanguage(int curLangauge) {
        GlobalText.curLanguage = curLangauge;
    }

}
