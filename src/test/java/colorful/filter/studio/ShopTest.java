/*
 * Tests the coin shop and the gold balance against the billing client's test store. openShop
 * registers the products, opens home, clicks its shop button and builds the ShopActivity from the
 * intent that click started, so the shop sees whatever products were registered beforehand.
 * Purchases are checked in two ways: through the gold stored under goldAmount in MyPrefs, and
 * through the store's owned flag, which tells a consumed pack apart from a kept subscription.
 */
package colorful.filter.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import colorful.filter.studio.activities.MainActivity;
import colorful.filter.studio.activities.ShopActivity;
import colorful.filter.studio.utils.GoldCurrency;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class ShopTest extends AppTestBase {
    private static final String PACK = "colorful_filter_inapp_1";
    private static final String SUBSCRIPTION = "deluxe_experience_yearly";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the store, lets the billing service connect and report, and opens the shop from home. */
    private static ShopActivity openShop(boolean withSubscription) {
        // The amounts are the prices in millionths: 990000 is $0.99 and 1990000 is $1.99.
        BillingClient.addTestProduct(new ProductDetails(PACK, BillingClient.ProductType.INAPP, "10 coins",
                new ProductDetails.OneTimePurchaseOfferDetails("$0.99", 990000), null));
        BillingClient.addTestProduct(new ProductDetails("colorful_filter_inapp_2", BillingClient.ProductType.INAPP, "20 coins",
                new ProductDetails.OneTimePurchaseOfferDetails("$1.99", 1990000), null));
        if (withSubscription) {
            // The trial offer has a free phase followed by $9.99, and the base offer has only the
            // $9.99 phase.
            BillingClient.addTestProduct(new ProductDetails(SUBSCRIPTION, BillingClient.ProductType.SUBS, "Deluxe", null, Arrays.asList(
                    new ProductDetails.SubscriptionOfferDetails("trial", Arrays.asList(
                            new ProductDetails.PricingPhase("Free", 0), new ProductDetails.PricingPhase("$9.99", 9990000))),
                    new ProductDetails.SubscriptionOfferDetails("base", Arrays.asList(new ProductDetails.PricingPhase("$9.99", 9990000))))));
        }
        idle();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnShop).performClick();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, nextStarted(home)).setup().get();
        // Idling after setup runs the posted work, so the product lists are shown before the
        // caller reads the views.
        idle();
        return shop;
    }

    private static long gold(ShopActivity shop) {
        // Returns 0 when no purchase has stored a balance yet.
        return shop.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getLong("goldAmount", 0);
    }

    private static View firstPack(ShopActivity shop) {
        ((ViewPager) shop.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        GridView packs = shop.findViewById(R.id.reV_Coins);
        assertEquals(2, packs.getCount());
        // Child 0 is expected to be PACK: the tests read $0.99 from it and buy PACK through its
        // button.
        return packs.getChildAt(0);
    }

    @Test
    public void tabsListThePacksAndTheSubscription() {
        ShopActivity shop = openShop(true);
        TabLayout tabs = shop.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Remove Ads", tabs.getTabAt(0).getText().toString());
        assertEquals("Deluxe", ((TextView) shop.findViewById(R.id.tv_title)).getText().toString());
        // The root price shown is the $9.99 phase, not the free trial phase.
        assertEquals("$9.99", ((TextView) shop.findViewById(R.id.tv_rootPrice)).getText().toString());
        TextView trial = shop.findViewById(R.id.tv_free_three_day);
        assertEquals(View.VISIBLE, trial.getVisibility());
        assertEquals("3 days trial / Free. Then $9.99 / One Year", trial.getText().toString());

        View pack = firstPack(shop);
        assertEquals("$0.99", ((TextView) pack.findViewById(R.id.price_pay)).getText().toString());
        assertNotNull(((ImageView) pack.findViewById(R.id.iv_diamond)).getDrawable());
        // A pack bought with money shows its price in price_pay and leaves coin_price empty.
        assertEquals("", ((TextView) pack.findViewById(R.id.coin_price)).getText().toString());
    }

    @Test
    public void unpaidBuyAddsNoCoinsAndAPaidOneIsConsumedAndAdded() {
        ShopActivity shop = openShop(true);
        View buy = firstPack(shop).findViewById(R.id.ln_buy);
        buy.performClick();
        idle();
        // The flow ends without a payment, so no gold is added.
        assertEquals(0, gold(shop));

        BillingClient.markTestPaid(PACK);
        buy.performClick();
        idle();
        // Once paid, the buy adds 10 gold, and the pack is no longer owned, so it was consumed.
        assertEquals(10, gold(shop));
        assertFalse(BillingClient.isTestOwned(PACK));
    }

    @Test
    public void subscribeLaunchesTheFlowAndThePaidSubscriptionIsKept() {
        ShopActivity shop = openShop(true);
        BillingClient.markTestPaid(SUBSCRIPTION);
        shop.findViewById(R.id.btn_subs).performClick();
        idle();
        // Unlike a coin pack, the subscription is still owned after purchase, so it was not
        // consumed.
        assertTrue(BillingClient.isTestOwned(SUBSCRIPTION));
    }

    @Test
    public void withoutSubscriptionCoinIsTheOnlyTab() {
        TabLayout tabs = openShop(false).findViewById(R.id.tabLayout);
        // Without the subscription product, the Remove Ads tab is left out.
        assertEquals(1, tabs.getTabCount());
        assertEquals("Coin", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void goldIsSpentOnlyWhenThereIsEnough() {
        GoldCurrency gold = new GoldCurrency(30);
        // 31 is more than the 30 held, so the spend fails and the balance is untouched.
        assertFalse(gold.spendGold(31));
        assertEquals(30, gold.getGoldAmount());
        // Spending exactly the balance succeeds and leaves 0, so a spend needs at least the cost,
        // not more than it.
        assertTrue(gold.spendGold(30));
        assertEquals(0, gold.getGoldAmount());
    }
}
