package com.valnezo.mind.games;

import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new Application for every test, but lifecycle's AndroidViewModelFactory
 * keeps the first one in a static field, so view models would read an earlier test's preferences.
 * Tests that open a view-model screen forget it first.
 */
public final class FreshViewModels {

    private FreshViewModels() {
    }

    public static void reset() throws Exception {
        final Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
