/*
 * Shows telephony and SIM details and three contact lists (SIM, phone, Google) in four tabs, and
 * lets the user act on their rows. onCreate builds the tabs and the info list, starts three loader
 * tasks and registers a PhoneStateListener that rewrites three info rows whenever the service
 * state changes. Each task reports back through an on...ContactsLoaded callback, which stores the
 * list in a field, builds its adapter, updates the tab's count label and registers the list for
 * context menus. Context menu actions read the row at the menu's position from the list of the
 * current tab. Deletions remove rows from the shared SIM list and refresh its adapter and tab
 * label.
 */
package com.daldezo.android.simcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.daldezo.android.simcard.tasks.DeleteSimContactsTask;
import com.daldezo.android.simcard.tasks.GoogleContactsTask;
import com.daldezo.android.simcard.tasks.PhoneContactsTask;
import com.daldezo.android.simcard.tasks.SimContactsTask;
import com.daldezo.android.simcard.ui.AboutDialog;
import com.daldezo.android.simcard.ui.ContactDialog;
import com.daldezo.android.simcard.ui.FontDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Main extends Activity implements ContactsLoadedListener, ContactsDeletedListener {
	/**
	 * Tab tags are given to newTabSpec in onCreate and compared against the current tab in
	 * getActiveList, so both places must use the same value.
	 */
	public static String infoTabTag = "info";
	public static String simContactsTabTag = "simContacts";
	public static String phoneContactsTabTag = "phoneContacts";
	public static String googleContactsTabTag = "googleContacts";
	
	/**
	 * Ids of the three info rows that onServiceStateChanged rewrites through
	 * InfoAdapter.setRowValue; rows built without an id are never matched.
	 */
	public static String manuallyIdTag = "manually";
	public static String stateIdTag = "state";
	public static String roamingIdTag = "roaming";
	
	public static String prefFontSize = "fontSize";
	public static float defaultFontSize = 14;
	
	/**
	 * The contact lists stay null until their loader callback runs, which is why every action
	 * checks them for null before indexing.
	 */
	public List<InfoRowBean> infoList;
	public List<InfoRowBean> simContactList;
	public List<InfoRowBean> phoneContactList;
	public List<InfoRowBean> googleContactList;
	
	/**
	 * Holds 0 when no size was ever saved; getView only overrides the layout's text size when this
	 * is above 0.
	 */
	private float fontSize;
	private InfoAdapter infoListAdapter;
	private InfoAdapter simContactListAdapter;

	private TabHost tabHost;
	
	/**
	 * Set from the first SIM contact in onSimContactsLoaded and used as the account type and name
	 * of rows added by insertContact.
	 */
	private String detectedSimType;
	private String detectedSimName;
	/**
	 * Account type of the first phone contact; copyContactToPhone does nothing while it is null,
	 * for example when there are no phone contacts.
	 */
	private String detectedPhoneType;
	
	private PhoneStateListener phoneListener;
	
	private String testLabel;
	private String testValue;
	
	/**
	 * Content URIs of the SIM's ADN and FDN tables, read by getIccContactList and used for deletes
	 * in deleteContact.
	 */
	private String adnUriString = "content://icc/adn";
	private String fdnUriString = "content://icc/fdn";
	/**
	 * Names of the first two columns of the last ICC cursor read, captured in getIccContactList;
	 * deleteContact builds its name-and-number WHERE clause from them.
	 */
	private String nameColumn;
	private String numberColumn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		fontSize = prefs.getFloat(prefFontSize, 0);
		
		final Resources resources = this.getResources();
		
		// The tasks report back through the on...ContactsLoaded callbacks, which look up tabHost
		// and the list views, so those callbacks rely on running after this method has set the
		// tabs up.
		new SimContactsTask(this, this).execute(Codes.simTypeArray);
		new PhoneContactsTask(this, this).execute(Codes.phoneTypeArray);
		new GoogleContactsTask(this, this).execute(Codes.googleTypeArray);
		
		tabHost = (TabHost) findViewById(R.id.tab_container);
		tabHost.setup();
		
		/* Info tab creation */
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(infoTabTag);
		tabSpec.setContent(R.id.sim_info);
		tabSpec.setIndicator(resources.getString(R.string.info_tab));
		tabHost.addTab(tabSpec);
		
		/* SIM contacts tab creation */
		tabSpec = tabHost.newTabSpec(simContactsTabTag);
		tabSpec.setContent(R.id.sim_contacts_tab);
		// "..." stands in for the count until the loader callback rewrites the label through
		// setSimContactsTabLabel.
		tabSpec.setIndicator(resources.getString(R.string.sim_contacts_tab, "..."));
		tabHost.addTab(tabSpec);
		
		/* Phone contacts tab creation */
		tabSpec = tabHost.newTabSpec(phoneContactsTabTag);
		tabSpec.setContent(R.id.phone_contacts_tab);
		tabSpec.setIndicator(resources.getString(R.string.phone_contacts_tab, "..."));
		tabHost.addTab(tabSpec);

		/* Google contacts tab creation */
		tabSpec = tabHost.newTabSpec(googleContactsTabTag);
		tabSpec.setContent(R.id.google_contacts_tab);
		tabSpec.setIndicator(resources.getString(R.string.google_contacts_tab, "..."));
		// The tabs are added in the order info, SIM, phone, Google; the label setters find tabs by
		// child index 1, 2 and 3, so changing this order breaks them.
		tabHost.addTab(tabSpec);
		
		ListView infoView = (ListView) findViewById(R.id.sim_info);
		
		final TelephonyManager telephonyManager = (TelephonyManager) getSystemService (Context.TELEPHONY_SERVICE);
		
		infoList = new ArrayList<InfoRowBean>();
		infoList.add(new InfoRowBean(resources.getString(R.string.info_phone_type), getPhoneType(telephonyManager.getPhoneType())));
		
		String phoneNumber = telephonyManager.getLine1Number();
		
		// The number row is only added when the SIM reports a non-blank line number, so row
		// positions after it differ between devices.
		if (phoneNumber != null && phoneNumber.trim().length() > 0) {
			infoList.add(new InfoRowBean(resources.getString(R.string.info_phone_number), phoneNumber));			
		}
		
		// The IMEI label and device id are kept in fields because the font size menu passes them
		// to FontDialog.setValues.
		testLabel = resources.getString(R.string.info_device_imei);
		testValue = telephonyManager.getDeviceId();
		
		infoList.add(new InfoRowBean(testLabel, testValue));
		infoList.add(new InfoRowBean(resources.getString(R.string.info_sim_state), getSimState(telephonyManager.getSimState())));
		infoList.add(new InfoRowBean(resources.getString(R.string.info_sim_serial_number), telephonyManager.getSimSerialNumber()));
		infoList.add(new InfoRowBean(resources.getString(R.string.info_sim_country_iso), telephonyManager.getSimCountryIso()));
		infoList.add(new InfoRowBean(resources.getString(R.string.info_sim_operator_code), telephonyManager.getSimOperator()));
		infoList.add(new InfoRowBean(resources.getString(R.string.info_sim_operator_name), telephonyManager.getSimOperatorName()));
		infoList.add(new InfoRowBean(resources.getString(R.string.info_network_type), getNetworkType(telephonyManager.getNetworkType())));
		infoList.add(new InfoRowBean(resources.getString(R.string.info_network_country_iso), telephonyManager.getNetworkCountryIso()));
		infoList.add(new InfoRowBean(resources.getString(R.string.info_network_operator_code), telephonyManager.getNetworkOperator()));
		infoList.add(new InfoRowBean(resources.getString(R.string.info_network_operator_name), telephonyManager.getNetworkOperatorName()));

		// These three rows start as placeholders (unknown, no, no) and carry ids so the listener
		// can find and overwrite them in place.
		infoList.add(new InfoRowBean(stateIdTag, resources.getString(R.string.info_network_operator_state), resources.getString(R.string.sim_state_unknown)));
		infoList.add(new InfoRowBean(manuallyIdTag, resources.getString(R.string.info_network_operator_manually), resources.getString(R.string.label_no)));
		infoList.add(new InfoRowBean(roamingIdTag, resources.getString(R.string.info_network_operator_roaming), resources.getString(R.string.label_no)));

		infoList.add(new InfoRowBean(resources.getString(R.string.info_voice_mail_text_id), telephonyManager.getVoiceMailAlphaTag()));
		infoList.add(new InfoRowBean(resources.getString(R.string.info_voice_mail_number), telephonyManager.getVoiceMailNumber()));
		
		infoListAdapter = new InfoAdapter(this, R.layout.info_row, infoList);
		infoView.setAdapter(infoListAdapter);
		infoView.setItemsCanFocus(true);
		
		// Each service state change rewrites the state, manual selection and roaming rows in
		// place, then notifies the adapter so the visible rows are rebound.
		phoneListener = new PhoneStateListener() {

			@Override
			public void onServiceStateChanged(ServiceState serviceState) {
				
				infoListAdapter.setRowValue(stateIdTag, getNetworkState(serviceState.getState()));
				infoListAdapter.setRowValue(manuallyIdTag, resources.getString(serviceState.getIsManualSelection() ? R.string.label_yes : R.string.label_no));
				infoListAdapter.setRowValue(roamingIdTag, resources.getString(serviceState.getRoaming() ? R.string.label_yes : R.string.label_no));
				
				infoListAdapter.notifyDataSetChanged();
				
			}
			
		};
		
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_SERVICE_STATE);
		registerForContextMenu(infoView);
    }

	@Override
	protected void onDestroy() {
		// The telephony service would otherwise keep this activity alive and keep calling it.
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Only the first menu item is toggled: it is enabled once the SIM list has loaded and
		// holds at least one row.
		MenuItem item = menu.getItem(0);
		item.setEnabled(simContactList != null && simContactList.size() > 0);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		int itemId = item.getItemId();
		
		// Each branch handles one menu id; unknown ids go to the superclass, and its result is
		// returned instead of true.
		if (itemId == R.id.delete_all_contacts) {
			deleteAllContacts();
		}
		else if (itemId == R.id.send_card_info) {
			sendDebugInfo();
		}
		else if (itemId == R.id.font_size) {
			FontDialog dialog = new FontDialog(this);
			dialog.show();
			// FontDialog receives the IMEI label and value after show().
			dialog.setValues(this, testLabel, testValue);
			
		}
		else if (itemId == R.id.about) {
			AboutDialog dialog = new AboutDialog(this);
			dialog.show();			
		}
		else {
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		
		MenuInflater inflater = this.getMenuInflater();
		
		// The menu is chosen by the id of the list that was long-pressed; the Google list shares
		// the phone contact menu, and any other view, in practice the info list, gets the info
		// menu.
		if (view.getId() == R.id.sim_contacts) {
			inflater.inflate(R.menu.sim_contact_context_menu, menu);
		}
		else if (view.getId() == R.id.phone_contacts) {
			inflater.inflate(R.menu.phone_contact_context_menu, menu);
		}
		else if (view.getId() == R.id.google_contacts) {
			inflater.inflate(R.menu.phone_contact_context_menu, menu);
		}
		else {
			inflater.inflate(R.menu.info_context_menu, menu);
		}
		
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		
		// info.position indexes the list of the current tab (see getActiveList), except for
		// copy_to_device and delete_contact, which always index the SIM list.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		
		switch (item.getItemId()) {
		case R.id.copy_to_clipboard:
			copyToClipboard(info.position);
			break;
		case R.id.share:
			shareContact(info.position);
			break;
		case R.id.call_number:
			callNumber(info.position);
			break;
		case R.id.send_sms:
			sendSMS(info.position);
			break;
		case R.id.copy_to_device:
			copyContactToPhone(info.position);
			break;
		case R.id.delete_contact:
			deleteContact(info.position);
			break;
		default:
			result = super.onContextItemSelected(item);
		}
		
		return result;
	}
	
	@Override
	public void onSimContactsLoaded(List<InfoRowBean> contacts) {
		simContactList = contacts;
		
		// When the task returns null or nothing, the SIM's ADN table is read directly through the
		// ICC provider; in that case detectedSimType and detectedSimName stay unset.
		if (simContactList == null || simContactList.size() == 0) {
			simContactList = getIccContactList(adnUriString);
		}
		else {
			// The first SIM contact's account type and name become the account for insertContact.
			detectedSimType = simContactList.get(0).type;
			// Looks up the account name of the raw contact whose _ID equals the first SIM
			// contact's id; if no row matches, detectedSimName keeps its earlier value.
			Cursor cursor = getContentResolver().query(RawContacts.CONTENT_URI, new String[] { RawContacts.ACCOUNT_NAME }, RawContacts._ID + " = ?", new String[] { simContactList.get(0).id }, null);
			if (cursor.moveToFirst()) {
				detectedSimName = cursor.getString(0);
			}
			cursor.close();
		}
		
		setSimContactsTabLabel();
		
		final ListView simContactsView = (ListView) findViewById(R.id.sim_contacts);
		// The adapter is kept in a field because later deletes mutate simContactList and must
		// notify this adapter.
		simContactListAdapter = new InfoAdapter(this, R.layout.info_row, simContactList);
		simContactsView.setAdapter(simContactListAdapter);
		simContactsView.setItemsCanFocus(true);
		registerForContextMenu(simContactsView);
		
		// With no SIM contacts, an empty-state message and a button that sends the device report
		// are shown instead.
		if (simContactList.size() == 0) {
			findViewById(R.id.sim_no_contacts).setVisibility(View.VISIBLE);			
			findViewById(R.id.send_info_label).setVisibility(View.VISIBLE);
			final Button sendButton = (Button)findViewById(R.id.send_info_button);
			sendButton.setVisibility(View.VISIBLE);
			sendButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					sendDebugInfo();
				}
			});
		}
	}
	
	@Override
	public void onPhoneContactsLoaded(List<InfoRowBean> contacts) {
		// The phone and Google adapters are not kept in fields; setFontSize does not reach them,
		// and they change only when their rows are rebound.
		phoneContactList = contacts;
		
		setPhoneContactsTabLabel();

		final ListView phoneContactsView = (ListView) findViewById(R.id.phone_contacts);
		InfoAdapter phoneContactListAdapter = new InfoAdapter(this, R.layout.info_row, phoneContactList);
		phoneContactsView.setAdapter(phoneContactListAdapter);
		phoneContactsView.setItemsCanFocus(true);
		registerForContextMenu(phoneContactsView);
		
		if (phoneContactList.size() == 0) {
			findViewById(R.id.phone_no_contacts).setVisibility(View.VISIBLE);			
		}
		else {
			detectedPhoneType = phoneContactList.get(0).type;		
		}
	}
	
	@Override
	public void onGoogleContactsLoaded(List<InfoRowBean> contacts) {
		googleContactList = contacts;
		
		setGoogleContactsTabLabel();

		final ListView googleContactsView = (ListView) findViewById(R.id.google_contacts);
		InfoAdapter googleContactListAdapter = new InfoAdapter(this, R.layout.info_row, googleContactList);
		googleContactsView.setAdapter(googleContactListAdapter);
		googleContactsView.setItemsCanFocus(true);
		registerForContextMenu(googleContactsView);
		
		if (googleContactList.size() == 0) {
			findViewById(R.id.google_no_contacts).setVisibility(View.VISIBLE);			
		}
	}

	/**
	 * Called when DeleteSimContactsTask finishes; contactsCount is only shown in the toast, while
	 * the list is cleared regardless of it.
	 */
	@Override
	public void onContactsDeleted(int contactsCount) {
		Toast.makeText(this, this.getResources().getString(R.string.toast_all_contacts_deleted_ok, contactsCount), Toast.LENGTH_SHORT).show();
		
		// Clearing in place matters: simContactListAdapter holds this same list object, so
		// notifying it empties the view.
		simContactList.clear();
		simContactListAdapter.notifyDataSetChanged();
		
		setSimContactsTabLabel();
	}

	/**
	 * Builds a device report and opens a mailto link with it. The subject is the app name plus "
	 * v" and the version name; the body has model and manufacturer, release and SDK, then one
	 * "type: count" line per entry of getContactTypeMap. If the package lookup fails, the subject
	 * is just the app name; if no activity handles the intent, nothing happens.
	 */
	private void sendDebugInfo() {
		Map<String, Integer> contactTypeMap = getContactTypeMap();
		
		StringBuilder subject = new StringBuilder();
		
		subject.append(getResources().getString(R.string.app_name));
		
		try {
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			subject.append(" v").append(packageInfo.versionName);
		}
		catch (Exception e) {
			// Ignore
			e.printStackTrace();
		}
		
		StringBuilder body = new StringBuilder();
		body.append(Build.MODEL).append(" (").append(Build.MANUFACTURER).append(")\n");
		body.append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK).append(")\n");
		
		if (contactTypeMap.size() != 0) {
			for (String type: contactTypeMap.keySet()) {
				body.append(type).append(": ").append(contactTypeMap.get(type)).append("\n");
			}
		}
		
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@simcard.example?subject=" + subject.toString() + "&body=" + body.toString())));
		} catch (Exception e) {
			// Ignore
			e.printStackTrace();
		}
		
	}
	
	private void setSimContactsTabLabel() {
		// Child 1 of the tab widget is the SIM tab, by the order of addTab in onCreate. With 12
		// contacts the label resource is formatted with "12". A tab view without a title TextView
		// is left unchanged.
		final TextView labelView = (TextView) tabHost.getTabWidget().getChildTabViewAt(1).findViewById(android.R.id.title);
		
		if (labelView != null) {
			labelView.setText(getResources().getString(R.string.sim_contacts_tab, String.valueOf(simContactList.size())));
		}
	}
	
	private void setPhoneContactsTabLabel() {
		final TextView labelView = (TextView) tabHost.getTabWidget().getChildTabViewAt(2).findViewById(android.R.id.title);
		
		if (labelView != null) {
			labelView.setText(getResources().getString(R.string.phone_contacts_tab, String.valueOf(phoneContactList.size())));
		}
	}
	
	private void setGoogleContactsTabLabel() {
		final TextView labelView = (TextView) tabHost.getTabWidget().getChildTabViewAt(3).findViewById(android.R.id.title);
		
		if (labelView != null) {
			labelView.setText(getResources().getString(R.string.google_contacts_tab, String.valueOf(googleContactList.size())));
		}
	}
	
	/**
	 * Counts raw contacts by ACCOUNT_TYPE and skips null types. Three rows of types A, A, B give
	 * {A=2, B=1}. The ADN and FDN row counts are then stored under Codes.adnType and
	 * Codes.fdnType, which replaces any raw-contact count under the same key. An exception keeps
	 * whatever was counted before it.
	 */
	private Map<String, Integer> getContactTypeMap() {
		Map<String, Integer> contactTypeMap = new HashMap<String, Integer>();
		
		try {
			Cursor rawContactCursor = getContentResolver().query(RawContacts.CONTENT_URI, 
					null, 
					null, 
					null, 
					null);
			
			while (rawContactCursor.moveToNext()) {
				String accountType = rawContactCursor.getString(rawContactCursor.getColumnIndex(RawContacts.ACCOUNT_TYPE));
				if (accountType != null) {
					if (contactTypeMap.containsKey(accountType)) {
						contactTypeMap.put(accountType, contactTypeMap.get(accountType) + 1);
					}
					else {
						contactTypeMap.put(accountType, 1);
					}
				}
			}
			
			rawContactCursor.close();
			
			contactTypeMap.put(Codes.adnType, getIccContactList(adnUriString).size());
			contactTypeMap.put(Codes.fdnType, getIccContactList(fdnUriString).size());
			
		} catch (Exception e) {
			// Ignore
			e.printStackTrace();
		}
		
		return contactTypeMap;
	}
	
	/**
	 * Reads every row of an ICC table, taking the first two columns as the row's data and the
	 * "_id" column as its id. Every row is tagged with Codes.adnType whatever the URI is. Any
	 * failure, for example a missing provider, is swallowed, and the rows collected so far are
	 * returned, so the result is never null.
	 */
	private List<InfoRowBean> getIccContactList(String uriString) {
		List<InfoRowBean> contacts = new ArrayList<InfoRowBean>();
		
		try {
			Uri uri = Uri.parse(uriString);
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			// The activity manages the cursor's lifecycle from here on, so it is not closed
			// explicitly.
			startManagingCursor(cursor);
			
			// These field assignments are a side effect that deleteContact depends on; they
			// reflect whichever ICC URI was read last.
			nameColumn = cursor.getColumnName(0);
			numberColumn = cursor.getColumnName(1);
			
			while (cursor.moveToNext()) {
				contacts.add(new InfoRowBean(cursor.getString(cursor.getColumnIndex("_id")), 
						null, 
						cursor.getString(0), 
						cursor.getString(1), 
						Codes.adnType));				
			}
			
			if (contacts.size() > 0) {
				// Sorting uses InfoRowBean's own ordering, so list positions, and the context menu
				// positions that index into them, follow that order.
				Collections.sort(contacts);
			}
			
		} catch (Exception e) {
			// Ignore
			e.printStackTrace();
		}
		
		return contacts;
	}
	
	/**
	 * Returns the list of the current tab, and infoList for the info tab or any unknown tag. It
	 * can return null while a contact list is still loading, which is why every caller checks for
	 * null.
	 */
	private List<InfoRowBean> getActiveList() {
		List<InfoRowBean> list = infoList;
		
		String tabTag = tabHost.getCurrentTabTag();
		if (simContactsTabTag.equals(tabTag)) {
			list = simContactList;
		}
		else if (phoneContactsTabTag.equals(tabTag)) {
			list = phoneContactList;
		}
		else if (googleContactsTabTag.equals(tabTag)) {
			list = googleContactList;
		}
		
		return list;
	}
	
	private void callNumber(final int position) {
		List<InfoRowBean> rowList = getActiveList();
		
		// The position must fall inside the current tab's list.
		if (rowList != null && rowList.size() > 0 && position < rowList.size()) {
			InfoRowBean rowBean = rowList.get(position);
			if (rowBean != null && rowBean.value != null) {
				try {
					// ACTION_DIAL opens the dialer with the number filled in; the user still has
					// to place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + rowBean.value));
					startActivity(intent);
				} catch (Exception e) {
					// Ignore
					e.printStackTrace();
				}
			}
		}
	}
	
	private void sendSMS(final int position) {
		List<InfoRowBean> rowList = getActiveList();
		
		if (rowList != null && rowList.size() > 0 && position < rowList.size()) {
			InfoRowBean rowBean = rowList.get(position);
			if (rowBean != null && rowBean.value != null) {
				try {
					// The messaging app is picked by this MIME type and gets the number in the
					// "address" extra.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setType("vnd.android-dir/mms-sms");
					intent.putExtra("address", rowBean.value);
					startActivity(intent);
				} catch (Exception e) {
					// Ignore
					e.printStackTrace();
				}
			}
		}
	}
	
	private void copyToClipboard(final int position) {
		List<InfoRowBean> rowList = getActiveList();
		
		if (rowList != null && rowList.size() > 0 && position < rowList.size()) {
			InfoRowBean rowBean = rowList.get(position);
			if (rowBean != null) {
				ClipboardManager clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				if (clipboardManager != null) {
					// Copies "label\nvalue". The toast wording depends on whether the active list
					// is the SIM list itself, compared by reference.
					clipboardManager.setText(rowBean.label + "\n" + rowBean.value);
					Toast.makeText(this, rowList == simContactList ? R.string.toast_contact_to_clipboard_ok : R.string.toast_value_to_clipboard_ok, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void shareContact(final int position) {
		List<InfoRowBean> rowList = getActiveList();
		
		if (rowList != null && rowList.size() > 0 && position < rowList.size()) {
			InfoRowBean rowBean = rowList.get(position);
			if (rowBean != null) {
				try {
					// Shares the same "label\nvalue" text as the clipboard copy, as plain text,
					// through the system chooser.
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");			
					intent.putExtra(Intent.EXTRA_TEXT, rowBean.label + "\n" + rowBean.value);
					startActivity(intent);	
				} catch (Exception e) {
					// Ignore
					e.printStackTrace();
				}
			}
		}
	}

	private void copyContactToPhone(final int position) {
		// Always indexes the SIM list, whatever tab is current, and does nothing until a phone
		// contact has set detectedPhoneType.
		if (simContactList != null && simContactList.size() > 0 && position < simContactList.size()) {
			InfoRowBean rowBean = simContactList.get(position);
			if (rowBean != null && detectedPhoneType != null) {
				try {
					// Opens the contacts app's insert screen with name and number filled in,
					// rather than writing the contact directly; "account_type" is passed as a
					// plain extra.
					Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
					intent.putExtra(ContactsContract.Intents.Insert.NAME, rowBean.label);					
					intent.putExtra(ContactsContract.Intents.Insert.PHONE, rowBean.value);
					intent.putExtra("account_type", detectedPhoneType);
					
					startActivity(intent);
				} catch (Exception e) {
					// Ignore
					e.printStackTrace();
				}
			}
		}
	}
	
	@SuppressWarnings("unused")
	private void copyContactToSim(int position) {
		// Takes the row from the current tab and opens ContactDialog with its label and value.
		List<InfoRowBean> rowList = getActiveList();
		
		if (rowList != null && rowList.size() > 0 && position < rowList.size()) {
			InfoRowBean rowBean = rowList.get(position);
			if (rowBean != null) {				
				ContactDialog dialog = new ContactDialog(this);
				dialog.show();
				dialog.setValues(this, rowBean.label, rowBean.value);					
			}
		}
		
	}
	
	/**
	 * Adds a contact under the detected SIM account in a single batch. The two data inserts use a
	 * back reference to result 0, so they get the _ID of the raw contact created by the first
	 * operation; that operation must stay first. If the batch throws, no toast is shown.
	 */
	public void insertContact(String name, String number) {
		ArrayList<ContentProviderOperation> operList = new ArrayList<ContentProviderOperation>();
	 
		operList.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
			.withValue(RawContacts.ACCOUNT_NAME, detectedSimName)
			.withValue(RawContacts.ACCOUNT_TYPE, detectedSimType)
			.build());
	 
		operList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
			.withValueBackReference(StructuredName.RAW_CONTACT_ID, 0)
			.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
			.withValue(StructuredName.DISPLAY_NAME, name)
			.build());
	 
		operList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
			.withValueBackReference(Phone.RAW_CONTACT_ID, 0)
			.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
			.withValue(Phone.NUMBER, number)
			.build());
	 
		try {
			this.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operList);
			Toast.makeText(this, this.getResources().getString(R.string.toast_contact_copy_ok, name), Toast.LENGTH_SHORT).show();
		}
		catch (Exception e) {
			// Ignore
			e.printStackTrace();
		}
	}
	
	private void deleteContact(final int position) {
		// Indexes the SIM list regardless of the current tab; rows with a null type cannot be
		// deleted.
		if (simContactList != null && simContactList.size() > 0 && position < simContactList.size()) {
			final InfoRowBean rowBean = simContactList.get(position);
			if (rowBean != null && rowBean.type != null) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setMessage(getResources().getString(R.string.dialog_confirm_delete_contact, rowBean.label));
				alertDialogBuilder.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							int deletedCount = 0;
							
							// ICC rows have no stable key for deletes, so they are matched by name
							// and number, using the column names captured by getIccContactList;
							// any other row is deleted by raw contact _ID together with its
							// account type.
							if (Codes.adnType.equals(rowBean.type)) {
								Uri uri = Uri.parse(adnUriString);								
								String where = nameColumn + " = ? and " + numberColumn + " = ?";
								String[] selectionArgs = { rowBean.label, rowBean.value };
								deletedCount = getContentResolver().delete(uri, where, selectionArgs);
							}
							else if (Codes.fdnType.equals(rowBean.type)) {
								Uri uri = Uri.parse(fdnUriString);								
								String where = nameColumn + " = ? and " + numberColumn + " = ?";
								String[] selectionArgs = { rowBean.label, rowBean.value };
								deletedCount = getContentResolver().delete(uri, where, selectionArgs);
							}
							else {
								String idColumn = RawContacts._ID;
								String accountTypeColumn = RawContacts.ACCOUNT_TYPE;
								
								Uri uri = RawContacts.CONTENT_URI;
								String where = idColumn + " = ? and " + accountTypeColumn + " = ?";
								String[] selectionArgs = { rowBean.id, rowBean.type };
								deletedCount = getContentResolver().delete(uri, where, selectionArgs);
							}
							
							// The list and label change only if the provider reports at least one
							// deleted row; otherwise the dialog closes with no feedback.
							if (deletedCount > 0) {
								Toast.makeText(Main.this, getResources().getString(R.string.toast_contact_deleted_ok, rowBean.label), Toast.LENGTH_SHORT).show();
								
								// The row is removed by object through List.remove, then the
								// adapter that shares the list is notified and the tab count is
								// rewritten.
								simContactList.remove(rowBean);
								simContactListAdapter.notifyDataSetChanged();
								
								setSimContactsTabLabel();
							}
						}
						catch (Exception e) {
							// Ignore
							e.printStackTrace();
						}
					}
				});
				
				alertDialogBuilder.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Ignore
					}
				});
				
				alertDialogBuilder.show();
			}
		}
	}
	
	private void deleteAllContacts() {
		// A null list means the SIM contacts have not loaded yet; in that case no dialog is shown.
		if (simContactList != null) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage(getResources().getString(R.string.dialog_confirm_delete_all_contacts));
			alertDialogBuilder.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startDeleteAllTask();
				}
			});
			
			alertDialogBuilder.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Ignore
				}
			});
			
			alertDialogBuilder.show();
		}
	}
	
	private void startDeleteAllTask() {
		// Collects the distinct account types of the SIM contacts, each wrapped in single quotes,
		// for DeleteSimContactsTask. Rows of types X, X and Y give the two entries 'X' and 'Y'. An
		// empty list gives an empty array.
		Set<String> rawTypeSet = new HashSet<String>();
		
		for (InfoRowBean contact: simContactList) {
			rawTypeSet.add("'" + contact.type + "'");
		}
		
		String[] rawTypeArray = new String[rawTypeSet.size()];
		
		new DeleteSimContactsTask(Main.this, Main.this).execute(rawTypeSet.toArray(rawTypeArray));
	}
	
	/**
	 * Any value other than CDMA or GSM is shown as "NONE".
	 */
	private String getPhoneType(int phoneType) {
		String result;
		
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_CDMA:
			result = "CDMA";
			break;
		case TelephonyManager.PHONE_TYPE_GSM:
			result = "GSM";
			break;
		default:
			result = "NONE";
		}
		
		return result;
	}
	
	/**
	 * Maps the TelephonyManager SIM state to a localized label; any other state gets the unknown
	 * label.
	 */
	private String getSimState(int simState) {
		String result;
		Resources resources = getResources();
		
		switch (simState) {
		case TelephonyManager.SIM_STATE_ABSENT:
			result = resources.getString(R.string.sim_state_absent);
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			result = resources.getString(R.string.sim_state_network_locked);
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			result = resources.getString(R.string.sim_state_pin_required);
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			result = resources.getString(R.string.sim_state_puk_required);
			break;
		case TelephonyManager.SIM_STATE_READY:
			result = resources.getString(R.string.sim_state_ready);
			break;
		default:
			result = resources.getString(R.string.sim_state_unknown);
		}
		
		return result;
	}
	
	/**
	 * Maps the ServiceState state to a localized label and falls back to the SIM unknown string
	 * for unlisted values.
	 */
	private String getNetworkState(int networkState) {
		String result;
		Resources resources = getResources();
		
		switch (networkState) {
		case ServiceState.STATE_EMERGENCY_ONLY:
			result = resources.getString(R.string.service_state_emergency_only);
			break;
		case ServiceState.STATE_IN_SERVICE:
			result = resources.getString(R.string.service_state_in_service);
			break;
		case ServiceState.STATE_OUT_OF_SERVICE:
			result = resources.getString(R.string.service_state_out_of_service);
			break;
		case ServiceState.STATE_POWER_OFF:
			result = resources.getString(R.string.service_state_power_off);
			break;
		default:
			result = resources.getString(R.string.sim_state_unknown);
		}
		
		return result;
	}
	
	/**
	 * Maps network type constants to short display names, for example NETWORK_TYPE_HSPAP to
	 * "HSPA+"; unlisted values get the localized unknown label.
	 */
	private String getNetworkType(int networkType) {
		String result;
		
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			result = "1xRTT";
			break;
			
		case TelephonyManager.NETWORK_TYPE_CDMA:
			result = "CDMA";
			break;
			
		case TelephonyManager.NETWORK_TYPE_EDGE:
			result = "EDGE";
			break;
			
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			result = "EVDO_0";
			break;
			
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			result = "EVDO_A";
			break;
			
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			result = "EVDO_B";
			break;
			
		case TelephonyManager.NETWORK_TYPE_GPRS:
			result = "GPRS";
			break;
			
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			result = "HSDPA";
			break;
			
		case TelephonyManager.NETWORK_TYPE_HSPA:
			result = "HSPA";
			break;
			
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			result = "HSUPA";
			break;
			
		case TelephonyManager.NETWORK_TYPE_IDEN:
			result = "IDEN";
			break;
			
		case TelephonyManager.NETWORK_TYPE_LTE:
			result = "LTE";
			break;
			
		case TelephonyManager.NETWORK_TYPE_UMTS:
			result = "UMTS";
			break;
			
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			result = "eHRPD";
			break;
			
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			result = "HSPA+";
			break;

		default:
			result = getResources().getString(R.string.sim_state_unknown);
		}
		
		return result;
	}
	
	/**
	 * Only the info and SIM adapters are refreshed here; the SIM adapter only once its list has
	 * loaded. The phone and Google lists pick up the new size when their rows are next bound,
	 * since getView reads fontSize each time.
	 */
	public void setFontSize(float size) {
		fontSize = size;
		infoListAdapter.notifyDataSetChanged();
		if (simContactListAdapter != null) {
			simContactListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * ArrayAdapter whose rows show a label and a value from InfoRowBean, sized by the activity's
	 * fontSize.
	 */
	class InfoAdapter extends ArrayAdapter<InfoRowBean> {
		/**
		 * Holds the same list given to ArrayAdapter, so changes the activity makes to the list, or
		 * to its rows through setRowValue, show up on the next notifyDataSetChanged.
		 */
		private List<InfoRowBean> itemList; 
		private int textViewResourceId;
		
		public InfoAdapter(Context context, int textViewResourceId, List<InfoRowBean> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
			this.itemList = objects;
		}
		
		/**
		 * Updates only the first row whose id equals the given id; if no row matches, nothing
		 * changes. The caller still has to call notifyDataSetChanged.
		 */
		public void setRowValue(String id, String value) {
			if (itemList != null) {
				for (InfoRowBean infoBean: itemList) {
					if (id.equals(infoBean.id)) {
						infoBean.value = value;
						return;
					}
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			
			// A recycled row view is reused; a new one is inflated only when none is given.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(Main.this);
				view = inflater.inflate(textViewResourceId, null);
			}
			
			// Guards against positions past the end of the list, for example while the list is
			// being cleared; such a view is returned unchanged.
			if (position < itemList.size()) {
				InfoRowBean item = itemList.get(position);
				
				TextView textView = (TextView) view.findViewById(R.id.info_label);
				// The size is applied in SP on every bind, so a change made through setFontSize
				// shows once a row is rebound; 0 keeps the size from the layout.
				if (fontSize > 0) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				}
				textView.setText(item.label);
				
				textView = (TextView) view.findViewById(R.id.info_value);
				if (fontSize > 0) {
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				}
				textView.setText(item.value);
			}
			
			return view;
		}
		
	}
	
}
