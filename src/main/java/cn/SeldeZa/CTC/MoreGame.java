/*
 * Asks the payment SDK to open its more-games screen on the activity of the context stored by
 * InitIAP.
 */
package cn.SeldeZa.CTC;

import cn.egame.terminal.paysdk.EgamePay;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class MoreGame implements FREFunction 
{

	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		EgamePay.moreGame(InitIAP.ctx.getActivity());
		return null;
	}

}
