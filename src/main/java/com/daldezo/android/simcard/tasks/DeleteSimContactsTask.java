/*
 * Deletes, off the UI thread, every raw contact whose account type is in the given list. It then
 * reports the deleted row count to the listener on the UI thread.
 */
package com.daldezo.android.simcard.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.daldezo.android.simcard.ContactsDeletedListener;

public class DeleteSimContactsTask extends AsyncTask<String, Void, Integer> {

	protected Context context;
	
	protected ContactsDeletedListener callback;
	
	public DeleteSimContactsTask(Context context, ContactsDeletedListener callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected Integer doInBackground(String... contactTypeArray) {
		int rowsDeleted = 0;
		try {
			// The arguments are pasted into the SQL text as given, so each must already be a
			// quoted literal: passing 'a' and 'b' yields an account_type in ('a','b') clause.
			String where = ContactsContract.RawContacts.ACCOUNT_TYPE
					+ " in (" 
					+ TextUtils.join(",", contactTypeArray)
					+ ")";
			rowsDeleted = context.getContentResolver().delete(
					ContactsContract.RawContacts.CONTENT_URI, 
					where,
					null);
		} catch (Exception e) {
			// On any failure the count stays 0, so the listener cannot tell an error from nothing
			// deleted.
			e.printStackTrace();
		}
		return rowsDeleted;
	}
	
    @Override
	protected void onPostExecute(Integer result) {
    	callback.onContactsDeleted(result);
    }
}
