/*
 * Plays repeating tone patterns from a background service with no binder interface. On creation it
 * computes seven one-second patterns of 8 kHz mono 16-bit PCM, starts a streaming AudioTrack,
 * registers a ToneReceiver for the "com.miberix" action and posts a PlaybackTimer on a Handler
 * after 100 ms. Each playSound call reads the package-visible fields toneIndex and paused, then
 * either queues one pattern or pauses the track. onDestroy sets paused, cancels the timer,
 * unregisters the receiver and then releases the track.
 */
package com.miberix;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class Tone_serv extends Service {

    BroadcastReceiver  receiver;
    AudioTrack             track;

    private final int SampleRate 	 = 8000;

    // ---- два тона ----- два тона ----- два тона -----

    private final int    toneSamples  = 1000;                 // длина одного тона в отсчётах
    private final double freqLow      = 1800.0;
    /**
     * At 8000 samples per second, one cycle of 1800 Hz spans 8000 / 1800 ≈ 4.44 samples, so
     * sin(2πj / period) gives that frequency at sample j.
     */
    private final double periodLow    = 4.444444444444445;    // SampleRate / freqLow
    private final double freqHigh     = 3000.0;
    private final double periodHigh   = 2.6666666666666665;   // SampleRate / freqHigh
    private final int    twoToneCount = 4;
    private final int    toneMs       = 125;
    private final int    secondMs     = 1000;

    // ---- сигналы ----- сигналы ----- сигналы -----

    private final double freqBeep     = 2000.0;
    private final double periodBeep   = 4.0;                  // SampleRate / freqBeep
    private final int    beepMs       = 80;

    // ---- интервалы, мс ----- интервалы, мс -----

    private final int    interval_125  = 125;
    private final int    interval_166  = 166;
    private final int    interval_250  = 250;
    private final int    interval_333  = 333;
    private final int    interval_500  = 500;
    private final int    interval_1000 = 1000;

    // ---- интервалы, отсчёты ----- интервалы, отсчёты -----

    private final int    bufSamples    = 8000;                // одна секунда
    private final int    beepSamples   = 640;                 // 80 мс
    /**
     * Each sample count is the interval in milliseconds times 8, because there are 8 samples per
     * millisecond at 8000 Hz: for example, 166 ms gives 1328 and 333 ms gives 2664.
     */
    private final int    samples_125   = 1000;
    private final int    samples_166   = 1328;
    private final int    samples_250   = 2000;
    private final int    samples_333   = 2664;
    private final int    samples_500   = 4000;
    private final int    samples_1000  = 8000;

    /**
     * Each data array holds exactly one second of samples. Parts no tone writes stay at 0.0, which
     * becomes silence in the matching PCM array.
     */
    private final double[] buffer_data   = new double[bufSamples];
    private final double[] twoTone_data  = new double[bufSamples];
    private final double[] beep8_data    = new double[bufSamples];
    private final double[] beep6_data    = new double[bufSamples];
    private final double[] beep4_data    = new double[bufSamples];
    private final double[] beep3_data    = new double[bufSamples];
    private final double[] beep2_data    = new double[bufSamples];
    private final double[] beep1_data    = new double[bufSamples];

    /**
     * Two bytes per 16-bit sample, so each PCM array is 16000 bytes, one second of mono audio.
     */
    private final byte[] buffer_Pcm      = new byte[bufSamples *2];
    private final byte[] twoTone_Pcm     = new byte[bufSamples *2];
    private final byte[] beep8_Pcm       = new byte[bufSamples *2];
    private final byte[] beep6_Pcm       = new byte[bufSamples *2];
    private final byte[] beep4_Pcm       = new byte[bufSamples *2];
    private final byte[] beep3_Pcm       = new byte[bufSamples *2];
    private final byte[] beep2_Pcm       = new byte[bufSamples *2];
    private final byte[] beep1_Pcm       = new byte[bufSamples *2];

    // ---- число сигналов в секунду -----

    private final int beeps_8 = 8;
    private final int beeps_6 = 6;
    private final int beeps_4 = 4;
    private final int beeps_3 = 3;
    private final int beeps_2 = 2;
    private final int beeps_1 = 1;
    private final int toneOff = 10;

    Handler handler;
    Runnable ticker   = null;
    boolean  paused   = false;

    /**
     * Values 0 to 6 choose a pattern in playSound, and the starting value 10, like toneOff, plays
     * nothing.
     */
    int      toneIndex   = 10;                     // больше 6 - ничего не играть
    int      baseFrequency = 800;

    public Tone_serv() {
    }

    // count раз в секунду: тон 3000 Гц, затем через полпериода тон 1800 Гц
    void generBufTwoTone (int count,byte[] what,double[] what_data) {

        // With count 4, half is 8000 / 4 / 2 = 1000 and the starts are 0, 2000, 4000 and 6000. The
        // 1000-sample high tone fills start to start+999 and the low tone fills start+1000 to
        // start+1999. The last sample written is index 7999, so the array is filled exactly.
        int half = SampleRate / count / 2;

        for (int n = 0; n < count; n++) {
            int start = n * SampleRate / count;
            for (int j = 0; j < toneSamples; j++)
                what_data[j + start] = Math.sin(2 * Math.PI * j / periodHigh) * 0.5;
            for (int j = 0; j < toneSamples; j++)
                what_data[j + start + half] = Math.sin(2 * Math.PI * j / periodLow) * 0.5;
        }

        int ind = 0;
        for (double x : what_data) {
            short val = (short) ((x * 32767));      // 16 бит PCM, little-endian
            // The low byte goes first, then the high byte from the masked value shifted right.
            // This little-endian order is the one ENCODING_PCM_16BIT expects in a byte array.
            what[ind++] = (byte) (val & 0x00ff);
            what[ind++] = (byte) ((val & 0xff00) >>> 8);
        }
    }

    // count сигналов 2000 Гц по 80 мс, равномерно за секунду
    void generBuf (int count,byte[] what,double[] what_data) {

        for (int n = 0; n < count; n++) {
            // With count 6, the starts are 0, 1333, 2666, 4000, 5333 and 6666 after integer
            // division. The last 640-sample beep ends at 7305, so every beep fits inside the 8000
            // samples.
            int start = n * SampleRate / count;
            for (int j = 0; j < beepSamples; j++)
                what_data[j + start] = Math.sin(2 * Math.PI * j / periodBeep) * 0.5;
        }

        int ind = 0;
        for (double x : what_data) {
            short val = (short) ((x * 32767));      // 16 бит PCM, little-endian
            what[ind++] = (byte) (val & 0x00ff);
            what[ind++] = (byte) ((val & 0xff00) >>> 8);
        }
    }

    void playSound() {

        Log.e("myLogs", "playSound: " + paused);
        if (paused) {
            // The track is paused and nothing is queued, so pausing leaves the timer and the
            // buffers unchanged.
            track.pause();
        } else {
            track.setStereoVolume(1, 1);
            if(toneIndex<=6) {
                // Index 0 plays the two-tone pattern, and 1 to 6 play 8, 6, 4, 3, 2 and 1 beeps
                // per second. In stream mode, each write queues one whole second of audio.
                if(toneIndex==0) { track.write(twoTone_Pcm, 0, twoTone_Pcm.length);}
                else if(toneIndex==1) { track.write(beep8_Pcm, 0, beep8_Pcm.length);}
                else if(toneIndex==2) { track.write(beep6_Pcm, 0, beep6_Pcm.length);}
                else if(toneIndex==3) { track.write(beep4_Pcm, 0, beep4_Pcm.length);}
                else if(toneIndex==4) { track.write(beep3_Pcm, 0, beep3_Pcm.length);}
                else if(toneIndex==5) { track.write(beep2_Pcm, 0, beep2_Pcm.length);}
                else if(toneIndex==6) { track.write(beep1_Pcm, 0, beep1_Pcm.length);}
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means bindService clients get no interface, so control happens through
        // the broadcast receiver.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new ToneReceiver(this);
        IntentFilter intFilt = new IntentFilter("com.miberix");
        registerReceiver(receiver, intFilt);


        // The buffer size, buffer_Pcm.length, is 16000 bytes, one second of audio.
        track = new AudioTrack(AudioManager.STREAM_MUSIC, SampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT, buffer_Pcm.length, AudioTrack.MODE_STREAM);

        // The patterns must be ready before play() and before the timer is posted, so that the
        // first playSound call finds filled buffers.
        generBufTwoTone(twoToneCount,twoTone_Pcm,twoTone_data);
        generBuf(beeps_8,beep8_Pcm,beep8_data);
        generBuf(beeps_6,beep6_Pcm,beep6_data);
        generBuf(beeps_4,beep4_Pcm,beep4_data);
        generBuf(beeps_3,beep3_Pcm,beep3_data);
        generBuf(beeps_2,beep2_Pcm,beep2_data);
        generBuf(beeps_1,beep1_Pcm,beep1_data);

        track.play();

        handler = new Handler();
        ticker = new PlaybackTimer(this, handler);
        // Removing any pending callback first ensures only one ticker is queued on this Handler.
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, 100);
    }

    @Override
    public void onDestroy() {
        // Setting paused first makes any later playSound call pause instead of writing to a track
        // that is being stopped.
        paused=true;
        // The ticker is cancelled before the track is released, so the Handler does not run it
        // against a null track.
        handler.removeCallbacks(ticker);
        unregisterReceiver(receiver);
        track.pause();
        track.stop();
        track.flush();
        if (track != null) {
            track.release();
            track = null;
        }
        Log.e("myLogs", "Tone Service onDestroy3");
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // All clients have unbound with unbindService()
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        // A client is binding to the service with bindService(),
        // after onUnbind() has already been called
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
