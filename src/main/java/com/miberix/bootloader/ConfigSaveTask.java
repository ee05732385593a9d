package com.miberix.bootloader;

import android.content.Intent;

import com.miberix.MainActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Background worker that reads device parameter memory and saves it to a local settings file.
 *
 * <h3>Sequence</h3>
 * <ol>
 *   <li>Waits about one second.</li>
 *   <li>Sends {@link FileexplorerActivity_USB#handshakeCommand}, waits for a device reply,
 *       then waits about 9 seconds.</li>
 *   <li>Sends {@link FileexplorerActivity_USB#startCommand}, repeating it up to twice more
 *       while no reply has arrived.</li>
 *   <li>Enters a loop of 128 rows:
 *     <ol>
 *       <li>Sends a read request carrying the row index.</li>
 *       <li>Waits for an acknowledgement; the response carries one 32-byte chunk of parameter
 *           data which is stored into {@code paramTable[][]} and {@code blockBuffer[]}.</li>
 *     </ol>
 *   </li>
 *   <li>Converts the block buffer to a {@code byte[]} and writes it to
 *       {@code <directoryPath>/mult_settings.sav} using a {@link DataOutputStream}.</li>
 *   <li>Sends a closing packet ({@code [6, 0xFC, 1, 0, 6, chk]}), waits for its
 *       acknowledgement and then about 10 seconds more.</li>
 *   <li>Dismisses the progress dialog, posts {@link FileexplorerActivity_USB#completeTask}
 *       to the UI thread and broadcasts {@code broadcast_task=103}.</li>
 * </ol>
 *
 * <p>Each row request waits up to 5 seconds (100 × 50 ms); if a row is not acknowledged,
 * {@code stepTask} is posted and {@code broadcast_task=103} is broadcast. If the file cannot
 * be written, {@link FileexplorerActivity_USB#saveErrorTask} is posted and the closing packet
 * is not sent.</p>
 */
class ConfigSaveTask implements Runnable {

	/** The activity that owns this save operation; provides packet sending,
	 *  parameter buffers, directory path, progress dialog, and UI handler. */
	final FileexplorerActivity_USB act;

	/**
	 * @param host the host {@link FileexplorerActivity_USB}
	 */
	ConfigSaveTask(final FileexplorerActivity_USB host) {
		act = host;
	}

	/**
	 * Executes the device-read sequence: connect → read loop → file write → cleanup.
	 */
	@Override
	public void run() {
		// Initial pause of 21 × 50 ms, about 1 s, before the handshake.
		int count = 0;
		int ackWait = 0;

		try {
			do {
				Thread.sleep(50L);
				count++;
			} while (count < 21);

			MainActivity.transferActive = false;
			act.sendPacket(FileexplorerActivity_USB.handshakeCommand);
			count = 0;

			do {
				Thread.sleep(50L);
				count++;
			} while (!MainActivity.transferActive && count < 27);

			MainActivity.transferActive = false;
			count = 0;

			do {
				Thread.sleep(100L);
				count++;
			} while (count < 90);

			MainActivity.transferActive = false;
			act.sendPacket(FileexplorerActivity_USB.startCommand);
			count = 0;

			do {
				Thread.sleep(50L);
				count++;
			} while (count < 20);

			// Up to three start commands in all; if none is answered, the row loop below still
			// runs and fails on its first row.
			if (!MainActivity.transferActive) {
				act.sendPacket(FileexplorerActivity_USB.startCommand);
				count = 0;

				do {
					Thread.sleep(50L);
					count++;
				} while (count < 20);
			}

			if (!MainActivity.transferActive) {
				act.sendPacket(FileexplorerActivity_USB.startCommand);
				count = 0;

				do {
					Thread.sleep(50L);
					count++;
				} while (count < 20);
			}

			// The shared packet array is reused and left holding the last row index and checksum.
			byte[] readPacket = FileexplorerActivity_USB.endPacket;
			count = 0;
			byte checksum = 0;
			int k = 0;

			int column;
			byte[] data;
			// Reads 128 rows of 32 bytes, 4096 bytes, and needs every row; the first unanswered
			// row aborts with no file written.
			do {
				if (count >= 128)
					break;
				readPacket[5] = (byte) count;
				readPacket[readPacket.length - 1] = 0;
				checksum = 0;
				k = 0;
				while (k < readPacket.length - 1) {
					checksum += readPacket[k];
					k++;
				}

				// Checksum makes the byte sum of the packet 0 mod 256.
				readPacket[readPacket.length - 1] = (byte) (~checksum + 1);
				MainActivity.transferActive = false;
				act.sendPacket(readPacket);
				ackWait = 0;

				do {
					Thread.sleep(50L);
					ackWait++;
				} while (!MainActivity.transferActive && ackWait < 100);

				if (MainActivity.transferActive) {
					MainActivity.transferActive = false;
					act.progressDialog.incrementProgressBy(1);
					column = 0;

					while (column < 32) {
						// The payload begins at offset 5 of the reply; each row is stored in both
						// the row table and the flat buffer.
						FileexplorerActivity_USB.paramTable[count][column] = (byte) MainActivity.receivedData[column + 5];
						FileexplorerActivity_USB.blockBuffer[count * 32 + column] = (byte) MainActivity.receivedData[column + 5];
						column++;
					}

					count++;
				} else {
					act.progressDialog.dismiss();
					act.uiHandler.post(act.stepTask);
					Intent intent = new Intent("com.miberix");
					intent.putExtra("broadcast_task", 103);
					act.sendBroadcast(intent);
					return;
				}
			} while (true);

			boolean ioSuccess = true;

			try {
				File file = new File((new StringBuilder(String.valueOf(act.directoryPath))).append("/").append("mult_settings.sav").toString());
				// The whole blockBuffer is written, not only the 4096 bytes just read, so any
				// bytes beyond that keep their earlier contents.
				data = new byte[FileexplorerActivity_USB.blockBuffer.length];

				int index;
				for (index = 0; index < FileexplorerActivity_USB.blockBuffer.length; index++) {
					data[index] = (byte) FileexplorerActivity_USB.blockBuffer[index];
				}
				FileOutputStream fileoutputstream = new FileOutputStream(file);
				DataOutputStream dataoutputstream = new DataOutputStream(fileoutputstream);
				dataoutputstream.write(data);
				dataoutputstream.close();
			} catch (IOException e) {
				// On an I/O failure the device is never sent the closing packet.
				System.out.println("Error io");
				ioSuccess = false;
			}

			if (!ioSuccess) {
				act.progressDialog.dismiss();
				act.uiHandler.post(act.saveErrorTask);
				return;
			}

			byte[] shortPacket = new byte[6];
			shortPacket[0] = (byte) shortPacket.length;
			shortPacket[1] = (byte) 0xFC;
			shortPacket[2] = 1;
			shortPacket[3] = 0;
			shortPacket[4] = 6;

			shortPacket[shortPacket.length - 1] = 0;
			byte closeChecksum = 0;
			for (int i = 0; i < shortPacket.length - 1; i++) {
				closeChecksum += shortPacket[i];
			}
			shortPacket[shortPacket.length - 1] = ((byte) (~closeChecksum + 1));

			MainActivity.transferActive = false;
			act.sendPacket(shortPacket);
			ackWait = 0;

			// The close acknowledgement is not checked; both branches below report completion.
			do {
				Thread.sleep(50L);
				ackWait++;
			} while (!MainActivity.transferActive && ackWait < 50);

			count = 0;

			do {
				Thread.sleep(100L);
				count++;
			} while (count < 100);

			if (MainActivity.transferActive) {
				MainActivity.transferActive = false;
				act.progressDialog.dismiss();
				act.uiHandler.post(act.completeTask);
				Intent intent = new Intent("com.miberix");
				intent.putExtra("broadcast_task", 103);
				act.sendBroadcast(intent);
				return;
			} else {
				act.progressDialog.dismiss();
				act.uiHandler.post(act.completeTask);
				Intent intent = new Intent("com.miberix");
				intent.putExtra("broadcast_task", 103);
				act.sendBroadcast(intent);
				return;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
