// Stand-in for the sign-in SDK (egame.terminal.usersdk), which can't be had here: the Activity that a
// game's sign-in screen extends.
package egame.terminal.usersdk;

import android.app.Activity;

public abstract class EgameUserActivity extends Activity {
	public abstract void initLogin();
}
