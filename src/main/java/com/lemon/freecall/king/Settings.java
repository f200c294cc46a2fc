/*
 * Preference screen for sound, depth and background. It loads the items from R.xml.options and
 * seeds the voice checkbox and the depth list from Main.mainInstance.lemonManage when the game
 * activity exists. The activity listens to clicks and changes on those two items, and a separate
 * listener keeps the background list's summary text in step with its choice. The handlers only log
 * and accept, so the framework stores new values and none is pushed into lemonManage here.
 */
package com.lemon.freecall.king;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.tencent.tmgp.freeking.R;

public class Settings extends PreferenceActivity implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener{
	CheckBoxPreference voicePreference;
	ListPreference depthPreference;
	ListPreference bgPreference;
	
	/**
	 * Both keys must match keys in R.xml.options, or the findPreference calls below return null.
	 */
	String  voiceKey;
	String  depthKey;

	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.options);  //取代setContentView

		voiceKey="key_options_voice";
		depthKey="key_options_depth_frequency";
		
        // The casts assume the XML declares these keys as a checkbox and a list preference.
        voicePreference=(CheckBoxPreference)findPreference(voiceKey);        
        depthPreference=(ListPreference)findPreference(depthKey);
		// Without a running game activity, the XML defaults or the stored values are shown as they
		// are.
		if (Main.mainInstance!=null)
		{
	        // The box is checked only when bSoundOpened equals 1. The depth index becomes a
	        // string, for example 2 becomes "2", which must match a list entry value to be
	        // selected.
	        voicePreference.setChecked(Main.mainInstance.lemonManage.bSoundOpened==1);	        
	        depthPreference.setValue(Integer.toString(Main.mainInstance.lemonManage.iViewCardIndex));
		}

        //将点击和改变事件注册给本Activity，即OnPreference接口的回调由Activity提供
        voicePreference.setOnPreferenceClickListener(this);
        depthPreference.setOnPreferenceClickListener(this);

        voicePreference.setOnPreferenceChangeListener(this);
        depthPreference.setOnPreferenceChangeListener(this);
        
        bgPreference=(ListPreference)findPreference("iBgIndex");
        // Shows the current choice's label when the screen opens. The listener below keeps it
        // current afterwards.
        bgPreference.setSummary(bgPreference.getEntry());
        
        // Maps "0" through "6" to the labels sitem0 through sitem6, and any other value leaves the
        // summary unchanged. Returning true every time lets each new value be stored.
        bgPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// A list preference passes its new value as a String, so the cast holds for this
				// preference.
				String sNewV=(String)newValue;
				if (sNewV.equals("0"))
				{
					bgPreference.setSummary(R.string.sitem0);
				}
				else if (sNewV.equals("1"))
				{
					bgPreference.setSummary(R.string.sitem1);
				}
				else if (sNewV.equals("2"))
				{
					bgPreference.setSummary(R.string.sitem2);
				}
				else if (sNewV.equals("3"))
				{
					bgPreference.setSummary(R.string.sitem3);
				}
				else if (sNewV.equals("4"))
				{
					bgPreference.setSummary(R.string.sitem4);
				}
				else if (sNewV.equals("5"))
				{
					bgPreference.setSummary(R.string.sitem5);
				}
				else if (sNewV.equals("6"))
				{
					bgPreference.setSummary(R.string.sitem6);
				}
				return true;
			}
        });
    }

	@Override
	public boolean onPreferenceClick(Preference preference) { 
		  Log.v("SystemSetting", "preference is clicked");     
		  Log.v("Key_SystemSetting", preference.getKey()); 
	      //点击CheckBoxPreference时的动作
	      if(preference.getKey().equals(voiceKey)){
	    	  Log.v("SystemSetting", "checkbox preference is clicked");
	    	  
	      }
	      //点击ListPreference时的动作  
	      else if(preference.getKey().equals(depthKey)){
	    	  Log.v("SystemSetting", "list preference is clicked");  
	      }
	      else{
	    	  return false;	        
	      }
	      return true;
	    } 
	 
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		   Log.v("SystemSetting", "preference is changed");        
		   Log.v("Key_SystemSetting", preference.getKey());
		      //CheckBoxPreference改变时的动作
		   if(preference.getKey().equals(voiceKey)){
		    	  Log.v("SystemSetting", "checkbox preference is changed");
		  
		   }
		      //ListPreference改变时的动作  
		   else if(preference.getKey().equals(depthKey)){
		    	  Log.v("SystemSetting", "list preference is changed");  
		   }
		   else{
		    	  return false;
		   }
		    
		   return true;
		  }    
				
}
