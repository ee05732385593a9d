/*
 * Handles the Bluetooth link's events for one AlertService_bind: state changes, received packets,
 * sent packets, connect and disconnect. A sent packet records its command and sub-command bytes. A
 * received packet is converted into unsigned values in AlertService_bind.packet and then,
 * depending on workMode, either broadcast to the app or parsed by parsePacket against that last
 * command. Status frames drive trip start and stop, sample history, ignition edges and warnings.
 * Other replies check the device and firmware or step readStage through settings, tables,
 * deviation data and parameters. All state is shared through static fields of AlertService_bind
 * and fields of the service instance, and a write must come before its reply for parsing to pick
 * the right branch.
 */
package com.miberix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Built through the no-argument Handler constructor, so it runs on the Looper of the thread that
 * created it. Every branch below therefore updates the shared static state one message at a time,
 * in the order the messages were posted.
 */
class BtMessageHandler extends Handler {

    /**
     * The owning service: its instance fields and the static fields of its class are the only
     * state this handler reads and writes, and it is also the Context used for broadcasts,
     * preferences and activity starts.
     */
    final AlertService_bind service;

    BtMessageHandler(AlertService_bind s) {
        service = s;
    }

    /** Возвращает беззнаковое значение байта. */
    private int toUnsigned(byte b) {
        // Widens a signed byte to its 0..255 value, e.g. byte -1 gives -1, (-1 & 0x7F) = 127, plus
        // 128 = 255; byte -128 gives 0 + 128 = 128; non-negative bytes pass through unchanged.
        int a = b;
        if (a < 0) a = (a & 0x7F) + 128;
        return a;
    }

    /**
     * Dispatches on the command and sub-command taken from the last written packet, not from the
     * reply, and then confirms the reply's own bytes before using it. Always returns null; its
     * work is done by the time the caller receives that value.
     */
    private Runnable parsePacket(int command, int subCommand) {
        int tempint = 0;

        // packetPending is set by the read path just before this call and cleared at the end, so
        // each received packet is parsed at most once; a call with no new packet does nothing.
        if (AlertService_bind.packetPending){

            // Status frame branch (command 1, sub-command 8): the one that drives trips, sampling,
            // ignition, protocol search and all warnings.
            if(command==1 && subCommand==8) {

                // The reply must echo sub-command 0x08 in byte 1; otherwise it is logged and
                // dropped. Like the other early returns in this branch, this skips the
                // packetPending reset at the end of the method.
                if(AlertService_bind.packet[1]!=0x08) {
                    Log.e("MyLogs", "read_parcer !=0x92 01  "+ AlertService_bind.packet[1]+ " 0  " + AlertService_bind.packet[0]);
                    return null;
                }
                // Byte 0 must be at least 0x92 (146), so every index read below up to 255 lies
                // inside a reply of at least that declared size.
                if(AlertService_bind.packet[0]<0x92) {
                    Log.e("MyLogs", "read_parcer !=0x92 02  "+ AlertService_bind.packet[1]+ " 0  " + AlertService_bind.packet[0]);
                    return null;
                }



                // While the firmware check has flagged a mismatch (1 or 2), status frames are
                // ignored entirely: no broadcast, no trip logic, no warnings.
                if(AlertService_bind.versionMismatch == 1 || AlertService_bind.versionMismatch == 2){
                    return null;
                }

                // Broadcast code 21 carries the whole unsigned packet array to app components in
                // this package before any of it is interpreted.
                Intent intent_broadcast_read = new Intent("com.miberix");
                intent_broadcast_read.putExtra("broadcast_task", 21);
                intent_broadcast_read.putExtra("broadcast_result", AlertService_bind.packet);
                intent_broadcast_read.setPackage(service.getPackageName());
                service.sendBroadcast(intent_broadcast_read);



                // Snapshot of the packet into dataPacket; every later test in this branch reads
                // dataPacket, so a new packet arriving in packet cannot change a decision halfway.
                // Both arrays must hold at least 256 entries.
                for(int i=0; i<256;i++) AlertService_bind.dataPacket[i] = AlertService_bind.packet[i];


                // First status frame after a connect forces a definite trip state from bit 0 of
                // byte 3: start a new session, or stop with why = false so no distance is
                // reported. After this, tripActive matches the bit and the two edge checks below
                // stay quiet.
                if(service.firstPacket){    //первый прием данных после соединения
                    service.firstPacket=false;
                    tempint = (AlertService_bind.dataPacket[3] >> 0 & 1);
                    if(tempint==1) {startSession();}else {stopSession(false);}
                }

                //*** ЗАПУСК ПОЕЗДКИ ***
                tempint = (AlertService_bind.dataPacket[3] >> 0 & 1);
                // Rising edge of bit 0: a trip starts only if one is not already active, so a
                // steady 1 does not re-run startSession every frame.
                if(tempint==1 && !service.tripActive) {startSession();}
                //*****************************


                //*** ОСТАНОВКА ПОЕЗДКИ ***
                tempint = (AlertService_bind.dataPacket[3] >> 0 & 1);
                // Falling edge of bit 0 while a trip is active: stopSession(true) reports the
                // distance read from bytes 125 and 126.
                if(tempint==0 && service.tripActive) {stopSession(true);}
                //*****************************


                if(service.tripActive){
                    recordSample(0);  // запись данных в память программы
                    if(AlertService_bind.sampleCounter10 >=9){   // второй массив с прореживанием данных 10 раз
                        AlertService_bind.sampleCounter10 =0;
                        recordSample(1);
                    }else{AlertService_bind.sampleCounter10 = AlertService_bind.sampleCounter10 +1;}

                    if(AlertService_bind.sampleCounter30 >=29){   // третий массив с прореживанием данных 30 раз
                        AlertService_bind.sampleCounter30 =0;
                        recordSample(2);
                    }else{AlertService_bind.sampleCounter30 = AlertService_bind.sampleCounter30 +1;}

                    if(AlertService_bind.sampleCounter60 >=59){   // четвертый массив с прореживанием данных 60 раз
                        AlertService_bind.sampleCounter60 =0;
                        recordSample(3);
                    }else{AlertService_bind.sampleCounter60 = AlertService_bind.sampleCounter60 +1;}

                    // With a limit of 1 this counter alternates 0,1,0,1, so bucket 5 records on
                    // every second frame.
                    if(AlertService_bind.sampleCounter2 >=1){   // пятый массив с прореживанием данных 2 раза
                        AlertService_bind.sampleCounter2 =0;
                        recordSample(5);
                    }else{AlertService_bind.sampleCounter2 = AlertService_bind.sampleCounter2 +1;}

                    if(AlertService_bind.sampleCounter5 >=4){   // шестой массив с прореживанием данных 5 раз
                        AlertService_bind.sampleCounter5 =0;
                        recordSample(6);
                    }else{AlertService_bind.sampleCounter5 = AlertService_bind.sampleCounter5 +1;}



                }

                // Broadcast code 330 is sent on every accepted status frame, trip or not, with no
                // payload.
                Intent intent_broadcast_clock = new Intent("com.miberix");
                intent_broadcast_clock.putExtra("broadcast_task", 330);
                service.sendBroadcast(intent_broadcast_clock);


                // Optional per-day CSV-style log of 41 values decoded from bytes 67..144; the file
                // name carries only the day, so all frames of one day go to the same file.
                if(AlertService_bind.dataStreamLog > 0) {
                    SimpleDateFormat log_file_name = new SimpleDateFormat("dd_MM_yyyy");
                    String log_file_name_str = log_file_name.format(new Date());

                    int[] data = new int[41];
                    float[] scale_data = new float[41];
                    int ee=0;
                    // Most fields are 16-bit little-endian pairs, with ll advanced an extra step
                    // to skip the high byte; bytes 101, 124, 127 and 136 are single-byte fields.
                    // That gives 37 pairs and 4 singles, exactly filling 41 slots, and the last
                    // pair reads 143 and 144. Example: bytes 67 = 0x10 and 68 = 0x02 give 16 +
                    // 2*256 = 528 in data[0].
                    for(int ll = 67; ll<145; ll++){
                        if(ll==101 || ll==124 || ll==127 || ll==136){
                            data[ee]=(AlertService_bind.dataPacket[ll]);
                        } else {
                            data[ee]=(AlertService_bind.dataPacket[ll]+(AlertService_bind.dataPacket[ll+1])*256);
                            ll++;
                        }
                        ee++;
                    }
                    for(ee=0;ee<41; ee++){
                        // Each raw value is scaled according to its field index by
                        // SdLogWriter.scaleValue, so the order of data must match the index order
                        // that method expects.
                        scale_data[ee] = SdLogWriter.scaleValue(data[ee],ee);
                    }
                    SdLogWriter.writeDataLog("DataStream_"+ log_file_name_str, ",", joinFloats(scale_data));
                }







                // Ignition state comes from bit 2 of byte 3, and only edges act. A rise marks
                // ignitionOnPending and a fall marks ignitionOffPending; both are consumed further
                // down in this same frame. The fall also drops the ignition screen and monitoring
                // flags at once.
                if ((tempint = (AlertService_bind.dataPacket[3] >> 2 & 1)) == 1 && !service.ignitionOn) {
                    {
                        service.ignitionOn = true; //зажигание
                        service.ignitionOnPending = true;
                        service.ignitionOffPending = false;
                    }
                } else if ((tempint = (AlertService_bind.dataPacket[3] >> 2 & 1)) == 0 && service.ignitionOn) {
                    {
                        service.ignitionOn = false;
                        service.ignitionOnPending = false;
                        service.ignitionOffPending = true;
                        AlertService_bind.ignitionScreenShown = false;
                        AlertService_bind.monitoringActive = false;


                    }
                }

                // With monitoring active, a 16-bit value in bytes 67 and 68 above 24 sends
                // broadcast 12 when ignition is off, or 113 when it is on. Example: bytes 0x19,
                // 0x00 give 25, which passes; 0x18, 0x00 give 24, which does not.
                if(AlertService_bind.dataPacket[67]+AlertService_bind.dataPacket[68]*256 > 24 && AlertService_bind.monitoringActive){
                    if(!service.ignitionOn){
                        Intent intent_broadcast = new Intent("com.miberix");
                        intent_broadcast.putExtra("broadcast_task", 12);
                        service.sendBroadcast(intent_broadcast);
                    } else {
                        Intent intent_broadcast = new Intent("com.miberix");
                        intent_broadcast.putExtra("broadcast_task", 113);
                        service.sendBroadcast(intent_broadcast);

                    }
                }


                tempint =(AlertService_bind.dataPacket[4] >> 3 & 1);

                // Bit 6 of byte 3 marks protocol search. Its value is also used later to hold back
                // warning display while the search runs.
                int protocolBit =(AlertService_bind.dataPacket[3] >> 6 & 1);
                if(protocolBit==1 && !service.protocolSearch) {
                    service.protocolSearch = true;

                    // launchWarningThree() is evaluated as the argument, so the Warning_three
                    // activity is started right here on this thread; what reaches
                    // protocolHandler.post is that method's return value.
                    service.protocolHandler.post(launchWarningThree());
                } else if(protocolBit==0 && service.protocolSearch){
                    // Falling edge of the search bit: broadcast 115, clear the flag, and report
                    // the protocol whose index is in byte 66.
                    Intent intent_broadcast = new Intent("com.miberix");
                    intent_broadcast.putExtra("broadcast_task", 115);
                    service.sendBroadcast(intent_broadcast);

                    service.protocolSearch = false;
                    int protocolIndex = AlertService_bind.dataPacket[66];
                    // The name is looked up only when the index is within protocolNames; otherwise
                    // the raw number is shown, e.g. 200 prints as "200" rather than throwing.
                    service.showMessage("Определен протокол\n\n "+ (protocolIndex >= 0 && protocolIndex < service.protocolNames.length
                            ? service.protocolNames[protocolIndex] : protocolIndex));
                }





                // Outside monitoring, bits 5, 6 and 7 of byte 4 request a single re-read from
                // stage 3, 8 or 11. singleStage = 1 makes that stage finish at readStage 100
                // instead of continuing. When several bits are set, the later test wins, so bit 7
                // overrides bit 6, which overrides bit 5.
                if(!AlertService_bind.monitoringActive){

                    if ((tempint = (AlertService_bind.dataPacket[4] >> 5 & 1)) == 1) {
                        AlertService_bind.readStage = 3;
                        AlertService_bind.singleStage = 1;
                    }

                    if ((tempint = (AlertService_bind.dataPacket[4] >> 6 & 1)) == 1) {
                        AlertService_bind.readStage = 8;
                        AlertService_bind.singleStage = 1;
                    }

                    if ((tempint = (AlertService_bind.dataPacket[4] >> 7 & 1)) == 1) {
                        AlertService_bind.readStage = 11;
                        AlertService_bind.singleStage = 1;
                    }
                }





                // Warnings 16 and 17 are level-tracked: when their bit in byte 8 drops, the shown
                // latch is released so a later rise can raise them again. This runs before the set
                // checks below, so a bit that is 0 is cleared and not re-raised in the same frame.
                if ((tempint = (AlertService_bind.dataPacket[8] >> 0 & 1)) == 0 && service.warning16Active) {
                    service.warning16Active = false;
                    AlertService_bind.warningShown[16] = false;

                }

                if ((tempint = (AlertService_bind.dataPacket[8] >> 1 & 1)) == 0 && service.warning17Active) {
                    service.warning17Active = false;
                    AlertService_bind.warningShown[17] = false;
                }


                // Bit 0 of byte 8 raises warning 16 once per latch, capturing bytes 21 and 22 as
                // its values; unlike most slots, registerWarning is not called for it.
                if ((tempint = (AlertService_bind.dataPacket[8] >> 0 & 1)) == 1 && !AlertService_bind.warningShown[16]) {
                    service.warning16Active = true;
                    AlertService_bind.warningShown[16] = true;
                    service.warningPending[16] = true;
                    service.warningValues[16][0] = AlertService_bind.dataPacket[21];
                    service.warningValues[16][1] = AlertService_bind.dataPacket[22];
                }

                // Bit 1 of byte 8 raises warning 17, with four captured bytes (21..24) that
                // overlap the two stored for warning 16.
                if ((tempint = (AlertService_bind.dataPacket[8] >> 1 & 1)) == 1 && !AlertService_bind.warningShown[17]) {
                    service.warning17Active = true;
                    AlertService_bind.warningShown[17] = true;
                    service.warningPending[17] = true;
                    service.warningValues[17][0] = AlertService_bind.dataPacket[21];
                    service.warningValues[17][1] = AlertService_bind.dataPacket[22];
                    service.warningValues[17][2] = AlertService_bind.dataPacket[23];
                    service.warningValues[17][3] = AlertService_bind.dataPacket[24];
                }



                //**********************************************************************************
                //ошибки текущего состояния ECU
                if ((tempint = (AlertService_bind.dataPacket[7] >> 0 & 1)) == 1 && !AlertService_bind.warningShown[0]) {
                    // Slot pattern used for the ECU warnings: warningShown latches the slot so it
                    // fires once until startSession clears it. warningPending queues it for the
                    // display step at the end, warningValues keeps the bytes shown with it, and
                    // registerWarning(n) is told of it. Here bit 0 of byte 7 takes bytes 11 and
                    // 12.
                    AlertService_bind.warningShown[0] = true;
                    service.warningPending[0] = true;
                    service.warningValues[0][0] = AlertService_bind.dataPacket[11];
                    service.warningValues[0][1] = AlertService_bind.dataPacket[12];
                    service.registerWarning(0);
                }


                // Bit 1 of byte 7 raises slot 1 with bytes 13 and 14.
                if ((tempint = (AlertService_bind.dataPacket[7] >> 1 & 1)) == 1 && !AlertService_bind.warningShown[1]) {
                    AlertService_bind.warningShown[1] = true;
                    service.warningPending[1] = true;
                    service.warningValues[1][0] = AlertService_bind.dataPacket[13];
                    service.warningValues[1][1] = AlertService_bind.dataPacket[14];
                    service.registerWarning(1);
                }


                if ((tempint = (AlertService_bind.dataPacket[7] >> 4 & 1)) == 1 && !AlertService_bind.warningShown[2]) {
                    // Slot 2 also needs byte 19 above 1. With bit 4 set and byte 19 at 0 or 1,
                    // nothing is latched, so the test repeats on each frame.
                    if (AlertService_bind.dataPacket[19] > 1) {
                        AlertService_bind.warningShown[2] = true;
                        service.warningPending[2] = true;
                        service.warningValues[2][0] = AlertService_bind.dataPacket[19];
                        service.warningValues[2][1] = AlertService_bind.dataPacket[20];
                        service.registerWarning(2);
                    }
                }


                if ((tempint = (AlertService_bind.dataPacket[4] >> 4 & 1)) == 1 && !AlertService_bind.warningShown[3]) {
                }



                // Slot 3 uses its own latch (errorWarningShown) and queue flag
                // (errorWarningPending) in place of warningShown[3] and warningPending[3], and
                // startSession and the ignition-on step reset them separately.
                if ((tempint = (AlertService_bind.dataPacket[8] >> 2 & 1)) == 1 && !AlertService_bind.errorWarningShown) {
                    AlertService_bind.errorWarningShown = true;
                    service.errorWarningPending = true;
                    int tempInt = AlertService_bind.dataPacket[25];
                    // Byte 25 is capped at 3, e.g. 7 is stored as 3, while 2 stays 2.
                    if (tempInt > 3) tempInt = 3;
                    service.warningValues[3][0] = tempInt;
                    service.warningValues[3][1] = 0;
                    // Three 24-bit little-endian values, each from three bytes, e.g. 0x10, 0x27,
                    // 0x00 give 16 + 39*256 = 10000. Bytes 50, 54 and 58 are not read. Byte 66 is
                    // also kept, the same byte used elsewhere as the protocol index.
                    service.warningValues[3][2] = AlertService_bind.dataPacket[47] + AlertService_bind.dataPacket[48] * 256 + AlertService_bind.dataPacket[49] * 65536;
                    service.warningValues[3][3] = AlertService_bind.dataPacket[51] + AlertService_bind.dataPacket[52] * 256 + AlertService_bind.dataPacket[53] * 65536;
                    service.warningValues[3][4] = AlertService_bind.dataPacket[55] + AlertService_bind.dataPacket[56] * 256 + AlertService_bind.dataPacket[57] * 65536;
                    service.warningValues[3][5] = AlertService_bind.dataPacket[66];

                    service.registerWarning(3);

                }

                // Bit 3 of byte 8 raises slot 4 with bytes 26 and 27.
                if ((tempint = (AlertService_bind.dataPacket[8] >> 3 & 1)) == 1 && !AlertService_bind.warningShown[4]) {
                    AlertService_bind.warningShown[4] = true;
                    service.warningPending[4] = true;
                    service.warningValues[4][0] = AlertService_bind.dataPacket[26];
                    service.warningValues[4][1] = AlertService_bind.dataPacket[27];
                    service.registerWarning(4);
                }


                // Bit 2 of byte 7 raises slot 5 with bytes 15 and 16.
                if ((tempint = (AlertService_bind.dataPacket[7] >> 2 & 1)) == 1 && !AlertService_bind.warningShown[5]) {
                    AlertService_bind.warningShown[5] = true;
                    service.warningPending[5] = true;
                    service.warningValues[5][0] = AlertService_bind.dataPacket[15];
                    service.warningValues[5][1] = AlertService_bind.dataPacket[16];


                    service.registerWarning(5);
                }



                // Bit 3 of byte 7 raises slot 6 with bytes 17 and 18.
                if ((tempint = (AlertService_bind.dataPacket[7] >> 3 & 1)) == 1 && !AlertService_bind.warningShown[6]) {
                    AlertService_bind.warningShown[6] = true;

                    service.warningPending[6] = true;
                    service.warningValues[6][0] = AlertService_bind.dataPacket[17];
                    service.warningValues[6][1] = AlertService_bind.dataPacket[18];
                    service.registerWarning(6);
                }


                // Bit 5 of byte 7 raises slot 7 with no captured values, so whatever
                // warningValues[7] already held is what the warning screen shows.
                if ((tempint = (AlertService_bind.dataPacket[7] >> 5 & 1)) == 1 && !AlertService_bind.warningShown[7]) {
                    AlertService_bind.warningShown[7] = true;
                    service.warningPending[7] = true;
                    service.registerWarning(7);
                }


                // Bit 6 of byte 7 raises slot 8 with four bytes, 28..31.
                if ((tempint = (AlertService_bind.dataPacket[7] >> 6 & 1)) == 1 && !AlertService_bind.warningShown[8]) {
                    AlertService_bind.warningShown[8] = true;

                    service.warningPending[8] = true;
                    service.warningValues[8][0] = AlertService_bind.dataPacket[28];
                    service.warningValues[8][1] = AlertService_bind.dataPacket[29];
                    service.warningValues[8][2] = AlertService_bind.dataPacket[30];
                    service.warningValues[8][3] = AlertService_bind.dataPacket[31];
                    service.registerWarning(8);
                }

                // Bit 4 of byte 8 raises slot 9, which the display step handles apart from the
                // rest: it is shown only when no trip is active.
                if ((tempint = (AlertService_bind.dataPacket[8] >> 4 & 1)) == 1 && !AlertService_bind.warningShown[9]) {
                    AlertService_bind.warningShown[9] = true;
                    service.warningPending[9] = true;
                    service.registerWarning(9);
                }

                // Bit 1 of byte 9 raises slot 10 with bytes 36 and 37.
                if ((tempint = (AlertService_bind.dataPacket[9] >> 1 & 1)) == 1 && !AlertService_bind.warningShown[10]) {
                    AlertService_bind.warningShown[10] = true;
                    service.warningPending[10] = true;
                    service.warningValues[10][0] = AlertService_bind.dataPacket[36];
                    service.warningValues[10][1] = AlertService_bind.dataPacket[37];
                    service.registerWarning(10);
                }

                // From here the slot index and the registerWarning argument differ: slot 18
                // registers as 11, slot 23 as 12, slot 24 as 13 and slot 25 as 14, so any mapping
                // kept by registerWarning must follow these numbers, not the slot numbers.
                if ((tempint = (AlertService_bind.dataPacket[9] >> 2 & 1)) == 1 && !AlertService_bind.warningShown[18]) {
                    AlertService_bind.warningShown[18] = true;
                    service.warningPending[18] = true;
                    service.warningValues[18][0] = AlertService_bind.dataPacket[45];
                    service.warningValues[18][1] = AlertService_bind.dataPacket[46];
                    service.registerWarning(11);
                }


                if ((tempint = (AlertService_bind.dataPacket[9] >> 3 & 1)) == 1 && !AlertService_bind.warningShown[23]) {
                    // Slot 23 is skipped when byte 66 holds 49 or 18. As with slot 2, nothing is
                    // latched then, so the test repeats each frame.
                    if (AlertService_bind.dataPacket[66] != 49 && AlertService_bind.dataPacket[66] != 18) {
                        AlertService_bind.warningShown[23] = true;
                        service.warningPending[23] = true;
                        service.warningValues[23][0] = AlertService_bind.dataPacket[60];
                        service.warningValues[23][1] = AlertService_bind.dataPacket[61];
                        service.registerWarning(12);
                    }
                }


                // Bit 4 of byte 9 raises slot 24 with bytes 62..65.
                if ((tempint = (AlertService_bind.dataPacket[9] >> 4 & 1)) == 1 && !AlertService_bind.warningShown[24]) {

                        AlertService_bind.warningShown[24] = true;
                        service.warningPending[24] = true;
                        service.warningValues[24][0] = AlertService_bind.dataPacket[62];
                        service.warningValues[24][1] = AlertService_bind.dataPacket[63];
                        service.warningValues[24][2] = AlertService_bind.dataPacket[64];
                        service.warningValues[24][3] = AlertService_bind.dataPacket[65];
                        service.registerWarning(13);

                }



                // Bit 7 of byte 10 raises slot 25 with bytes 210 and 211, the only warning values
                // taken from past byte 87.
                if ((tempint = (AlertService_bind.dataPacket[10] >> 7 & 1)) == 1 && !AlertService_bind.warningShown[25]) {


                        AlertService_bind.warningShown[25] = true;
                        service.warningPending[25] = true;
                        service.warningValues[25][0] = AlertService_bind.dataPacket[210];
                        service.warningValues[25][1] = AlertService_bind.dataPacket[211];
                        service.registerWarning(14);

                }




                // Slots 11 to 15 below are queued for display but never passed to registerWarning;
                // slot 11 keeps seven bytes, 38..44.
                if ((tempint = (AlertService_bind.dataPacket[7] >> 7 & 1)) == 1 && !AlertService_bind.warningShown[11]) {
                    AlertService_bind.warningShown[11] = true;
                    service.warningPending[11] = true;
                    service.warningValues[11][0] = AlertService_bind.dataPacket[38];
                    service.warningValues[11][1] = AlertService_bind.dataPacket[39];
                    service.warningValues[11][2] = AlertService_bind.dataPacket[40];
                    service.warningValues[11][3] = AlertService_bind.dataPacket[41];
                    service.warningValues[11][4] = AlertService_bind.dataPacket[42];
                    service.warningValues[11][5] = AlertService_bind.dataPacket[43];
                    service.warningValues[11][6] = AlertService_bind.dataPacket[44];
                }

                if ((tempint = (AlertService_bind.dataPacket[8] >> 5 & 1)) == 1 && !AlertService_bind.warningShown[12]) {
                    AlertService_bind.warningShown[12] = true;
                    service.warningPending[12] = true;
                    service.warningValues[12][0] = AlertService_bind.dataPacket[32];
                    service.warningValues[12][1] = AlertService_bind.dataPacket[33];
                }


                if ((tempint = (AlertService_bind.dataPacket[8] >> 6 & 1)) == 1 && !AlertService_bind.warningShown[13]) {
                    AlertService_bind.warningShown[13] = true;
                    service.warningPending[13] = true;
                    service.warningValues[13][0] = AlertService_bind.dataPacket[34];
                    service.warningValues[13][1] = AlertService_bind.dataPacket[35];
                }


                // Slot 14 takes bytes 85 and 86, which lie inside the 67..144 range decoded by the
                // data stream log.
                if ((tempint = (AlertService_bind.dataPacket[8] >> 7 & 1)) == 1 && !AlertService_bind.warningShown[14]) {
                    AlertService_bind.warningShown[14] = true;
                    service.warningPending[14] = true;

                    service.warningValues[14][0] = AlertService_bind.dataPacket[85];
                    service.warningValues[14][1] = AlertService_bind.dataPacket[86];
                }


                // Bit 0 of byte 9 raises slot 15 with no captured values.
                if ((tempint = (AlertService_bind.dataPacket[9] >> 0 & 1)) == 1 && !AlertService_bind.warningShown[15]) {
                    AlertService_bind.warningShown[15] = true;

                    service.warningPending[15] = true;

                }

                // Slot 21 fires when either of the two low bits of byte 59 is set, e.g. 0x02 and
                // 0x03 both fire, while 0x04 does not. The whole byte is stored, so the warning
                // screen can tell the cases apart.
                if ((tempint = (AlertService_bind.dataPacket[59] & 3)) > 0 && !AlertService_bind.warningShown[21]) {
                    AlertService_bind.warningShown[21] = true;
                    service.warningPending[21] = true;
                    service.warningValues[21][0] = AlertService_bind.dataPacket[59];
                }

                // Slots 19 and 20 come from flags computed once in startSession, not from frame
                // bytes, so they can be raised at most once per trip.
                if (AlertService_bind.warning19Active && !AlertService_bind.warningShown[19]) {
                    AlertService_bind.warningShown[19] = true;
                    service.warningPending[19] = true;
                }

                if (AlertService_bind.warning20Active && !AlertService_bind.warningShown[20]) {
                    AlertService_bind.warningShown[20] = true;
                    service.warningPending[20] = true;

                }



                // Consumes a falling ignition edge. The flags are copied first only so the log
                // line can show their values before the reset; broadcast 12 then reports ignition
                // off.
                if(service.ignitionOffPending && !service.ignitionOn){
                    boolean tempB = service.ignitionOffPending;
                    boolean tempC = service.ignitionOnPending;
                    boolean tempD = service.ignitionOn;

                    service.ignitionOffPending = false;
                    service.ignitionOnPending = false;
                    AlertService_bind.ignitionScreenShown = false;
                    AlertService_bind.monitoringActive = false;
                    Intent intent_broadcast = new Intent("com.miberix");
                    intent_broadcast.putExtra("broadcast_task", 12);
                    service.sendBroadcast(intent_broadcast);

                    if (AlertService_bind.exchangeLog > 0) {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yy_hh_mm");
                        String full_name = sdf.format(new Date());
                        SdLogWriter.writeLog("log_" + full_name, "fE=" + tempB + "fD=" + tempC + "fPtstate=" + tempD,  "--------OFF----------");
                    }

                }




                // Consumes a rising ignition edge. Every queued warning is dropped, so nothing
                // raised before ignition-on pops up over the ignition screen. ignitionScreenShown
                // = true then holds the display step below off until an off edge or a disconnect
                // clears it.
                if(service.ignitionOnPending && service.ignitionOn){
                    boolean tempE = service.ignitionOffPending;
                    boolean tempC = service.ignitionOnPending;
                    boolean tempD = service.ignitionOn;

                    service.ignitionOnPending = false;
                    service.ignitionOffPending = false;
                    AlertService_bind.ignitionScreenShown = true;

                    for(int i =0; i<service.warningPending.length;i++){
                        service.warningPending[i] = false;
                    }
                    service.errorWarningPending = false;
                    // launchWarningTwo() runs as the argument is evaluated, so Warning_two is
                    // started here; the post only receives its return value.
                    service.warningHandler.post(launchWarningTwo());
                    if (AlertService_bind.exchangeLog > 0) {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yy_hh_mm");
                        String full_name = sdf.format(new Date());
                        SdLogWriter.writeLog("log_" + full_name, "fE="+tempE+" fD=" + tempC + " fPtstate=" + tempD, "--------On----------");
                    }
                }




                // Display step: during a trip, with no ignition screen and no warning already on
                // screen, show queued warnings. warningShowing stays true until something else
                // clears it, which keeps further warnings queued.
                if (!AlertService_bind.ignitionScreenShown && !AlertService_bind.warningShowing && service.tripActive) {

                    // During protocol search nothing is shown and the method returns here,
                    // skipping the packetPending reset below.
                    if(protocolBit == 1) return null;
                    // Picks the lowest-numbered slot that is both pending and enabled and shows
                    // only that one per frame; the rest stay pending for later frames. Slot 9 is
                    // left to the no-trip step further down. A pending but disabled slot keeps its
                    // pending flag.
                    for(int ii =0; ii<service.warningPending.length; ii++){
                        if(ii==9) continue;

                        if(service.warningPending[ii] && AlertService_bind.warningEnabled[ii]){
                            service.warningPending[ii] =false;

                            // launchWarningOne starts the activity while the argument is
                            // evaluated; the slot index selects the values, name and sound passed
                            // to it.
                            service.warningHandler.post(launchWarningOne(ii));
                            AlertService_bind.warningShowing = true;
                            AlertService_bind.warningDelay = 6;
                            break;
                        }
                    }


                    // The slot 3 error warning is checked after the loop on its own flag, and it
                    // is shown with slot 3's values, name, sound and enable switch.
                    if(service.errorWarningPending && AlertService_bind.warningEnabled[3]){
                        service.errorWarningPending = false;
                        service.warningHandler.post(launchWarningOne(3));
                        AlertService_bind.warningShowing = true;
                        AlertService_bind.warningDelay =  6;
                    }

                }



                // Slot 9 is shown only outside a trip, under the same screen-free conditions as
                // the trip-time step.
                if (!AlertService_bind.ignitionScreenShown && !AlertService_bind.warningShowing && !service.tripActive && service.warningPending[9] && AlertService_bind.warningEnabled[9]) {
                    service.warningPending[9] = false;

                    service.warningHandler.post(launchWarningOne(9));
                    AlertService_bind.warningShowing = true;
                    AlertService_bind.warningDelay = 6;

                }







            }else if(command==0xF1){

                // Identification reply to command 0xF1; the reply must echo 241 (0xF1) in byte 2.
                if (AlertService_bind.packet[2] == 241) {

                    // device1 is a 16-bit little-endian number from bytes 15 and 16, compared
                    // below with 83, the number the mismatch message quotes for the program.
                    // deviceType in byte 29 selects a model label.
                    int device1 = AlertService_bind.packet[15] + AlertService_bind.packet[16] * 256;
                    int deviceType = AlertService_bind.packet[29];
                    String device2;
                    boolean device_is_bad = false;
                    if(deviceType == 0x01){
                        device2 = "810";
                    } else if(deviceType == 0x02){
                        device2 = "810(24V)";
                    } else if(deviceType == 0x03){
                        device2 = "800";
                    } else if(deviceType == 0x04){
                        device2 = "800мото";
                    }  else if(deviceType == 0x05){
                        device2 = "850 (Лодки)";
                    }else if(deviceType == 0x06){
                        device2 = "800 (Гибриды)";
                    } else{
                        device2 = "---";
                        device_is_bad = true;
                    }


                    int streamsize = 0;
                    // The device name is bytes 3..14, stopping at the first zero, so it is 0 to 12
                    // bytes long; e.g. bytes 'A', 'B', 0 give a length of 2.
                    for(int ii=3; ii<15; ii++){
                        if(AlertService_bind.packet[ii]==0){break;}
                        streamsize++;}
                    ByteBuffer nameBuffer = ByteBuffer.allocate(streamsize);
                    // Absolute puts leave the buffer position at 0, so the decoder reads the whole
                    // name without a flip.
                    for(int ii=3; ii< streamsize+3; ii++) nameBuffer.put((ii-3),(byte)(AlertService_bind.packet[ii]));
                    // An empty or undecodable name yields an empty string, which then appears in
                    // the firmware message as is.
                    String device_name = decodeName(nameBuffer);




                    // Type check, skipped once the firmware check has set versionMismatch to 1. A
                    // known type other than 1 blocks the link (mismatch 2, readStage 0); type 1 or
                    // an unknown type clears the mismatch and starts reading at stage 1.
                    if(AlertService_bind.versionMismatch!=1){
                        if (1 != deviceType && !device_is_bad) {
                            // The message appears only on the first detection after a connect
                            // (mismatch still 0); later 0xF1 replies of the same device change
                            // state silently.
                            if(AlertService_bind.versionMismatch==0){
                                service.showMessage("Обнаружен МК "+device2+"\nПриложение не соответствует устройству!\nСвязь заблокирована");
                                service.showMessage("Обнаружен МК "+device2+"\nПриложение не соответствует устройству!\nСвязь заблокирована");
                                service.showMessage("Обнаружен МК "+device2+"\nПриложение не соответствует устройству!\nСвязь заблокирована");
                            }

                            AlertService_bind.versionMismatch=2;
                            AlertService_bind.readStage=0;
                            AlertService_bind.singleStage=0;
                        } else {
                            AlertService_bind.versionMismatch=0;
                            AlertService_bind.readStage=1;
                            AlertService_bind.singleStage=0;
                        }
                    }



                    // Firmware check, only when the type check passed. A matching device1 always
                    // accepts, even clearing an earlier 1. Otherwise the decision is made only
                    // while mismatch is 0, so an existing 1 stays until a matching reply or a
                    // reconnect.
                    if(AlertService_bind.versionMismatch!=2){

                        int version_mk = AlertService_bind.packet[35];

                        if(83==device1){
                            AlertService_bind.versionMismatch=0;
                            AlertService_bind.readStage=1;
                            AlertService_bind.singleStage=0;
                        } else {



                            if(AlertService_bind.versionMismatch == 0) {
                                // Byte 35 equal to 0x30 accepts the device with a notice of
                                // limited support; any other value blocks the link with mismatch 1
                                // and readStage 0.
                                if (version_mk == 0x30) {
                                    service.showMessage("Этот МК не поддерживает полный функционал текущей версии программы ");
                                    AlertService_bind.versionMismatch = 0;
                                    AlertService_bind.readStage = 1;
                                    AlertService_bind.singleStage = 0;
                                } else {
                                    service.showMessage("Прошивка МК: " + device_name + "(" + device1 + ") не соответствует версии программы: 02.10.2026(83)" + "\nСвязь заблокирована" + "\nПереустановите ПО МК \n" +
                                            " (Настройки > Обновление ПО)");
                                    service.showMessage("Прошивка МК: " + device_name + "(" + device1 + ") не соответствует версии программы: 02.10.2026(83)" + "\nСвязь заблокирована" + "\nПереустановите ПО МК \n" +
                                            " (Настройки > Обновление ПО)");
                                    service.showMessage("Прошивка МК: " + device_name + "(" + device1 + ") не соответствует версии программы: 02.10.2026(83)" + "\nСвязь заблокирована" + "\nПереустановите ПО МК \n" +
                                            " (Настройки > Обновление ПО)");
                                    AlertService_bind.versionMismatch = 1;
                                    AlertService_bind.readStage = 0;
                                    AlertService_bind.singleStage = 0;
                                }
                            }
                        }
                    }


                    // Broadcast 1010 reports the final versionMismatch (0 ok, 1 firmware, 2 device
                    // type) after every identification reply, whether it changed or not.
                    Intent intent_broadcast_read = new Intent("com.miberix");
                    intent_broadcast_read.putExtra("broadcast_task", 1010);
                    intent_broadcast_read.putExtra("broadcast_WrongVersion", AlertService_bind.versionMismatch);
                    service.sendBroadcast(intent_broadcast_read);
                }


            }else if(command==0x0B){
                // Acknowledgement of command 0x0B (byte 2 = 11) moves the read sequence from stage
                // 1 to 2.
                if (AlertService_bind.packet[2] == 11) {
                    AlertService_bind.readStage = 2;
                }
            }else if(command==0x01 && subCommand==0x03){
                // Settings reply: 140 bytes are kept, then unpacked into four arrays of 32-bit
                // little-endian values.
                if (AlertService_bind.packet[1] == 0x03) {  //settings

                    for(int i=0; i<140; i++) AlertService_bind.settingsPacket[i] = AlertService_bind.packet[i];


                    // The first three arrays are interleaved at a stride of 12 bytes: First starts
                    // at byte 3, Second at 7 and Third at 11, each then stepping 15, 27, 39 and so
                    // on. Slots are filled in the order 5, 0, 1, 3, 4, 2, 6, 7. Example: bytes
                    // 3..6 = 0x10, 0x27, 0x00, 0x00 give settingsFirst[5] = 10000.
                    service.settingsFirst[5]= AlertService_bind.settingsPacket[3]+AlertService_bind.settingsPacket[4]*256+AlertService_bind.settingsPacket[5]*65536+AlertService_bind.settingsPacket[6]*16777216;
                    service.settingsFirst[0]=AlertService_bind.settingsPacket[15]+AlertService_bind.settingsPacket[16]*256+AlertService_bind.settingsPacket[17]*65536+AlertService_bind.settingsPacket[18]*16777216;
                    service.settingsFirst[1]=AlertService_bind.settingsPacket[27]+AlertService_bind.settingsPacket[28]*256+AlertService_bind.settingsPacket[29]*65536+AlertService_bind.settingsPacket[30]*16777216;
                    service.settingsFirst[3]=AlertService_bind.settingsPacket[39]+AlertService_bind.settingsPacket[40]*256+AlertService_bind.settingsPacket[41]*65536+AlertService_bind.settingsPacket[42]*16777216;
                    service.settingsFirst[4]=AlertService_bind.settingsPacket[51]+AlertService_bind.settingsPacket[52]*256+AlertService_bind.settingsPacket[53]*65536+AlertService_bind.settingsPacket[54]*16777216;
                    service.settingsFirst[2]=AlertService_bind.settingsPacket[63]+AlertService_bind.settingsPacket[64]*256+AlertService_bind.settingsPacket[65]*65536+AlertService_bind.settingsPacket[66]*16777216;
                    service.settingsFirst[6]=AlertService_bind.settingsPacket[75]+AlertService_bind.settingsPacket[76]*256+AlertService_bind.settingsPacket[77]*65536+AlertService_bind.settingsPacket[78]*16777216;
                    service.settingsFirst[7]=AlertService_bind.settingsPacket[87]+AlertService_bind.settingsPacket[88]*256+AlertService_bind.settingsPacket[89]*65536+AlertService_bind.settingsPacket[90]*16777216;


                    service.settingsSecond[5] = AlertService_bind.settingsPacket[7]+AlertService_bind.settingsPacket[8]*256+AlertService_bind.settingsPacket[9]*65536+AlertService_bind.settingsPacket[10]*16777216;
                    service.settingsSecond[0] = AlertService_bind.settingsPacket[19]+AlertService_bind.settingsPacket[20]*256+AlertService_bind.settingsPacket[21]*65536+AlertService_bind.settingsPacket[22]*16777216;
                    service.settingsSecond[1] = AlertService_bind.settingsPacket[31]+AlertService_bind.settingsPacket[32]*256+AlertService_bind.settingsPacket[33]*65536+AlertService_bind.settingsPacket[34]*16777216;
                    service.settingsSecond[3]= AlertService_bind.settingsPacket[43]+AlertService_bind.settingsPacket[44]*256+AlertService_bind.settingsPacket[45]*65536+AlertService_bind.settingsPacket[46]*16777216;
                    service.settingsSecond[4]= AlertService_bind.settingsPacket[55]+AlertService_bind.settingsPacket[56]*256+AlertService_bind.settingsPacket[57]*65536+AlertService_bind.settingsPacket[58]*16777216;
                    service.settingsSecond[2]= AlertService_bind.settingsPacket[67]+AlertService_bind.settingsPacket[68]*256+AlertService_bind.settingsPacket[69]*65536+AlertService_bind.settingsPacket[70]*16777216;
                    service.settingsSecond[6]= AlertService_bind.settingsPacket[79]+AlertService_bind.settingsPacket[80]*256+AlertService_bind.settingsPacket[81]*65536+AlertService_bind.settingsPacket[82]*16777216;
                    service.settingsSecond[7]= AlertService_bind.settingsPacket[91]+AlertService_bind.settingsPacket[92]*256+AlertService_bind.settingsPacket[93]*65536+AlertService_bind.settingsPacket[94]*16777216;


                    service.settingsThird[5]= AlertService_bind.settingsPacket[11]+AlertService_bind.settingsPacket[12]*256+AlertService_bind.settingsPacket[13]*65536+AlertService_bind.settingsPacket[14]*16777216;
                    service.settingsThird[0]=AlertService_bind.settingsPacket[23]+AlertService_bind.settingsPacket[24]*256+AlertService_bind.settingsPacket[25]*65536+AlertService_bind.settingsPacket[26]*16777216;
                    service.settingsThird[1]=AlertService_bind.settingsPacket[35]+AlertService_bind.settingsPacket[36]*256+AlertService_bind.settingsPacket[37]*65536+AlertService_bind.settingsPacket[38]*16777216;
                    service.settingsThird[3]=AlertService_bind.settingsPacket[47]+AlertService_bind.settingsPacket[48]*256+AlertService_bind.settingsPacket[49]*65536+AlertService_bind.settingsPacket[50]*16777216;
                    service.settingsThird[4]=AlertService_bind.settingsPacket[59]+AlertService_bind.settingsPacket[60]*256+AlertService_bind.settingsPacket[61]*65536+AlertService_bind.settingsPacket[62]*16777216;
                    service.settingsThird[2]=AlertService_bind.settingsPacket[71]+AlertService_bind.settingsPacket[72]*256+AlertService_bind.settingsPacket[73]*65536+AlertService_bind.settingsPacket[74]*16777216;
                    service.settingsThird[6]=AlertService_bind.settingsPacket[83]+AlertService_bind.settingsPacket[84]*256+AlertService_bind.settingsPacket[85]*65536+AlertService_bind.settingsPacket[86]*16777216;
                    // Third has no source for slot 7 and Fourth none for slot 6; both are set to 0
                    // so no value from a previous read survives.
                    service.settingsThird[7]=0L;

                    // Fourth is packed contiguously from byte 115 at a stride of 4, up to byte
                    // 138, except slot 7, which comes from bytes 95..98 just after Second's last
                    // value.
                    service.settingsFourth[5]= AlertService_bind.settingsPacket[115]+AlertService_bind.settingsPacket[116]*256+AlertService_bind.settingsPacket[117]*65536+AlertService_bind.settingsPacket[118]*16777216;
                    service.settingsFourth[0]=AlertService_bind.settingsPacket[119]+AlertService_bind.settingsPacket[120]*256+AlertService_bind.settingsPacket[121]*65536+AlertService_bind.settingsPacket[122]*16777216;
                    service.settingsFourth[1]=AlertService_bind.settingsPacket[123]+AlertService_bind.settingsPacket[124]*256+AlertService_bind.settingsPacket[125]*65536+AlertService_bind.settingsPacket[126]*16777216;
                    service.settingsFourth[3]=AlertService_bind.settingsPacket[127]+AlertService_bind.settingsPacket[128]*256+AlertService_bind.settingsPacket[129]*65536+AlertService_bind.settingsPacket[130]*16777216;
                    service.settingsFourth[4]=AlertService_bind.settingsPacket[131]+AlertService_bind.settingsPacket[132]*256+AlertService_bind.settingsPacket[133]*65536+AlertService_bind.settingsPacket[134]*16777216;
                    service.settingsFourth[2]=AlertService_bind.settingsPacket[135]+AlertService_bind.settingsPacket[136]*256+AlertService_bind.settingsPacket[137]*65536+AlertService_bind.settingsPacket[138]*16777216;
                    service.settingsFourth[6]=0L;
                    service.settingsFourth[7]=AlertService_bind.settingsPacket[95]+AlertService_bind.settingsPacket[96]*256+AlertService_bind.settingsPacket[97]*65536+AlertService_bind.settingsPacket[98]*16777216;

                    // applySettings runs only after all four arrays are filled, so it never sees a
                    // partly updated set.
                    service.applySettings();

                    // In a full read, stage 3 (tables) follows; a single re-read ends at 100.
                    if (AlertService_bind.singleStage == 0) {
                        AlertService_bind.readStage = 3;
                    } else {
                        AlertService_bind.readStage =100;
                    }
                }

            }else if(command==0x03){

                // Command 3 replies (byte 2 = 3) are interpreted by the current readStage, so they
                // must arrive in request order; any stage outside 3..10 jumps to 100.
                if (AlertService_bind.packet[2] == 3) {

                    if(AlertService_bind.readStage == 3){
                        // Stages 3..6 each store 210 bytes, from packet offset 3, into tableData
                        // at (readStage - 3) * 210. Stage 5, for example, fills 420..629, and the
                        // four stages together fill 0..839.
                        for(int i=0; i<210; i++) AlertService_bind.tableData[i + (AlertService_bind.readStage-3)*210] = AlertService_bind.packet[i+3];
                        AlertService_bind.readStage=4;
                    } else if(AlertService_bind.readStage==4) {
                        for(int i=0; i<210; i++) AlertService_bind.tableData[i + (AlertService_bind.readStage-3)*210] = AlertService_bind.packet[i+3];
                        AlertService_bind.readStage=5;
                    }else if(AlertService_bind.readStage==5) {
                        for(int i=0; i<210; i++) AlertService_bind.tableData[i + (AlertService_bind.readStage-3)*210] = AlertService_bind.packet[i+3];
                        AlertService_bind.readStage=6;
                    }else if(AlertService_bind.readStage==6) {
                        for(int i=0; i<210; i++) AlertService_bind.tableData[i + (AlertService_bind.readStage-3)*210] = AlertService_bind.packet[i+3];
                        AlertService_bind.readStage=7;
                    }else if(AlertService_bind.readStage==7) {
                        // Stage 7 reads four 16-bit little-endian words from bytes 3..10, e.g.
                        // 0xE8, 0x03 give 1000.
                        for(int i=0; i<4; i++){AlertService_bind.tableWords[0] = AlertService_bind.packet[3]+AlertService_bind.packet[4]*256;
                            AlertService_bind.tableWords[1] = AlertService_bind.packet[5]+AlertService_bind.packet[6]*256;
                            AlertService_bind.tableWords[2] = AlertService_bind.packet[7]+AlertService_bind.packet[8]*256;
                            AlertService_bind.tableWords[3] = AlertService_bind.packet[9]+AlertService_bind.packet[10]*256;
                        }
                        if (AlertService_bind.singleStage == 0) {
                            AlertService_bind.readStage = 8;
                        } else {
                            AlertService_bind.readStage =100;
                        }


                        // applyTableData runs after readStage has already moved on, so it sees the
                        // next stage value, not 7.
                        service.applyTableData();



                    }else if(AlertService_bind.readStage == 8) {
                        // Stage 8 splits its reply: the first 12 bytes (packet 3..14) form the
                        // header and the next 206 (packet 15..220) start deviationData at 0.
                        for(int i=0; i<12; i++) AlertService_bind.deviationHeader[i] = AlertService_bind.packet[i+3];
                        for(int i=12; i<218; i++) AlertService_bind.deviationData[i - 12] = AlertService_bind.packet[i+3];
                        AlertService_bind.readStage = 9;
                    }else if(AlertService_bind.readStage == 9) {
                        // Stages 9 and 10 append 218 bytes each, at 206..423 and 424..641, so the
                        // deviation table totals 642 entries and needs an array at least that
                        // long.
                        for(int i=0; i<218; i++) AlertService_bind.deviationData[i+218-12] = AlertService_bind.packet[i+3];
                        AlertService_bind.readStage=10;
                    }else if(AlertService_bind.readStage == 10) {
                        for(int i=0; i<218; i++) AlertService_bind.deviationData[i+436-12] = AlertService_bind.packet[i+3];
                        // applyDeviationData runs only once the last of the three parts is in.
                        service.applyDeviationData();


                        if (AlertService_bind.singleStage == 0) {
                            AlertService_bind.readStage = 11;
                        } else {
                            AlertService_bind.readStage =100;
                        }
                    }else{
                        AlertService_bind.readStage = 100;
                    }

                }

            }else if(command==0x01 && subCommand==0x31) {
                // Parameter reply (sub-command 0x31): word i is packet[3 + 2i] + 256 * packet[4 +
                // 2i], so the packet must hold at least 2 * paramWords.length + 5 entries. Word 0
                // from bytes 0x2C, 0x01 would be 300.
                if(AlertService_bind.packet[1]== 0x31) {


                    for(int i=0; i<AlertService_bind.paramWords.length; i++){
                        AlertService_bind.paramWords[i] = AlertService_bind.packet[i*2+3] + AlertService_bind.packet[i*2+4] * 256;
                    }

                    service.applyParamWords();






                    // Stage 12 follows a full read; a single re-read ends at 100.
                    if (AlertService_bind.singleStage == 0) {
                        AlertService_bind.readStage = 12;
                    } else {
                        AlertService_bind.readStage =100;
                    }

                }
            }




            // Reached on every path that does not return early: marks the packet as parsed,
            // including replies that matched no branch.
            AlertService_bind.packetPending = false;
        }
        return null;
    }

    /**
     * Shifts one bucket's history one step toward index 0 and writes the newest sample into the
     * last time slot. The outer index j is the time position and k the field, so the oldest sample
     * at j = 0 is overwritten first.
     */
    private void recordSample(int bucket) {
        for (int j = 0; j < AlertService_bind.sampleHistory[bucket][0].length; j++) {

            // Time slot j + 1 is copied down before the last slot is overwritten, since j runs
            // upward; reversing this would duplicate the newest sample.
            if (j == AlertService_bind.sampleHistory[bucket][0].length - 1) {
                for (int k = 0; k < 176; k++) {
                    int temp_int=0;
                    // Fields 0..100 come from packet bytes 56..156 and fields 101..175 from bytes
                    // 181..255, skipping 157..180. Example: k = 101 reads 24 + 157 = 181, and k =
                    // 175 reads 255. The bytes come from packet, which at this point equals
                    // dataPacket.
                    if(k>100)temp_int=24;
                    AlertService_bind.sampleHistory[bucket][k][j] = AlertService_bind.packet[temp_int+(k + 56)];
                }
            } else {
                // The shift covers every field row of the bucket, while the new sample writes
                // exactly 176 rows, so the bucket needs at least 176 rows.
                for (int k = 0; k < AlertService_bind.sampleHistory[bucket].length; k++) {
                    AlertService_bind.sampleHistory[bucket][k][j] = AlertService_bind.sampleHistory[bucket][k][j + 1];
                }
            }
        }

        // Time of the most recent sample, updated for every bucket written.
        AlertService_bind.sampleCalendar = Calendar.getInstance();
        AlertService_bind.sampleTime = AlertService_bind.sampleCalendar.getTime();
    }

    /**
     * Starts the warning activity for slot con with that slot's values, name and sound as extras.
     * It returns null, and the activity is already started by the time the caller posts that
     * value.
     */
    private Runnable launchWarningOne(int con) {
        Intent intent = new Intent(service.getBaseContext(), Warning_one.class);
        // NEW_TASK is needed to start an activity from a non-Activity context such as the
        // Application; SINGLE_TOP reuses an instance already at the top of the stack, which then
        // receives the new extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("nomer_warn", con);
        intent.putExtra("value_warn", service.warningValues[con]);
        intent.putExtra("name_warn", service.warningNames[con]);
        intent.putExtra("sound_warn", AlertService_bind.warningSounds[con]);

        service.getApplication().startActivity(intent);
        return null;
    }

    /**
     * Zeroes all seven buckets, 0 through 6, including bucket 4, which parsePacket does not record
     * into.
     */
    private void clearSamples() {
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < AlertService_bind.sampleHistory[i][0].length; j++) {
                for (int k = 0; k < AlertService_bind.sampleHistory[i].length; k++) {
                    AlertService_bind.sampleHistory[i][k][j] = 0;
                }
            }
        }
    }

    /**
     * Starts the ignition-on screen; unlike the other two launchers it passes no extras.
     */
    private Runnable launchWarningTwo() {
        Intent intent = new Intent(service.getBaseContext(), Warning_two.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        service.getApplication().startActivity(intent);
        return null;
    }

    /**
     * Starts the protocol-search screen with the values, name and sound of slot 22.
     */
    private Runnable launchWarningThree() {
        Intent intent = new Intent(service.getBaseContext(), Warning_three.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("nomer_warn", 22);
        intent.putExtra("value_warn", service.warningValues[22]);
        intent.putExtra("name_warn", service.warningNames[22]);
        intent.putExtra("sound_warn", AlertService_bind.warningSounds[22]);

        service.getApplication().startActivity(intent);
        return null;
    }

    /**
     * Decodes the name bytes as Windows-1251 and trims surrounding whitespace. On a decoding error
     * the exception is swallowed and an empty string is returned.
     */
    String decodeName(ByteBuffer buffer) {
        String name = "";
        try {
            name = Charset.forName("Windows-1251").newDecoder().decode(buffer).toString();
            name = name.trim();
        }catch (CharacterCodingException e) {

        }
        return name;
    }

    String toHex(byte[] data) {
        String hex="";
        String strbyte;
        for(int ii=0; ii<data.length;ii++){
            // Adding 0x100 guarantees three hex digits before the first is dropped, so each byte
            // yields exactly two: 0x0A becomes 266, "10a", then "0a"; 0xFF becomes 511, "1ff",
            // then "ff".
            strbyte = Integer.toString((data[ii] & 0xff) + 0x100, 16).substring(1);
            hex=hex+strbyte;
        }
        return hex;
    }

    /**
     * Joins values with ";" and writes each with a decimal comma, e.g. {1.5f, 2.0f} gives
     * "1,5;2,0". An empty array gives an empty string, with no trailing separator.
     */
    String joinFloats(float[] array) {
        String result = "";

        for (int i = 0; i < array.length; i++) {
            String itemStr=Float.valueOf(array[i]).toString();
            itemStr=itemStr.replace(".",",");

            result += itemStr;

            if(i<(array.length-1)) result += ";";
        }

        return result;
    }

    /**
     * Begins a trip. It releases every warning latch and queued warning so each warning can fire
     * once again in the new trip, resets every statistic and clears the sample history. It also
     * evaluates the conditions behind warnings 19 and 20 once, for the whole trip, and then sends
     * broadcast 679.
     */
    void startSession(){
        service.tripActive = true;
        service.tripStarted = true;
        service.tripStopped =false;

        for(int i=0; i<AlertService_bind.warningShown.length; i++) {
            AlertService_bind.warningShown[i] = false;
        }
        AlertService_bind.errorWarningShown = false;

        for(int i=0; i<service.warningPending.length;i++) {
            service.warningPending[i] = false;
        }
        service.errorWarningPending = false;

        for(int i=0; i<AlertService_bind.statistics.length; i++){
            service.resetStatistic(i);
        }

        clearSamples();

        AlertService_bind.warning19Active = service.checkWarning19();
        AlertService_bind.warning20Active = service.checkWarning20();

        Intent intent_broadcast1 = new Intent("com.miberix");
        intent_broadcast1.putExtra("broadcast_task", 679);
        service.sendBroadcast(intent_broadcast1);
    }

    /**
     * Ends a trip and sends broadcast 114 with a distance value; why = false (the forced stop
     * after connecting) sends 0. Only the error warning queue is cleared here, so other queued
     * warnings remain until the next startSession or ignition-on.
     */
    void stopSession(boolean why) {
        service.tripActive = false;
        service.tripStarted = false;
        service.tripStopped = true;

        service.errorWarningPending = false;
        // 16-bit little-endian value from dataPacket bytes 125 and 126, e.g. 0xF4, 0x01 give 500.
        int temp_probeg =(AlertService_bind.dataPacket[125]+AlertService_bind.dataPacket[126]*256);
        if(!why) temp_probeg=0;

        Intent intent_broadcast_stop = new Intent("com.miberix");
        intent_broadcast_stop.putExtra("broadcast_task", 114);
        intent_broadcast_stop.putExtra("poezdka_probeg",temp_probeg);
        service.sendBroadcast(intent_broadcast_stop);
    }



    /**
     * what codes: 1 state change, 2 packet received, 3 packet sent, 4 connected, 5 disconnected;
     * unknown codes are ignored.
     */
    @Override
    public void handleMessage(Message stack) {
        byte[] writeBuf;
        byte[] readBuf;

        switch (stack.what) {
            case 1: // смена состояния соединения

                // arg1 carries the new link state (3 connected, 2 connecting, 1 listening, 0
                // none); it is only logged, and only when exchangeLog is on.
                switch (stack.arg1) {
                    case 3:

                        if(AlertService_bind.exchangeLog>0){
                            SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yy_hh_mm");
                            String full_name = sdf.format(new Date());
                            SdLogWriter.writeLog("log_"+full_name,"MESSAGE_STATE_CHANGE", " STATE_CONNECTED");}
                        break;
                    case 2:

                        if(AlertService_bind.exchangeLog>0){
                            SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yy_hh_mm");
                            String full_name = sdf.format(new Date());
                            SdLogWriter.writeLog("log_"+full_name,"MESSAGE_STATE_CHANGE", " STATE_CONNECTING");}
                        break;
                    case 1:

                        if(AlertService_bind.exchangeLog>0){
                            SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yy_hh_mm");
                            String full_name = sdf.format(new Date());
                            SdLogWriter.writeLog("log_"+full_name,"MESSAGE_STATE_CHANGE", " STATE_LISTEN");}
                        break;
                    case 0:
                        if(AlertService_bind.exchangeLog>0){
                            SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yy_hh_mm");
                            String full_name = sdf.format(new Date());
                            SdLogWriter.writeLog("log_"+full_name,"MESSAGE_STATE_CHANGE", " STATE_NONE");}
                        break;
                }
                break;

            case 2: // принят пакет

                // obj carries the received bytes and arg1 the count that is valid.
                readBuf = (byte[]) stack.obj;

                // Copies no more than the valid count, the buffer size or the packet array size
                // allows, so an oversized frame is cut to fit. Entries of packet past this length
                // keep whatever an earlier packet left there.
                int pkt_length = Math.min(stack.arg1, Math.min(readBuf.length, AlertService_bind.packet.length));

                // Read and pending counters are kept per mode: a read lowers the pending count
                // that the matching write raised in case 3.
                if(AlertService_bind.workMode==0){
                    AlertService_bind.mainReads++;
                    AlertService_bind.mainPending--;
                }else {
                    AlertService_bind.testReads++;
                    AlertService_bind.testPending--;
                }


                if(AlertService_bind.exchangeLog>0){
                    SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yy_hh_mm");
                    String full_name = sdf.format(new Date());
                    SdLogWriter.writeLog("log_"+full_name,AlertService_bind.workMode+"", toHex(Arrays.copyOf(readBuf, pkt_length)));}



                //*******************таймер обмена с ECU************************************************************************************
                AlertService_bind.lastReadTime = System.currentTimeMillis();
                // Round-trip time is measured from the most recent write of any mode, so it
                // assumes each reply follows its own request.
                AlertService_bind.responseTime = (int) (AlertService_bind.lastReadTime - AlertService_bind.lastWriteTime);

                if(AlertService_bind.responseTime > AlertService_bind.maxResponseTime) AlertService_bind.maxResponseTime = AlertService_bind.responseTime;

                // Ten-entry sliding window: entries shift down one, and the newest time enters at
                // index 9.
                for(int i=0; i<9; i++) service.responseTimes[i] = service.responseTimes[i+1];
                service.responseTimes[9] = AlertService_bind.responseTime;

                int suma=0;
                int size_maish = 0;
                // Averages only the non-zero entries, so the empty slots after a connect do not
                // pull the mean down. Example: [0 x 8, 40, 60] gives 100 / 2 = 50. If all are
                // zero, responseTime keeps the raw value.
                for(int i=0; i<10; i++) {
                    suma=suma+service.responseTimes[i];
                    if(service.responseTimes[i]>0) size_maish++;
                }
                if(size_maish>0) AlertService_bind.responseTime = suma/size_maish;

                //*******************таймер обмена с ECU************************************************************************************



                for(int i=0; i<pkt_length; i++)
                    AlertService_bind.packet[i] = toUnsigned(readBuf[i]);




                // Frames with byte 2 = 1 and byte 1 = 0x4B carry one extra byte. Byte 3 becomes
                // the sub-command in byte 1, bytes from index 4 move down one place and the length
                // in byte 0 drops by one, e.g. 0x95 to 0x94. The rest of the code then sees the
                // usual layout.
                if(AlertService_bind.packet[2]==0x01 && AlertService_bind.packet[1]==0x4B){

                    AlertService_bind.packet[1]=AlertService_bind.packet[3];
                    AlertService_bind.packet[0]=AlertService_bind.packet[0]-(byte)(1);
                    for(int ii=4; ii<pkt_length; ii++){
                        AlertService_bind.packet[ii-1]=AlertService_bind.packet[ii];
                    }
                }



                // Any reply clears both timeout flags.
                AlertService_bind.readTimeout = false;
                AlertService_bind.writeTimeout = false;

                // Test mode forwards replies to the app as broadcast 2 and never parses them here.
                // Status frames (0x08 in byte 1) and byte 1 = 0x0E are not forwarded.
                if(AlertService_bind.workMode==1){

                    if(AlertService_bind.packet[1]==0x08 || AlertService_bind.packet[1]==(byte)(0x0E)){
                    } else if(AlertService_bind.versionMismatch==0){
                        Intent intent_broadcast = new Intent("com.miberix");
                        intent_broadcast.putExtra("broadcast_task", 2);
                        intent_broadcast.putExtra("broadcast_result", AlertService_bind.packet);
                        service.sendBroadcast(intent_broadcast);
                    } else if(AlertService_bind.versionMismatch==1 && (int)(AlertService_bind.packet[1]) == 252){
                        Intent intent_broadcast = new Intent("com.miberix");
                        intent_broadcast.putExtra("broadcast_task", 2);
                        intent_broadcast.putExtra("broadcast_result", AlertService_bind.packet);
                        service.sendBroadcast(intent_broadcast);
                    } else if(AlertService_bind.versionMismatch==1 && (int)(AlertService_bind.packet[2]) == 0xEE){
                        Intent intent_broadcast = new Intent("com.miberix");
                        intent_broadcast.putExtra("broadcast_task", 2);
                        intent_broadcast.putExtra("broadcast_result", AlertService_bind.packet);
                        service.sendBroadcast(intent_broadcast);
                    } else if(AlertService_bind.versionMismatch==1 && (int)(AlertService_bind.packet[2]) == 2){
                        Intent intent_broadcast = new Intent("com.miberix");
                        intent_broadcast.putExtra("broadcast_task", 2);
                        intent_broadcast.putExtra("broadcast_result", AlertService_bind.packet);
                        service.sendBroadcast(intent_broadcast);
                    }

                } else if(AlertService_bind.workMode==0) {

                    // parsePacket is called while this argument is evaluated, so the parse
                    // finishes here on this thread before anything below runs; parseHandler is
                    // posted the value it returns.
                    AlertService_bind.packetPending = true; //триггер на разбор пакета
                    service.parseHandler.post(parsePacket(AlertService_bind.lastCommand, AlertService_bind.lastSubCommand));



                    // After a status frame the six deviation routines run, in order 1 to 6, on the
                    // freshly parsed state.
                    if(AlertService_bind.lastCommand==0x01 && AlertService_bind.lastSubCommand==0x08) {


                        service.processDeviation1();
                        service.processDeviation2();
                        service.processDeviation3();
                        service.processDeviation4();
                        service.processDeviation5();
                        service.processDeviation6();

                        // Byte 66 is saved to preferences only when it changes. commit writes
                        // synchronously, so this cost is paid only on a change.
                        if(AlertService_bind.protocolNumber != AlertService_bind.packet[66]){
                            AlertService_bind.protocolNumber=AlertService_bind.packet[66];
                            SharedPreferences.Editor editor = service.getSharedPreferences("save_number_protocol",0).edit();
                            editor.putInt("number_protocol", AlertService_bind.protocolNumber);
                            editor.commit();
                        }




                        int temp_data5 = AlertService_bind.packet[4];
                        int temp_data6 = AlertService_bind.packet[5];

                        // Mode-dependent state from status bits: tempA is bit 2 of byte 4, tempB
                        // bit 0 of byte 5 and tempC bit 1 of byte 3.
                        int tempA = (temp_data5 >> 2) & 1;
                        int tempB = (temp_data6 >> 0) & 1;
                        int tempC = (AlertService_bind.packet[3] >> 1) & 1;

                        if (ColorPickerActivity.mode == 2){

                            int tempD = (temp_data5 >> 1) & 1;
                            // In mode 2 the state is applied only while bit 1 of byte 4 is set.
                            // State 0 needs both tempA and tempB clear, and any other mix gives 1,
                            // e.g. tempA 0 and tempB 1 gives 1.
                            if(tempD == 1){
                                if (tempA == 0 && tempB == 0) {
                                    service.applyModeTwoState(0);
                                } else if (tempA == 1 && tempB == 0) {
                                    service.applyModeTwoState(1);
                                } else {
                                    service.applyModeTwoState(1);
                                }
                            }
                        }

                        // In mode 3, bit 1 of byte 3 is applied directly as state 0 or 1 on every
                        // status frame.
                        if (ColorPickerActivity.mode == 3){

                            if (tempC == 0) {
                                service.applyModeThreeState(0);
                            } else {
                                service.applyModeThreeState(1);
                            }
                        }

                    }


                } else if(AlertService_bind.workMode==2){
                    // Mode 2 forwards everything but status frames as broadcast 10, testing byte 1
                    // = 0x08 or byte 0 = 0x92.
                    if(AlertService_bind.packet[1]==0x08 || AlertService_bind.packet[0]==0x92){
                    } else{
                        Intent intent_broadcast = new Intent("com.miberix");
                        intent_broadcast.putExtra("broadcast_task", 10);
                        intent_broadcast.putExtra("broadcast_result", AlertService_bind.packet);
                        service.sendBroadcast(intent_broadcast);}
                }

                break;

            case 3: // отправлен пакет

                // obj carries the bytes just sent; they must hold at least four, since bytes 2 and
                // 3 are read.
                writeBuf = (byte[]) stack.obj;

                // A write raises the pending count of the current mode, and the next reply in case
                // 2 lowers it again.
                if(AlertService_bind.workMode==0){
                    AlertService_bind.mainWrites++;
                    AlertService_bind.mainPending++;
                }else {
                    AlertService_bind.testWrites++;
                    AlertService_bind.testPending++;
                }




                AlertService_bind.lastWriteTime = System.currentTimeMillis();

                // Command and sub-command of this write are saved as unsigned values. The next
                // reply in mode 0 is parsed against them, so they must be set before that reply
                // arrives.
                AlertService_bind.lastCommand = toUnsigned(writeBuf[2]);
                AlertService_bind.lastSubCommand = toUnsigned(writeBuf[3]);

                if(AlertService_bind.exchangeLog>0){
                    SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yy_hh_mm");
                    String full_name = sdf.format(new Date());
                    SdLogWriter.writeLog("log_"+full_name,"W", toHex(writeBuf));}

                break;
            case 4: // соединение установлено
                // A new connection resets exchange counters, response timing and the ten-entry
                // window before any packet is counted.
                AlertService_bind.mainWrites=0;
                AlertService_bind.mainReads=0;
                AlertService_bind.testWrites=0;
                AlertService_bind.testReads=0;
                AlertService_bind.mainPending=0;
                AlertService_bind.testPending=0;

                AlertService_bind.responseTime=0;
                AlertService_bind.maxResponseTime=0;
                for(int u=0; u<10; u++) service.responseTimes[u]=0;

                // All six tasks are cancelled and then started again below with 3, so a reconnect
                // does not leave two copies running.
                service.cancelTask1();
                service.cancelTask2();
                service.cancelTask3();
                service.cancelTask4();
                service.cancelTask5();
                service.cancelTask6();

                // The device name arrives in the message's data bundle under "device_name".
                service.deviceName = stack.getData().getString("device_name");
                // Read sequence and version state start over: stage 0 and no mismatch until the
                // next identification reply decides.
                AlertService_bind.readStage=0;
                AlertService_bind.singleStage=0;
                AlertService_bind.versionMismatch=0; // признак разных версий МК и прги
                // Forces the trip-state decision on the first status frame, as done in
                // parsePacket.
                service.firstPacket = true;



                // Counters preset to their limits make buckets 1, 2 and 3 record on the first
                // sample of a trip. sampleCounter2 and sampleCounter5 are not preset and keep
                // their previous values.
                AlertService_bind.sampleCounter10 = 9;
                AlertService_bind.sampleCounter30 = 29;
                AlertService_bind.sampleCounter60 = 59;


                service.showStatus("Подключен",1,0);


                service.startTask1(3);
                service.startTask2(3);
                service.startTask3(3);
                service.startTask4(3);
                service.startTask5(3);
                service.startTask6(3);


                break;
            case 5: // соединение разорвано

                // Disconnect: the connection is cleared and all six tasks cancelled, so no
                // periodic work runs without a link.
                service.clearConnection();
                service.cancelTask1();
                service.cancelTask2();
                service.cancelTask3();
                service.cancelTask4();
                service.cancelTask5();
                service.cancelTask6();

                // firstPacket becomes true only again on the next connect, so no trip decision is
                // forced in between.
                service.firstPacket = false;

                // Pending ignition edges and screen and monitoring flags are dropped, and
                // broadcast 12 reports the same off state as an ignition-off edge.
                service.ignitionOffPending = false;
                service.ignitionOnPending = false;
                AlertService_bind.ignitionScreenShown = false;
                AlertService_bind.monitoringActive = false;



                Intent intent_broadcast = new Intent("com.miberix");
                intent_broadcast.putExtra("broadcast_task", 12);
                service.sendBroadcast(intent_broadcast);


                // standbyNotice = 1 changes the third showStatus argument for the first disconnect
                // only, since it is reset to 0 right after.
                if(AlertService_bind.standbyNotice == 1){

                    service.showStatus("Режим ожидания",0,1);
                    AlertService_bind.standbyNotice = 0;
                }else{

                    service.showStatus("Режим ожидания",0,0);
                }

                break;

            default:
                break;
        }


    }


}
