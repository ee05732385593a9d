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
					if(inPacket == 1){
						lenPacket = manager2.toUnsigned(storeBuffer[0]);
						if(numBytes == lenPacket) { // Пакет пришел сразу!!! Парсим
							// Копируем во второй буфер
							for (ik = 0; ik < numBytes; ik++) {
								frameBuffer[ik] = storeBuffer[ik];
								}
							byte checkSumNew = 0;
							for (ik = 0; ik < lenPacket; ik++) {
								byte  akk =  frameBuffer[ik];
								checkSumNew +=  akk;
							} // FOR.
							if(checkSumNew == 0) { // Все ок
								if(manager2.handler != null){
		 						manager2.handler.obtainMessage(2,lenPacket, -1, frameBuffer).sendToTarget();}
								// Сброс в начальное состояние
								kf = 0;
								index = 0;
								lenPacket = 0;
								inPacket = 1;
							} else {// пришел не тот пакет
								kf = 0;
								index = 0;
								lenPacket = 0;
								inPacket = 1;	
								}							
						} else {	// пакет пришел по кусочкам
							for (ik = 0; ik < numBytes; ik++) {
								frameBuffer[index] = storeBuffer[ik];
								index++;
								kf++;
								}
							inPacket = 0;	
					}
				} else {	
						for (ik = 0; ik < numBytes; ik++) {
							if(index>255) { // Косяк!!
								index = 0;
								kf = 0;
								lenPacket = 0;
								inPacket = 1;	
								break;
									}
							frameBuffer[index] = storeBuffer[ik];
							index++;
							kf++;
							} // FOR
							if(kf == lenPacket){ // пришло все
								//Подсчет чексуммы
								byte checkSumNew = 0;
								for (ik = 0; ik < lenPacket; ik++) {
									byte  akk =  frameBuffer[ik];
									checkSumNew +=  akk;
									} // FOR
									if(checkSumNew == 0) { // Все ок
										if(manager2.handler != null){
		 								manager2.handler.obtainMessage(2,lenPacket, -1, frameBuffer).sendToTarget();}
									// Сброс в начальное состояние
									kf = 0;
									index = 0;
									lenPacket = 0;
									inPacket = 1; 			
								 } else
									{// пришел не тот пакет
									kf = 0;
									index = 0;
									lenPacket = 0;
									inPacket = 1;	
									}	
								}  else { // Сброс в начальное состояние
								if(kf > lenPacket){
								kf = 0;
								index = 0;
								lenPacket = 0;
								inPacket = 1;	
								} else {
								inPacket = 0;
								}
							} // if kf == lenPacket								
				} // if(inPacket == 1)
                } catch (IOException e) { // Потеря соединения
                    manager2.handleConnectionLost(); // останов
                    break;
                }
            } // while
        } // RUN
    };
