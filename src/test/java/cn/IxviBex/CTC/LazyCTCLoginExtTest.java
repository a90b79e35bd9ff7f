/*
 * Checks that SignInFunction dispatches INIT_SUCCEED carrying the signed-in user's id, or "0" when
 * none is set. tearDown clears the test user id so one test's sign-in does not carry into the
 * next.
 */
package cn.IxviBex.CTC;

import static example.AirHostExample.call;
import static org.junit.Assert.assertArrayEquals;

import com.adobe.fre.FREContext;

import egame.terminal.usersdk.EgameUser;
import example.AirHostExample;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LazyCTCLoginExtTest {
	private FREContext ctx;

	@Before
	public void setUp() {
		ctx = AirHostExample.load(new LazyCTCLoginExt());
	}

	@After
	public void tearDown() {
		EgameUser.setUserIdForTest(null);
	}

	@Test
	public void signInActivityReportsZeroWhenNotSignedIn() throws Exception {
		// The quotes make AirHostExample pass 12345 as a String rather than an int.
		call(ctx, "SignInFunction,\"12345\"");
		assertArrayEquals(new String[] { "INIT_SUCCEED", "0" }, ctx.events.get(0));
	}

	@Test
	public void signInActivityReportsTheSignedInUser() throws Exception {
		EgameUser.setUserIdForTest("880001");
		call(ctx, "SignInFunction,\"12345\"");
		assertArrayEquals(new String[] { "INIT_SUCCEED", "880001" }, ctx.events.get(0));
	}
}
