package caldenix.callrecorder.com;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * Settings screen for call recording. It stores the on/off flag, the audio source and the file
 * format in the default SharedPreferences, under the public keys below. The audio source and file
 * format are stored as numeric strings.
 */
public class PrefsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    public static final String PREF_RECORD_CALLS = "PREF_RECORD_CALLS";
    public static final String PREF_AUDIO_SOURCE = "PREF_AUDIO_SOURCE";
    public static final String PREF_AUDIO_FORMAT = "PREF_AUDIO_FORMAT";

    RelativeLayout relativeAudioSource, relativeFileFormat;
    RadioGroup audioSource, fileFormat;
    RadioButton mic,voicecall,voiceuplink,voicedownlink ,mpeg ,raw_amr, threeGP;

    SharedPreferences prefs;
    PublisherInterstitialAd interstitial;
    PublisherAdRequest publisherAdRequest;
    CheckBox checkBox;



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.activity_prefs,container,false);


        interstitial = new PublisherInterstitialAd(getActivity());
        interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
        publisherAdRequest = new PublisherAdRequest.Builder().build();
        // The interstitial starts loading here so it may be ready by the time back is pressed.
        interstitial.loadAd(publisherAdRequest);

        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        checkBox = (CheckBox)view.findViewById(R.id.callEnableOrDisable);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The stored flag is shown before the listener is attached, so showing it starts or stops
        // nothing.
        checkBox.setChecked(prefs.getBoolean(PREF_RECORD_CALLS, false));
        checkBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Both branches store the flag and then start or stop RecordService. The
                        // toast appears only when recording is turned off.
                        if ( isChecked ) {
                            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            SharedPreferences.Editor prefsEdit = prefs.edit();
                            prefsEdit.putBoolean(PREF_RECORD_CALLS, true);
                            // commit writes synchronously, so the flag is stored before the
                            // service is started and can read it.
                            prefsEdit.commit();
                            getActivity().startService(new Intent(getActivity(), RecordService.class));
                        } else if(isChecked == false ){
                            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            SharedPreferences.Editor prefsEdit = prefs.edit();
                            prefsEdit.putBoolean(PREF_RECORD_CALLS, false);
                            // The flag is stored as false before the service is stopped.
                            prefsEdit.commit();
                            getActivity().stopService(new Intent(getActivity(), RecordService.class));
                            Toast toast = Toast.makeText(getActivity(),
                                    "Call Recording is disabled", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                }
        );

        relativeAudioSource = (RelativeLayout)view.findViewById(R.id.prefes2);
        audioSource = (RadioGroup)view.findViewById(R.id.points_radio_group_audiosource);
        fileFormat = (RadioGroup)view.findViewById(R.id.points_radio_group_fileformat);
        relativeAudioSource.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        android.app.AlertDialog.Builder dialogAudioSource = new android.app.AlertDialog.Builder(getActivity());
                        dialogAudioSource.setTitle("Select Audio Source").setCancelable(true);

                        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                        final View vAudioSource = layoutInflater.inflate(R.layout.audio_source, null);


                        // These fields are reassigned each time the dialog opens, so they always
                        // point at the buttons of the most recently shown dialog.
                        mic = (RadioButton)vAudioSource.findViewById(R.id.mic);
                        mic.setOnCheckedChangeListener(PrefsFragment.this);

                        voicecall = (RadioButton)vAudioSource.findViewById(R.id.voicecall);
                        voicecall.setOnCheckedChangeListener(PrefsFragment.this);

                        voiceuplink = (RadioButton)vAudioSource.findViewById(R.id.voiceuplink);
                        voiceuplink.setOnCheckedChangeListener(PrefsFragment.this);

                        voicedownlink = (RadioButton)vAudioSource.findViewById(R.id.voicedownlink);
                        voicedownlink.setOnCheckedChangeListener(PrefsFragment.this);

                        dialogAudioSource.setView(vAudioSource);
                        dialogAudioSource.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

                        // This runs after the buttons are found and their listeners attached, so
                        // it uses this dialog's buttons. Checking one fires onCheckedChanged,
                        // which writes back the value just read.
                        checkAudioSourceButton();

                    }
                }
        );

        relativeFileFormat = (RelativeLayout)view.findViewById(R.id.prefes3);
        relativeFileFormat.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final android.app.AlertDialog.Builder dialogFileFormat = new android.app.AlertDialog.Builder(getActivity());
                        // Not cancelable, so the OK button is the only way to close this dialog.
                        // The audio source dialog can also be dismissed by cancelling.
                        dialogFileFormat.setTitle("Select File Format").setCancelable(false);

                        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                        final View vFileFormat = layoutInflater.inflate(R.layout.file_format, null);

                        // These fields are reassigned each time the dialog opens, so they always
                        // point at the buttons of the most recently shown dialog.
                        mpeg = (RadioButton)vFileFormat.findViewById(R.id.mpeg);
                        mpeg.setOnCheckedChangeListener(PrefsFragment.this);

                        raw_amr = (RadioButton)vFileFormat.findViewById(R.id.raw_amr);
                        raw_amr.setOnCheckedChangeListener(PrefsFragment.this);

                        threeGP = (RadioButton)vFileFormat.findViewById(R.id.threeGP);
                        threeGP.setOnCheckedChangeListener(PrefsFragment.this);


                        dialogFileFormat.setView(vFileFormat);
                        dialogFileFormat.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        }).show();

                        // This runs after the buttons are found and their listeners attached, so
                        // it uses this dialog's buttons. Checking one fires onCheckedChanged,
                        // which writes back the value just read.
                        checkFileFormatButton();

                    }
                }
        );

        return view;
    }


    public void displayInterstitial() {

        // Showing is skipped when the ad has not finished loading, so nothing is shown in that
        // case.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Back shows the interstitial if one has loaded, then asks the user to confirm before
     * finishing the activity. It returns true for every key code, not only back.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            displayInterstitial();
            AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
            adb.setTitle("Confirm").setMessage("Are you sure you want to exit?");
            adb.setPositiveButton("Exit", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            });

            adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            adb.show();

        }
        return true;
    }

    private void checkAudioSourceButton(){
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The stored string maps to a button: "1" mic, "2" uplink, "3" downlink, "4" voice call. A
        // missing key reads as "1", a value that is not a number makes parseInt throw, and any
        // other number leaves no button checked.
        int check = Integer.parseInt(prefs.getString(PREF_AUDIO_SOURCE, "1"));
        switch (check){
            case 1:
                mic.setChecked(true);
                break;
            case 2:
                voiceuplink.setChecked(true);
                break;
            case 3:
                voicedownlink.setChecked(true);
                break;
            case 4:
                voicecall.setChecked(true);
                break;

        }

    }

    private void checkFileFormatButton(){
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The stored string maps to a button: "1" 3GP, "2" MPEG, "3" raw AMR. A missing key reads
        // as "1", a value that is not a number makes parseInt throw, and any other number leaves
        // no button checked.
        int check = Integer.parseInt(prefs.getString(PREF_AUDIO_FORMAT,"1"));
        switch (check){
            case 1:
                threeGP.setChecked(true);
                break;
            case 2:
                mpeg.setChecked(true);
                break;
            case 3:
                raw_amr.setChecked(true);
                break;
        }
    }


    /**
     * Shared listener for the radio buttons of both dialogs. The codes written here must match the
     * switches in checkAudioSourceButton and checkFileFormatButton, or a saved choice will reopen
     * with the wrong button checked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.mic:
                // Only the newly checked button writes. The button it replaces in the group gets a
                // false event, and ignoring that keeps the old value from overwriting the new one.
                if (isChecked) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor prefsEditMic = prefs.edit();
                    prefsEditMic.putString(PREF_AUDIO_SOURCE, "1");
                    prefsEditMic.commit();
                }
                break;
            case R.id.voicecall:
                if (isChecked) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor prefsEditVoiceCall = prefs.edit();
                    prefsEditVoiceCall.putString(PREF_AUDIO_SOURCE, "4");
                    prefsEditVoiceCall.commit();
                }
                break;
            case R.id.voiceuplink:
                if(isChecked){
                    prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor prefsEditVoiceUpLink = prefs.edit();
                    prefsEditVoiceUpLink.putString(PREF_AUDIO_SOURCE, "2");
                    prefsEditVoiceUpLink.commit();
                }
                break;
            case R.id.voicedownlink:
                if(isChecked){
                    prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor prefsEditVoiceDownLink = prefs.edit();
                    prefsEditVoiceDownLink.putString(PREF_AUDIO_SOURCE, "3");
                    prefsEditVoiceDownLink.commit();
                }
                break;
            case R.id.mpeg:
                if(isChecked){
                    prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor prefsEditMpeg = prefs.edit();
                    prefsEditMpeg.putString(PREF_AUDIO_FORMAT, "2");
                    prefsEditMpeg.commit();
                }
                break;
            case R.id.raw_amr:
                if(isChecked){
                    prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor prefsEditRaw = prefs.edit();
                    prefsEditRaw.putString(PREF_AUDIO_FORMAT, "3");
                    prefsEditRaw.commit();
                }
                break;
            case R.id.threeGP:
                if(isChecked){
                    prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor prefsEditThreeGP = prefs.edit();
                    prefsEditThreeGP.putString(PREF_AUDIO_FORMAT, "1");
                    prefsEditThreeGP.commit();
                }
                break;

        }
    }
}
