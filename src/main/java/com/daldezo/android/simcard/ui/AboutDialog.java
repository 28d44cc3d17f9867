/*
 * Shows the app's about screen in a dialog with no title bar, filling a title and HTML-formatted
 * text from resources. A tap on the more-apps view asks for a market search, and any tap then
 * closes the dialog.
 */
package com.daldezo.android.simcard.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daldezo.android.simcard.R;

public class AboutDialog extends Dialog implements android.view.View.OnClickListener
{

	private Context context;
	
	public AboutDialog(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		this.context = context;
		// The window feature has to be requested before setContentView, since the platform throws
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		
		((TextView) findViewById(R.id.html_title)).setText(R.string.app_name);
		((TextView) findViewById(R.id.content_view)).setText(Html.fromHtml(context.getResources().getString(R.string.about_content)));
		
		findViewById(R.id.more_apps).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		
		if (view.getId() == R.id.more_apps) {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:simcard.example")));
			} catch (Exception e) {
				// Ignore
				e.printStackTrace();
			}
		}
		
		// This runs for every clicked view. The dialog therefore closes even when starting the
		// market intent throws and the exception is only printed.
		dismiss();
	}
	
}
