/*
 * Builds a tabbed shop screen: a TabLayout bound to a ViewPager whose FragmentAdapter gets a
 * "Remove Ads" page only when the billing manager already has subscriptions, followed by a "Coin"
 * page every time. The toolbar's up arrow acts as back. Two private helpers read and write an
 * integer gold amount under one SharedPreferences key.
 */
package colorful.filter.studio.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import colorful.filter.studio.R;
import colorful.filter.studio.fragments.FragmentAdapter;
import colorful.filter.studio.fragments.coinfragment;
import colorful.filter.studio.fragments.shopfragment;
import colorful.filter.studio.inapp.GoogleBillingManager;
import colorful.filter.studio.utils.GoldCurrency;

import com.google.android.material.tabs.TabLayout;

public class ShopActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private GoldCurrency userGold;

    private static final String PREF_NAME = "MyPrefs";
    /**
     * Key for the gold amount inside the "MyPrefs" preferences file.
     */
    private static final String GOLD_AMOUNT_KEY = "goldAmount";
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        // Initialize tabs
        tabLayout =  findViewById(R.id.tabLayout);
        viewPager =  findViewById(R.id.viewpager);

        // Setup ViewPager with tabs
        tabLayout.setupWithViewPager(viewPager);

        // With this behavior, only the visible page's fragment is moved to the resumed state.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The subscriptions value is checked only once, at creation; if it is empty or null, Coin
        // becomes the first and only tab.
        if(GoogleBillingManager.shared.getSubscriptions().getValue() != null && GoogleBillingManager.shared.getSubscriptions().getValue().size()>0) {
            fragmentAdapter.addFragment(new shopfragment(), "Remove Ads");
        }
        // Add fragments
        fragmentAdapter.addFragment(new coinfragment(), "Coin");

        // Set adapter to ViewPager
        viewPager.setAdapter(fragmentAdapter);



        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Shop");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is reported with android.R.id.home.
        if (item.getItemId() == android.R.id.home) {
            // Handle back button click
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Returns 0 when no amount has been stored yet.
     */
    private int getSavedGoldAmount() {
        // Retrieve the saved gold amount from SharedPreferences
        return sharedPreferences.getInt(GOLD_AMOUNT_KEY, 0);
    }

    private void saveGoldAmount(int goldAmount) {
        // Save the gold amount to SharedPreferences
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(GOLD_AMOUNT_KEY, goldAmount);
        // apply writes to disk in the background and does not report failures.
        editor.apply();
    }


}
