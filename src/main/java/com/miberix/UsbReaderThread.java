package com.miberix;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

public  class UsbReaderThread extends ConnectionThread {
	    private UsbDevice device = null;
		private UsbDeviceConnection connection = null;
		private UsbEndpoint readEndpoint = null;
		private UsbEndpoint writeEndpoint = null;
        final DeviceConnector manager3;					
	    // Конструктор 
        public UsbReaderThread(DeviceConnector managernew) {
        	  	super(managernew); 
	            manager3 = managernew;
				this.device = DeviceConnector.device;
				this.connection = DeviceConnector.connection;
				this.readEndpoint = DeviceConnector.inEndpoint;
				this.writeEndpoint = DeviceConnector.outEndpoint;
		}; // КОНСТРУКТОР

	    // Закрываем тред
		@Override
        public void close(){ 
		  	 manager3.setState(0);
         }

        //  Посылаем данные
	    @Override
        public void write(byte[] data){  
		try {
            Thread.sleep(50);
			} catch (Exception e) {
			}
			int bytesWritten = connection.bulkTransfer(writeEndpoint, data, data.length, 100);
			if (bytesWritten != -1) {
				if(manager3.handler != null){
		 				manager3.handler.obtainMessage(3,-1, -1, data).sendToTarget();	// Куда послали
		    			}
				} 
        };
	

	public void run() {
		byte[] storeBuffer = new byte[256]; // Приемный буфер
		 byte[] frameBuffer = new byte[256];
		 int numBytes;    // Прочитанное
		int ik;
		int ib;
		int kf=0;
		int lenPacket=0;
		int inPacket = 1;
		int index=0;
			while (DeviceConnector.state == 3) {
			numBytes = connection.bulkTransfer(readEndpoint, storeBuffer, storeBuffer.length, 280);
			if(numBytes == -1) {
				kf = 0;
				index = 0;
				lenPacket = 0;
				inPacket = 1;	
				continue;
				} else {
				// Разбираем побайтно: в одном чтении может быть конец одного пакета и начало следующего
				for (ib = 0; ib < numBytes; ib++) {
					if (inPacket == 1) { // первый байт пакета - его длина
						lenPacket = manager3.toUnsigned(storeBuffer[ib]);
						kf = 0;
						index = 0;
						inPacket = 0;
					}
					if(index>255) { // Косяк!!
						index = 0;
						kf = 0;
						lenPacket = 0;
						inPacket = 1;
						continue;
					}
					frameBuffer[index] = storeBuffer[ib];
					index++;
					kf++;
					if(kf == lenPacket){ // пришло все
						//Подсчет чексуммы
						byte checkSumNew = 0;
						for (ik = 0; ik < lenPacket; ik++) {
							byte  akk =  frameBuffer[ik];
							checkSumNew +=  akk;
						} // FOR
						if(checkSumNew == 0) { // Все ок
							if(manager3.handler != null){
							// копия пакета: буфер приема используется дальше
		 					manager3.handler.obtainMessage(2,lenPacket, -1, java.util.Arrays.copyOf(frameBuffer, lenPacket)).sendToTarget();}
						} // иначе пришел не тот пакет
						// Сброс в начальное состояние
						kf = 0;
						index = 0;
						lenPacket = 0;
						inPacket = 1;
					} // if kf == lenPacket
				} // for ib
			}// if(numBytes == -1) {			
		} // while
	} // run
	}; // THREAD
