/*
 * Passes a purchase request from the AIR side to the shared CTCPay gateway created by InitIAP.
 */
package cn.SeldeZa.CTC;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class BuyProduct implements FREFunction 
{
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		try
		{
			String companyID = args[0].getAsString();
			int quality = args[1].getAsInt();
			if(InitIAP.gateway != null)
			{
				InitIAP.gateway.buyProduct(companyID, quality);
				return null;
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// Reached when arguments are missing or mistyped or no gateway exists yet; failure is
		// reported with an empty product id, so the event code is just onBuyFailed_.
		InitIAP.onBuyFailed("");
		return null;
	}
}
