/*
 * AIR function that stops the shared recorder only while it is recording, so calling it when idle
 * does nothing.
 */
package cn.IxviBex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class StopRecord implements FREFunction {
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		if (LazyMP3ExtentionContext.mRecorder.isRecording()) {
			LazyMP3ExtentionContext.mRecorder.stop();
		}
		return null;
	}
}
