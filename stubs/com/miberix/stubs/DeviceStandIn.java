package com.miberix.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for the vehicle computer (the on-board computer the app talks to), which we don't
 * have. Part of stubs/, compiled with the tests only, not part of the app.
 *
 * It sits on the far end of the Bluetooth SPP socket that Robolectric hands out (see
 * {@link ShadowSppDevice}): it reads the app's request frames ([len][0x4B][cmd][code]..[chk], the
 * byte sum of a frame 0 mod 256, and the bootloader's [len][0xFC][01][00][cmd]..[chk]) and writes
 * back the reply frames the app's own parsing code reads. Every reply is computed at request time
 * from a data file of vehicle values in readable units (stubs/vehicle.properties, or the file
 * named by the system property device.data), read again whenever it changes, so a user can edit
 * the car while the app runs. A request it doesn't know gets no answer.
 *
 * Reply fields are placed by the index the app's reader sees: for command 0x01 the service
 * shifts [L,4B,01,code,d..] to [L-1,code,01,d..], for the other commands the reply is
 * [L,4B,cmd,d..]; in both cases the first data byte is read at index 3.
 */
public final class DeviceStandIn {

    static final UUID SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    static final String MAC = "00:12:6F:00:00:01";
    static final String NAME = "BK-810 SPP";
    static final Charset CP1251 = Charset.forName("windows-1251");

    // ключ данных, смещение в живом блоке 0x01/0x0A и множитель, смещение в статусе 0x01/0x08 и
    // множитель (-1: в блоке нет); множители - масштабы SensorParameter / SdLogWriter.scaleValue
    private static final Object[][] VALUES = {
        {"speed", 11, 1, 67, 1}, {"rpm", 13, 1, 69, 1}, {"injection", 15, 100, 71, 100},
        {"fuel.per100", 17, 10, 73, 10}, {"fuel.perHour", 19, 100, 75, 100}, {"fuel.level", 21, 1, 77, 1},
        {"air.outside", 23, 1, 79, 1}, {"range", 25, 1, 81, 1}, {"voltage", 27, 10, 83, 10},
        {"coolant", 29, 1, 85, 1}, {"air.intake", 31, 1, 87, 1}, {"maf", 33, 10, 89, 10},
        {"map", 35, 1, 91, 1}, {"load", 37, 1, 93, 1}, {"o2.1", 39, 100, 95, 100},
        {"o2.2", 41, 100, 97, 100}, {"throttle", 43, 1, 99, 1}, {"throttle.activity", -1, 1, 101, 1},
        {"throttle2", 46, 1, 102, 1}, {"iac", 48, 1, 104, 1}, {"timing", 50, 10, 106, 10},
        {"vaf", 52, 100, 108, 100}, {"csv", 54, 1, 110, 1}, {"ac.voltage", 56, 10, 112, 10},
        {"correction.left", 58, 100, 114, 100}, {"correction.right", 60, 100, 116, 100},
        {"timing.correction", 62, 2, 118, 2}, {"fuel.pressure", 64, 1, 120, 1}, {"atf.temp", 66, 1, 122, 1},
        {"headlight", -1, 1, 124, 1}, {"trip.km", 69, 10, 125, 10}, {"trip.avgSpeed", 71, 1, 127, 1},
        {"trip.minutes", 72, 1, 128, 1}, {"trip.avgConsumption", 74, 10, 130, 10}, {"trip.fuel", 76, 10, 132, 10},
        {"trip.cost", 78, 1, 134, 1}, {"gear", 80, 1, 136, 1}, {"oil.temp", 81, 1, 137, 1},
        {"turbo", 83, 1, 139, 1}, {"oil.pressure", 85, 1, 141, 1}, {"engine.hours", 87, 1, 143, 1},
        {"ac.pressure", 128, 10, -1, 1},
    };
    // однобайтовые поля живого блока и статуса (остальные - 16 бит, младший байт первым)
    private static final int[] LIVE_BYTE_FIELDS = {71, 80};
    private static final int[] STATUS_BYTE_FIELDS = {101, 124, 127, 136};

    // предупреждение (номер в Warning_one), байт и бит статуса, смещение значения, ключ значения и
    // множитель (как их читает BtMessageHandler)
    private static final Object[][] WARNINGS = {
        {0, 7, 0, 11, "voltage", 10}, {1, 7, 1, 13, "voltage", 10}, {2, 7, 4, 19, "fuel.level", 1},
        {4, 8, 3, 26, "coolant", 1}, {5, 7, 2, 15, "speed", 1}, {6, 7, 3, 17, "rpm", 1},
        {7, 7, 5, -1, null, 1}, {8, 7, 6, 28, "range", 1}, {9, 8, 4, -1, null, 1},
        {10, 9, 1, 36, "dpf.wear", 1}, {11, 7, 7, -1, null, 1}, {12, 8, 5, 32, "refuelled", 1},
        {13, 8, 6, 34, "consumption.deviation", 10}, {14, 8, 7, 85, "coolant", 1}, {15, 9, 0, -1, null, 1},
        {16, 8, 0, 21, "acceleration.time", 10}, {17, 8, 1, 21, "braking.time", 10},
        {18, 9, 2, 45, "atf.temp", 1}, {23, 9, 3, 60, "oil.temp", 1}, {24, 9, 4, 62, "atf.wear", 1},
        {25, 10, 7, 210, "ac.pressure", 10},
    };
    // слоты счетчиков поездок в порядке блоков 0x01/0x03 (Trip_multiscreen)
    private static final int[] TRIP_SLOTS = {5, 0, 1, 3, 4, 2, 6, 7};

    private final Path dataFile;
    private final Properties data = new Properties();
    private long loadedStamp = Long.MIN_VALUE;
    private volatile InputStream fromApp;
    private volatile OutputStream toApp;
    private volatile BluetoothSocket socket;
    private final List<byte[]> requests = Collections.synchronizedList(new ArrayList<byte[]>());
    private final byte[] memory = new byte[4096];   // память настроек для загрузчика
    private int restoreBase;
    private boolean dtcCleared;
    private volatile boolean closed;
    private final Thread thread;

    /** The data file: system property device.data, else stubs/vehicle.properties. */
    public static Path dataFile() {
        String p = System.getProperty("device.data");
        return Paths.get(p != null && p.length() > 0 ? p : "stubs/vehicle.properties");
    }

    /**
     * Switches Robolectric's Bluetooth adapter on, pairs the device, stores its address where the
     * service looks for it (bt_file / BT_MAC) and starts answering on the device's socket.
     */
    public static DeviceStandIn attach(Context context, Path dataFile) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName(NAME);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        context.getSharedPreferences("bt_file", Context.MODE_PRIVATE).edit().putString("BT_MAC", MAC).commit();
        try {
            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP);
            DeviceStandIn standIn = new DeviceStandIn(dataFile, shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
            standIn.socket = socket;
            ShadowSppDevice.standIn = standIn;
            return standIn;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the frames read from fromApp on toApp (attach passes the socket's pipes). */
    DeviceStandIn(Path dataFile, InputStream fromApp, OutputStream toApp) {
        this.dataFile = dataFile;
        this.fromApp = fromApp;
        this.toApp = toApp;
        reload();
        int k = 4;
        memory[0] = (byte) list("memory.regions").size();                  // число областей
        for (String region : list("memory.regions")) {
            String[] al = region.split(":");
            long a = (long) num(al[0]), l = (long) num(al[1]);
            for (int i = 0; i < 2; i++, k++) { memory[k] = (byte) (a >> 8 * i); memory[k + 2] = (byte) (l >> 8 * i); }
            k += 2;
        }
        thread = new Thread(this::run, "DeviceStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    public String address() { return MAC; }

    /** The request frames received so far, in order. */
    public List<byte[]> requests() {
        synchronized (requests) {
            return new ArrayList<byte[]>(requests);
        }
    }

    /** The app connects again (a new socket): the device answers on the new socket's streams. */
    void follow(BluetoothSocket next) {
        closeFeeder();
        socket = next;
        fromApp = shadowOf(next).getOutputStreamSink();
        toApp = shadowOf(next).getInputStreamFeeder();
    }

    private void closeFeeder() {
        try {
            toApp.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** Switches the device off: the app's reader sees the end of the stream. */
    public void close() {
        if (ShadowSppDevice.standIn == this) ShadowSppDevice.standIn = null;
        closed = true;
        thread.interrupt();
        closeFeeder();
    }

    // ******************** link ********************

    private void run() {
        byte[] frame = new byte[256];
        while (!closed) {
            int len = readByte();
            if (len < 0) return;
            if (len < 4) continue;
            frame[0] = (byte) len;
            for (int i = 1; i < len; i++) {
                int b = readByte();
                if (b < 0) return;
                frame[i] = (byte) b;
            }
            byte sum = 0;
            for (int i = 0; i < len; i++) sum += frame[i];
            if (sum != 0) continue;                                             // испорченный кадр
            byte[] request = java.util.Arrays.copyOf(frame, len);
            requests.add(request);
            byte[] reply = null;
            synchronized (this) {
                try {
                    reload();
                    reply = answer(request);
                } catch (RuntimeException e) {
                    // a value the file can't give (or a file being rewritten): no answer this time
                    System.err.println("DeviceStandIn: " + e);
                }
            }
            if (reply == null) continue;
            try {
                toApp.write(reply);
                toApp.flush();
            } catch (IOException e) {
                // the app's reader is gone: the reply is lost, as on a real link
            }
        }
    }

    /** One byte from the app; a pipe whose last writer thread ended is polled again. */
    private int readByte() {
        while (!closed) {
            try {
                // a pipe's blocking read waits up to a second for a writer that doesn't flush
                if (fromApp.available() > 0) {
                    int b = fromApp.read();
                    if (b >= 0) return b;
                }
            } catch (IOException e) {
                // "Write end dead" / "Pipe broken": the writing thread ended, a new one may write
            }
            // the app closed its socket: as on a device, its reader sees the link end at once
            if (socket != null && ShadowSppDevice.isClosed(socket)) closeFeeder();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                return -1;
            }
        }
        return -1;
    }

    private void reload() {
        try {
            long stamp = Files.getLastModifiedTime(dataFile).toMillis();
            if (stamp == loadedStamp) return;
            try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
                data.clear();
                data.load(r);
            }
            loadedStamp = stamp;
            dtcCleared = false;
        } catch (IOException e) {
            throw new IllegalStateException("vehicle data file " + dataFile, e);
        }
    }

    // ******************** replies ********************

    /** The reply to one request frame, or null when the device gives none. */
    byte[] answer(byte[] f) {
        int b1 = f[1] & 0xFF, cmd = f[2] & 0xFF, code = f[3] & 0xFF, p4 = f.length > 5 ? f[4] & 0xFF : 0;
        if (b1 == 0xFC) return bootloader(f);
        if (b1 != 0x4B) return null;
        switch (cmd) {
            case 0xF1: return identity();
            case 0x0B: return reply(0x0B, 0, new int[4]);                       // часы установлены
            case 0x01: return live(code);
            case 0x03: return page(code, p4);
            case 0x06: return code == 0xD0 ? extraParams(f) : command(code, p4);
            case 0x0A: {                                                       // запись: 0 принята, иначе код отказа
                int[] d = new int[4];
                d[3] = (int) num("write.status", 0);
                return reply(0x0A, 0, d);
            }
            case 0x02:                                                         // стирание / общий сброс
                int[] d = new int[4];
                d[3] = flag("state.ignition") ? 5 : 0;                          // 5 - "выключите зажигание"
                return reply(0x02, 0, d);
            default: return null;                                             // 0xEE CONNECT: молчание
        }
    }

    private byte[] identity() {
        int[] d = new int[37];
        controller(d);
        d[29] = (int) num("controller.type", 1);
        d[35] = (int) num("controller.versionByte", 0);
        return reply(0xF1, 0, d);
    }

    /** name 3..14, build number 15..16, firmware name 17..28 (0xF1 and 0x3B replies). */
    private void controller(int[] d) {
        text(d, 3, str("controller.name", ""), 12);
        le(d, 15, (long) num("controller.build", 0), 2);
        text(d, 17, str("controller.firmware", ""), 12);
    }

    private byte[] live(int code) {
        int[] d;
        switch (code) {
            case 0x03: {                                                       // счетчики поездок
                d = new int[140];
                for (int p = 0; p < 8; p++) {
                    String[] t = slot(TRIP_SLOTS[p]);
                    le(d, 3 + 12 * p, minutes(t[0]) * 60L, 4);
                    le(d, 7 + 12 * p, Math.round(num(t[1]) * 1000), 4);
                    if (p < 7) le(d, 11 + 12 * p, Math.round(num(t[2]) * 1000), 4);
                    else le(d, 95, Math.round(num(t[3]) * 1000), 4);
                }
                for (int q = 0; q < 6; q++) le(d, 115 + 4 * q, Math.round(num(slot(TRIP_SLOTS[q])[3]) * 1000), 4);
                break;
            }
            case 0x08: {                                                       // статус
                d = new int[253];
                d[3] = bit("state.trip", 0) | bit("state.headlights", 1) | bit("state.ignition", 2)
                        | bit("state.protocolSearch", 6);
                d[4] = 2 | bit("state.headlights", 2) | bit("state.ignition", 3);         // бит 1: светом ведает МК
                values(d, 3, 4);
                d[66] = (int) num("state.protocol", 0);
                List<String> on = list("warnings");
                for (Object[] w : WARNINGS) {
                    if (!on.contains(String.valueOf(w[0]))) continue;
                    d[(Integer) w[1]] |= 1 << (Integer) w[2];
                    if (w[4] != null) le(d, (Integer) w[3], Math.round(num((String) w[4], 0) * (Integer) w[5]), 2);
                }
                List<String> dtc = dtc();
                if (!dtc.isEmpty() && on.contains("3")) {
                    d[8] |= 1 << 2;
                    d[25] = Math.min(3, dtc.size());
                    for (int i = 0; i < d[25]; i++) le(d, 47 + 4 * i, dtcCode(dtc.get(i)), 3);
                }
                if (on.contains("21")) d[59] = 3;                               // тарировка бака завершена
                break;
            }
            case 0x0A: {                                                       // живые значения
                d = new int[131];
                d[3] = bit("state.trip", 0) | bit("state.ignition", 7);
                d[4] = bit("gas.fitted", 1) | bit("gas.active", 2) | (dtc().isEmpty() ? 0 : 1 << 4);
                d[5] = bit("gas.mixed", 0);
                values(d, 1, 2);
                break;
            }
            case 0x19: {                                                       // парктроник
                d = new int[31];
                d[3] = 2;
                d[6] = 1;
                d[16] = parking(d, 8, "parking.rear");
                d[29] = parking(d, 21, "parking.front");
                d[5] = Integer.bitCount(d[16] & 15);                             // число датчиков сзади
                d[18] = Integer.bitCount(d[29] & 15);                            // и спереди
                break;
            }
            case 0x1C: {                                                       // таксометр
                d = new int[29];
                d[3] = bit("taxi.running", 0);
                List<String> v = list("taxi.values");
                for (int i = 0; i < 6 && i < v.size(); i++) le(d, 4 + 4 * i, Math.round(num(v.get(i))), 4);
                break;
            }
            case 0x31: {                                                       // слова параметров
                d = new int[253];
                List<String> w = list("param.words");
                for (int i = 0; i < 125 && i < w.size(); i++) le(d, 3 + 2 * i, (long) num(w.get(i)), 2);
                break;
            }
            default: return null;
        }
        return reply(0x01, code, d);
    }

    /** Vehicle values into a live (column 1) or status (column 3) block. */
    private void values(int[] d, int offCol, int mulCol) {
        for (Object[] v : VALUES) {
            int off = (Integer) v[offCol];
            if (off < 0 || !data.containsKey(v[0])) continue;
            long raw = "gear".equals(v[0]) ? gear(str("gear", "0")) : Math.round(num((String) v[0], 0) * (Integer) v[mulCol]);
            boolean one = false;
            for (int b : offCol == 1 ? LIVE_BYTE_FIELDS : STATUS_BYTE_FIELDS) one |= b == off;
            le(d, off, raw, one ? 1 : 2);
        }
    }

    private byte[] page(int code, int p4) {
        int[] d;
        if (code >= 0x1F && code <= 0x22) {                                      // журнал поездок
            int[] all = new int[840];                                           // 42 записи по 20 байт
            for (int r = 0; r < 42; r++) {
                List<String> t = list("journal." + r);
                if (t.size() >= 4) journal(all, r * 20, t);
            }
            d = new int[213];
            System.arraycopy(all, (code - 0x1F) * 210, d, 3, 210);
            return reply(0x03, 0, d);
        }
        switch (code) {
            case 0x02:                                                         // цены
                d = new int[11];
                le(d, 3, Math.round(num("price.litre", 0) * 10), 2);
                le(d, 5, Math.round(num("price.hour", 0)), 2);
                le(d, 7, Math.round(num("price.km", 0) * 10), 2);
                le(d, 9, Math.round(num("price.gas", 0) * 10), 2);
                return reply(0x03, 0, d);
            case 0x15:                                                         // число протоколов
                d = new int[4];
                d[3] = list("protocols").size();
                return reply(0x03, 0, d);
            case 0x16: {                                                       // имя протокола p4
                List<String> p = list("protocols");
                String name = p4 < p.size() ? p.get(p4) : "";
                d = new int[4 + Math.min(15, name.getBytes(CP1251).length)];
                d[3] = p4;
                text(d, 4, name, 15);
                return reply(0x03, 0, d);
            }
            case 0x17: {                                                       // варианты настроек, страница p4
                List<String> o = list("options." + p4);
                d = new int[250];
                d[3] = Math.max(0, o.size() - 1);
                int at = 4;
                for (String s : o) {
                    byte[] b = s.getBytes(CP1251);
                    if (at + b.length + 1 > 249) break;
                    text(d, at, s, b.length);
                    at += b.length + 1;
                }
                return reply(0x03, 0, java.util.Arrays.copyOf(d, at));
            }
            case 0x2E:                                                         // поиск доп. систем: сколько найдено
                d = new int[4];
                d[3] = list("dop.systems").size();
                return reply(0x03, 0, d);
            case 0x52: {                                                       // список доп. систем
                List<String> sys = list("dop.systems");
                d = new int[4 + sys.size()];
                d[3] = sys.size();
                for (int i = 0; i < sys.size(); i++) d[4 + i] = (int) num(sys.get(i));
                return reply(0x03, 0, d);
            }
            case 0x1E: case 0x32: {                                              // коды неисправностей ЭБУ / доп. системы
                List<String> dtc = code == 0x32 ? list("dop.dtc") : dtc();
                d = new int[4 + 4 * dtc.size()];
                d[3] = dtc.size();
                for (int i = 0; i < dtc.size(); i++) le(d, 4 + 4 * i, dtcCode(dtc.get(i)), 3);
                return reply(0x03, 0, d);
            }
            case 0x2D:                                                         // сведения о протоколе
                d = new int[12];
                d[5] = (int) num("state.protocol", 0);
                d[6] = bit("protocol.resetAllowed", 3);
                d[8] = (int) num("protocol.mode", 0) & 3;
                d[9] = bit("protocol.extraParams", 0) | bit("protocol.journal", 4);
                d[10] = (int) num("protocol.backup", 0);
                return reply(0x03, 0, d);
            case 0x3B:                                                         // контроллер
                d = new int[39];
                controller(d);
                d[29] = (int) num("controller.type", 1);
                text(d, 30, str("controller.typeName", ""), 8);
                return reply(0x03, 0, d);
            case 0x29:                                                         // АКБ: напряжения в десятых, температуры
                d = new int[11];
                le(d, 3, Math.round(num("battery.avgVoltage", 0) * 10), 2);
                le(d, 5, Math.round(num("battery.minVoltage", 0) * 10), 2);
                le(d, 7, Math.round(num("battery.minAir", 0)), 2);
                le(d, 9, Math.round(num("battery.maxAir", 0)), 2);
                return reply(0x03, 0, d);
            case 0x3C:                                                         // начальный пробег
                d = new int[7];
                le(d, 3, Math.round(num("odometer.start", 0)), 4);
                return reply(0x03, 0, d);
            default:
        }
        // прочие страницы - из файла: "смещение:значение", /1 - байт, /4 - 32 бита
        String key = String.format("page.%02X", code);
        int size = code >= 0x23 && code <= 0x25 ? 221 : 149;                       // 0x23..0x25 сервис читает всегда;
        if (!data.containsKey(key) && size == 149) return null;                   // страница не длиннее 150 байт
        d = new int[size];
        for (String t : list(key)) {
            String[] ov = t.split("[:/]");
            int off = (int) num(ov[0]);
            if (off >= 3 && off < size) le(d, off, Math.round(num(ov[1])), ov.length > 2 ? (int) num(ov[2]) : 2);
        }
        return reply(0x03, 0, d);
    }

    /** 20-byte trip journal record: minutes of day, day, month, time s, distance m, fuel ml (and 0 ml at 16). */
    private void journal(int[] d, int o, List<String> t) {
        String[] dm = t.get(0).split("\\.");
        le(d, o, minutes(t.get(1)), 2);
        d[o + 2] = (int) num(dm[0]);
        d[o + 3] = (int) num(dm[1]);
        le(d, o + 4, Math.round(num(t.get(2)) * 60), 4);
        le(d, o + 8, Math.round(num(t.get(3)) * 1000), 4);
        le(d, o + 12, t.size() > 4 ? Math.round(num(t.get(4)) * 1000) : 0, 4);
    }

    private byte[] command(int code, int p4) {
        int[] d = new int[5];
        boolean ign = flag("state.ignition");
        switch (code) {
            case 0x31: {                                                       // шаг поиска: код i-й доп. системы
                List<String> sys = list("dop.systems");
                d[3] = p4 < sys.size() ? (int) num(sys.get(p4)) : 0;
                break;
            }
            case 0x24: case 0x25: case 0x35: case 0x36:                          // ЭБУ: нужно зажигание
                if (!ign) d[3] = 2;                                             // "Включите зажигание"
                else if (code == 0x24) dtcCleared = true;                      // коды ЭБУ стерты
                break;
            case 0x37:                                                         // долгая операция: [3] 0 - готово,
                d[4] = (int) num("process.result", 0);                          // [4] ее результат (0 - успешно)
                break;
            case 0x2A:                                                         // состояние: 2 зажигание выкл.,
                d[3] = !ign ? 2 : flag("state.engine") ? 3 : 4;                 // 3 двигатель работает, 4 заглушен
                break;
            default:
                d[3] = (int) num("write.status", 0);
        }
        return reply(0x06, 0, d);
    }

    /**
     * Extra parameters (ServiceListActivity_B6): 06/D0 [4] 0, [5] count, then the PIDs asked for;
     * the reply holds [3] status 0, [4] count, then per known PID the PID and its data bytes A, B
     * by the standard OBD-II formulas, from the data file's values.
     */
    private byte[] extraParams(byte[] f) {
        List<int[]> out = new ArrayList<int[]>();
        for (int i = 6; i < f.length - 1; i++) {
            int pid = f[i] & 0xFF;
            long v;
            switch (pid) {
                case 0x04: v = Math.round(num("load", 0) * 255 / 100) << 8; break;
                case 0x05: v = Math.round(num("coolant", 0) + 40) << 8; break;
                case 0x0C: v = Math.round(num("rpm", 0) * 4); break;
                case 0x0D: v = Math.round(num("speed", 0)) << 8; break;
                case 0x0F: v = Math.round(num("air.intake", 0) + 40) << 8; break;
                case 0x42: v = Math.round(num("voltage", 0) * 1000); break;
                default: continue;
            }
            out.add(new int[] {pid, (int) (v >> 8) & 0xFF, (int) v & 0xFF});
        }
        int[] d = new int[5 + 3 * out.size()];
        d[4] = out.size();
        for (int k = 0; k < out.size(); k++) System.arraycopy(out.get(k), 0, d, 5 + 3 * k, 3);
        return reply(0x06, 0, d);
    }

    private byte[] bootloader(byte[] f) {
        if (f.length < 5 || (f[2] & 0xFF) != 0x01) return null;
        int cmd = f[4] & 0xFF;
        switch (cmd) {
            case 0x01: {                                                       // GO: ID устройства
                List<String> id = list("controller.deviceId");
                int[] b = new int[3];
                for (int i = 0; i < 3 && i < id.size(); i++) b[i] = (int) num(id.get(i));
                return fc(cmd, b);
            }
            case 0x05: {                                                       // чтение строки памяти
                int row = f[5] & 0x7F;
                int[] b = new int[32];
                for (int i = 0; i < 32; i++) b[i] = memory[row * 32 + i] & 0xFF;
                return fc(cmd, b);
            }
            case 0x0C:                                                         // пролог области
                restoreBase = (f[5] & 0xFF) | (f[6] & 0xFF) << 8;
                return fc(cmd);
            case 0x04:                                                         // данные области
                if (f.length == 42) {
                    int at = restoreBase + (f[5] & 0xFF) * 32;
                    for (int i = 0; i < 32 && at + i < memory.length; i++) memory[at + i] = f[9 + i];
                }
                return fc(cmd);
            case 0x06: return null;                                            // закрытие
            default: return fc(cmd);                                           // данные, адрес, финал
        }
    }

    // ******************** frames and fields ********************

    /** [L,4B,cmd,(code),d[3..],chk]; d is indexed as the app reads the reply. */
    private static byte[] reply(int cmd, int code, int[] d) {
        int head = cmd == 0x01 ? 4 : 3, n = Math.max(0, d.length - 3);
        byte[] f = new byte[head + n + 1];
        f[1] = 0x4B;
        f[2] = (byte) cmd;
        if (cmd == 0x01) f[3] = (byte) code;
        for (int i = 0; i < n; i++) f[head + i] = (byte) d[3 + i];
        return seal(f);
    }

    /** Bootloader reply [L,FC,01,00,cmd,data..,chk]. */
    private static byte[] fc(int cmd, int... b) {
        byte[] f = new byte[6 + b.length];
        f[1] = (byte) 0xFC;
        f[2] = 0x01;
        f[4] = (byte) cmd;
        for (int i = 0; i < b.length; i++) f[5 + i] = (byte) b[i];
        return seal(f);
    }

    private static byte[] seal(byte[] f) {
        byte sum = f[0] = (byte) f.length;
        for (int i = 1; i < f.length - 1; i++) sum += f[i];
        f[f.length - 1] = (byte) -sum;
        return f;
    }

    private static void le(int[] d, int at, long v, int n) {
        for (int i = 0; i < n; i++) d[at + i] = (int) (v >> (8 * i)) & 0xFF;
    }

    private static void text(int[] d, int at, String s, int max) {
        byte[] b = s.getBytes(CP1251);
        for (int i = 0; i < b.length && i < max; i++) d[at + i] = b[i] & 0xFF;
    }

    /** Four distances in cm (511 - no sensor) at at..at+7; returns the fault byte (bit 7 and bits 0-3 set - sensor fine). */
    private int parking(int[] d, int at, String key) {
        List<String> v = list(key);
        int ok = 0x80;
        for (int i = 0; i < 4; i++) {
            boolean on = i < v.size() && !v.get(i).equals("-");
            le(d, at + 2 * i, on ? Math.round(num(v.get(i))) : 511, 2);
            if (on) ok |= 1 << i;
        }
        return ok;
    }

    private List<String> dtc() {
        return dtcCleared ? new ArrayList<String>() : list("dtc");
    }

    /** "P0301" -> letter in bits 14-15 (P 0, C 1, B 2, U 3), four hex digits; "-5" subcode in byte 2. */
    static long dtcCode(String s) {
        String[] cs = s.split("-");
        long c = "PCBU".indexOf(Character.toUpperCase(cs[0].charAt(0))) << 14 | Integer.parseInt(cs[0].substring(1), 16) & 0x3FFF;
        return cs.length > 1 ? c | Long.parseLong(cs[1], 16) << 16 : c;
    }

    /** Selector as SensorParameter decodes it: P 10, N 11, P/N 12, D 20, R 30, else the number. */
    static long gear(String g) {
        int i = java.util.Arrays.asList("P", "N", "P/N", "D", "R").indexOf(g.toUpperCase());
        return i >= 0 ? new int[] {10, 11, 12, 20, 30}[i] : Math.round(Double.parseDouble(g));
    }

    /** Trip counter slot: time h:mm, km, fuel l, gas l. */
    private String[] slot(int i) {
        String[] t = {"0:00", "0", "0", "0"};
        List<String> v = list("trip.slot" + i);
        for (int k = 0; k < 4 && k < v.size(); k++) t[k] = v.get(k);
        return t;
    }

    private static long minutes(String hm) {
        String[] p = hm.split(":");
        return p.length > 1 ? Long.parseLong(p[0].trim()) * 60 + Long.parseLong(p[1].trim()) : Long.parseLong(p[0].trim());
    }

    private int bit(String key, int n) { return flag(key) ? 1 << n : 0; }

    private boolean flag(String key) { return num(key, 0) != 0; }

    private String str(String key, String def) {
        return data.getProperty(key, def).trim();
    }

    private double num(String key, double def) {
        String v = data.getProperty(key);
        return v == null || v.trim().isEmpty() ? def : num(v);
    }

    private static double num(String v) {
        v = v.trim();
        return v.startsWith("0x") ? Long.parseLong(v.substring(2), 16) : Double.parseDouble(v);
    }

    private List<String> list(String key) {
        List<String> out = new ArrayList<String>();
        for (String s : data.getProperty(key, "").split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }
}
