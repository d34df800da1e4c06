package caldenix.callrecorder.com;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

/**
 * Launcher activity. It shows the settings screen and hands its key presses to it, so that back
 * goes through PrefsFragment.onKeyDown.
 */
public class PrefsActivity extends FragmentActivity {

    PrefsFragment prefsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefsFragment = new PrefsFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, prefsFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return prefsFragment.onKeyDown(keyCode, event);
    }
}
