/*
 * Login screen started by SignInFunction. On creation it starts the EgameUser login with the
 * stored client ID, then closes itself and reports the result to the AIR side through the context
 * SignInFunction saved.
 */
package cn.IxviBex.CTC;

import android.os.Bundle;

import egame.terminal.usersdk.CallBackListener;
import egame.terminal.usersdk.EgameUser;
import egame.terminal.usersdk.EgameUserActivity;

public class SignInActivity extends EgameUserActivity{
	private void onLogin(String uid)
	{
		finish();
		SignInFunction._ctx.dispatchStatusEventAsync("INIT_SUCCEED", uid);
	}
		
	@Override
	public void initLogin() {
		EgameUser.start(this,Integer.parseInt(SignInFunction.clientID), new CallBackListener() {
			@Override
			public void onSuccess(String uid) {
				onLogin(uid);
			}
			
			@Override
			public void onFailed(int code) {
				// Failure and cancel also dispatch INIT_SUCCEED, with "0" in place of a uid.
				onLogin("0");
			}
			
			@Override
			public void onCancel() {
				onLogin("0");
			}});
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLogin();
	}
}
