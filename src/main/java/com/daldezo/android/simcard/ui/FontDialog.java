/*
 * Lets the user pick a font size from a string-array resource, saves it in the default shared
 * preferences under Main.prefFontSize and reports it to Main.setFontSize. init reads the stored
 * size, falling back to Main.defaultFontSize, and preselects the spinner entry whose parsed value
 * equals it. setValues keeps only the callback, and it must run before OK, which parses the
 * selected entry, commits it and then calls the callback. Both buttons dismiss the dialog.
 */
package com.daldezo.android.simcard.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;

import com.daldezo.android.simcard.Main;
import com.daldezo.android.simcard.R;

public class FontDialog extends Dialog implements android.view.View.OnClickListener
{

	private Context context;
	private Main callback;
	private Spinner fontSizeSpinner;
	
	public FontDialog(Context context) {
		super(context);
		init(context);
	}

	protected FontDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public FontDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public void init(Context context) {
		this.context = context;
		setContentView(R.layout.font);
		setTitle(R.string.menu_font_size);
		
		String[] fontSizes = context.getResources().getStringArray(R.array.font_size);
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		fontSizeSpinner = (Spinner) findViewById(R.id.font_size_spinner);
		
		float fontSize = preferences.getFloat(Main.prefFontSize, Main.defaultFontSize);
		
		// preselect the spinner entry matching the stored font size
		int i = 0;
		// Matching uses exact float equality on entries parsed with 0 as fallback; if no entry
		// equals the stored size, for example 15.0 against 12, 14 and 16, setSelection is never
		// called here.
		for (String size : fontSizes) {
			float sizeValue = parseFloatString(size, 0);
			if (sizeValue == fontSize) {
				fontSizeSpinner.setSelection(i);
				break;
			}
			i++;
		}
		
		findViewById(R.id.ok_button).setOnClickListener(this);
		findViewById(R.id.cancel_button).setOnClickListener(this);
	}

	public void setValues(Main callback, String label, String value) {
		this.callback = callback;
	}
	
	@Override
	public void onClick(View view) {
		
		if (view.getId() == R.id.ok_button) {
			// A null selection or an entry that won't parse becomes Main.defaultFontSize rather
			// than failing.
			float spinnerSelection = parseFloatString((String)fontSizeSpinner.getSelectedItem(), Main.defaultFontSize);
			
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putFloat(Main.prefFontSize, spinnerSelection);
			// commit writes synchronously, so the preference is already stored when setFontSize
			// runs.
			editor.commit();
			
			callback.setFontSize(spinnerSelection);
			
		}
		
		dismiss();
	}
	
	/**
	 * Returns defaultValue for null or unparsable input: "14" gives 14.0, while "abc" with default
	 * 0 gives 0.
	 */
	public static float parseFloatString(String s, float defaultValue) {
		float f;
		try {
			f = (s == null ? defaultValue : Float.parseFloat(s));
		} catch (NumberFormatException e) {
			f = defaultValue;
		}
		return f;
	}

}
