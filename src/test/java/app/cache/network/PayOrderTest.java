/*
 * Tests the order flow of ContextPrefs. setUp initialises AdSdkManager, gives ContextPrefs the
 * application and then a resumed activity, registers a callback that collects every ItemResult,
 * and clears PayCenter's paid flag. The tests place orders with the flag set or cleared and check
 * the result callbacks, the pay-fail dialog, the unshipped order list, item status in
 * ItemCacheManager, and the stored gift and temp parameters. They also check the market intent and
 * OrderPayPopup's answer when it is given no activity. The key and tableKey helpers fetch map and
 * JSON keys by index from the two string classes.
 */
package app.cache.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alleto.pay.OrderPayPopup;
import com.ex.ppdfk.mig.R;
import com.pay.PayCenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.launch.host.AdSdkManager;
import app.strings.StringDecoder;
import app.strings.StringTable;

@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
    /**
     * Collects every pay result in arrival order; the tests read the first or last entry.
     */
    private final List<ItemResult> answers = new ArrayList<>();
    private ContextPrefs orders;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AdSdkManager.getInstance().init(app);
        orders = ContextPrefs.getInstance();
        // Gives ContextPrefs the application first and a resumed activity second, before any order
        // is placed.
        orders.applicationOnCreate(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        orders.activityOnResume(activity);
        orders.setPayResultCallback(new SdkManager.PluginListener() {
            @Override
            public void onPayResult(ItemResult result) {
                answers.add(result);
            }
        });
        // The paid flag is static state on PayCenter, so it is cleared both here and in tearDown
        // to keep tests independent.
        PayCenter.setPaid(false);
    }

    @After
    public void tearDown() {
        PayCenter.setPaid(false);
    }

    /**
     * Returns the key string at index k from StringDecoder; tableKey below does the same from
     * StringTable.
     */
    private static String key(int k) {
        return StringDecoder.decode(new byte[]{}, k);
    }

    private static String tableKey(int k) {
        return StringTable.decode(new byte[]{}, k);
    }

    @Test
    public void unpaidAnswerShowsPayFailDialogAndCloseHandsOnCancel() {
        // With the flag cleared the answer is unpaid: after idling, the newest dialog must be a
        // PayFailDialog with both buttons visible and no result delivered yet.
        orders.orderPay(2, "caption");
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayFailDialog);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pay_fail_confirm).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pay_fail_cancel).getVisibility());
        assertTrue(answers.isEmpty());

        // A result arrives only after the close click: one ItemResult with status 2 and mode 600.
        dialog.findViewById(R.id.pay_fail_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, answers.size());
        assertEquals(2, answers.get(0).getStatus());
        assertEquals(600, answers.get(0).getMode());
    }

    @Test
    public void paidAnswerRecordsOrderUntilShipped() throws Exception {
        PayCenter.setPaid(true);
        orders.orderPay(1, "caption");
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
        // The result's summary carries the trade id that the later lookups use.
        String tradeId = answers.get(0).getSummary();
        assertEquals(0, answers.get(0).getStatus());

        // The unshipped list is JSON with an array under key(39), whose single entry holds the
        // trade id under key(25).
        JSONObject list = new JSONObject(orders.getUnshippedOrderList());
        assertEquals(1, list.getJSONArray(key(39)).length());
        assertEquals(tradeId, list.getJSONArray(key(39)).getJSONObject(0).get(key(25)));

        // consumeOrderLocked returns a non-empty string the first time and an empty one the
        // second, so an order is handed out only once. Afterwards the array under key(138) is
        // empty.
        assertTrue(orders.consumeOrderLocked(tradeId).length() > 0);
        assertEquals("", orders.consumeOrderLocked(tradeId));
        assertEquals(0, new JSONObject(orders.getUnshippedOrderList()).getJSONArray(key(138)).length());
    }

    @Test
    public void orderCheckRecordsServerVerdict() throws Exception {
        // The flag stays cleared, so the order fails and the dialog must be closed to get a result
        // and its trade id. ItemCacheManager then holds the item at status 2.
        orders.orderPay(1, "caption");
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_fail_close).performClick();
        String tradeId = answers.get(0).getSummary();
        assertEquals(2, ItemCacheManager.getInstance().findItem(tradeId).getStatus());

        // Recording state 0 moves the item to status 0, puts it in the unshipped list, and sends
        // one more result with status 0, read as the last answer.
        orders.recordOrderState(tradeId, 0);
        assertEquals(0, ItemCacheManager.getInstance().findItem(tradeId).getStatus());
        assertEquals(1, new JSONObject(orders.getUnshippedOrderList()).getJSONArray(key(39)).length());
        assertEquals(0, answers.get(answers.size() - 1).getStatus());
    }

    @Test
    public void fullOrderKeepsPriceTypeAndExtra() {
        PayCenter.setPaid(true);
        // In the long form, 250 comes back as the mode, the string "10" as the offset 10, and
        // "extra" as the caption.
        orders.orderPay(3, 250, 0, "code", "title", 0, "id", "key", "10", "extra");
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
        ItemResult paid = answers.get(0);
        assertEquals(250, paid.getMode());
        assertEquals(10, paid.getOffset());
        assertEquals("extra", paid.getCaption());
    }

    @Test
    public void tradeIdListenerKeepsOrderParamsForGiftLookupOnce() {
        PayCenter.setPaid(true);
        // The looper is not idled here, so the test expects the paid result to be in answers as
        // soon as orderPay returns.
        orders.orderPay(3, 250, 0, "code", "title", 0, "id", "key", "10", "extra");
        String tradeId = answers.get(0).getSummary();

        // The first lookup, with true, returns the stored params: the trade id under key(243) and
        // the pay code "code" under tableKey(85). The second lookup, with false, returns null.
        HashMap<String, String> gift = orders.getPayGiftParam(tradeId, true);
        assertEquals(tradeId, gift.get(key(243)));
        assertEquals("code", gift.get(tableKey(85)));
        assertEquals(null, orders.getPayGiftParam(tradeId, false));
    }

    @Test
    public void paramOrderLooksUpFeeByPayCodeAndNeedsNoLevel() {
        // The parameter map carries no level entry, and its values are strings mixed from both key
        // tables.
        HashMap<String, String> params = new HashMap<>();
        params.put(key(128), "10");
        params.put(tableKey(43), "10");
        params.put(tableKey(103), "1");
        params.put(tableKey(67), "1");
        params.put(key(58), "1");
        params.put(tableKey(31), "1");

        orders.orderPay(2, params);

        HashMap<String, String> info = orders.getOrderTempInfo();
        // The int argument 2 replaces the "1" put under tableKey(103). The fee under key(254)
        // comes out as "600" and tableKey(252) as "0".
        assertEquals("2", info.get(tableKey(103)));
        assertEquals("600", info.get(key(254)));
        assertEquals("0", info.get(tableKey(252)));
    }

    @Test
    public void marketOpensStorePageOfThePackage() {
        // A package name gives true and starts an ACTION_VIEW intent whose data URI carries the
        // package as its id query parameter; an empty name gives false.
        assertTrue(orders.openMarket("com.example.game"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("com.example.game", started.getData().getQueryParameter("id"));
        assertFalse(orders.openMarket(""));
    }

    @Test
    public void popupNotReadyAnswersUnavailable() {
        // A bare ItemResult holding only a trade id is paid with a null first argument. The test
        // expects status -2 on the order and a PayFailDialog.
        ItemResult order = new ItemResult();
        order.setSummary("t1");
        new OrderPayPopup().pay(null, order);
        ShadowLooper.idleMainLooper();
        assertEquals(-2, order.getStatus());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayFailDialog);
    }
}
