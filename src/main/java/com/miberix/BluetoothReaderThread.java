package com.miberix;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class BluetoothReaderThread extends ConnectionThread {
        private final BluetoothSocket socket; // Сокет
        private final InputStream input;     // Входной поток
        private final OutputStream output;   // Выходной поток
		final DeviceConnector manager2;			
	    // Конструктор 
        public BluetoothReaderThread(DeviceConnector managernew, BluetoothSocket sock) {
        	  	super(managernew); 
	    		manager2 = managernew;
                socket = sock;
                InputStream tmpIn = null;
                OutputStream tmpOut = null;
	    		// Получаем потоки сокета
                try {
                    tmpIn = socket.getInputStream();
                    tmpOut = socket.getOutputStream();
                } catch (IOException e){
				
				};
                input = tmpIn;
                output = tmpOut;
            } // КОНСТРУКТОР

	    // Закрываем тред
		@Override
        public void close(){                 
                try {
                    socket.close(); // Закрытие сокета		
                } catch (IOException e){
				
				};
         };

        //  Посылаем данные
	    @Override
        public void write(byte[] data){  
		    try {
                    output.write(data); // Пишем
                    if(manager2.handler != null){
		 				manager2.handler.obtainMessage(3,-1, -1, data).sendToTarget();	// Куда послали
		    			}   
                } catch (IOException e){
				
				};
        }; 

	public void run() {
		 byte[] storeBuffer = new byte[256];
		 byte[] frameBuffer = new byte[256];
		int ik;
		int ib;
		int kf=0;
		int lenPacket=0;
		int inPacket = 1;
		int index=0;
            int numBytes;    // Прочитанное
            // Пока не заглохнет
            while (true) {
                try {
                    // Пытаемся прочитать из потока
                    numBytes = input.read(storeBuffer);
                    if (numBytes < 0) throw new IOException("end of stream"); // сокет закрыт
					// Разбираем побайтно: в одном чтении может быть конец одного пакета и начало следующего
					for (ib = 0; ib < numBytes; ib++) {
						if(inPacket == 1){ // первый байт пакета - его длина
							lenPacket = manager2.toUnsigned(storeBuffer[ib]);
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
								if(manager2.handler != null){
								// копия пакета: буфер приема используется дальше
		 						manager2.handler.obtainMessage(2,lenPacket, -1, java.util.Arrays.copyOf(frameBuffer, lenPacket)).sendToTarget();}
							} // иначе пришел не тот пакет
							// Сброс в начальное состояние
							kf = 0;
							index = 0;
							lenPacket = 0;
							inPacket = 1;
						} // if kf == lenPacket
					} // for ib
                } catch (IOException e) { // Потеря соединения
                    manager2.onAdapterLost(); // останов
                    break;
                }
            } // while
        } // RUN
    };
