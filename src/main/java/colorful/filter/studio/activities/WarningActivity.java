/*
 * Shows a warning screen that the user leaves through its OK button or back, both routed to leave.
 * The isPendingMain extra, false when MainBaseApplication opens it after an online config check,
 * decides whether MainActivity is started on the way out. While in front it registers itself as
 * the application's current activity.
 */
package colorful.filter.studio.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import colorful.filter.studio.MainBaseApplication;
import colorful.filter.studio.R;
import colorful.filter.studio.helpers.SingletonHelper;

/**
 * Shown when the online config marks the app as banned or unofficial.
 */
public class WarningActivity extends AppCompatActivity {
    public static final String EXTRA_PENDING_MAIN = "isPendingMain";

    // Set when the home screen is still to be opened once the warning is left.
    public boolean isPendingMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning);
        SingletonHelper.getInstance().activityWarning = this;
        isPendingMain = getIntent().getBooleanExtra(EXTRA_PENDING_MAIN, false);
        findViewById(R.id.btnWarningOk).setOnClickListener(v -> leave());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared again in onPause, so getCurrentActivity points here only while this screen is
        // resumed.
        MainBaseApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        MainBaseApplication.getInstance().setCurrentActivity(null);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    private void leave() {
        if (isPendingMain) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
