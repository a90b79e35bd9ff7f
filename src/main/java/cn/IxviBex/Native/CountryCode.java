/*
 * AIR function that returns the country code of the device's default locale as a string, for
 * example "CN". If the object cannot be built on this thread, it returns null.
 */
package cn.IxviBex.Native;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import java.util.Locale;

public class CountryCode implements FREFunction {
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		FREObject inst = null;
		try {
			inst = FREObject.newObject(Locale.getDefault().getCountry());
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return inst;
	}
}
