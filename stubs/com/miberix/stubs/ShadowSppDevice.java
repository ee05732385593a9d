package com.miberix.stubs;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

/**
 * Part of the device stand-in (stubs/, not the app): Robolectric's Bluetooth device shadow,
 * extended so that the insecure RFCOMM socket the app opens is the one socket Robolectric hands
 * out for the device, on whose streams {@link DeviceStandIn} listens. Robolectric keeps that one
 * socket for the whole run; a real device accepts a new connection after the app closed the last
 * one, so then a new socket is made and the stand-in follows it. Registered for every Robolectric
 * run in src/test/resources/robolectric.properties.
 */
@Implements(BluetoothDevice.class)
public class ShadowSppDevice extends ShadowBluetoothDevice {

    /** The stand-in attached now, if any. */
    static volatile DeviceStandIn standIn;

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        BluetoothSocket socket = createRfcommSocketToServiceRecord(uuid);
        if (isClosed(socket)) {
            ReflectionHelpers.setStaticField(ShadowBluetoothDevice.class, "bluetoothSocket", null);
            socket = createRfcommSocketToServiceRecord(uuid);
            DeviceStandIn device = standIn;
            if (device != null) device.follow(socket);
        }
        return socket;
    }

    static boolean isClosed(BluetoothSocket socket) {
        Object state = ReflectionHelpers.getField(Shadow.extract(socket), "state");
        return "CLOSED".equals(String.valueOf(state));
    }
}
