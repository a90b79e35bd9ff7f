/*
 * AIR native extension entry point that returns a new LazyCTCExtContext for every context type;
 * its lifecycle hooks are empty.
 */
package cn.SeldeZa.CTC;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class LazyCTCExt implements FREExtension 
{

	@Override
	public FREContext createContext(String contextType) 
	{
		return new LazyCTCExtContext();
	}

	@Override
	public void dispose() 
	{
		
	}

	@Override
	public void initialize() 
	{
		
	}

}
