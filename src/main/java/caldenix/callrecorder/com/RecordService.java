package caldenix.callrecorder.com;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;

/**
 * Records each phone call while it runs: a call going off-hook starts a MediaRecorder with the
 * audio source and file format stored by PrefsFragment, into a new file of its own, and the call
 * going back to idle stops it. The stored codes are MediaRecorder's own values.
 */
public class RecordService extends Service {

    // File endings by output format code: 1 3GP, 2 MPEG-4, 3 raw AMR.
    static final String[] EXTENSIONS = {"", ".3gp", ".mp4", ".amr"};

    TelephonyManager telephonyManager;
    MediaRecorder recorder;

    final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_OFFHOOK && recorder == null) {
                startRecording();
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                stopRecording();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.getBoolean(PrefsFragment.PREF_RECORD_CALLS, false)) {
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        stopRecording();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void startRecording() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int audioSource = Integer.parseInt(prefs.getString(PrefsFragment.PREF_AUDIO_SOURCE, "1"));
        int outputFormat = Integer.parseInt(prefs.getString(PrefsFragment.PREF_AUDIO_FORMAT, "1"));
        recorder = new MediaRecorder();
        try {
            File file = File.createTempFile("call_", EXTENSIONS[outputFormat], getExternalFilesDir(null));
            recorder.setAudioSource(audioSource);
            recorder.setOutputFormat(outputFormat);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
        }
    }

    void stopRecording() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }
}
