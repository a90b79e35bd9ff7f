/*
 * Drives the MP3 recording extension end to end under Robolectric. A shadowed microphone source
 * feeds a tone; the test starts and stops recording through the extension's functions and waits
 * for RECORD_FINISHED. It then decodes the written file with LAME's own decoder to check the
 * file's length and loudness. The second test makes every read fail and expects an empty path and
 * the recorder stopped.
 */
package cn.IxviBex;

import static example.AirHostExample.awaitEvents;
import static example.AirHostExample.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioRecord;

import com.adobe.fre.FREContext;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import example.AirHostExample;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class LazyMP3ExtentionTest {
	/** LAME's decoder, to read back what was recorded. */
	private interface Hip extends Library {
		Hip LAME = Native.load("mp3lame", Hip.class);

		Pointer hip_decode_init();

		int hip_decode(Pointer hip, byte[] mp3, long length, short[] left, short[] right);

		int hip_decode_exit(Pointer hip);
	}

	private FREContext ctx;

	@Before
	public void setUp() {
		ctx = AirHostExample.load(new LazyMP3Extention());
	}

	@Test
	public void recordsTheMicrophoneToMp3() throws Exception {
		// The microphone gives a second of a 440 Hz tone at 8000 samples a second, then nothing.
		final CountDownLatch heard = new CountDownLatch(1);
		// The source is set on ShadowAudioRecord as a whole, so each test sets its own before
		// starting.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			private int sample = 0;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
				// read drops to 0 once all 8000 samples are given, which tells the test the whole
				// tone was consumed.
				int read = Math.min(size, 8000 - sample);
				for (int i = 0; i < read; i++, sample++) {
					// Amplitude 8000 of a possible 32767; the loudness check below wants a decoded
					// peak above half of it.
					data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 8000));
				}
				if (read == 0) {
					heard.countDown();
				}
				return read;
			}
		});
		call(ctx, "StartRecord");
		// StopRecord is sent only after the source ran dry, so the recording holds the full
		// second.
		assertTrue(heard.await(10, TimeUnit.SECONDS));
		call(ctx, "StopRecord");
		// The finished event arrives asynchronously, so the test polls for up to ten seconds.
		awaitEvents(ctx, 1, 10000);

		File mp3 = new File(ctx.getActivity().getCacheDir(), "RecMicToMp3.mp3");
		assertArrayEquals(new String[] { "RECORD_FINISHED", mp3.getAbsolutePath() }, ctx.events.get(0));
		byte[] bytes = Files.readAllBytes(mp3.toPath());
		// The decoder takes the frames a little at a time and gives back what it has decoded.
		short[] pcm = new short[8000 * 3];
		short[] left = new short[8000];
		int samples = 0;
		Pointer hip = Hip.LAME.hip_decode_init();
		// Parts are 100 bytes; for a 1050-byte file the passes give ten full parts and one of 50,
		// and when the length is a multiple of 100 the last pass feeds an empty part.
		for (int at = 0; at <= bytes.length; at += 100) {
			byte[] part = Arrays.copyOfRange(bytes, Math.min(at, bytes.length), Math.min(at + 100, bytes.length));
			int decoded = Hip.LAME.hip_decode(hip, part, part.length, left, new short[left.length]);
			// A negative result is counted as zero decoded samples.
			System.arraycopy(left, 0, pcm, samples, Math.max(decoded, 0));
			samples += Math.max(decoded, 0);
		}
		Hip.LAME.hip_decode_exit(hip);
		// The encoder adds under half a second of delay and padding.
		assertTrue("decoded " + samples, samples >= 8000 && samples < 12000);
		int loudest = 0;
		for (int i = 0; i < samples; i++) {
			loudest = Math.max(loudest, Math.abs(pcm[i]));
		}
		// 4000 is half the amplitude fed in, leaving room for loss in encoding.
		assertTrue("loudest " + loudest, loudest > 4000);
	}

	@Test
	public void aFailedReadFinishesWithNoPath() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
				// Every read returns a negative code, so record ends with result 4 on its first
				// read.
				return AudioRecord.ERROR_INVALID_OPERATION;
			}
		});
		call(ctx, "StartRecord");
		awaitEvents(ctx, 1, 10000);
		assertArrayEquals(new String[] { "RECORD_FINISHED", "" }, ctx.events.get(0));
		// The recorder's finally has lowered the flag before the event is seen.
		assertEquals(false, LazyMP3ExtentionContext.mRecorder.isRecording());
	}
}
