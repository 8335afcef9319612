/*
 * Builds a settings screen whose radio groups and switches show the stored preferences and write
 * the user's changes back through Utils. onCreateView reads each preference once, checks the
 * matching control, and only then attaches its listener, so the initial checks are neither saved
 * back nor acted on. Font size, font type, speech and in-app update choices are only saved. Theme
 * and language choices that need a redraw also set a result flag on the hosting activity and
 * finish it, leaving the caller to react. The theme logic combines the stored theme, the stored
 * automatic flag and whether the current hour falls in the night window.
 */
package org.valvovo.ultimatefishingknots;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalrevan.multirowsradiogroup.MultiRowsRadioGroup;

import java.util.Calendar;
import java.util.Locale;

public class settings_settings extends Fragment {
    /**
     * Base value ORed with each result flag. Nothing in this class changes it from 0, so the
     * result sent is the flag alone: resultcode | RESULT_CODE_LANG_CHANGED equals
     * RESULT_CODE_LANG_CHANGED.
     */
    int resultcode =0;
    /**
     * Hosting activity, set in onCreateView and used by every listener for preferences, setTheme,
     * setResult and finish. It is null until the view is created.
     */
    private Activity myActivity=null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View inflatedView;
        myActivity = getActivity();
        inflatedView= inflater.inflate(R.layout.settings_settings, container,false);
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        final boolean theme_auto_night_mode;
        // The night test is strict at both ends, so an hour equal to either boundary constant
        // counts as day. Because of the OR, an hour counts as night if it lies above the start or
        // below the end, which describes a window spanning midnight when the start is the later
        // hour. The result is fixed for the life of this view, so crossing a boundary while the
        // screen stays open changes nothing.
        if (hour > Utils.automatic_theme_night_start_c || hour < Utils.automatic_theme_night_end_c) { //check day or night
            theme_auto_night_mode=true;
        } else
            theme_auto_night_mode=false;
        // The theme and auto flag are read once here. The listeners below compare against these
        // snapshot values; only the reset of the auto flag reads what a listener has just saved.
        final String theme_current = Utils.readPreferences_string(myActivity,"theme","light");
        // A stored flag that is neither theme_auto_on_c nor theme_auto_off_c leaves no theme
        // button checked. So does a theme other than "black" or "light" while automatic is off.
        final int theme_auto_current = Utils.readPreferences_int(myActivity,"automatic",Utils.theme_auto_off_c);
        RadioGroup radiogroup_theme = inflatedView.findViewById(R.id.radioGroup_settings_theme);
        RadioButton radio_black = inflatedView.findViewById(R.id.radio_settings_theme_black);
        RadioButton radio_light= inflatedView.findViewById(R.id.radio_settings_theme_light);
        RadioButton radio_auto = inflatedView.findViewById(R.id.radio_settings_theme_auto);
        if (theme_current.equals("black") && theme_auto_current==Utils.theme_auto_off_c) {
            radiogroup_theme.check(radio_black.getId());
        } else if (theme_current.equals("light") && theme_auto_current==Utils.theme_auto_off_c) {
            radiogroup_theme.check(radio_light.getId());
        }
        // Automatic mode shows the auto button whatever theme is stored, because the two manual
        // checks above require the flag to be off.
        if (Utils.theme_auto_on_c==theme_auto_current) {
            radiogroup_theme.check(radio_auto.getId());
        }
        // Attached only after the initial check. If it were attached first, the programmatic check
        // would save preferences and could finish the activity as soon as the screen opens.
        radiogroup_theme.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // checkedId is the RadioButton selected
                switch(checkedId) {
                    // Auto stores the flag, then applies the theme for the current period only if
                    // the snapshot theme differs. At night with "light" stored it switches to
                    // black and finishes; by day with "black" stored it switches to light and
                    // finishes. If the stored theme already matches the period, only the flag is
                    // saved and the screen stays open.
                    case R.id.radio_settings_theme_auto:
                        Utils.savePreferences_int(myActivity,"automatic",Utils.theme_auto_on_c);
                        if (theme_auto_night_mode) {
                            if (theme_current.equals("light")) {
                                myActivity.setTheme(android.R.style.Theme_Black); //auto black
                                Utils.savePreferences_string(myActivity,"theme","black");
                                myActivity.setResult(resultcode | Utils.RESULT_CODE_THEME_CHANGED, null);
                                myActivity.finish();
                            }
                        } else {
                            if (theme_current.equals("black")) {
                                myActivity.setTheme(android.R.style.Theme_Light); //auto light
                                Utils.savePreferences_string(myActivity,"theme","light");
                                myActivity.setResult(resultcode | Utils.RESULT_CODE_THEME_CHANGED, null);
                                myActivity.finish();
                            }
                        }
                        break;
                    // Black clears the automatic flag first. The first check only rewrites a flag
                    // that was already off. The second reads the live preference, so it also
                    // clears a flag that the auto case saved earlier while this screen was open.
                    case R.id.radio_settings_theme_black:
                        if (theme_current.equals("black") && theme_auto_current==Utils.theme_auto_off_c) {
                            Utils.savePreferences_int(myActivity,"automatic",Utils.theme_auto_off_c);
                        }
                        if (Utils.theme_auto_on_c==Utils.readPreferences_int(myActivity,"automatic",Utils.theme_auto_off_c)) {
                            Utils.savePreferences_int(myActivity,"automatic",Utils.theme_auto_off_c); //bw auto and normal if user sets black mode. don't trigger rebuild
                        }
                        // Decided from the snapshot. If automatic was off when the view opened, or
                        // on during the day so light was in effect, black is applied and the
                        // activity finishes. If automatic was on at night, black was already
                        // showing, so the theme is stored without a redraw. For example, a user
                        // who opens the screen at night with auto on and taps black gets the flag
                        // cleared and "black" saved, and the screen does not finish.
                        if (theme_auto_current==Utils.theme_auto_off_c || (Utils.theme_auto_on_c==theme_auto_current && !theme_auto_night_mode)) {
                            myActivity.setTheme(android.R.style.Theme_Black);
                            Utils.savePreferences_string(myActivity,"theme","black");
                            myActivity.setResult(resultcode | Utils.RESULT_CODE_THEME_CHANGED, null);
                            myActivity.finish();
                        } else if (Utils.theme_auto_on_c==theme_auto_current && theme_auto_night_mode) {
                            Utils.savePreferences_string(myActivity,"theme","black");
                        }
                        break;
                    // Mirrors the black case with day and night swapped. A redraw happens when
                    // automatic was off, or when it was on at night so black was in effect. With
                    // automatic on by day, light is only stored.
                    case R.id.radio_settings_theme_light:
                        if (theme_current.equals("light") && theme_auto_current==Utils.theme_auto_off_c) {
                            Utils.savePreferences_int(myActivity,"automatic",Utils.theme_auto_off_c);
                        }
                        if (Utils.theme_auto_on_c==Utils.readPreferences_int(myActivity,"automatic",Utils.theme_auto_off_c)) {
                            Utils.savePreferences_int(myActivity,"automatic",Utils.theme_auto_off_c); //bw auto and normal if user sets light mode. don't trigger rebuild
                        }
                        if (theme_auto_current==Utils.theme_auto_off_c || (Utils.theme_auto_on_c==theme_auto_current && theme_auto_night_mode)) {
                            myActivity.setTheme(android.R.style.Theme_Light);
                            Utils.savePreferences_string(myActivity,"theme","light");
                            myActivity.setResult(resultcode | Utils.RESULT_CODE_THEME_CHANGED, null);
                            myActivity.finish();
                        } else if (Utils.theme_auto_on_c==theme_auto_current && !theme_auto_night_mode) {
                            Utils.savePreferences_string(myActivity,"theme","light");
                        }
                        break;
                }
            }
        });
        MultiRowsRadioGroup radiogroup_lang = inflatedView.findViewById(R.id.radioGroup_settings_language);
        RadioButton eng = inflatedView.findViewById(R.id.radio_lang_eng);
        RadioButton hun = inflatedView.findViewById(R.id.radio_lang_hun);
        RadioButton it = inflatedView.findViewById(R.id.radio_lang_it);
        RadioButton de = inflatedView.findViewById(R.id.radio_lang_de);
        RadioButton esp = inflatedView.findViewById(R.id.radio_lang_esp);
        // getDisplayLanguage names the default locale's language in that same language, so a
        // Hungarian default gives "magyar" and a Spanish one "español". The comparisons ignore
        // case, and a language outside the five leaves nothing checked.
        String current_lang= Locale.getDefault().getDisplayLanguage();
        if (current_lang.equalsIgnoreCase("magyar")) {
            radiogroup_lang.check(hun.getId());
        } else if (current_lang.equalsIgnoreCase("english")) {
            radiogroup_lang.check(eng.getId());
        } else if (current_lang.equalsIgnoreCase("italiano")) {
            radiogroup_lang.check(it.getId());
        } else if (current_lang.equalsIgnoreCase("deutsch")) {
            radiogroup_lang.check(de.getId());
        } else if (current_lang.equalsIgnoreCase("español")) {
            radiogroup_lang.check(esp.getId());
        }
        // Each choice saves a two-letter language code, sets RESULT_CODE_LANG_CHANGED as the
        // result and finishes so the caller can apply the new language. As with the theme, the
        // listener is attached after the initial check, so opening the screen does not trigger it.
        radiogroup_lang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.radio_lang_eng:
                        Utils.savePreferences_string(myActivity,"language","en");
                        myActivity.setResult(resultcode | Utils.RESULT_CODE_LANG_CHANGED, null);
                        myActivity.finish();
                        break;
                    case R.id.radio_lang_hun:
                        Utils.savePreferences_string(myActivity,"language","hu");
                        myActivity.setResult(resultcode | Utils.RESULT_CODE_LANG_CHANGED, null);
                        myActivity.finish();
                        break;
                    case R.id.radio_lang_it:
                        Utils.savePreferences_string(myActivity,"language","it");
                        myActivity.setResult(resultcode | Utils.RESULT_CODE_LANG_CHANGED, null);
                        myActivity.finish();
                        break;
                    case R.id.radio_lang_de:
                        Utils.savePreferences_string(myActivity,"language","de");
                        myActivity.setResult(resultcode | Utils.RESULT_CODE_LANG_CHANGED, null);
                        myActivity.finish();
                        break;
                    case R.id.radio_lang_esp:
                        Utils.savePreferences_string(myActivity,"language","es");
                        myActivity.setResult(resultcode | Utils.RESULT_CODE_LANG_CHANGED, null);
                        myActivity.finish();
                }
            }
        });
        RadioGroup radiogroup_eagles_fontsize = inflatedView.findViewById(R.id.radiogroup_eagle_fontsize);
        RadioButton eagles_font_small= inflatedView.findViewById(R.id.radio_eagle_font_small);
        RadioButton eagles_font_medium= inflatedView.findViewById(R.id.radio_eagle_font_medium);
        RadioButton eagles_font_large = inflatedView.findViewById(R.id.radio_eagle_font_large);
        RadioGroup radiogroup_eagles_fonttype = inflatedView.findViewById(R.id.eagle_fonttype_radiogroup);
        RadioButton eagles_font_normal= inflatedView.findViewById(R.id.radio_eagle_font_normal);
        RadioButton eagles_font_bold= inflatedView.findViewById(R.id.radio_eagle_font_bold);
        // The defaults are "medium" and "normal". A stored value outside the listed strings leaves
        // its group with nothing checked.
        String eagle_font_size_current = Utils.readPreferences_string(myActivity,"eagle_font_size","medium");
        String eagle_font_type_current = Utils.readPreferences_string(myActivity,"eagle_font_type","normal");
        Switch tts_switch = inflatedView.findViewById(R.id.switch_tts);
        Switch inapp_switch = inflatedView.findViewById(R.id.switch_inappupdate);
        if (eagle_font_size_current.equals("small")) {
            radiogroup_eagles_fontsize.check(eagles_font_small.getId());
        } else if (eagle_font_size_current.equals("medium")) {
            radiogroup_eagles_fontsize.check(eagles_font_medium.getId());
        } else if (eagle_font_size_current.equals("large")) {
            radiogroup_eagles_fontsize.check(eagles_font_large.getId());
        }
        if (eagle_font_type_current.equals("normal")) {
            radiogroup_eagles_fonttype.check(eagles_font_normal.getId());
        } else if (eagle_font_type_current.equals("bold")) {
            radiogroup_eagles_fonttype.check(eagles_font_bold.getId());
        }
        // Font choices are saved at once with no result or finish, so the screen stays open after
        // them.
        radiogroup_eagles_fontsize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.radio_eagle_font_small:
                        Utils.savePreferences_string(myActivity,"eagle_font_size","small");
                        break;
                    case R.id.radio_eagle_font_medium:
                        Utils.savePreferences_string(myActivity,"eagle_font_size","medium");
                        break;
                    case R.id.radio_eagle_font_large:
                        Utils.savePreferences_string(myActivity,"eagle_font_size","large");
                        break;
                }
            }
        });
        radiogroup_eagles_fonttype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.radio_eagle_font_normal:
                        Utils.savePreferences_string(myActivity,"eagle_font_type","normal");
                        break;
                    case R.id.radio_eagle_font_bold:
                        Utils.savePreferences_string(myActivity,"eagle_font_type","bold");
                        break;
                }
            }
        });
        // The speech setting is stored as the string "true" or "false" rather than as a boolean.
        // Anything other than "true", including a missing value, shows the switch off.
        if (Utils.readPreferences_string(myActivity,"tts_enabled","false").equals("true")) {
            tts_switch.setChecked(true);
        } else {
            tts_switch.setChecked(false);
        }
        // Attached after setChecked so the initial state is not written back. The handler reads
        // buttonView.isChecked(), which matches the isChecked argument.
        tts_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(buttonView.isChecked()) {
                    Utils.savePreferences_string(myActivity,"tts_enabled","true");
                    // The warning appears only when speech is turned on with a Samsung device
                    // running API level 23 (Android 6.0, M). The setting is saved either way.
                    if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT==Build.VERSION_CODES.M) { // ha samsung gep es android 6
                        Toast.makeText(myActivity, myActivity.getString(R.string.samsung_warning), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Utils.savePreferences_string(myActivity,"tts_enabled","false");
                }
            }
        });
        // Unlike the speech setting, this flag uses the boolean preference calls and defaults to
        // on when nothing is stored.
        inapp_switch.setChecked(Utils.readPreferences_boolean(myActivity,"inappupdate",true));
        inapp_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(buttonView.isChecked()) {
                    Utils.savePreferences_boolean(myActivity,"inappupdate",true);
                } else {
                    Utils.savePreferences_boolean(myActivity,"inappupdate",false);
                }
            }
        });
        return inflatedView;
    }

    /**
     * These lifecycle overrides only call the Fragment implementation and add no behavior of their
     * own.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
