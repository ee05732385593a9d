/*
 * Keeps one link to an external adapter, either over USB through a bulk IN/OUT endpoint pair or
 * over Bluetooth with the serial port UUID, and starts a reader thread for it. The link state is
 * one static int: 0 when idle, 2 while connecting and 3 once a reader runs. Each change is posted
 * to the handler as message 1. Message 4 carries the device name, and message 5 carries a toast
 * text. connect() and connectUsb() close any running reader first, and write() forwards bytes only
 * while the state is 3.
 */
package com.miberix;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

public class DeviceConnector {
	/**
	 * Set by findUsbDevice only when a matching device yields both endpoints, and cleared by
	 * connectUsb before each search.
	 */
	public static UsbEndpoint inEndpoint = null, outEndpoint = null;
	public static UsbDeviceConnection connection = null;
	public static UsbDevice device = null;
	/**
	 * Static, so every DeviceConnector instance reads and writes the same value.
	 */
	public static int state;
	ConnectThread connectThread;
	private ConnectionThread ioThread;
	final BluetoothAdapter bluetoothAdapter;
	Handler handler;
	/**
	 * The standard Bluetooth Serial Port Profile UUID.
	 */
	static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static Handler uiHandler = null;
	
	public DeviceConnector(Context context, Handler handler) {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        state = 0;
        this.handler = handler;
    }
	
	/**
	 * Maps a signed byte onto 0..255; for example, -1 becomes 255 and 127 stays 127.
	 */
	int toUnsigned(byte b){
	    if(b<0)
	        return b & 0x00FF;
	    else
	        return b;
	}
	
	/**
	 * Returns the first device that passes the id check and has a bulk pair, after storing its
	 * endpoints, connection and device in the statics; otherwise returns null.
	 */
	public static UsbDevice findUsbDevice(Context context) {
		UsbDevice dv = null;
		UsbManager manager = null;
	    UsbDeviceConnection connection = null;
	    manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		HashMap<String, UsbDevice> devices = manager.getDeviceList();
		Iterator<UsbDevice> deviceIterator = devices.values().iterator();
		while(deviceIterator.hasNext() ){
			UsbDevice device = deviceIterator.next();
			try {
				// Only two vendor/product pairs pass this check; any other device is skipped by
				// the continue below.
				if ((device.getVendorId() == 1240) && (device.getProductId() == 10)) {
				} else
				// STM32 VCPort
				if ((device.getVendorId() == 1155) && (device.getProductId() == 22336)) {
				} else {
					continue;
				}
				connection = manager.openDevice(device);
				// force is true, so the interface is claimed even if a kernel driver already holds
				// it.
				boolean bf = connection.claimInterface(device.getInterface(0), true);
				// ready to use
				if (bf) {
					UsbInterface iface = null;
					// scan interfaces
					UsbEndpoint outEndpointF = null, inEndpointF = null;
					for (int i = 0; i <device.getInterfaceCount(); i++) {
						iface = device.getInterface(i);
						// scan endpoints
						for (int j = 0; j < iface.getEndpointCount(); j++) {
							UsbEndpoint ep = iface.getEndpoint(j);
							if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
							if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
								outEndpointF = ep;
							} else
							if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
								inEndpointF = ep;
							}
						}
						if ((outEndpointF!=null) && (inEndpointF!=null)) {
							inEndpoint = inEndpointF;
							outEndpoint = outEndpointF;
							DeviceConnector.connection = connection;
							DeviceConnector.device = device;
							return device;
						}
					}
					// no bulk endpoint pair on this device, try the next one
					connection.releaseInterface(device.getInterface(0));
					connection.close();
					continue;
				} else {
					// The claim failed, so the connection is closed and control falls through to
					// the break.
					connection.close();
					state = 0;
				}
			} catch(Exception e) {
				state = 0;
				if (uiHandler!=null) {
					Message msg = uiHandler.obtainMessage(5);
					Bundle bundle = new Bundle();
					bundle.putString("toast", "Связь потеряна"); 
					msg.setData(bundle);
					uiHandler.sendMessage(msg);
					uiHandler.obtainMessage(1, state, -1).sendToTarget();
				}
			}
			// Reached after a claim failure or an exception, so the search stops at the first
			// matching device that cannot be opened.
			break;
		}
		return dv;
	}

	final void reset() {
		setState(0);
    }
	
	/**
	 * Resets the state to 0, then posts a toast message if a handler is present.
	 */
	final void onAdapterLost() {
		setState(0);
		if (handler!=null) {
			Message msg = handler.obtainMessage(5);
            Bundle bundle = new Bundle();
            bundle.putString("toast", "Связь с адаптером потеряна");
            msg.setData(bundle);
            handler.sendMessage(msg);
		}
	}
	
	public synchronized int getState() {
		return state;
    }
	
	/**
	 * The state moves to 2 even when no device is found, so a failed search returns null and
	 * leaves the state at 2 rather than 0.
	 */
	public synchronized UsbDevice connectUsb(Context context) {
        if (ioThread != null) {
        	ioThread.close();
        	ioThread = null;
        }
        inEndpoint = null; outEndpoint = null; connection = null; device = null;
        UsbDevice dev = findUsbDevice(context);
        setState(2);
        if (dev != null) {
        	// The reader loops only while the state is 3, so it starts after the state is set.
        	setState(3);
        	ioThread = new UsbReaderThread(this);
        	ioThread.start();
        	if (handler!=null) {
        		Message msg = handler.obtainMessage(4);
        		Bundle bundle = new Bundle();
        		bundle.putString("device_name", dev.getDeviceName());
        		msg.setData(bundle);
        		handler.sendMessage(msg);
        	}
        }
        return dev;
    }
	
	/**
	 * Starts a Bluetooth connect to the device; ConnectThread calls connected() on success.
	 */
	public synchronized void connect(BluetoothDevice device) {
		if (connectThread != null) {connectThread.cancel(); connectThread = null;}
		if (ioThread != null) {ioThread.close(); ioThread = null;}
		connectThread = new ConnectThread(this, device);
		connectThread.start();
		// The state becomes 2 only after the connect thread has started.
		setState(2);
	}

	public synchronized void setState(int state) {
		DeviceConnector.state = state;
		// Every state change goes to the handler as message 1, with the new state in arg1 and -1
		// in arg2.
		handler.obtainMessage(1, state, -1).sendToTarget();
	}
    
	/**
	 * Drops the pending connect thread and any old reader before starting the Bluetooth reader on
	 * the socket, then reports the name and sets the state to 3.
	 */
	public synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {

		if (connectThread != null) {
			connectThread.cancel(); connectThread = null;
		}

		if (ioThread != null) {
			ioThread.close(); ioThread = null;
		}

		ioThread = new BluetoothReaderThread(this, socket);
		ioThread.start();
		if (handler!=null) {
			Message msg = handler.obtainMessage(4);
			Bundle bundle = new Bundle();
			bundle.putString("device_name", device.getName());
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
		setState(3);
	}

	public void write(byte[] buffer) {
		ConnectionThread r;
		// The state and the reader are read under the lock, but the write runs outside it, so a
		// slow write does not block connect or stop; the bytes are dropped silently when the state
		// is not 3.
		synchronized (this) { 
			if (state != 3) return;
			r = ioThread;
		}
		if (r != null) r.write(buffer);
	}

	public synchronized void stop() {
		if (connectThread != null) {connectThread.cancel(); connectThread = null;}
		if (ioThread != null) {ioThread.close(); ioThread = null;}
		setState(0);
	}
    
}
