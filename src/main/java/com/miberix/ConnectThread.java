package com.miberix;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.UUID;

class ConnectThread extends Thread {
	private BluetoothDevice device;
	private BluetoothSocket socket;
	DeviceConnector service;

	ConnectThread(DeviceConnector service, BluetoothDevice device) {
		this.service = service;
		this.device = device;
	}

	/**
	 * Closes the socket's mPfd field through reflection before close(). Every failure is
	 * swallowed, so on a platform without this field the call does nothing.
	 */
	private synchronized void closeParcelFd() {
		try {
			Class<?> cl = Class.forName("android.bluetooth.BluetoothSocket");
			Field field = cl.getDeclaredField("mPfd");
			field.setAccessible(true);
			ParcelFileDescriptor pfd;
			pfd = (ParcelFileDescriptor) field.get(socket);
			if (pfd != null) {
				pfd.close();
			}
		} catch (Exception e) {
		}
	}
	
	public void cancel() {
		try {
			closeParcelFd();
			socket.close();
		} catch (IOException e) {}
	}

	@Override
	public void run() {
		setName("ConnectThread");

		// Always cancel discovery before connecting
		service.bluetoothAdapter.cancelDiscovery();

		socket = null;
		
		UUID U = DeviceConnector.sppUuid;

		if (socket == null) {
			BluetoothSocket tmp = null;
			// Get a BluetoothSocket for a connection with the BluetoothDevice
			try {
				// Sets up a Rf communication channel to the service
				tmp = (BluetoothSocket) device.getClass()
						.getMethod("createInsecureRfcommSocketToServiceRecord",
								new Class[] { UUID.class }).invoke(device, U);
			} catch (Exception e) {
				Log.e("MyLogs", "Could not create Insecure RFComm Connection",
						e);
			}
			socket = tmp;
		}

		if (socket == null) {
			service.reset();
			return;
		}

		// Make a connection to the BluetoothSocket
		try {
			// This is a blocking call and will only return on a
			// successful connection or an exception

			if (socket != null) {

				socket.connect();
			}

		} catch (IOException e) {
			// A failed connect resets the service and closes the socket; connected() is never
			// called.
			service.reset();
			try {
				closeParcelFd();
				socket.close();
			} catch (IOException e2) {
				// Unable to close() socket during connection failure
			}
			return;
		}

		// Reset the ConnectThread because we're done
		synchronized (service) {
			// Cleared under the service lock so other code that checks connectThread while holding
			// that lock sees a consistent value.
			service.connectThread = null;
		}

		// Start the connected thread
		if (socket != null)
			service.connected(socket, device);
	}
}
