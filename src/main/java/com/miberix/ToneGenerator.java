/*
 * Builds one second of 16-bit mono PCM at 11025 Hz once, in the constructor, and then loops it
 * through a streaming AudioTrack. The mode picks the pattern: evenly spaced 2000 Hz bursts, or ten
 * slots that each hold a 3000 Hz burst followed by an 1800 Hz burst. start() opens the track and
 * hands the shared buffer to a ToneWriter thread. That thread rewrites the buffer until stop()
 * sets the stopped flag and releases the track.
 */
package com.miberix;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class ToneGenerator extends Object {
	private int mode = 0;
	private final int sampleRate = 11025;
	private final double frequencyA = 2000;
	/**
	 * This is a period in samples, not hertz: 11025 / 5.5125 gives a 2000 Hz tone.
	 */
	private final double frequencyB = 5.5125;
	private final int loopCount = 1000;
	private final int sampleSteps = 80;
	private final int sampleRateCopy = 11025;
	/**
	 * 882 samples, so each burst in fillTones lasts 80 ms.
	 */
	private final int bufferSamples =  (int)(11025*0.08);
	private final double [] samples = new double[(int) (sampleRateCopy * 1)];
	final byte [] buffer = new byte[2 * samples.length];
	private final int modeEightTones = 8;   
	private final int modeSixTones = 6; 
	private final int modeFourTones = 4; 
	private final int modeThreeTones = 3; 
	private final int modeTwoTones = 2; 
	private final int modeOneTone = 1; 
	private final int modeDefaultTones = 10;
	private final double pulseFrequency = 1800;
	/**
	 * 11025 / 1800 = 6.125 samples per cycle, which gives an 1800 Hz burst.
	 */
	private final double pulsePeriod = sampleRate / pulseFrequency;
	private final double tonePeriodHigh = (double) (sampleRate / 3.675);
	/**
	 * A period in samples: 11025 / 3.675 gives 3000 Hz.
	 */
	private final double tonePeriodLow = 3.675;
	private final int pulseCount = 50;
	private final int toneSamples = (int) (sampleRate * 0.05);
	boolean stopped = false;
	Thread playThread;
	AudioTrack audioTrack;
	Runnable writer = new ToneWriter(this);

	public ToneGenerator(int mtype) {
		mode = mtype;		
		// Modes 1 to 6 give 8, 6, 4, 3, 2 and 1 bursts per second, and mode 0 gives the dual
		// pattern; any other mode leaves the buffer as zeros.
		if (this.mode == 1)
			fillTones(8, buffer, samples);
		else if (this.mode == 2)
			fillTones(6, buffer, samples);
		else if (this.mode == 3)
			fillTones(4, buffer, samples);
		else if (this.mode == 4)
			fillTones(3, buffer, samples);
		else if (this.mode == 5)
			fillTones(2, buffer, samples);
		else if (this.mode == 6)
			fillTones(1, buffer, samples);
		else if (this.mode == 0)
			fillDualTones(10, buffer, samples);
	}

	public void start() {
		stopped = false;
		// The track buffer size is buffer.length, 22050 bytes, so each write from ToneWriter hands
		// over exactly one second of sound.
		audioTrack = new AudioTrack(
				AudioManager.STREAM_MUSIC, 
				sampleRate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, buffer.length, AudioTrack.MODE_STREAM);
		audioTrack.play();
		playThread = new Thread(writer);
		playThread.start();
	}

void fillTones(int tones, byte[] soundArray, double[] SoundData) {
	// one sine burst at the start of each of the equal time slots
	for (int j = 0; j < tones; j++) {
		// With 8 tones the offsets are 0, 1378, 2756 … 9646, and the last burst ends before index
		// 10528, inside the 11025-sample array.
		int offset = (j * sampleRate) / tones;
		for (int i = 0; i < bufferSamples; ++i) {
			double angle = 2 * Math.PI * i / frequencyB;
			SoundData[(i + offset)] = 0.5 * Math.sin(angle);
		}
	}
	// 16-bit little-endian PCM
	int k = 0;
	for(double sample : SoundData) {
		// A sample of 0.5 becomes 16383 (0x3FFF), written as 0xFF then 0x3F; -0.5 becomes -16383,
		// written as 0x01 then 0xC0.
		final short val = (short) (sample * Short.MAX_VALUE);
		soundArray[k++] = (byte) (val & 0x00ff);
		soundArray[k++] = (byte) ((val & 0xff00) >>> 8);
	}
}


public void stop() {
	// The flag is set first so the writer loop ends after its current write.
	stopped = true;
	if (audioTrack != null) {
	if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
		audioTrack.pause();
		audioTrack.flush();
		audioTrack.release();
		}
	}
}

void fillDualTones(int tones, byte[] soundArray, double[] SoundData) {
	double angle;
	// 11025 / 10 / 2 = 551, half of a 1102-sample slot, so the second burst begins right where the
	// 551-sample first burst ends.
	int ofs = sampleRate / tones / 2;
	// two bursts of different pitch in each time slot, the second one half a slot later
	for (int j = 0; j < tones; j++) {
		int offset = (j * sampleRate) / tones;
		for (int i = 0; i < toneSamples; ++i) {
			angle = 2 * Math.PI * i / tonePeriodLow;
				SoundData[(i + offset)] = 0.5 * Math.sin(angle);
		}
		for (int i = 0; i < toneSamples; ++i) {
			angle = 2 * Math.PI * i / pulsePeriod;
				SoundData[(i + offset + ofs)] = 0.5 * Math.sin(angle);
		}
	}
	// 16-bit little-endian PCM
	int k = 0;
	for(double sample : SoundData) {
		final short val = (short) (sample * Short.MAX_VALUE);
		soundArray[k++] = (byte) (val & 0x00ff);
		soundArray[k++] = (byte) ((val & 0xff00) >>> 8);
	}
}

@Override
protected void finalize() {
	}
}
