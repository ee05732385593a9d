/*
 * Builds fixed-length command frames as byte arrays, one builder per payload layout. Each builder
 * picks one of the static template arrays by the com1/com2 pair and keeps it in the shared static
 * buffer. It then writes its arguments little-endian at fixed offsets from index 3, rewrites byte
 * 0 with the array length and stores a checksum in the last byte. The returned array is that same
 * template, not a copy, so the next call to any builder overwrites the bytes an earlier caller
 * holds.
 */
package com.miberix;

public final class ParameterEncoder {

	// таблица команд
	private final static byte shortFrame[] = { 0x05, 0x4B, 0x02, 0x00, 0x00 };
	private final static byte shortFrameAck[] = { 0x09, 0x4B, 0x02, 0x00, (byte) 0xFF, 0x00, (byte) 0xAA, 0x55, 0x00 };
	
	private final static byte frame6Base[] = { 0x06, 0x4B , 0x06, 0x00, 0x00, 0x00 };
	private final static byte frame6Type1[] = { 0x07, 0x4B , 0x06, 0x00, 0x00, 0x00, 0x00 };
	private final static byte frame6Type2[] = { 0x08, 0x4B , 0x06, 0x00, 0x00, 0x00, 0x00, 0x00 };
	private final static byte frame6Type4[] = { 0x0A, 0x4B , 0x06, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	private final static byte frame6Type3[] = { 0x09, 0x4B , 0x06, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

	private final static byte frame10Type1[] = { 0x07, 0x4B , 0x0A, 0x00, 0x00, 0x00, 0x00 };
	private final static byte frame10Type2[] = { 0x08, 0x4B , 0x0A, 0x00, 0x00, 0x00, 0x00, 0x00 };
	private final static byte frame10Type4[] = { 0x0A, 0x4B , 0x0A, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	private final static byte frame10Type8[] = { 0x0E, 0x4B , 0x0A, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	private final static byte frame10Type29[] = { 0x23, 0x4B , 0x0A,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	private final static byte frame10Type5[] = { 0x0B, 0x4B , 0x0A, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };


	/**
	 * Holds the template chosen by the latest call; if no com1/com2 pair matches, it keeps
	 * whatever an earlier call selected.
	 */
	private static byte buffer[];

	
	/**
	 * Fills frames whose payload after the header is zero, one, two or four bytes; com2 picks the
	 * payload size and com1 picks the header group.
	 */
	public static byte [] buildFrame(int com1, int com3, int com2, int data, int data2){ //common for frame 6 and 10

		byte crc = 0;

		//short frame
		if(com1 == 0X02	&& com2 == 0X00){
			buffer = shortFrame;
		}
		//short frame (ACK packet)
		if(com1 == 0X02	&& com2 == 0X04){
			buffer = shortFrameAck;
		}
		if(com1 == 0X06	&& com2 == 0X00){
			buffer = frame6Base;
		}
		if(com1 == 0X06	&& com2 == 0X01){
			buffer = frame6Type1;
		}
		if(com1 == 0X06	&& com2 == 0X02){
			buffer = frame6Type2;
		}
		if(com1 == 0X06	&& com2 == 0X04){
			buffer = frame6Type4;
		}
		if(com1 == 0X06	&& com2 == 0X03){
			buffer = frame6Type3;
		}
		if(com1 == 0X0A	&& com2 == 0X01){
			buffer = frame10Type1;
		}
		if(com1 == 0X0A	&& com2 == 0X02){
			buffer = frame10Type2;
		}
		if(com1 == 0X0A	&& com2 == 0X04){
			buffer = frame10Type4;
		}
		if(com1 == 0X0A	&& com2 == 0X08){
			buffer = frame10Type8;
		}
		if(com1 == 0X0A	&& com2 == 0X1D){
			buffer = frame10Type29;
		}
		if(com1 == 0X0A	&& com2 == 0X05){
			buffer = frame10Type5;
		}
		//common for frame 6 & 10 offset 3
		buffer[3] = (byte)com3;
		
		//frame 10: 2-byte value at offsets 3-4
		if(com1 == 0X0A){
			// For frame 10 the 16-bit data replaces com3 at offset 3, low byte first; for example
			// data 0x1234 gives 0x34 at offset 3 and 0x12 at offset 4.
			buffer[3] = (byte)(data&255);
			buffer[4] = (byte)((data >>> 8)&255);
		}
		
		//for frame 6 & 10 with parameters size = 1
		if(com1 == 0X06|| com1 == 0X0A){
			if(com2 == 0X01){
				// Only the low 8 bits of data2 are kept, so 0x1FF is written as 0xFF.
				buffer[5] = (byte)data2;
			}
		}
		//for frame 6 & 10 with parameters size = 2
		if(com1 == 0X06|| com1 == 0X0A){
			if(com2 == 0X02){
				buffer[5] = (byte)(data2&255); 
				buffer[6] = (byte)((data2 >>> 8)&255);
			}
		}
		//for frame 6 & 10 with parameters size = 4
		if(com1 == 0X06|| com1 == 0X0A){
			if(com2 == 0X04){
				// Four-byte values go to offsets 5 to 8 in little-endian order, which fits both
				// ten-byte templates with the checksum at offset 9.
				buffer[5] = (byte)(data2&255);
				buffer[6] = (byte)((data2 >>> 8)&255);
				buffer[7] = (byte)((data2>>>16)&255);
				buffer[8] = (byte)((data2>>>24)&255);
			}
		}
		
		// Every template already holds its own length here, so this write keeps byte 0 in step
		// with the array size.
		buffer[0] = (byte)buffer.length;
		//calculate checksum
		buffer[buffer.length - 1] = 0;
		for (int i=0; i < buffer.length - 1; i++) {crc += buffer[i];} 
		// Negating the byte sum makes all bytes, checksum included, add up to 0 modulo 256; if the
		// other bytes sum to 0x30, the checksum is 0xD0 and 0x30 + 0xD0 = 0x100.
		crc = (byte)((~crc + 1)& 255);
		buffer[buffer.length - 1] = crc;
		
		return buffer;
	}
	
	/**
	 * Matches buildFrame except that it also handles com2 0x03, a three-byte payload taken from
	 * data2 and data3.
	 */
	public static byte [] buildFrameWithArg(int com1, int com3, int com2, int data, int data2, int data3){ //common for frame 6 and 10
		byte crc = 0;
	
		//short frame
		if(com1 == 0X02	&& com2 == 0X00){
			buffer = shortFrame;
		}
		//short frame (ACK packet)
		if(com1 == 0X02	&& com2 == 0X04){
			buffer = shortFrameAck;
		}
		if(com1 == 0X06	&& com2 == 0X00){
			buffer = frame6Base;
		}
		if(com1 == 0X06	&& com2 == 0X01){
			buffer = frame6Type1;
		}
		if(com1 == 0X06	&& com2 == 0X02){
			buffer = frame6Type2;
		}
		if(com1 == 0X06	&& com2 == 0X04){
			buffer = frame6Type4;
		}
		if(com1 == 0X06	&& com2 == 0X03){
			buffer = frame6Type3;
		}
		if(com1 == 0X0A	&& com2 == 0X01){
			buffer = frame10Type1;
		}
		if(com1 == 0X0A	&& com2 == 0X02){
			buffer = frame10Type2;
		}
		if(com1 == 0X0A	&& com2 == 0X04){
			buffer = frame10Type4;
		}
		if(com1 == 0X0A	&& com2 == 0X08){
			buffer = frame10Type8;
		}
		if(com1 == 0X0A	&& com2 == 0X1D){
			buffer = frame10Type29;
		}
		if(com1 == 0X0A	&& com2 == 0X05){
			buffer = frame10Type5;
		}
		//common for frame 6 & 10 offset 3
		buffer[3] = (byte)com3;
		
		//frame 10: 2-byte value at offsets 3-4
		if(com1 == 0X0A){
			buffer[3] = (byte)(data&255);
			buffer[4] = (byte)((data >>> 8)&255);
		}
		
		//for frame 6 & 10 with parameters size = 1
		if(com1 == 0X06|| com1 == 0X0A){
			if(com2 == 0X01){
				buffer[5] = (byte)data2;
			}
		}
		//for frame 6 & 10 with parameters size = 2
		if(com1 == 0X06|| com1 == 0X0A){
			if(com2 == 0X02){
				buffer[5] = (byte)(data2&255); 
				buffer[6] = (byte)((data2 >>> 8)&255);
			}
		}
		//for frame 6 & 10 with parameters size = 4
		if(com1 == 0X06|| com1 == 0X0A){
			if(com2 == 0X04){
				buffer[5] = (byte)(data2&255);
				buffer[6] = (byte)((data2 >>> 8)&255);
				buffer[7] = (byte)((data2>>>16)&255);
				buffer[8] = (byte)((data2>>>24)&255);
			}
		}
		// for frame 6 & 10 with parameters size = 3
		if(com1 == 0X06|| com1 == 0X0A){
			if(com2 == 0X03){
				buffer[5] = (byte)(data2&255);
				buffer[6] = (byte)((data2 >>> 8)&255);
				// The three-byte layout is a 16-bit data2 at offsets 5 and 6 plus the low byte of
				// data3 at offset 7, filling the nine-byte template up to its checksum.
				buffer[7] = (byte)data3;
			}
		}
		buffer[0] = (byte)buffer.length;
		buffer[buffer.length - 1] = 0;
		for (int i = 0; i < buffer.length - 1; i++) {crc += buffer[i];}
		crc = (byte)((~crc + 1)& 255);
		buffer[buffer.length - 1] = crc;
		return buffer;
	}
	
	/**
	 * Only the 11-byte template for com1 0x0A and com2 0x05 is selected here; com3 is not used.
	 */
	public static byte [] buildPositionFrame(int com1, int com3, int com2, int data, int data2, int data3, int data4){ //frame 10

		byte crc = 0;

		if(com1 == 0X0A	&& com2 == 0X05){
			buffer = frame10Type5;
		}
		
		// Layout is a 16-bit data, one byte of data2, then 16-bit data3 and data4, reaching offset
		// 9 just before the checksum at offset 10.
		buffer[3] = (byte)(data&255);
		buffer[4] = (byte)((data >>> 8)&255);
		buffer[5] = (byte)(data2&255); 
		buffer[6] = (byte)(data3&255);
		buffer[7] = (byte)((data3 >>> 8)&255); 
		buffer[8] = (byte)(data4&255);
		buffer[9] = (byte)((data4 >>> 8)&255);

		buffer[0] = (byte)buffer.length;
		buffer[buffer.length - 1] = 0;
		for (int i=0; i < buffer.length - 1; i++) {crc += buffer[i];} 
		crc = (byte)((~crc + 1)& 255);
		buffer[buffer.length - 1] = crc;

		return buffer;
	}
	
	/**
	 * Writes five 16-bit values into the 14-byte template at offsets 3 to 12, so the checksum
	 * lands at offset 13.
	 */
	public static byte [] buildFrame12(int com1, int com3, int com2, int data, int data2, int data3, int data4, int data5){ //frame 10

		byte crc = 0;

		// If the arguments do not select the com2 0x08 template, the writes below go into the
		// previously selected buffer and can run past a shorter array's end.
		if(com1 == 0X0A	&& com2 == 0X08){
			buffer = frame10Type8;
		}
		
		buffer[3] = (byte)(data&255);
		buffer[4] = (byte)((data >>> 8)&255);
		buffer[5] = (byte)(data2&255); 
		buffer[6] = (byte)((data2 >>> 8)&255); 
		buffer[7] = (byte)(data3&255);
		buffer[8] = (byte)((data3 >>> 8)&255);
		buffer[9] = (byte)(data4&255);
		buffer[10] = (byte)((data4 >>> 8)&255);
		buffer[11] = (byte)(data5&255);
		buffer[12] = (byte)((data5 >>> 8)&255);

		buffer[0] = (byte)buffer.length;
		buffer[buffer.length - 1] = 0;
		for (int i=0; i < buffer.length - 1; i++) {crc += buffer[i];} 
		crc = (byte)((~crc + 1)& 255);
		buffer[buffer.length - 1] = crc;

		return buffer;
	}
	
	/**
	 * Uses the same 11-byte template as buildPositionFrame but writes one 16-bit value followed by
	 * five single bytes.
	 */
	public static byte [] buildFrame9(int com1, int com3, int com2, int data, int data2, int data3, int data4, int data5, int data6){ //frame 10

		byte crc = 0;

		if(com1 == 0X0A	&& com2 == 0X05){
			buffer = frame10Type5;
		}
		
		buffer[3] = (byte)(data&255);
		buffer[4] = (byte)((data >>> 8)&255);
		buffer[5] = (byte)(data2&255); 
		// Each of data3 to data6 is cut to its low 8 bits, unlike buildPositionFrame, which writes
		// data3 and data4 as two bytes each.
		buffer[6] = (byte)(data3&255);
		buffer[7] = (byte)(data4&255);
		buffer[8] = (byte)(data5&255);
		buffer[9] = (byte)(data6&255);

		buffer[0] = (byte)buffer.length;
		buffer[buffer.length - 1] = 0;
		for (int i=0; i < buffer.length - 1; i++) {crc += buffer[i];} 
		crc = (byte)((~crc + 1)& 255);
		buffer[buffer.length - 1] = crc;

		return buffer;
	}
	
	/**
	 * Fills the 35-byte template with a 16-bit data, one byte of data2, a 16-bit data3 and
	 * thirteen 16-bit values, covering offsets 3 to 33.
	 */
	public static byte [] buildLongFrame(int com1, int com3, int com2, int data, int data2, int data3, int Aparam1, int Aparam2, int Aparam3, int EngMonTemp1, int Aparam5, int Aparam6, int Aparam7, int Aparam8, int Aparam9, int Aparam10, int Aparam11, int Aparam12, int Rpm){ //frame 10

		if(com1 == 0X0A	&& com2 == 0X1D){
			buffer = frame10Type29;
		}
				
		buffer[3] = (byte)(data&255);
		buffer[4] = (byte)((data >>> 8)&255);
		buffer[5] = (byte)(data2&255); 
		buffer[6] = (byte)(data3&255);
		buffer[7] = (byte)((data3 >>> 8)&255);
		buffer[8] = (byte)(Aparam1&255);
		// Shift binds tighter than the mask, so this is the high byte (Aparam1 >>> 8) & 255.
		buffer[9] = (byte)(Aparam1 >>> 8&255);
		buffer[10] = (byte)(Aparam2&255);
		buffer[11] = (byte)(Aparam2 >>> 8&255);
		buffer[12] = (byte)(Aparam3&255);
		buffer[13] = (byte)(Aparam3 >>> 8&255);
		buffer[14] = (byte)(EngMonTemp1&255);
		buffer[15] = (byte)(EngMonTemp1 >>> 8&255);
		buffer[16] = (byte)(Aparam5&255);
		buffer[17] = (byte)(Aparam5 >>> 8&255);
		buffer[18] = (byte)(Aparam6&255);
		buffer[19] = (byte)(Aparam6 >>> 8&255);
		buffer[20] = (byte)(Aparam7&255);
		buffer[21] = (byte)(Aparam7 >>> 8&255);
		buffer[22] = (byte)(Aparam8&255);
		buffer[23] = (byte)(Aparam8 >>> 8&255);
		buffer[24] = (byte)(Aparam9&255);
		buffer[25] = (byte)(Aparam9 >>> 8&255);
		buffer[26] = (byte)(Aparam10&255);
		buffer[27] = (byte)(Aparam10 >>> 8&255);
		buffer[28] = (byte)(Aparam11&255);
		buffer[29] = (byte)(Aparam11 >>> 8&255);
		buffer[30] = (byte)(Aparam12&255);
		buffer[31] = (byte)(Aparam12 >>> 8&255);
		// The last value ends at offset 33, leaving offset 34 for the checksum.
		buffer[32] = (byte)(Rpm&255);
		buffer[33] = (byte)(Rpm >>> 8&255);

		// The checksum is computed the same way as in the other builders, after the length is set,
		// so byte 0 is part of the sum.
		buffer[0] = (byte)buffer.length;
		byte crc = 0; 
		buffer[buffer.length - 1] = 0;
		for (int i=0; i < buffer.length - 1; i++) {crc += buffer[i];} 
		crc = (byte)((~crc + 1)& 255);
		buffer[buffer.length - 1] = crc;

		return buffer;
	}
}
