/*
 * Recording context that builds a RecMicToMp3 recorder with 8000 and turns its handler messages
 * into RECORD_FINISHED events. StartRecord and StopRecord reach the recorder through the static
 * field. Message 1 writes the recorder output to a cache file and sends that path, and codes 2 to
 * 5 send an empty string.
 */
package cn.IxviBex;

import android.os.Handler;
import android.os.Message;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LazyMP3ExtentionContext extends FREContext {
	/**
	 * Static so the handler and the record functions reach the newest context; each constructor
	 * call replaces both inst and mRecorder.
	 */
	public static LazyMP3ExtentionContext inst;
	public static RecMicToMp3 mRecorder;
	private String mp3Path = null;

	public LazyMP3ExtentionContext() {
		inst = this;
		mRecorder = new RecMicToMp3(8000);
		mRecorder.setHandle(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Recording stopped: save the output and report its path
					try {
						if (mRecorder.getOutput()!=null) {
							saveMp3();
							inst.dispatchStatusEventAsync("RECORD_FINISHED",
									mp3Path);
						} else {
							inst.dispatchStatusEventAsync("RECORD_FINISHED",
									"");
						}
					} catch (IOException e) {
						inst.dispatchStatusEventAsync("RECORD_FINISHED", "");
					}
					break;
				case 2:
				case 3:
				case 4:
				case 5:
					// Recorder errors report an empty path
					inst.dispatchStatusEventAsync("RECORD_FINISHED", "");
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Writes the recorder output to RecMicToMp3.mp3 in the activity's cache directory, replacing
	 * any earlier file, and leaves the path in mp3Path for the handler to send.
	 */
	private void saveMp3() throws IOException {
		mp3Path = getActivity().getCacheDir().getAbsolutePath()
				.concat("/RecMicToMp3.mp3");
		File f = new File(mp3Path);
		if (f.exists()) {
			f.delete();
		}
		f.createNewFile();
		FileOutputStream out = new FileOutputStream(mp3Path);
		try {
			out.write(mRecorder.getOutput());
		} finally {
			out.close();
		}
	}

	@Override
	public void dispose() {
		// Afterwards the static recorder is null, so StartRecord and StopRecord need a newly
		// created context before they are called again.
		mRecorder.stop();
		mRecorder = null;
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("StartRecord", new StartRecord());
		functionMap.put("StopRecord", new StopRecord());
		return functionMap;
	}
}
