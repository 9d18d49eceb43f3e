/*
 * Resets the ad module's static state by reflection so that each Robolectric test starts it as a
 * fresh process would. restart nulls the singletons and cached values, clears the initialized flag
 * and empties the recommendation list. The private helpers open each static field by its name, so
 * a renamed field makes restart throw NoSuchFieldException.
 */
package com.da.config;

import com.da.config.service.AppRecommendHelper;
import com.da.config.service.DaMixggRequestHelper;
import com.midelor.prefs.PrefHelper;
import com.midelor.util.NetworkUtil;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The ad module keeps process-wide singletons; Robolectric runs every test in one process with a
 * new Application each, so each test starts them afresh, as a new process of the app would (whose
 * Application sets the config address again).
 */
final class AdProcess {
    static void restart() throws Exception {
        set(AdManagerHelper.class, "instance", null);
        set(AdManagerHelper.class, "initialized", false);
        AdManagerHelper.application = null;
        set(PrefHelper.class, "instance", null);
        set(NetworkUtil.class, "impl", null);
        set(DaMixggRequestHelper.class, "cachedJson", null);
        ((List<?>) get(AppRecommendHelper.class, "recommends")).clear();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(null, value);
    }

    private static Object get(Class<?> type, String name) throws Exception {
        return field(type, name).get(null);
    }
}
