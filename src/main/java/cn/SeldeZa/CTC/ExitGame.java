/*
 * Shows the payment SDK's exit dialog; confirming sends onExit to the AIR side, and cancelling
 * does nothing.
 */
package cn.SeldeZa.CTC;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ExitGame implements FREFunction 
{
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		// InitIAP must have run first, since the activity comes from InitIAP.ctx.
		EgamePay.exit(InitIAP.ctx.getActivity(), new EgameExitListener() 
		{
			@Override
			public void exit() 
			{
				InitIAP.onExitApp();
			}

			@Override
			public void cancel() 
			{
			}
		});
		return null;
	}

}
