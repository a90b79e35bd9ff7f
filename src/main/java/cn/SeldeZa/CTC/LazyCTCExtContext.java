/*
 * Maps the four names the host calls, InitIAP, BuyProduct, ExitGame and MoreGame, to function
 * objects built afresh on each getFunctions call; dispose does nothing.
 */
package cn.SeldeZa.CTC;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class LazyCTCExtContext extends FREContext 
{
	@Override
	public void dispose() 
	{
	}

	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("InitIAP", new InitIAP());
		functionMap.put("BuyProduct", new BuyProduct());
		functionMap.put("ExitGame", new ExitGame());
		functionMap.put("MoreGame", new MoreGame());
		return functionMap;
	}
}
