// Stand-in for the billing SDK (cn.egame.terminal.paysdk), which can't be had here: told whether the
// player chose to leave the game.
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}
