/*
 * Keeps a registry of named settings, each with a description, a type tag and a value held as a
 * string. Callers first register entries with a default through the add methods. load then
 * replaces each registered value with the stored one, using the current value as the fallback, so
 * an entry that is not registered is never read or written. The typed getters and setters convert
 * to and from the string form, with booleans as "1"/"0". Lookups are linear, ignore case and stop
 * at the first match.
 */
package com.lanbetor.m1.globals;

import com.lanbetor.m1.SettingsSource;

import java.io.IOException;
import java.util.ArrayList;

public class GlobalMiscellaneous
{
    private static ArrayList<IniFileSetting> iniSettings = new ArrayList<IniFileSetting>();
    
    /**
     * After this, load and save do nothing until entries are registered again.
     */
    public static void clear()
    {
        iniSettings.clear();
    }
    
    public static int getSettingsSize()
    {
        return iniSettings.size();
    }

    public static void addBooleanSetting(String identifier, String description, boolean defaultValue)
    {
        // Booleans are stored as "1" or "0" so that getBooleanSetting can parse them as integers.
        iniSettings.add(new IniFileSetting(identifier, description, defaultValue ? "1" : "0", IniFileSetting.IniType.Boolean));
    }
    
    public static void addIntegerSetting(String identifier, String description, int defaultValue)
    {
        iniSettings.add(new IniFileSetting(identifier, description, Integer.toString(defaultValue), IniFileSetting.IniType.Integer));
    }

    public static void addDoubleSetting(String identifier, String description, double defaultValue)
    {
        iniSettings.add(new IniFileSetting(identifier, description, Double.toString(defaultValue), IniFileSetting.IniType.Double));
    }

    public static void addStringSetting(String identifier, String description, String defaultValue)
    {
        iniSettings.add(new IniFileSetting(identifier, description, defaultValue, IniFileSetting.IniType.String));
    }
    
    public static String getSettingsIdentifier(int index)
    {
        return iniSettings.get(index).getIndentifier();
    }

    public static String getSettingsDescription(int index)
    {
        return iniSettings.get(index).getDescription();
    }

    public static IniFileSetting.IniType getSettingsType(int index)
    {
        return iniSettings.get(index).getType();
    }

    /**
     * Only "1" gives true, so "2" gives false. A non-numeric string makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static boolean getBooleanSetting(String identifier)
    {
        return Integer.valueOf(getStringSetting(identifier)) == 1 ? true: false;
    }

    public static int getIntegerSetting(String identifier)
    {
        // A value written by setDoubleSetting, such as "0.5", is not a valid integer and throws
        // NumberFormatException here.
        return Integer.valueOf(getStringSetting(identifier));
    }

    public static double getDoubleSetting(String identifier)
    {
        return Double.valueOf(getStringSetting(identifier));
    }

    /**
     * An unknown identifier is logged and returns "0", so the typed getters give false, 0 or 0.0
     * rather than failing.
     */
    public static String getStringSetting(String identifier)
    {
        for (int i = 0; i < iniSettings.size(); i++)
        {
            if (iniSettings.get(i).getIndentifier().compareToIgnoreCase(identifier) == 0)
            {
                return iniSettings.get(i).getValue();
            }
        }

        GlobalLog.add("get missing: " + identifier, true);
        return "0";
    }

    public static void setBooleanSetting(String identifier, boolean value)
    {
        setStringSetting(identifier, value ? "1" : "0");
    }

    public static void setIntegerSetting(String identifier, int value)
    {
        setStringSetting(identifier, Integer.toString(value));
    }

    public static void setDoubleSetting(String identifier, double value)
    {
        setStringSetting(identifier, Double.toString(value));
    }

    /**
     * An unknown identifier is only logged; no new entry is created, so registration must come
     * first.
     */
    public static void setStringSetting(String identifier, String value)
    {
        for (int i = 0; i < iniSettings.size(); i++)
        {
            if (iniSettings.get(i).getIndentifier().compareToIgnoreCase(identifier) == 0)
            {
                iniSettings.get(i).setValue(value);
                return;
            }
        }
        
        GlobalLog.add("set missing: "+ identifier, true);
    }

    public static void load(SettingsSource settings)
    {
        for (int i = 0; i < iniSettings.size(); i++)
        {
            // Passing the current value as the default keeps the registered default when the key
            // is missing from the store.
            String value = settings.getString(iniSettings.get(i).getIndentifier(), iniSettings.get(i).getValue());
            
            iniSettings.get(i).setValue(value);
        }
    }

    public static void save(SettingsSource settings) throws IOException
    {
        for (int i = 0; i < iniSettings.size(); i++)
        {
            // Writes the raw string form under the identifier, the same key that load reads.
            settings.putString(iniSettings.get(i).getIndentifier(), iniSettings.get(i).getValue());
        }
    }
}
