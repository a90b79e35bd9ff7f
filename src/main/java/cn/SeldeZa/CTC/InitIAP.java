/*
 * Holds the state shared by the extension's functions. call stores the AIR context and builds the
 * CTCPay gateway from a JSON config string. The static helpers turn purchase and exit outcomes
 * into status events on that stored context. call must run before BuyProduct, ExitGame or
 * MoreGame.
 */
package cn.SeldeZa.CTC;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import org.json.JSONException;
import org.json.JSONObject;

public class InitIAP implements FREFunction 
{
	/**
	 * Every static helper does nothing while this is null.
	 */
	public static FREContext ctx;
	public static CTCPay gateway = null;
	
	public static void onBuyFailed(String productId)
	{
		if(ctx != null)
		{
			// The event code carries the product id; for example, id "p1" gives code
			// "onBuyFailed_p1".
			ctx.dispatchStatusEventAsync("onBuyFailed_".concat(productId), "");
		}
	}
	
	public static void onExitApp()
	{
		if(ctx != null)
		{
			ctx.dispatchStatusEventAsync("onExit", "");
		}
	}
	
	public static void onSucceed(String productId,String certificate)
	{
		if(ctx != null)
		{
			// The certificate fingerprint travels as the event level, so the AIR side receives it
			// with the success event.
			ctx.dispatchStatusEventAsync("onBuySucceed_".concat(productId), certificate);
		}
	}
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		ctx = context;
		String config;
		try 
		{
			config = args[0].getAsString();
			JSONObject j = new JSONObject(config);
			gateway = new CTCPay(j);
		} 
		catch (IllegalStateException e) 
		{
			e.printStackTrace();
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		} 
		catch (FRETypeMismatchException e) 
		{
			e.printStackTrace();
		} 
		catch (FREInvalidObjectException e) 
		{
			e.printStackTrace();
		} 
		catch (FREWrongThreadException e) 
		{
			e.printStackTrace();
		}
		// Dispatched even when reading or parsing failed; gateway then keeps its prior value,
		// which may be null.
		context.dispatchStatusEventAsync("onInitSucceed", "true");
		return null;
	}

}
