/*
 * Shows the yearly subscription offer and starts its purchase. onCreateView inflates the layout
 * and hands it to handelSubs. handelSubs takes the first subscription already loaded by
 * GoogleBillingManager and fills in the title and price. When the product has an offer, it also
 * shows a trial line. The subscribe button starts the purchase through the billing manager.
 */
package colorful.filter.studio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import colorful.filter.studio.R;
import colorful.filter.studio.inapp.GoogleBillingManager;

import com.dev.iap.DataWrappers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class shopfragment extends Fragment {
    FragmentActivity mAct;
    private ArrayList<String> subItemIDs = new ArrayList<String>() {
        {
            add("deluxe_experience_yearly");
        }
    };
    private AppCompatTextView tv_free_three_day;

    public shopfragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopfragment, container, false);
        this.mAct = getActivity();
        handelSubs(view);
        return view;
    }

    private void handelSubs(View view) {
        // Reads the LiveData value once instead of observing it, so subscriptions must already be
        // loaded when the view is created: a null value makes requireNonNull throw a
        // NullPointerException, and an empty list makes get(0) throw.
        List<DataWrappers.ProductDetails> subs = GoogleBillingManager.shared.getSubscriptions().getValue();
        Objects.requireNonNull(subs);
        DataWrappers.ProductDetails productDetails = subs.get(0);
        // The trial view keeps its layout visibility unless the product reports an offer; when it
        // does, the text joins the formatted price and the yearly subscription price.
        if(productDetails.isOffer()){
            tv_free_three_day = view.findViewById(R.id.tv_free_three_day);
            tv_free_three_day.setVisibility(View.VISIBLE);
            tv_free_three_day.setText("3 days trial / "+ productDetails.getFormattedPrice() + ". Then "+productDetails.getFormattedPriceSubs()+" / One Year");
        }
        AppCompatTextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(productDetails.getTitle());
        AppCompatTextView tv_root = view.findViewById(R.id.tv_rootPrice);
        tv_root.setText(productDetails.getFormattedPriceSubs());
        view.findViewById(R.id.btn_subs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // productDetails is captured when handelSubs runs, so the button always subscribes
                // to the first product as it was when the view was built.
                GoogleBillingManager.shared.subscribe(mAct, productDetails.getProductId(), new GoogleBillingManager.OnSubscribeListener() {
                    @Override
                    public void onSuccess(@NonNull DataWrappers.PurchaseInfo purchaseInfo) {

                    }
                });
            }
        });
    }
}
