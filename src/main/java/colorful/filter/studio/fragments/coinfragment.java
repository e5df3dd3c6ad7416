/*
 * Shows the purchasable coin packs in a grid and credits coins when a purchase succeeds.
 * onCreateView builds the adapter. The adapter's buy callback starts a purchase through
 * GoogleBillingManager and, on success, adds the pack's coin count to a gold total kept in
 * SharedPreferences. The product list is observed as LiveData. Each update is turned into
 * ItemCoinObject rows by populateData and pushed into the adapter.
 */
package colorful.filter.studio.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import colorful.filter.studio.R;
import colorful.filter.studio.adapter.CoinsAdepter;
import colorful.filter.studio.inapp.GoogleBillingManager;
import colorful.filter.studio.listenner.OnBuyClickListener;
import colorful.filter.studio.objects.ItemCoinObject;

import com.dev.iap.DataWrappers;

import java.util.ArrayList;
import java.util.List;

public class coinfragment extends Fragment {
    FragmentActivity mAct;
    /**
     * Created in onCreateView before the products observer is registered, so populateData always
     * has an adapter to fill.
     */
    private CoinsAdepter coinsAdepter;
    private SharedPreferences sharedPreferences;
    private static final String PREF_NAME = "MyPrefs";
    /**
     * Key of the running gold total, stored as a long; an absent key reads as 0.
     */
    private static final String GOLD_AMOUNT_KEY = "goldAmount";

    public coinfragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coinfragment, container, false);
        mAct =getActivity();
        // The prefs must be ready before any purchase callback reads or writes the gold total, so
        // they are opened here, before the adapter and its buy callback exist.
        sharedPreferences = mAct.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        GridView grV_coins = view.findViewById(R.id.reV_Coins);
        coinsAdepter = new CoinsAdepter(mAct.getLayoutInflater(), new OnBuyClickListener() {
            @Override
            public void onClick(ItemCoinObject item) {
                // Each click replaces the billing manager's single buy listener, so only the
                // callback of the latest purchase request hears of a success.
                GoogleBillingManager.shared.buy(mAct, item.getProductID(), new GoogleBillingManager.OnBuyListener() {
                    @Override
                    public void onSuccess(DataWrappers.PurchaseInfo purchaseInfo) {
                        // Read-modify-write of the saved total: e.g. a saved 30 plus a 50-coin
                        // pack stores 80. The item captured here is the one clicked, so its coin
                        // count is used even if the grid has been refilled since.
                        long amounAdd = item.getNumberCoin() + getSavedGoldAmount();
                        saveGoldAmount(amounAdd);
                    }
                });
            }
        });
        // Tied to the view lifecycle, so the observer is dropped when the view is destroyed; each
        // new product list rebuilds the grid's data.
        GoogleBillingManager.shared.getProducts().observe(getViewLifecycleOwner(), this::populateData);
        grV_coins.setAdapter(coinsAdepter);
        return view;
    }

    private void populateData(@NonNull List<DataWrappers.ProductDetails> productDetailsList) {
        List<ItemCoinObject> coins = new ArrayList<>();
        // 1-based position in the product list, which picks the coin amount, so amounts follow
        // list order rather than product IDs.
        int count = 1;
        for (DataWrappers.ProductDetails product : productDetailsList) {
            // Only the product ID, title, price in micros, coin count and formatted price come
            // from the store data; the other arguments are the same fixed values for every row.
            coins.add(new ItemCoinObject(
                    product.getProductId(),
                    "published",
                    "managed_by_android",
                    false,
                    "en_US",
                    product.getTitle(),
                    "",
                    true,
                    product.getPriceAmountMicros(),
                    getNumberCoin(count),
                    product.getFormattedPrice()
            ));
            count++;
        }

        coinsAdepter.setCoins(coins);
    }
    private long getSavedGoldAmount() {
        return sharedPreferences.getLong(GOLD_AMOUNT_KEY, 0);
    }

    private void saveGoldAmount(long amount) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(GOLD_AMOUNT_KEY, amount);
        editor.apply();
    }

    /**
     * Coin amount for the 1-based position i: positions 1 to 10 give 10, 20, 30, 50, 90, 120, 180,
     * 240, 620 and 1270, so the fourth product gives 50.
     */
    private int getNumberCoin(int i) {
        switch (i){
            case 1:
                return 10;
            case 2:
                return 20;
            case 3:
                return 30;
            case 4:
                return 50;
            case 5:
                return 90;
            case 6:
                return 120;
            case 7:
                return 180;
            case 8:
                return 240;
            case 9:
                return  620;
            case 10:
                return 1270;
        }
        // Any position outside 1 to 10, such as an eleventh product, gives 0 coins.
        return  0;
    }

}
