/*
 * Tests the payment extension. InitIAP takes a JSON config whose type chooses ordering by price or
 * by alias, BuyProduct orders are read back from the "EgamePay" log, and results come back as
 * events named after the product id. The paid flag of EgamePay is set per test and reset in
 * tearDown.
 */
package cn.SeldeZa.CTC;

import static example.AirHostExample.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Looper;

import cn.egame.terminal.paysdk.EgamePay;

import com.adobe.fre.FREContext;

import example.AirHostExample;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LazyCTCExtTest {
	private FREContext ctx;

	@Before
	public void setUp() {
		ctx = AirHostExample.load(new LazyCTCExt());
	}

	@After
	public void tearDown() {
		EgamePay.setPaidForTest(false);
	}

	private String lastOrder() {
		// The last EgamePay log line is the most recent order.
		return ShadowLog.getLogsForTag("EgamePay").get(ShadowLog.getLogsForTag("EgamePay").size() - 1).msg;
	}

	@Test
	public void buyingByPriceIsRefusedUnpaid() throws Exception {
		// In price mode each product id maps to a price, here coin100 to 600.
		call(ctx, "InitIAP,{\"type\":\"price\",\"cp_param\":\"12345\",\"coin100\":\"600\"}");
		call(ctx, "BuyProduct,coin100,1");
		// cpParams: the price in 5 digits, cp_param in 15, then 12 random digits.
		assertTrue(lastOrder(), lastOrder().matches(".*toolsPrice=600.*")
				&& lastOrder().matches(".*cpParams=00600000000000012345\\d{12}[,}].*"));
		// gold has no entry in the config, yet its failure still arrives as an event.
		call(ctx, "BuyProduct,gold,1");
		// Three events: the init result, then one failure for each purchase, since payment is off.
		assertEquals(3, ctx.events.size());
		assertArrayEquals(new String[] { "onInitSucceed", "true" }, ctx.events.get(0));
		assertArrayEquals(new String[] { "onBuyFailed_coin100", "" }, ctx.events.get(1));
		assertArrayEquals(new String[] { "onBuyFailed_gold", "" }, ctx.events.get(2));
	}

	@Test
	public void buyingByAliasSucceedsWhenPaid() throws Exception {
		call(ctx, "InitIAP,{\"type\":\"alias\",\"coin100\":\"TOOL1\"}");
		// Set after InitIAP, so only the purchase sees a paid result.
		EgamePay.setPaidForTest(true);
		call(ctx, "BuyProduct,coin100,1");
		// Alias mode orders by the configured alias and sends no cpParams.
		assertTrue(lastOrder(), lastOrder().matches(".*toolsAlias=TOOL1.*") && !lastOrder().contains("cpParams"));
		// Index 1, since event 0 is the init result.
		assertEquals("onBuySucceed_coin100", ctx.events.get(1)[0]);
	}

	@Test
	public void exitAsksAndOnlyOkExits() throws Exception {
		call(ctx, "InitIAP,{\"type\":\"price\"}");
		call(ctx, "ExitGame");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// After Cancel only the init event exists, so the negative button does not exit.
		assertEquals(1, ctx.events.size());
		call(ctx, "ExitGame");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// OK dispatches onExit with an empty detail.
		assertArrayEquals(new String[] { "onExit", "" }, ctx.events.get(1));
		call(ctx, "MoreGame");
		// MoreGame shows exactly one toast.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
