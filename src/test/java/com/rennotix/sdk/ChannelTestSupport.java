package com.rennotix.sdk;

import com.dorvaza.sdk.guangka.GuangKaSDK;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/** Plumbing of the channel app's tests. */
final class ChannelTestSupport {
    private ChannelTestSupport() {
    }

    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** A fresh channel plug-in: its singleton outlives the test that used it. */
    static void resetChannel() {
        try {
            Field instance = GuangKaSDK.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
