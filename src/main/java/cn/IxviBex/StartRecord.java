/*
 * AIR function that starts the shared recorder in LazyMP3ExtentionContext only when it is not
 * already recording, so repeat calls do nothing.
 */
package cn.IxviBex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class StartRecord implements FREFunction {
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		if (!LazyMP3ExtentionContext.mRecorder.isRecording()) {
			LazyMP3ExtentionContext.mRecorder.start();
		}
		return null;
	}
}
