/*
 * Turns broadcasts for the parking screen into updates of the owner's screen, sound and alerts. A
 * missing broadcast_task extra reads as 0 and matches no case. For task 10, element 2 of the
 * received array picks the packet kind: 1 carries eight sensor distances and fault bits, and 3
 * carries status values. A measurement packet can raise a fault alert only after a status packet
 * has set statusReceived and made activeMode 1. The measurement path ends by choosing a level that
 * may restart one of the owner's counters.
 */
package com.miberix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * Decodes task-10 packets into sensor distances, fault messages and alert levels; 12, 113 and 114
 * close the screen or lift its freeze.
 */
class WarningTwoReceiver extends BroadcastReceiver{
	final Warning_two owner;
	WarningTwoReceiver(Warning_two pOwner) {
		owner = pOwner;
	}
	public void onReceive(Context context, Intent intent) {
		// Slots 0 and 1 count the faulty rear and front sensors; slots 2 and 3 hold whether each
		// side's faults are worth an alert.
		int[] msgResult=new int[]{0,0,0,0,0,0,0};

		switch (intent.getIntExtra("broadcast_task",0)) {
			case 10: {
				// The packet replaces the previous one in a static field of Warning_two, so other
				// code of that class reads the same values.
				Warning_two.lookupTable=intent.getIntArrayExtra("broadcast_result");
				if (Warning_two.lookupTable[2] == 1) {
					owner.lastCode = Warning_two.lookupTable[6];

					owner.packetCount++;
					int aSensorFlag = Warning_two.lookupTable[3];
					// The fault check runs once per arming. pendingCount is cleared below whenever
					// the flag is 2, even when the status gate fails, so the check waits until
					// pendingCount is 1 again.
					if ((Warning_two.pendingCount == 1) && (aSensorFlag == 2)) {
						if ((Warning_two.activeMode == 1) && (owner.statusReceived == 1)) {
							// A clear bit 7 in element 16 (rear) or 29 (front) marks a fault
							// report. Bits 0 to 3 then stand for one sensor each, and 0 means
							// faulty. Example: element 16 equal to 5 (binary 101) has bits 1 and 3
							// clear, so the rear line lists sensors 2 and 4 and the count is 2.
							if (((Warning_two.lookupTable[16] >> 7) & 1) == 0 || ((Warning_two.lookupTable[29] >> 7) & 1) == 0) {
								Warning_two.statusText = "Парктроник\nНеисправны датчики:\n";
								if (((Warning_two.lookupTable[16] >> 7) & 1) == 0) {
									// The rear side is listed only when element 5 is positive, and
									// the front side only when element 18 is; otherwise that
									// side's count stays 0.
									if (Warning_two.lookupTable[5] > 0) {
										Warning_two.statusText = Warning_two.statusText + "Сзади     ";
										if (((Warning_two.lookupTable[16] >> 0) & 1) == 0) {
											Warning_two.statusText = Warning_two.statusText + "1 ";
											msgResult[0] = 1;
										} else {
											Warning_two.statusText = Warning_two.statusText + "_ ";
										}
										if (((Warning_two.lookupTable[16] >> 1) & 1) == 0) {
											Warning_two.statusText = Warning_two.statusText + "2 ";
											msgResult[0] += 1;
										} else {
											Warning_two.statusText = Warning_two.statusText + "_ ";
										}
										if (((Warning_two.lookupTable[16] >> 2) & 1) == 0) {
											Warning_two.statusText = Warning_two.statusText + "3 ";
											msgResult[0] += 1;
										} else {
											Warning_two.statusText = Warning_two.statusText + "_ ";
										}
										if (((Warning_two.lookupTable[16] >> 3) & 1) == 0) {
											Warning_two.statusText = Warning_two.statusText + "4 ";
											msgResult[0] += 1;
										} else {
											Warning_two.statusText = Warning_two.statusText + "_ ";
										}
									}
								}
								if (((Warning_two.lookupTable[29] >> 7) & 1) == 0) {
									if (Warning_two.lookupTable[18] > 0) {
										Warning_two.statusText = Warning_two.statusText + "\n"+ "Спереди ";
										if (((Warning_two.lookupTable[29] >> 0) & 1) == 0) {
											Warning_two.statusText = Warning_two.statusText + "5 ";
											msgResult[1] = 1;
										} else {
											Warning_two.statusText = Warning_two.statusText + "_ ";
										}
										if (((Warning_two.lookupTable[29] >> 1) & 1) == 0) {
											Warning_two.statusText = Warning_two.statusText + "6 ";
											msgResult[1] += 1;
										} else {
											Warning_two.statusText = Warning_two.statusText + "_ ";
										}
										if (((Warning_two.lookupTable[29] >> 2) & 1) == 0) {
											Warning_two.statusText = Warning_two.statusText + "7 ";
											msgResult[1] += 1;
										} else {
											Warning_two.statusText = Warning_two.statusText + "_ ";
										}
										if (((Warning_two.lookupTable[29] >> 3) & 1) == 0) {
											Warning_two.statusText = Warning_two.statusText + "8 ";
											msgResult[1] += 1;
										} else {
											Warning_two.statusText = Warning_two.statusText + "_ ";
										}
									}
								}
								// Each setting of parkNumZad needs a different number of faulty
								// sensors before the rear flag is set. A value of 0 needs at least
								// one, 1 needs two and 2 needs three, while any other value leaves
								// the flag at 1 even with no faults. Example: parkNumZad 1 with
								// one faulty sensor ends with the flag at 0.
								if ((Warning_two.parkNumZad != 0) || (msgResult[0] != 0)) {
									msgResult[2] = 1;
								} else {
									msgResult[2] = 0;
								}
								if ((Warning_two.parkNumZad != 1) || (msgResult[0] >= 2)) {
								} else {
									msgResult[2] = 0;
								}
								if ((Warning_two.parkNumZad != 2) || (msgResult[0] >= 3)) {
								} else {
									msgResult[2] = 0;
								}
								// The front side uses the same thresholds, keyed by parkNumPered.
								if ((Warning_two.parkNumPered != 0) || (msgResult[1] != 0)) {
									msgResult[3] = 1;
								} else {
									msgResult[3] = 0;
								}
								if ((Warning_two.parkNumPered != 1) || (msgResult[1] >= 2)) {
								} else {
									msgResult[3] = 0;
								}
								if ((Warning_two.parkNumPered != 2) || (msgResult[1] >= 3)) {
								} else {
									msgResult[3] = 0;
								}
								// The fault text is built whenever a fault bit is clear, but it is
								// shown only if either side passed its threshold.
								if ((msgResult[3] != 0) || (msgResult[2] != 0)) {
									owner.showCustomToast(Warning_two.statusText);
								}

							}//err sensors

						}
						Warning_two.pendingCount = 0;
					}//pending check

					// The first measurement packet with a nonzero element 6 arms forceRefresh,
					// which forces sound index 1 once further down.
					if (owner.firstReceived == 0 && owner.lastCode != 0) {
						owner.forceRefresh = 1;
						owner.firstReceived = 1;
					}
					float sensorsValues[] = {0, 0, 0, 0, 0, 0, 0, 0};
					// Each distance is a two-byte little-endian value, integer-divided by 10 and
					// then divided by 10.0, so it keeps one decimal. Example: elements 100 and 1
					// give 356, then 35, then 3.5. Rear sensors come from elements 8 to 15 and
					// front sensors from 21 to 28.
					sensorsValues[0] = (Warning_two.lookupTable[8] + Warning_two.lookupTable[9] * (256)) / 10 / 10.0F;
					sensorsValues[1] = (Warning_two.lookupTable[10] + Warning_two.lookupTable[11] * (256)) / 10 / 10.0F;
					sensorsValues[2] = (Warning_two.lookupTable[12] + Warning_two.lookupTable[13] * (256)) / 10 / 10.0F;
					sensorsValues[3] = (Warning_two.lookupTable[14] + Warning_two.lookupTable[15] * (256)) / 10 / 10.0F;

					sensorsValues[4] = (Warning_two.lookupTable[21] + Warning_two.lookupTable[22] * (256)) / 10 / 10.0F;
					sensorsValues[5] = (Warning_two.lookupTable[23] + Warning_two.lookupTable[24] * (256)) / 10 / 10.0F;
					sensorsValues[6] = (Warning_two.lookupTable[25] + Warning_two.lookupTable[26] * (256)) / 10 / 10.0F;
					sensorsValues[7] = (Warning_two.lookupTable[27] + Warning_two.lookupTable[28] * (256)) / 10 / 10.0F;

					// distanceMin, the nearest of all eight readings, drives the label, the
					// overlay value and the sound level.
					float distanceMin = sensorsValues[0];
					for (int counter = 1; counter < sensorsValues.length; counter++) {
						if (sensorsValues[counter] < distanceMin) {
							distanceMin = sensorsValues[counter];
						}
					}
					TextView labelView = (TextView) owner.findViewById(R.id.txtName);
					// If the flag is not 2, or nothing reads under 3, every sensor is set to 5.0,
					// so the gauges and levels below show no near obstacle.
					if ((aSensorFlag == 2) && (distanceMin < (float) 3)) {
						labelView.setText(String.valueOf(distanceMin));
						owner.setOverlayValue(String.valueOf(distanceMin));
					} else {
						labelView.setText("- -");
						owner.setOverlayValue(String.valueOf("- -"));
						for (int counter = 0; counter < 8; counter++) {
							sensorsValues[counter] = (float) 5.0;
						}
						distanceMin = (float) 5.0;
					}
					// Each linked pair of sensors takes the smaller of its two readings; equal
					// readings stay as they are. parkNumZad 1 links rear sensors 1 and 2, and 2
					// links 0 with 1 and 2 with 3. Example: 1.2 and 0.8 both become 0.8.
					if (Warning_two.parkNumZad == 1) {
						if (sensorsValues[2] < sensorsValues[1]) {
							sensorsValues[1] = sensorsValues[2];
						} else if (sensorsValues[1] < sensorsValues[2]) {
							sensorsValues[2] = sensorsValues[1];
						}
					}
					// parkNumPered links front sensors the same way: 5 with 6, or 4 with 5 and 6
					// with 7.
					if (Warning_two.parkNumPered == 1) {
						if (sensorsValues[6] < sensorsValues[5]) {
							sensorsValues[5] = sensorsValues[6];
						} else if (sensorsValues[5] < sensorsValues[6]) {
							sensorsValues[6] = sensorsValues[5];
						}
					}
					if (Warning_two.parkNumZad == 2) {
						if (sensorsValues[0] < sensorsValues[1]) {
							sensorsValues[1] = sensorsValues[0];
						} else if (sensorsValues[1] < sensorsValues[0]) {
							sensorsValues[0] = sensorsValues[1];
						}
						if (sensorsValues[3] < sensorsValues[2]) {
							sensorsValues[2] = sensorsValues[3];
						} else if (sensorsValues[2] < sensorsValues[3]) {
							sensorsValues[3] = sensorsValues[2];
						}
					}
					if (Warning_two.parkNumPered == 2) {
						if (sensorsValues[4] < sensorsValues[5]) {
							sensorsValues[5] = sensorsValues[4];
						} else if (sensorsValues[5] < sensorsValues[4]) {
							sensorsValues[4] = sensorsValues[5];
						}
						if (sensorsValues[7] < sensorsValues[6]) {
							sensorsValues[6] = sensorsValues[7];
						} else if (sensorsValues[6] < sensorsValues[7]) {
							sensorsValues[7] = sensorsValues[6];
						}
					}

					// The gauge receives the four front readings first, then the four rear ones,
					// each multiplied by 100 and truncated.
					owner.parkGauges[0].setValues((int) (sensorsValues[4] * 100), (int) (sensorsValues[5] * 100), (int) (sensorsValues[6] * 100), (int) (sensorsValues[7] * 100), (int) (sensorsValues[0] * 100), (int) (sensorsValues[1] * 100), (int) (sensorsValues[2] * 100), (int) (sensorsValues[3] * 100));
					// Example: 0.87 becomes 87, so lev is 3 and nextSoundIndex 8.
					int dist = (int) (distanceMin * 100);
					// Level bands by dist: 250 and up gives 10, 150 to 249 gives 6, 110 to 149
					// gives 5, 90 to 109 gives 4, 70 to 89 gives 3, 50 to 69 gives 2, 40 to 49
					// gives 1, 30 to 39 gives 7 and anything under 30 gives 0.
					int lev = 0;
					if (dist >= 250) {
						lev = 10;
					} else if (dist >= 150) {
						lev = 6;
					} else if (dist >= 110) {
						lev = 5;
					} else if (dist >= 90) {
						lev = 4;
					} else if (dist >= 70) {
						lev = 3;
					} else if (dist >= 50) {
						lev = 2;
					} else if (dist >= 40) {
						lev = 1;
					} else if (dist >= 30) {
						lev = 7;
					} else {
						lev = 0;
					}
					// The chain below replaces this value: for dist from 30 to 259 the index is
					// dist divided by 10, and outside that range it is 0. Example: a dist of 35
					// gives level 7 and index 3.
					owner.nextSoundIndex = lev;

					if (dist >= 260) {
						owner.nextSoundIndex = 0;
					} else if (dist >= 250) {
						owner.nextSoundIndex = 25;
					} else if (dist >= 240) {
						owner.nextSoundIndex = 24;
					} else if (dist >= 230) {
						owner.nextSoundIndex = 23;
					} else if (dist >= 220) {
						owner.nextSoundIndex = 22;
					} else if (dist >= 210) {
						owner.nextSoundIndex = 21;
					} else if (dist >= 200) {
						owner.nextSoundIndex = 20;
					} else if (dist >= 190) {
						owner.nextSoundIndex = 19;
					} else if (dist >= 180) {
						owner.nextSoundIndex = 18;
					} else if (dist >= 170) {
						owner.nextSoundIndex = 17;
					} else if (dist >= 160) {
						owner.nextSoundIndex = 16;
					} else if (dist >= 150) {
						owner.nextSoundIndex = 15;
					} else if (dist >= 140) {
						owner.nextSoundIndex = 14;
					} else if (dist >= 130) {
						owner.nextSoundIndex = 13;
					} else if (dist >= 120) {
						owner.nextSoundIndex = 12;
					} else if (dist >= 110) {
						owner.nextSoundIndex = 11;
					} else if (dist >= 100) {
						owner.nextSoundIndex = 10;
					} else if (dist >= 90) {
						owner.nextSoundIndex = 9;
					} else if (dist >= 80) {
						owner.nextSoundIndex = 8;
					} else if (dist >= 70) {
						owner.nextSoundIndex = 7;
					} else if (dist >= 60) {
						owner.nextSoundIndex = 6;
					} else if (dist >= 50) {
						owner.nextSoundIndex = 5;
					} else if (dist >= 40) {
						owner.nextSoundIndex = 4;
					} else if (dist >= 30) {
						owner.nextSoundIndex = 3;
					} else {
						owner.nextSoundIndex = 0;
					}//for nextSoundIndex

					// Without flag 2 the level is forced to 10 and the index to 0, matching the
					// 5.0 readings set above.
					if (aSensorFlag != 2) {
						lev = 10;
						owner.nextSoundIndex = 0;
					}
					// This one-shot override comes after the flag check, so it applies even to a
					// packet without flag 2.
					if (owner.forceRefresh == 1) {
						owner.nextSoundIndex = 1;
						owner.forceRefresh = 0;
					}
					// Counters restart only when the level changes or intervalStep is 1, so a run
					// of packets at the same level leaves the running counter alone. Levels 1 and
					// 7 both start tensCounter, and level 10 starts none. A non-null
					// hundredsCounter is the only readiness check for all the counters.
					if (owner.activeLevel != lev || owner.intervalStep == 1) {
						owner.intervalStep = 0;
						owner.activeLevel = lev;
						owner.resetCounters();

						if (owner.hundredsCounter != null && owner.soundMode == 1) {
							if (owner.activeLevel == 0) {
								owner.hundredsCounter.start();
							} else if (owner.activeLevel == 1) {
								owner.tensCounter.start();
							} else if (owner.activeLevel == 2) {
								owner.onesCounter.start();
							} else if (owner.activeLevel == 3) {
								owner.tenthsCounter.start();
							} else if (owner.activeLevel == 4) {
								owner.hundredthsCounter.start();
							} else if (owner.activeLevel == 5) {
								owner.thousandthsCounter.start();
							} else if (owner.activeLevel == 6) {
								owner.tenThousandthsCounter.start();
							} else if (owner.activeLevel == 7) {
								owner.tensCounter.start();
							}
						}

						// In soundMode 2 only level 0 starts a counter.
						if (owner.hundredsCounter != null && owner.soundMode == 2) {
							if (owner.activeLevel == 0) {
								owner.hundredsCounter.start();
							}
						}
					}
				}
				// A status packet opens the fault gate through statusReceived and activeMode
				// (element 21) and stores element 5 as lastCount. Each of the two labels is
				// updated only if the current layout contains it.
				if (Warning_two.lookupTable[2] == 3) {
					owner.statusReceived = 1;
					if (owner.findViewById(R.id.txtName556) != null) {
						((TextView) owner.findViewById(R.id.txtName556)).setText(String.valueOf(Warning_two.lookupTable[5]));
					}
					if (owner.findViewById(R.id.txtName667) != null) {
						((TextView) owner.findViewById(R.id.txtName667)).setText(String.valueOf(Warning_two.lookupTable[7]));
					}

					owner.lastCount = Warning_two.lookupTable[5];
					Warning_two.activeMode = Warning_two.lookupTable[21];
				}
				break;
			}//case 10
			case 12: {
				// Task 12 closes the screen only while it is not frozen; 114 unfreezes and closes
				// it.
				if (Warning_two.windowLocked == false){
					// Posting with a zero delay queues overlayTask on menuHandler rather than
					// running it inside onReceive.
					owner.menuHandler.postDelayed(owner.overlayTask, 0);
				}
				break;
			}
			case 113:
			{
				// Task 113 only clears windowLocked, so a later task 12 can post overlayTask
				// again.
				if (Warning_two.windowLocked == true){
					Warning_two.windowLocked=false;
				}
				break;
			}
			case 114:{
				Warning_two.windowLocked=false;
				owner.menuHandler.postDelayed(owner.overlayTask, 0);
				break;
			}
		}
	}

}
