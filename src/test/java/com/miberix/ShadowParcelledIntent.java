package com.miberix;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host behaviour: on Android a broadcast's extras are parcelled on their way through the system,
 * so a receiver gets its own copy of an array the sender keeps reusing (the service's reply
 * buffer). Robolectric hands the same object on; this shadow copies array extras as they are put.
 * Registered in src/test/resources/robolectric.properties.
 */
@Implements(Intent.class)
public class ShadowParcelledIntent {

    @RealObject
    private Intent realIntent;

    @Implementation
    protected Intent putExtra(String name, int[] value) {
        return reflector(IntentReflector.class, realIntent).putExtra(name, value == null ? null : value.clone());
    }

    @Implementation
    protected Intent putExtra(String name, byte[] value) {
        return reflector(IntentReflector.class, realIntent).putExtra(name, value == null ? null : value.clone());
    }

    @ForType(Intent.class)
    interface IntentReflector {
        @Direct
        Intent putExtra(String name, int[] value);

        @Direct
        Intent putExtra(String name, byte[] value);
    }
}
