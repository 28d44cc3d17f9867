/*
 * Shows a title-less dialog that collects a contact name and number and, on OK, passes them to
 * Main.insertContact. Every constructor runs init, which inflates the layout and sends both button
 * clicks to onClick. setValues must run before OK is pressed, because it stores the callback that
 * onClick uses. OK with a blank field shows a toast and leaves the dialog open; otherwise it
 * inserts the contact and dismisses, while Cancel only dismisses.
 */
package com.daldezo.android.simcard.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.daldezo.android.simcard.Main;
import com.daldezo.android.simcard.R;

public class ContactDialog extends Dialog implements android.view.View.OnClickListener
{

	private Context context;
	private Main callback;
	private EditText nameField;
	private EditText numberField;
	
	public ContactDialog(Context context) {
		super(context);
		init(context);
	}

	protected ContactDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public ContactDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public void init(Context context) {
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact);
		
		nameField = (EditText) findViewById(R.id.name_value);
		numberField = (EditText) findViewById(R.id.number_value);
		
		findViewById(R.id.ok_button).setOnClickListener(this);
		findViewById(R.id.cancel_button).setOnClickListener(this);
	}
	
	/**
	 * Sets the target for OK and pre-fills the fields; setText is called only for a non-null name
	 * or number.
	 */
	public void setValues(Main callback, String name, String number) {
		this.callback = callback;
		
		if (name == null) nameField.clearComposingText();
		else nameField.setText(name);
		
		if (number == null) numberField.clearComposingText();
		else numberField.setText(number);
	}

	@Override
	public void onClick(View view) {
		
		if (view.getId() == R.id.ok_button) {
			
			String name = nameField.getText().toString();
			String number = numberField.getText().toString();
			
			// trim makes whitespace-only input count as blank, so "  " gets the toast; the name is
			// checked first, so only one toast shows at a time.
			if (name == null || name.trim().length() == 0) {
				Toast.makeText(context, 
					context.getResources().getString(R.string.toast_contact_blank_name),
					Toast.LENGTH_SHORT).show();
				return;
			} else if (number == null || number.trim().length() == 0) {
				Toast.makeText(context,
					context.getResources().getString(R.string.toast_contact_blank_number),
					Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Only the emptiness check uses the trimmed text; the untrimmed values are what
				// gets inserted.
				callback.insertContact(name, number);
			}
			
		}
		
		// A blank field returns above with its toast, so the dialog stays open for correction.
		dismiss();
		
	}
	
}
