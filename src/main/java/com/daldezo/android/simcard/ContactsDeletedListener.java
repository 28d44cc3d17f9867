/*
 * Callback that receives how many raw contacts a delete task removed.
 */
package com.daldezo.android.simcard;

public interface ContactsDeletedListener {

	void onContactsDeleted(int numOfDeletedContacts);
}
