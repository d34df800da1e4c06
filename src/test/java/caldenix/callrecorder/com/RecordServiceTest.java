package caldenix.callrecorder.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class RecordServiceTest {

    /** Turns recording on in the settings screen and starts the service from the intent it sends. */
    ServiceController<RecordService> startFromSettings(String source, String format) {
        PrefsActivity activity = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(PrefsFragment.PREF_AUDIO_SOURCE, source)
                .putString(PrefsFragment.PREF_AUDIO_FORMAT, format).commit();
        activity.findViewById(R.id.callEnableOrDisable).performClick();
        Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
        return Robolectric.buildService(RecordService.class, intent).create().startCommand(0, 1);
    }

    void call(Context context, int state) {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
    }

    @Test
    public void eachCallIsRecordedIntoAFileOfItsOwn() {
        RecordService service = startFromSettings("4", "2").get();
        assertFalse(shadowOf(service).isStoppedBySelf());
        call(service, TelephonyManager.CALL_STATE_OFFHOOK);
        ShadowMediaRecorder recorder = shadowOf(service.recorder);
        assertEquals(MediaRecorder.AudioSource.VOICE_CALL, recorder.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, recorder.getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AMR_NB, recorder.getAudioEncoder());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        String first = recorder.getOutputPath();
        assertTrue(first.endsWith(".mp4"));

        call(service, TelephonyManager.CALL_STATE_IDLE);
        assertNull(service.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());

        call(service, TelephonyManager.CALL_STATE_OFFHOOK);
        assertNotEquals(first, shadowOf(service.recorder).getOutputPath());
    }

    @Test
    public void turningRecordingOffEndsTheCallBeingRecorded() {
        ServiceController<RecordService> controller = startFromSettings("1", "3");
        RecordService service = controller.get();
        call(service, TelephonyManager.CALL_STATE_OFFHOOK);
        ShadowMediaRecorder recorder = shadowOf(service.recorder);
        assertTrue(recorder.getOutputPath().endsWith(".amr"));

        controller.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        call(service, TelephonyManager.CALL_STATE_IDLE);
        call(service, TelephonyManager.CALL_STATE_OFFHOOK);
        assertNull(service.recorder);
    }

    @Test
    public void startedWithRecordingOffItStopsItself() {
        RecordService service = Robolectric.buildService(RecordService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
