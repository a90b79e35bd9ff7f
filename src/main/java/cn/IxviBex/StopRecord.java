package cn.IxviBex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class StopRecord implements FREFunction {
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		boolean isRec = LazyMP3ExtentionContext.mRecorder.isRecording();
		// Only an active recording is stopped; calling this while idle does nothing.
		if (isRec) {
			LazyMP3ExtentionContext.mRecorder.stop();
		}
		return null;
	}
}
