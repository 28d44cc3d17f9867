/*
 * Loads, in the background, the non-deleted raw contacts whose account type equals one of the
 * given types, then attaches a phone number to each. It sorts the rows by name and passes the list
 * to the listener on the UI thread. doInBackground collects rows and their aggregate contact ids
 * in one pass over RawContacts, then addPhoneNumbers runs a second query limited to those ids.
 * Subclasses reuse this loading and change only which listener method receives the result.
 */
package com.daldezo.android.simcard.tasks;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.daldezo.android.simcard.ContactsLoadedListener;
import com.daldezo.android.simcard.InfoRowBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SimContactsTask extends AsyncTask<String, Void, List<InfoRowBean>> {

	protected Context context;
	
	protected ContactsLoadedListener callback;
	
	public SimContactsTask(Context context, ContactsLoadedListener callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected List<InfoRowBean> doInBackground(String... contactTypeArray) {
		// On any exception the rows gathered so far are returned, unsorted and without numbers; a
		// failed query gives an empty list.
		List<InfoRowBean> data = new ArrayList<InfoRowBean>();
		try {
			// A set keeps each aggregate contact id once, since several raw contacts can share one
			// contact.
			Set<String> contactIdSet = new HashSet<String>();
			Cursor cursor = context.getContentResolver().query(
                    ContactsContract.RawContacts.CONTENT_URI, 
                    null,
                    ContactsContract.RawContacts.DELETED + " = 0",
                    null,
                    null);

            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts._ID));
                String type = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY));
                // Rows with no account type are skipped. The break adds a row at most once, even
                // if the type array repeats a value.
                if (type != null) {
                	for (String contactType : contactTypeArray) {
						if (contactType.equals(type)) {
							// The label is the display name and the value starts null until
							// addPhoneNumbers fills it.
							data.add(new InfoRowBean(id, contactId, name, null, type));
			                // save contact id for search for phone number
			                contactIdSet.add(contactId);
							break;
						}
					}
                }
            }
            cursor.close();
			
			// add phone numbers for the collected contacts
			String contactIdString = TextUtils.join(",", contactIdSet);
            // If nothing matched, the joined string is empty and addPhoneNumbers leaves the list
            // untouched.
            addPhoneNumbers(data, contactIdString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	protected void addPhoneNumbers(List<InfoRowBean> data, CharSequence contactIdString) {
		try {
			// Sorting happens only in this branch, so an empty list or empty id string keeps
			// cursor order.
			if (data.size() > 0 && contactIdString != null && contactIdString.length() > 0) {
				String[] projection = {				
	            	ContactsContract.CommonDataKinds.Phone.CONTACT_ID, 
	            	ContactsContract.CommonDataKinds.Phone.NUMBER};
	            // The ids are numeric columns read from the provider, so they are joined unquoted
	            // into the in-list.
	            String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
	            		+ " in (" 
	            		+ contactIdString.toString()
	            		+ ")";
	            Cursor cursorPhone = context.getContentResolver().query(
	            		ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
	            		projection, 
	            		selection, 
	            		null, 
	            		null);
	
	            while (cursorPhone.moveToNext()) {
	                String contactId = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
	                String number = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	                if (contactId != null && number != null) {
	                	// Each number goes to the first row with that contact id, and a later
	                	// number for the same contact overwrites it. With numbers A then B for
	                	// contact 7, that row ends with B, and other raw contacts of contact 7
	                	// keep null.
	                	for (InfoRowBean bean : data) {
							if (contactId.equals(bean.contactId)) {
								bean.value = number;
								break;
							}
						}
	                }
	            }
	            cursorPhone.close();
	            
	            // Sorts rows by label through compareTo, in case-sensitive String order.
	            Collections.sort(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Runs on the UI thread once the background work returns.
     */
    @Override
    protected void onPostExecute(List<InfoRowBean> result) {
    	callback.onSimContactsLoaded(result);
    }
}
