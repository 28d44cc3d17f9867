/*
 * Loads contacts exactly as the SIM loader does, for whatever account types it is run with. It
 * hands the result to the Google-contacts callback instead.
 */
package com.daldezo.android.simcard.tasks;

import android.content.Context;

import com.daldezo.android.simcard.ContactsLoadedListener;
import com.daldezo.android.simcard.InfoRowBean;

import java.util.List;

public class GoogleContactsTask extends SimContactsTask {

	public GoogleContactsTask(Context context, ContactsLoadedListener callback) {
		super(context, callback);
	}
    
    @Override
    protected void onPostExecute(List<InfoRowBean> result) {
    	callback.onGoogleContactsLoaded(result);
    }
}
