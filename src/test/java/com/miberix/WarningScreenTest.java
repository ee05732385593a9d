package com.miberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.miberix.stubs.DeviceStandIn;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Job 31: the warning screen the service opens on a status warning bit, and the protocol detection screen. */
public class WarningScreenTest extends AppTest {

    private Path data;

    @Rule
    public TestName test = new TestName();


    /**
     * The stand-in's data with the engine overheating on a trip (or, for the fault-code test, the
     * ECU reporting its codes; for the protocol test, a protocol search going on), the parking bit
     * (byte 3 bit 2, state.ignition) off so that no parking screen stands before the warnings.
     */
    @Override
    protected Path data() {
        try {
            data = Files.createTempFile("warnings", ".properties");
            Files.copy(DeviceStandIn.dataFile(), data, StandardCopyOption.REPLACE_EXISTING);
            edit("state.ignition = 0\nwarnings = 4\ncoolant = 118\n");
            if (test.getMethodName().startsWith("faultCode")) edit("warnings = 3\n");
            if (test.getMethodName().startsWith("protocolSearch")) edit("state.protocolSearch = 1\n");
            return data;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void edit(String lines) throws java.io.IOException {
        Files.write(data, lines.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        data.toFile().setLastModified(System.currentTimeMillis() + 2000);
    }

    /** The phone can play the app's sounds and speak its language (the host's media and TTS engine). */
    @Before
    public void hostMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        JournalTest.stack.clear();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void statusWarningOpensTheWarningScreenWithValueAndMelodyThatClosesItself() throws Exception {
        Warning_one w = JournalTest.open(Warning_one.class, 3000);
        assertNotNull("warning screen", w);
        assertEquals("Перегрев двигателя", text(w, R.id.txtName));
        assertEquals("118 °С", text(w, R.id.txtName1));
        assertEquals(R.raw.mel7, shadowOf(w.player).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(w.player).getState());
        assertTrue(AlertService_bind.warningShowing);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6600));
        assertTrue("closes after 6.5 s", w.isFinishing());
        Host.run(2000);
        assertNull("shown once", JournalTest.open(Warning_one.class, 0));
    }

    @Test
    public void faultCodeWarningListsTheCodesAndStaysTwiceAsLong() throws Exception {
        Warning_one w = JournalTest.open(Warning_one.class, 3000);
        assertNotNull("warning screen", w);
        assertEquals("Ошибки ЭБУ", text(w, R.id.txtName));
        String codes = text(w, R.id.txtName1);
        assertTrue(codes, codes.startsWith("P0301 ") && codes.contains("\nP0171 "));
        assertTrue(w.statusText, w.statusText.startsWith("Ошибки системы P0301 "));   // what is spoken
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6600));
        assertFalse(w.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6600));
        assertTrue(w.isFinishing());
    }

    /** The screen as the service starts it, for warning 4 with 118 °C and the given sound mode. */
    private static Warning_one warning(int sound) {
        Intent intent = new Intent(Host.app(), Warning_one.class);
        intent.putExtra("nomer_warn", 4);
        intent.putExtra("value_warn", new int[] {118, 0, 0, 0, 0, 0, 0});
        intent.putExtra("sound_warn", sound);
        return Robolectric.buildActivity(Warning_one.class, intent).setup().get();
    }

    @Test
    public void soundModesPlayAVoiceClipSpeakTheMessageOrStaySilent() throws Exception {
        Warning_one clip = warning(2);
        assertEquals(R.raw.n4, shadowOf(clip.player).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(clip.player).getState());

        Warning_one speech = warning(3);
        assertNull(speech.player);
        shadowOf(speech.speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);   // движок речи готов
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Внимание Превышение  Температура Двигателя 118", shadowOf(speech.speech).getLastSpokenText());

        Host.app().getSharedPreferences("Enable_sound", 0).edit().putInt("Enable_item", 0).commit();
        Warning_one muted = warning(1);
        assertNull(muted.player);
        assertNull(muted.speech);

        muted.findViewById(R.id.btnClose).performClick();
        assertTrue(muted.isFinishing());
    }

    @Test
    public void protocolSearchOpensTheDetectionScreenUntilTheProtocolIsFound() throws Exception {
        Warning_three w = JournalTest.open(Warning_three.class, 3000);
        assertNotNull("protocol detection screen", w);
        assertEquals("Автоопределение протокола", text(w, R.id.txtName));
        assertNull("no warnings during the search", JournalTest.open(Warning_one.class, 0));

        edit("state.protocolSearch = 0\n");
        for (int i = 0; i < 30 && !w.isFinishing(); i++) Host.run(100);
        assertTrue("closed when the search ends", w.isFinishing());
        assertNotNull("then the warning", JournalTest.open(Warning_one.class, 3000));
    }
}
