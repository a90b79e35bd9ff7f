/*
 * An AIR extension context whose only function is a fresh SignInFunction, registered under the
 * name "SignInFunction" on each getFunctions call.
 */
package cn.IxviBex.CTC;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class LazyCTCLoginContext extends FREContext {
	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("SignInFunction", new SignInFunction());
		return functionMap;
	}
}
