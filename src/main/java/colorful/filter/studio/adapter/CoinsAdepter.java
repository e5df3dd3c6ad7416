/*
 * List adapter for coin packs: each row shows a diamond icon, the pack's formatted price and its
 * description, and tapping the buy area passes that pack to the OnBuyClickListener. setCoins
 * replaces the whole list and refreshes the view.
 */
package colorful.filter.studio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import colorful.filter.studio.R;
import colorful.filter.studio.listenner.OnBuyClickListener;
import colorful.filter.studio.objects.ItemCoinObject;

import java.util.ArrayList;
import java.util.List;

public class CoinsAdepter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final OnBuyClickListener listener;
    /**
     * Starts empty so getCount is 0 before setCoins; setCoins keeps the reference it is given.
     */
    List<ItemCoinObject> coins = new ArrayList<>();


    /**
     * Counts getView calls over the adapter's life and is never reset; it picks the row icon.
     */
    private int countSetImage = 0;


    public CoinsAdepter(LayoutInflater inflater, OnBuyClickListener listener) {

        this.inflater = inflater;
        this.listener = listener;
    }

    public void setCoins(List<ItemCoinObject> coins) {
        this.coins = coins;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coins.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0; callers receive the coin through the buy listener
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A recycled convertView is reused as is; only a missing view is inflated.
            view = inflater.inflate(R.layout.item_diamond, null);

        }

        ImageView icon = view.findViewById(R.id.iv_diamond);
        // The icon follows the call count, not the position: calls 1 to 9 show diamond_1 to
        // diamond_9 and every later call shows diamond_10, including rebinds after scrolling or
        // setCoins.
        icon.setImageResource(getImageRs(countSetImage));

        final ItemCoinObject coin = coins.get(position);




        LinearLayout ln_buy = view.findViewById(R.id.ln_buy);
        AppCompatTextView price_pay = view.findViewById(R.id.price_pay);
        AppCompatTextView coin_price = view.findViewById(R.id.coin_price);



        price_pay.setText(coin.getFormattedPrice());
        coin_price.setText(coin.getDescription());

        // A new listener is set on each bind so a recycled row reports the coin it now shows.
        ln_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(coin);
            }
        });

        countSetImage++;
        return view;
    }

    /**
     * Maps 0 to 8 to diamond_1 to diamond_9; any other value, including every count above 8, gives
     * diamond_10.
     */
    private int getImageRs(int countNum) {
        switch (countNum) {
            case 0:
                return R.drawable.diamond_1;
            case 1:
                return R.drawable.diamond_2;
            case 2:
                return R.drawable.diamond_3;

            case 3:
                return R.drawable.diamond_4;

            case 4:
                return R.drawable.diamond_5;

            case 5:
                return R.drawable.diamond_6;

            case 6:
                return R.drawable.diamond_7;

            case 7:
                return R.drawable.diamond_8;

            case 8:
                return R.drawable.diamond_9;

            default:
                return R.drawable.diamond_10;
        }
    }


}
