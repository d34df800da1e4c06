package caldenix.callrecorder.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrefsActivityTest {

    PrefsActivity activity;
    SharedPreferences prefs;

    @Before
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("caldenix.callrecorder.com");
        assertEquals(PrefsActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(PrefsActivity.class, launch).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    View find(int id) {
        return activity.findViewById(id);
    }

    AlertDialog open(int row, String title) {
        find(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.isShowing());
        return dialog;
    }

    RadioButton button(AlertDialog dialog, int id) {
        return (RadioButton) dialog.findViewById(id);
    }

    @Test
    public void startShowsTheSettingsScreen() {
        for (int id : new int[] {R.id.callEnableOrDisable, R.id.prefes2, R.id.prefes3, R.id.adView}) {
            assertTrue(find(id).isShown());
        }
        PrefsActivity turned = Robolectric.buildActivity(PrefsActivity.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) turned.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void checkboxTurnsRecordingOnAndOff() {
        find(R.id.callEnableOrDisable).performClick();
        assertTrue(prefs.getBoolean(PrefsFragment.PREF_RECORD_CALLS, false));
        assertEquals(RecordService.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        PrefsActivity reopened = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        assertTrue(((CheckBox) reopened.findViewById(R.id.callEnableOrDisable)).isChecked());

        find(R.id.callEnableOrDisable).performClick();
        assertFalse(prefs.getBoolean(PrefsFragment.PREF_RECORD_CALLS, true));
        assertEquals(RecordService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals("Call Recording is disabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void audioSourceIsChosenAndShownAgain() {
        AlertDialog dialog = open(R.id.prefes2, "Select Audio Source");
        assertTrue(button(dialog, R.id.mic).isChecked());
        int[] ids = {R.id.mic, R.id.voiceuplink, R.id.voicedownlink, R.id.voicecall};
        for (int code = 4; code >= 1; code--) {
            button(dialog, ids[code - 1]).performClick();
            assertEquals(String.valueOf(code), prefs.getString(PrefsFragment.PREF_AUDIO_SOURCE, null));
        }
        button(dialog, R.id.voicedownlink).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        dialog = open(R.id.prefes2, "Select Audio Source");
        assertTrue(button(dialog, R.id.voicedownlink).isChecked());
        assertEquals("3", prefs.getString(PrefsFragment.PREF_AUDIO_SOURCE, null));
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fileFormatIsChosenAndClosesOnlyWithOk() {
        AlertDialog dialog = open(R.id.prefes3, "Select File Format");
        assertTrue(button(dialog, R.id.threeGP).isChecked());
        int[] ids = {R.id.threeGP, R.id.mpeg, R.id.raw_amr};
        for (int code = 3; code >= 1; code--) {
            button(dialog, ids[code - 1]).performClick();
            assertEquals(String.valueOf(code), prefs.getString(PrefsFragment.PREF_AUDIO_FORMAT, null));
        }
        button(dialog, R.id.mpeg).performClick();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        dialog = open(R.id.prefes3, "Select File Format");
        assertTrue(button(dialog, R.id.mpeg).isChecked());
    }

    @Test
    public void unknownStoredCodeChecksNoButtonAndKeepsIt() {
        prefs.edit().putString(PrefsFragment.PREF_AUDIO_FORMAT, "7").commit();
        AlertDialog dialog = open(R.id.prefes3, "Select File Format");
        for (int id : new int[] {R.id.threeGP, R.id.mpeg, R.id.raw_amr}) {
            assertFalse(button(dialog, id).isChecked());
        }
        assertEquals("7", prefs.getString(PrefsFragment.PREF_AUDIO_FORMAT, null));
    }

    AlertDialog pressBack() {
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void backShowsTheAdThenAsksBeforeExit() {
        assertTrue(activity.prefsFragment.interstitial.isLoaded());
        AlertDialog dialog = pressBack();
        assertFalse(activity.prefsFragment.interstitial.isLoaded());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
