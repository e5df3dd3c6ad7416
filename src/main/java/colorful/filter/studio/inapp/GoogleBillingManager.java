/*
 * Wraps an IapConnector as one shared instance for one-time coin products and one subscription.
 * init creates the connector once and registers listeners that publish price lists into two
 * LiveData fields and forward completed purchases to the caller's callback. buy and subscribe
 * store the caller's listener before starting the flow, and the connector's purchase event calls
 * whichever listener was stored last. init must run before buy or subscribe; otherwise they store
 * the listener but start nothing.
 */
package colorful.filter.studio.inapp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dev.iap.DataWrappers;
import com.dev.iap.IapConnector;
import com.dev.iap.listener.PurchaseServiceListener;
import com.dev.iap.listener.SubscriptionServiceListener;

import java.util.Arrays;
import java.util.List;

public class GoogleBillingManager {
    private static final String TAG = "GoogleBillingManager";

    public interface OnBuyListener {
        void onSuccess(DataWrappers.PurchaseInfo purchaseInfo);
    }

    public interface OnSubscribeListener {
        void onSuccess(DataWrappers.PurchaseInfo purchaseInfo);
    }

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    public static final GoogleBillingManager shared = new GoogleBillingManager();

    private static final String[] subscriptionIds = {
            "deluxe_experience_yearly"
    };

    /**
     * One-time product IDs given to the connector; coinfragment picks coin amounts by each
     * product's position in the price list it receives, not by these IDs.
     */
    private static final String[] productIds = {
            "colorful_filter_inapp_1",
            "colorful_filter_inapp_2",
            "colorful_filter_inapp_3",
            "colorful_filter_inapp_4",
            "colorful_filter_inapp_5",
            "colorful_filter_inapp_6",
            "colorful_filter_inapp_7",
            "colorful_filter_inapp_8",
            "colorful_filter_inapp_9",
            "colorful_filter_inapp_10",
    };

    /**
     * Private mutable holders exposed read-only through getProducts and getSubscriptions; they
     * hold null until the connector first reports prices.
     */
    private final MutableLiveData<List<DataWrappers.ProductDetails>> _products = new MutableLiveData<>();
    private final MutableLiveData<List<DataWrappers.ProductDetails>> _subscriptions = new MutableLiveData<>();

    /**
     * Set on the first init call; later calls return at once and keep the first connector and its
     * listeners.
     */
    private boolean isInitialized = false;
    private IapConnector iapConnector;
    private OnBuyListener buyListener;
    private OnSubscribeListener subscribeListener;

    private GoogleBillingManager() {

    }

    public void init(Context context) {
        if (isInitialized) {
            return;
        }

        isInitialized = true;

        iapConnector = new IapConnector(
                context,
                Arrays.asList(productIds),
                Arrays.asList(subscriptionIds),
                true
        );

        iapConnector.setPurchaseServiceListener(new PurchaseServiceListener() {
            @Override
            public void onPricesUpdated(@NonNull List<DataWrappers.ProductDetails> products) {
                Log.i(TAG, "#onPricesUpdated: products = " + products.size());
                // setValue, which LiveData allows only on the main thread, replaces the list and
                // notifies active observers such as coinfragment's grid.
                _products.setValue(products);
            }

            @Override
            public void onProductPurchased(@NonNull DataWrappers.PurchaseInfo purchaseInfo) {
                // Only one buy listener is held, so a purchase that completes after a newer buy
                // call is reported to the newer listener; with none set, the event is dropped.
                if (buyListener != null) {
                    buyListener.onSuccess(purchaseInfo);
                }
            }
        });


        iapConnector.setSubscriptionServiceListener(new SubscriptionServiceListener() {
            @Override
            public void onPricesUpdated(@NonNull List<DataWrappers.ProductDetails> subscriptions) {
                Log.i(TAG, "#onPricesUpdated: subscriptions = " + subscriptions.size());
                _subscriptions.setValue(subscriptions);
            }

            @Override
            public void onSubscriptionPurchased(@NonNull DataWrappers.PurchaseInfo purchaseInfo) {
                if (subscribeListener != null) {
                    subscribeListener.onSuccess(purchaseInfo);
                }
            }

            @Override
            public void onSubscriptionRestored(@NonNull DataWrappers.PurchaseInfo purchaseInfo) {

            }
        });

    }

    public LiveData<List<DataWrappers.ProductDetails>> getProducts() {
        return _products;
    }

    public LiveData<List<DataWrappers.ProductDetails>> getSubscriptions() {
        return _subscriptions;
    }

    /**
     * Stores the listener before launching so the purchase event can find it; it stays set after
     * success and is replaced only by the next buy call.
     */
    public void buy(Activity context, String productId, OnBuyListener listener) {
        buyListener = listener;

        if (iapConnector != null) {
            iapConnector.buy(context, productId);
        }
    }

    /**
     * Same pattern as buy but with its own listener slot, so a subscription and a product purchase
     * do not overwrite each other's callback.
     */
    public void subscribe(Activity context, String productId, OnSubscribeListener listener) {
        subscribeListener = listener;

        if (iapConnector != null) {
            iapConnector.subscribe(context, productId);
        }
    }
}
