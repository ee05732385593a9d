/*
 * Base thread for a device link; subclasses supply close() and write() and share the
 * DeviceConnector passed in.
 */
package com.miberix;

public abstract class ConnectionThread extends Thread {
        final DeviceConnector manager;
        public ConnectionThread(DeviceConnector managernew) {// Конструктор
            manager = managernew;
        };
        public abstract void close();
		public abstract void write(byte[] data);  // Запись данных
    }; // class
