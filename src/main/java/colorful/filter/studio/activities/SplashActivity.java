/*
 * Shows a splash layout while the online config starts loading, then after 2000 ms either starts
 * MainActivity or, if the warning screen has become the current activity, marks it to open the
 * main screen later and only closes the splash. Back presses are ignored during the wait.
 */
package colorful.filter.studio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import colorful.filter.studio.MainBaseApplication;
import colorful.filter.studio.R;
import colorful.filter.studio.helpers.SingletonHelper;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainBaseApplication.getInstance().loadOnlineConfig();
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        (new Handler()).postDelayed(() -> {

            if (MainBaseApplication.getInstance().getCurrentActivity() instanceof WarningActivity) {
                // WarningActivity then takes over launching the main screen, so the splash only
                // finishes here.
                SingletonHelper.getInstance().activityWarning.isPendingMain = true;
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }, 2000);
    }

    /**
     * Left empty so the back button cannot cancel the splash before the delayed step runs.
     */
    @Override
    public void onBackPressed() {
    }
}
