/*
 * Wraps the EgamePay SDK for in-app purchases. The constructor initialises the SDK on the host
 * activity. buyProduct looks up the product's parameter in the JSON config, builds the SDK request
 * map, and reports the outcome through InitIAP's status events. A successful purchase carries the
 * app's signing-certificate fingerprint. InitIAP.ctx must be set before construction and for every
 * callback.
 */
package cn.SeldeZa.CTC;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CTCPay 
{
	private JSONObject _config;
	private String purchasingID;
	
	public CTCPay(JSONObject config)
	{
		_config = config;
		// Needs InitIAP.ctx already assigned; InitIAP sets it before constructing this object.
		EgamePay.init(InitIAP.ctx.getActivity());
	}
	
	/**
	 * Returns the MD5 fingerprint of the app's first signing certificate, or an empty string if
	 * any lookup or digest step throws.
	 */
	private String certificate()
	{
		String str = "";
		try
		{
			PackageManager pm = InitIAP.ctx.getActivity().getApplication().getPackageManager();
			PackageInfo packinfo = pm.getPackageInfo(InitIAP.ctx.getActivity().getApplication().getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = packinfo.signatures;
			str = doFingerprint(signs[0].toByteArray(),"MD5");
		}
		catch (Exception e) 
		{
		}
		return str;
	}
	
	/**
	 * Digests the bytes and writes each byte as two lowercase hex digits joined by colons; for
	 * example, bytes 0x0A and 0xFF give "0a:ff".
	 */
	protected static String doFingerprint(byte[] cert,String algorithm) throws Exception  
	{   
		String hexString = "";    
		MessageDigest md = MessageDigest.getInstance(algorithm);    
		md.update(cert);   
		byte input[] = md.digest();  
		for  (int i = 0; i <  input.length; i++)
		{  
			if(i!=0)
				hexString+=":";    
			// Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
			// "ffffffff".
			String h=Integer.toHexString(input[i] & 0xFF);  
			if(h.length()==1)
				hexString+="0";    
			hexString+=h;         
		}  
		return hexString;   
	}  
	
	
	/**
	 * Builds a string of bits decimal digits, each from 0 to 9, with leading zeros possible; bits
	 * of 0 gives an empty string.
	 */
	private String getRandomNum(int bits)
	{
		String curRandomNum = null;

		Random rand = new Random();
		StringBuffer buff=new StringBuffer();
		
		for(int i=0;i<bits;i++)
		{
			int num=rand.nextInt(10);
				buff.append(String.valueOf(num));
		}
		curRandomNum = buff.toString();
		return curRandomNum;
	}
	
	/**
	 * Left-pads with '0' up to sLimitLength, or keeps only the last sLimitLength characters; for
	 * example, ("12", 5) gives "00012" and ("1234567", 5) gives "34567".
	 */
	private String paddingString(String inString, int sLimitLength)
	{

		String tempParamString = "";
		int tempStrLen = inString.length();
		if (tempStrLen <= sLimitLength)
		{
			tempParamString = inString;
			for (int i = tempStrLen; i < sLimitLength; i++)
			{
				tempParamString = '0'+ tempParamString;
			}
		} 
		else 
		{
			tempParamString = inString.substring(tempStrLen - sLimitLength);
		}
		return tempParamString;
	}  

	public String buyProduct(String companyID,int quality)
	{
		try 
		{
			purchasingID = companyID;
			// Both getString calls throw JSONException when the key is absent, which lands in the
			// catch block and reports failure.
			String cpParam = _config.getString(companyID);
			String priceOrAlias = _config.getString("type");
			if(cpParam.length() > 0)
			{
				HashMap<String,String> map = new HashMap<String, String>();
				// With type "price" the config value is sent as the price; any other type sends it
				// as an alias.
				if(priceOrAlias.equals("price"))
				{
					Log.i("###IAP_CTC",cpParam);
					map.put("toolsPrice", cpParam);
					// 5-digit price + 15-digit cp_param + 12 random digits
					map.put("cpParams",paddingString(cpParam, 5).concat(paddingString(_config.getString("cp_param"), 15)).concat(getRandomNum(12)));
				}
				else
				{
					map.put("toolsAlias", cpParam);
				}
				map.put("priority", "sms");
				  
				 EgamePay.pay(InitIAP.ctx.getActivity(), map, new EgamePayListener()
				  {
					  @Override
					  public void paySuccess(Map<String, String> params)
					  {
						  Toast.makeText(InitIAP.ctx.getActivity(), "Purchase succeed!", Toast.LENGTH_LONG).show();
						  // purchasingID is read when the callback fires, so it holds the id from
						  // the most recent buyProduct call.
						  InitIAP.onSucceed(purchasingID,certificate());
					  }
					  
					  @Override
					  public void payFailed(Map<String, String> params, int errorInt)
					  {
						  Toast.makeText(InitIAP.ctx.getActivity(), "Purchase failed:" + errorInt, Toast.LENGTH_LONG).show();
						  InitIAP.onBuyFailed(purchasingID);
					  }
					  
					  @Override
					  public void payCancel(Map<String, String> params)
					  {
						  Toast.makeText(InitIAP.ctx.getActivity(), "Purchase canceled!", Toast.LENGTH_LONG).show();
						  InitIAP.onBuyFailed(purchasingID);
					  }
				  });
			}
			else
				InitIAP.onBuyFailed(purchasingID);
		} catch (JSONException e) {
			e.printStackTrace();
			InitIAP.onBuyFailed(purchasingID);
		}
		// companyID is returned on every path, whether or not payment started.
		return companyID;
	}
	
}
