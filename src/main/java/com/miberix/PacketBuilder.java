package com.miberix;

/**
 * Request frames for the vehicle computer, by key.
 *
 * Frame: [0] length, [1] 0x4B, [2] command, [3] code, [4] parameter (0; callers put an index here
 * for keys 22, 23, 49), [5] parameter (key 53 only, system number), last byte checksum (the byte
 * sum of the whole frame is 0 mod 256). Every call returns a new array, so callers may patch it.
 *
 * Commands:
 *  0x01 read of a live block, code = block. The reply [L,4B,01,code,data..] is shifted by the
 *       service to [L-1,code,01,data..]: readers see [2] == 1 and the data from [3].
 *  0x03 read of a stored block (page), code = page. Reply [L,4B,03,data..]: [2] == 3, data from [3].
 *  0x06 command, code = action. Reply [L,4B,06,status,result..]: [3] status (0/1 done, else an
 *       error code), [4] result.
 *  A busy device answers [L,4B,FF,..] ([2] == 255, "Повторите позже").
 *
 * Keys (key: frame -> what the caller reads in the reply):
 *  1: 01/03 trip counters -> 12-byte blocks (time, mileage, fuel LE32) at 3,15,..87, gas at 99..
 *     (the service reads the same block as its "settings", stage 2)
 *  10: 01/0A live values -> [3] bit 7 valid, [4] bit 1 gas fitted, [7..10] range bits, values from [11]
 *  25: 03/19 parking-sensor settings page (page 7 of MainActivity.commandCodes, SettingListActivity_B10);
 *      the live parking block of the same code is buildLive(25): 01/19 -> [3] 2 = valid, distances LE16
 *      at [8..15] and [21..28] (Warning_two)
 *  28: 01/1C taxi meter -> [3] running, LE32 values at [4..27]
 *  2: 03/02 prices -> four LE16 at [3..10] (also page 4 of commandCodes)
 *  17 18 19 20 24 26 70 (0x11 0x12 0x13 0x14 0x18 0x1A 0x46): 03/page -> settings pages, offsets
 *     from [3] (commandCodes; 0x46 [3] "use error journal"); 24 (0x18) also the tank sensor page
 *  84 85 86 (0x54..0x56): 03/page -> tank tables (MainActivity.commandIds with 0x18)
 *  21: 03/15 -> [3] protocol count;  22: 03/16, [4] = i -> cp1251 name of protocol i from [4]
 *  23: 03/17, [4] = page -> [3] count, zero-ended cp1251 strings from [4]
 *  29 (0x1D): 03/1D warnings journal -> 22 LE16 at [3..46]
 *  30 (0x1E): 03/1E DTC list -> [3] count, 4-byte entries from [4]
 *  31..34 (0x1F..0x22): 03/page trip journal -> 210 bytes at [3..212] (service stages 3-6)
 *  39 (0x27): 03/27 readiness monitors -> 8 bytes at [3..10]
 *  40 (0x28): 03/28 OBFCM counters -> 24 bytes at [3..26]
 *  41 (0x29): 03/29 battery -> four LE16 at [3..10]
 *  46 (0x2E): 03/2E extra-system search -> [3] number of systems found
 *  48 (0x30): 03/30 extra-system mode -> [3] mode
 *  45 (0x2D): 03/2D protocol info -> [5] protocol, [6] bit 3 reset allowed, [8], [10] backup byte
 *  50 (0x32): 03/32 DTC list of a system;  52 (0x34): 03/34 freeze frame
 *  59 (0x3B): 03/3B controller info -> name [3..14], build LE16 [15..16], firmware [17..28], type [30..37]
 *  60 (0x3C): 03/3C start mileage -> short reply ([0] <= 8), LE32 at [3..6]
 *  69 (0x45): 03/45 DTC journal header -> 12 bytes from [3]
 *  71..77 (0x47..0x4D): 03/page DTC journal pages -> 92-byte records at [3..94]
 *  81 (0x51): 03/51 version;  82 (0x52): 03/52 extra systems list
 *  96 (0x60): 03/60 service counters -> [3..14]
 *  3 4 5 6 7 8 9 87: 06/key trip counter resets -> [3] status
 *  27: 06/1B taxi meter reset;  36 37 (0x24 0x25): 06/key DTC reset / condition check -> [3]
 *  42 (0x2A): 06/2A state check -> [3] 2 ignition off, 4 engine not running
 *  38 (0x26): 06/26 bootloader (frame not sent);  44 (0x2C): 06/2C parking sensors off
 *  49 (0x31): 06/31, [4] = i -> scan step i, [3] code
 *  53 (0x35): 06/35, [5] = system -> read DTCs of a system (7-byte frame)
 *  54 (0x36): 06/36 clear DTCs;  55 (0x37): 06/37 state of a long process -> [3] 0 = done, [4] error
 *  58 (0x3A): 06/3A clear journals;  61 (0x3D): 06/3D;  68 (0x44): 06/44 clear DTC journal
 *  Any other key: 06/key.
 */
public final class PacketBuilder {

	// ключи чтения живых блоков (команда 0x01) и код блока
	private static final int[] liveKeys  = { 1,    10,   28   };
	private static final int[] liveCodes = { 0x03, 0x0A, 0x1C };

	// ключи чтения страниц (команда 0x03)
	private static final int[] pageKeys = {
		2, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 29, 30, 31, 32, 33, 34,
		39, 40, 41, 45, 46, 48, 50, 52, 59, 60, 69, 70, 71, 72, 73, 74, 75, 76, 77, 81, 82, 84, 85, 86, 96 };

	private PacketBuilder() {
	}

	public static byte[] build(int key) {
		int command = 0x06;
		int code = key;
		for (int i = 0; i < liveKeys.length; i++) {
			if (liveKeys[i] == key) {
				command = 0x01;
				code = liveCodes[i];
			}
		}
		for (int i = 0; i < pageKeys.length; i++) {
			if (pageKeys[i] == key) command = 0x03;
		}
		// key 53 carries the system number in byte 5
		byte[] frame = new byte[key == 53 ? 7 : 6];
		frame[0] = (byte) frame.length;
		frame[1] = 0x4B;
		frame[2] = (byte) command;
		frame[3] = (byte) code;
		byte sum = 0;
		for (int i = 0; i < frame.length - 1; i++) sum += frame[i];
		frame[frame.length - 1] = (byte) (~sum + 1);
		return frame;
	}

	/** Read of the live block with this code (command 0x01), for the screen that polls it. */
	public static byte[] buildLive(int code) {
		byte[] frame = build(10);
		frame[3] = (byte) code;
		byte sum = 0;
		for (int i = 0; i < frame.length - 1; i++) sum += frame[i];
		frame[frame.length - 1] = (byte) (~sum + 1);
		return frame;
	}

	/**
	 * Texts for ServiceListActivity_B6.showStatus: 46 for device types 1, 7, 8, 9, 47 for the rest.
	 */
	public static String getMessage(int key) {
		if (key == 46) return "Чтение параметров";
		if (key == 47) return "Чтение параметров недоступно";
		return "";
	}
}
