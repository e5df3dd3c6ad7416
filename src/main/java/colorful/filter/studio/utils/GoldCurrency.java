/*
 * Tracks a gold balance in an int field: the constructor sets the starting amount, addGold raises
 * it without bounds checks, and spendGold deducts only when the balance covers the cost.
 */
package colorful.filter.studio.utils;

import android.content.SharedPreferences;

public class GoldCurrency {
    private static final String PREF_NAME = "MyPrefs";
    private static final String GOLD_AMOUNT_KEY = "goldAmount";


    private GoldCurrency userGold;
    private SharedPreferences sharedPreferences;
    private int goldAmount;

    public GoldCurrency(int initialGoldAmount) {
        goldAmount = initialGoldAmount;
    }

    public int getGoldAmount() {
        return goldAmount;
    }

    public void addGold(int amount) {
        goldAmount += amount;
    }

    /**
     * For example, with a balance of 50, spending 80 returns false and keeps 50, while spending 50
     * returns true and leaves 0.
     */
    public boolean spendGold(int amount) {
        if (goldAmount >= amount) {
            goldAmount -= amount;
            return true; // Giao dịch thành công
        } else {
            return false; // Không đủ Vàng
        }
    }
}
