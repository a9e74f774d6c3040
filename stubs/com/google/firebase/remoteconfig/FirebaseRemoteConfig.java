/*
 * Stand-in for Firebase Remote Config, which is not served, and for its server: fetchAndActivate
 * reads the published values from the properties file named by the system property
 * "remoteconfig.file" and activates them over the defaults; with no such file the fetch fails, as
 * one with no network does.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static final String PUBLISHED_VALUES_FILE = "remoteconfig.file";

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, Object> defaults = new HashMap<>();
    private final Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        String path = System.getProperty(PUBLISHED_VALUES_FILE);
        if (path == null) {
            return Tasks.forException(new IOException("No Remote Config server configured"));
        }
        Properties published = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            published.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        active.clear();
        active.putAll(published);
        // Always true here. The real call gives false when the fetched values were already active.
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        String value = active.getProperty(key);
        if (value == null && defaults.containsKey(key)) {
            value = String.valueOf(defaults.get(key));
        }
        return value == null ? "" : value;
    }
}
