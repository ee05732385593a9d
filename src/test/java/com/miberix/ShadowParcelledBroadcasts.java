package com.miberix;

import android.content.Intent;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host behaviour: on Android a broadcast's Intent is parcelled when it is sent, so each receiver
 * gets the intent as it was at that moment, with its own copy of any array extra. Robolectric
 * keeps the sender's object and delivers it later on the main looper, so a sender that reuses an
 * Intent or an array (the service's reply buffer, the Application's task broadcasts) would be
 * seen with its latest contents. This shadow sends a parcelled copy. Registered in
 * src/test/resources/robolectric.properties.
 */
@Implements(className = "android.app.ContextImpl")
public class ShadowParcelledBroadcasts extends ShadowContextImpl {

    @Override
    @Implementation
    protected void sendBroadcast(Intent intent) {
        super.sendBroadcast(parcelled(intent));
    }

    @Override
    @Implementation
    protected void sendBroadcast(Intent intent, String receiverPermission) {
        super.sendBroadcast(parcelled(intent), receiverPermission);
    }

    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
