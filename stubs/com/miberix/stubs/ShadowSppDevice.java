package com.miberix.stubs;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Part of the device stand-in (stubs/, not the app): Robolectric's Bluetooth device shadow,
 * extended so that the insecure RFCOMM socket the app opens is the one socket Robolectric hands
 * out for the device, on whose streams {@link DeviceStandIn} listens. Registered for every
 * Robolectric run in src/test/resources/robolectric.properties.
 */
@Implements(BluetoothDevice.class)
public class ShadowSppDevice extends ShadowBluetoothDevice {

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        return createRfcommSocketToServiceRecord(uuid);
    }
}
