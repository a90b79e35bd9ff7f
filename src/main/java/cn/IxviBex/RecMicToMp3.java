/*
 * Runs one microphone recording on a worker thread. start raises the volatile flag and spawns the
 * worker, which runs record; stop lowers the flag so the read loop ends; the handler then gets
 * record's result code. The flag and the output are shared between the caller's thread and the
 * worker, so getOutput is meaningful once the handler message has arrived. Each recording opens
 * its own LAME handle and closes it before record returns.
 */
package cn.IxviBex;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.ByteArrayOutputStream;

/**
 * Records 16-bit mono PCM from the microphone and encodes it to MP3 in memory with LAME. The handler
 * gets message 1 once a recording has stopped; 2 to 5 tell of a failure: no buffer size, the recorder
 * won't start, a read failed, the encoder failed.
 */
public class RecMicToMp3 {
	/** The calls of LAME, the native library "mp3lame", that the recorder uses. */
	private interface Lame extends Library {
		Lame INSTANCE = Native.load("mp3lame", Lame.class);

		Pointer lame_init();

		int lame_set_in_samplerate(Pointer gfp, int rate);

		int lame_set_num_channels(Pointer gfp, int channels);

		int lame_init_params(Pointer gfp);

		int lame_encode_buffer(Pointer gfp, short[] left, short[] right, int samples, byte[] mp3buf, int mp3bufSize);

		int lame_encode_flush(Pointer gfp, byte[] mp3buf, int mp3bufSize);

		int lame_close(Pointer gfp);
	}

	private final int mSampleRate;
	private Handler mHandler;
	/**
	 * Raised by start before the thread exists, so isRecording is true at once; lowered by stop
	 * and by the worker when record ends.
	 */
	private volatile boolean mIsRecording = false;
	/**
	 * Replaced only when record reaches its end: the MP3 bytes, or null when no sample was read. A
	 * failure code leaves the previous recording's bytes in place.
	 */
	private volatile byte[] mOutput = null;

	public RecMicToMp3(int sampleRate) {
		mSampleRate = sampleRate;
	}

	public void setHandle(Handler handler) {
		mHandler = handler;
	}

	public boolean isRecording() {
		return mIsRecording;
	}

	/** The MP3 bytes of the last recording, or null when nothing was recorded. */
	public byte[] getOutput() {
		return mOutput;
	}

	public void start() {
		mIsRecording = true;
		new Thread() {
			@Override
			public void run() {
				int what;
				// The finally lowers the flag even if record throws; in that case the exception
				// ends the thread before the handler is told.
				try {
					what = record();
				} finally {
					mIsRecording = false;
				}
				// Without a handler the result code is discarded.
				if (mHandler != null) {
					mHandler.sendEmptyMessage(what);
				}
			}
		}.start();
	}

	public void stop() {
		mIsRecording = false;
	}

	private int record() {
		int minBufferSize = AudioRecord.getMinBufferSize(mSampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// getMinBufferSize returns a negative error code when the rate or format is unsupported,
		// which maps to result 2.
		if (minBufferSize < 0) {
			return 2;
		}
		AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				mSampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);
		// Both this handle and the AudioRecord are released in the finally on every exit path,
		// including the early error returns below.
		Pointer lame = Lame.INSTANCE.lame_init();
		try {
			Lame.INSTANCE.lame_set_in_samplerate(lame, mSampleRate);
			Lame.INSTANCE.lame_set_num_channels(lame, 1);
			// A negative result means LAME refused the rate or channel count; returning here still
			// runs the finally.
			if (Lame.INSTANCE.lame_init_params(lame) < 0) {
				return 5;
			}
			try {
				// startRecording throws IllegalStateException when the AudioRecord did not
				// initialize, which maps to result 3.
				audioRecord.startRecording();
			} catch (IllegalStateException e) {
				return 3;
			}
			// A tenth of a second a read; LAME asks for 1.25 times the samples plus 7200 bytes.
			short[] buffer = new short[mSampleRate / 10];
			// At 44100 Hz the buffer holds 4410 samples, so mp3Buffer is 7200 + 5512.5, truncated
			// to 12712 bytes.
			byte[] mp3Buffer = new byte[(int) (7200 + buffer.length * 1.25)];
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			long samples = 0;
			// The flag is checked only between reads, so stop takes effect after the current tenth
			// of a second has been read and encoded.
			while (mIsRecording) {
				int readSize = audioRecord.read(buffer, 0, buffer.length);
				if (readSize < 0) {
					return 4;
				}
				// readSize rather than buffer.length is passed, so a short read encodes only the
				// samples it filled.
				int encoded = Lame.INSTANCE.lame_encode_buffer(lame, buffer, buffer,
						readSize, mp3Buffer, mp3Buffer.length);
				if (encoded < 0) {
					return 5;
				}
				output.write(mp3Buffer, 0, encoded);
				// Counts PCM samples read; the count only tells an empty recording from one with
				// sound.
				samples += readSize;
			}
			// Flushing emits the frames LAME still holds; without it the end of the recording
			// would be missing from the output.
			int flushed = Lame.INSTANCE.lame_encode_flush(lame, mp3Buffer, mp3Buffer.length);
			if (flushed < 0) {
				return 5;
			}
			output.write(mp3Buffer, 0, flushed);
			mOutput = samples > 0 ? output.toByteArray() : null;
			return 1;
		} finally {
			audioRecord.release();
			Lame.INSTANCE.lame_close(lame);
		}
	}
}
