/*
 * Reads and writes typed settings through the backend the constructor supplied: SharedPreferences
 * for reading, its Editor for writing, or XML Properties carried over a data stream. For streams,
 * openPropertiesType comes first: it creates the Properties set and loads it when there is an
 * input stream. After that, gets and puts use that set, and closePropertiesType writes it to the
 * output stream. Without openPropertiesType, puts on a stream source use a plain key=value record
 * format instead.
 */
package com.lanbetor.m1;

import android.content.SharedPreferences;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;

/**
 * Unified class for reading and writing settings from both platform SharedPreferences and Java Properties.
 */
public class SettingsSource {

    /**
     * Exactly one of the first four fields is set, by the constructor used; properties is set only
     * by openPropertiesType.
     */
    private SharedPreferences settings = null;
    private SharedPreferences.Editor settingsEditor = null;
    private DataOutputStream writer = null;
    private DataInputStream reader = null;
    private Properties properties = null;

    public SettingsSource(SharedPreferences.Editor editor) {
        settingsEditor = editor;
    }

    public SettingsSource(SharedPreferences settings) {
        this.settings = settings;
    }

    public SettingsSource(DataInputStream dataInputStream) {
        reader = dataInputStream;
    }

    public SettingsSource(DataOutputStream dataOutputStream) {
        writer = dataOutputStream;
    }

    /**
     * A read or parse error is printed, not rethrown, and gets then fall back to their defaults
     * for keys that were not loaded.
     */
    public void openPropertiesType() {
        properties = new Properties();
        if (reader != null) {
            try {
                properties.loadFromXML(reader);
            } catch (InvalidPropertiesFormatException e) {
                // TODO: Handle unable to read properties.
                e.printStackTrace();
            } catch (IOException e) {
                // TODO: Handle unable to read properties.
                e.printStackTrace();
            }
        }
    }

    public void closePropertiesType() throws IOException {
        if (properties != null) {
            // Only usable on a source built from a DataOutputStream. The whole collected set is
            // written here in one go, so closing must follow the last put. A failed write is
            // thrown to the caller.
            properties.storeToXML(writer, "");
        }
    }

    /**
     * Once opened, Properties take precedence over SharedPreferences. With neither backend, the
     * fixed fallback is returned and defaultValue is ignored. Stored text other than "true", in
     * any letter case, reads as false.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (properties != null) {
            return Boolean.parseBoolean(properties.getProperty(key, Boolean.toString(defaultValue)));
        } else if (settings != null) {
            return settings.getBoolean(key, defaultValue);
        } else {
            // TODO: Handle nothing initialized
            return false;
        }
    }

    /**
     * A stored Properties value that is not a decimal integer makes parseInt throw
     * NumberFormatException.
     */
    public int getInt(String key, int defaultValue) {
        if (properties != null) {
            return Integer.parseInt(properties.getProperty(key, Integer.toString(defaultValue)));
        } else if (settings != null) {
            return settings.getInt(key, defaultValue);
        } else {
            // TODO: Handle nothing initialized
            return 0;
        }
    }

    /**
     * Likewise, malformed stored text makes parseFloat throw NumberFormatException.
     */
    public float getFloat(String key, float defaultValue) {
        if (properties != null) {
            return Float.parseFloat(properties.getProperty(key, Float.toString(defaultValue)));
        } else if (settings != null) {
            return settings.getFloat(key, defaultValue);
        } else {
            // TODO: Handle nothing initialized
            return 0;
        }
    }

    public String getString(String key, String defaultValue) {
        if (properties != null) {
            return properties.getProperty(key, defaultValue);
        } else if (settings != null) {
            return settings.getString(key, defaultValue);
        } else {
            // TODO: Handle nothing initialized
            return "";
        }
    }

    /**
     * Editor changes take effect only when the caller commits or applies the editor. Without an
     * editor or open Properties, the value goes straight to the stream as writeUTF(key),
     * writeUTF("="), writeUTF(value) and a '\r' char, each UTF string prefixed by its two-byte
     * length. A source built only for reading has no writer, so puts must not be called on one.
     */
    public void putBoolean(String key, boolean value) throws IOException {
        if (settingsEditor != null) {
            settingsEditor.putBoolean(key, value);
        } else if (properties != null) {
            properties.setProperty(key, Boolean.toString(value));
        } else {
            writer.writeUTF(key);
            writer.writeUTF("=");
            writer.writeUTF(Boolean.toString(value));
            writer.writeChar('\r');
        }
    }

    public void putInt(String key, int value) throws IOException {
        if (settingsEditor != null) {
            settingsEditor.putInt(key, value);
        } else if (properties != null) {
            properties.setProperty(key, Integer.toString(value));
        } else {
            writer.writeUTF(key);
            writer.writeUTF("=");
            writer.writeUTF(Integer.toString(value));
            writer.writeChar('\r');
        }
    }

    public void putFloat(String key, float value) throws IOException {
        if (settingsEditor != null) {
            settingsEditor.putFloat(key, value);
        } else if (properties != null) {
            properties.setProperty(key, Float.toString(value));
        } else {
            writer.writeUTF(key);
            writer.writeUTF("=");
            writer.writeUTF(Float.toString(value));
            writer.writeChar('\r');
        }
    }

    public void putString(String key, String value) throws IOException {
        if (settingsEditor != null) {
            settingsEditor.putString(key, value);
        } else if (properties != null) {
            properties.setProperty(key, value);
        } else {
            writer.writeUTF(key);
            writer.writeUTF("=");
            writer.writeUTF(value);
            writer.writeChar('\r');
        }
    }
}
