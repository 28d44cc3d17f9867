/*
 * Callback with one method per contact source, each receiving the loaded list of rows.
 */
package com.daldezo.android.simcard;

import java.util.List;

public interface ContactsLoadedListener {

	void onSimContactsLoaded(List<InfoRowBean> data);
	
	void onPhoneContactsLoaded(List<InfoRowBean> data);
	
	void onGoogleContactsLoaded(List<InfoRowBean> data);
}
