// Stand-in for the sign-in SDK (egame.terminal.usersdk), which can't be had here: told how a sign-in ended.
package egame.terminal.usersdk;

public interface CallBackListener {
	void onSuccess(String uid);

	void onFailed(int code);

	void onCancel();
}
