/*
 * Runs Main under Robolectric through Start. Each test loads key=value lines that set telephony
 * values and fill the contacts store, launches Main, and runs its loading tasks with settle. It
 * then checks tab titles, list rows, toasts, dialogs, stored rows and started intents.
 * Start.register must run before any load, because load inserts through the content resolver.
 * Launch must come before settle, because launch installs the paused executor that settle drains.
 */
package com.daldezo.android.simcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContacts;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.daldezo.android.simcard.ui.ContactDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.Start;

/** Each job of the app, through Main as the start joins it on the stand-in phone. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * The tests show how these codes appear: phoneType=1 as GSM, simState=5 as Ready,
	 * networkType=13 as LTE and serviceState state 0 as In service.
	 */
	private static final String[] TELEPHONY = { "phoneType=1", "line1Number=+15550100", "deviceId=4711",
			"simState=5", "networkType=13", "voiceMailNumber=+15550199", "serviceState=0,false,false" };

	/**
	 * There are two SIM-account contacts, one phone contact, one Google contact, one adn entry and
	 * two fdn entries. The optional fourth contact field is the account name, which
	 * contactDialogInsertsIntoTheSimAccount reads back as SIM2.
	 */
	private static final String[] CONTACTS = { "contact=com.android.sim,Zoe,+1001,SIM1", "contact=vnd.sec.contact.sim,Adam,+1002,SIM2",
			"contact=com.android.localphone,Pat,+2001", "contact=com.google,Gus,+3001", "adn=Ida,+4001", "fdn=Fire,112", "fdn=Police,110" };

	/**
	 * Every helper reads its views from this activity. destroyedMainNoLongerHearsServiceState
	 * points it at a second screen for a while.
	 */
	private Main main;

	@Before
	public void register() {
		// Registers the provider for the contacts and icc authorities, so later inserts and
		// queries reach one fresh in-memory store per test.
		Start.register();
	}

	/**
	 * Each array is loaded in order into the same store, so later arrays add to earlier ones
	 * (CONTACTS plus Al gives two Google contacts). Settling before return means the lists are
	 * filled when the test starts asserting.
	 */
	private void start(String[]... inputs) throws Exception {
		for (String[] input : inputs) {
			Start.load(Arrays.asList(input));
		}
		main = (Main) Start.launch();
		Start.settle();
	}

	private TabHost tabHost() {
		return (TabHost) main.findViewById(R.id.tab_container);
	}

	private String title(int tab) {
		// The tab indicator's title carries the count, as in "SIM contacts (2)".
		return Start.text(tabHost().getTabWidget().getChildTabViewAt(tab), android.R.id.title).toString();
	}

	private View row(int listId, int position) {
		ListView list = (ListView) main.findViewById(listId);
		// With a null convertView the adapter builds a fresh row, so the row shows the current
		// font size without any layout pass.
		return list.getAdapter().getView(position, null, list);
	}

	private List<String> rows(int listId) {
		return Start.rows((ListView) main.findViewById(listId));
	}

	private void idle() {
		// This runs only messages already queued on the main looper, such as click results and
		// posted updates. Background loading waits for Start.settle.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the tab, long-presses the row and chooses the menu entry. */
	private void contextMenu(int tab, int listId, int position, int itemId) {
		tabHost().getTabWidget().getChildTabViewAt(tab).performClick();
		idle();
		ListView list = (ListView) main.findViewById(listId);
		// getChildAt takes a child index, which matches the adapter position only while the list
		// shows its first row at the top.
		list.showContextMenuForChild(list.getChildAt(position));
		// Robolectric shows the context menu as an alert dialog whose adapter holds the MenuItems.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		ShadowAlertDialog menu = shadowOf(dialog);
		// Entries are matched by item id rather than by index, so the order of the menu does not
		// matter.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
				menu.clickOnItem(i);
			}
		}
		// Lets the chosen entry's handler run before the test checks toasts, dialogs or intents.
		idle();
	}

	private void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
		// Settles after the click so that any reload of the lists started by the answer has
		// finished before assertions.
		Start.settle();
	}

	private Intent started() {
		// Each call removes the intent it returns, so successive calls give successive intents and
		// null once none is left; simPhonebookRowDeletesByNameAndNumberAndCancelKeepsIt relies on
		// the null.
		return shadowOf(main).getNextStartedActivity();
	}

	private List<String> query(String column, String selection, String... args) {
		List<String> values = new ArrayList<String>();
		// The results are sorted by the queried column. After the SIM-account contacts are
		// deleted, display names come back as [Gus, Pat].
		Cursor cursor = main.getContentResolver().query(RawContacts.CONTENT_URI, new String[] { column }, selection, args, column);
		while (cursor.moveToNext()) {
			values.add(cursor.getString(0));
		}
		cursor.close();
		return values;
	}

	@Test
	public void startShowsFourTabsCountingWhenLoaded() throws Exception {
		// start() is not used here, because the title must be read while the loading tasks are
		// still held and the count shows as "(...)".
		Start.load(Arrays.asList(CONTACTS));
		main = (Main) Start.launch();
		assertEquals("Info", title(0));
		assertEquals("SIM contacts (...)", title(1));
		Start.settle();
		assertEquals(4, tabHost().getTabWidget().getTabCount());
		// The adn entry is not counted while SIM-account contacts exist, so the count is 2 rather
		// than 3.
		assertEquals("SIM contacts (2)", title(1));
		assertEquals("Phone contacts (1)", title(2));
		assertEquals("Google contacts (1)", title(3));
	}

	@Test
	public void infoTabShowsTelephonyValues() throws Exception {
		start(TELEPHONY);
		List<String> rows = rows(R.id.sim_info);
		// All TELEPHONY keys are given, so there are 17 rows; the 13 rows beyond those asserted
		// here keep their positions between tests.
		assertEquals(17, rows.size());
		assertEquals(Arrays.asList("Phone type: GSM", "Phone number: +15550100", "IMEI: 4711", "SIM state: Ready"), rows.subList(0, 4));
		assertEquals("Network type: LTE", rows.get(8));
		assertEquals("Operator state: In service", rows.get(12));
		assertEquals("Voice mail number: +15550199", rows.get(16));
	}

	@Test
	public void infoTabSkipsBlankNumberAndShowsUnknownCodes() throws Exception {
		// line1Number is blank and deviceId is absent. The blank number loses its row, while IMEI
		// stays with an empty value.
		start(new String[] { "phoneType=0", "line1Number= ", "simState=0", "networkType=0", "serviceState=9,false,false" });
		List<String> rows = rows(R.id.sim_info);
		// One row fewer than 17 shifts every later row up by one: network type moves from 8 to 7
		// and operator state from 12 to 11.
		assertEquals(16, rows.size());
		assertEquals(Arrays.asList("Phone type: NONE", "IMEI: ", "SIM state: Unknown"), rows.subList(0, 3));
		assertEquals("Network type: Unknown", rows.get(7));
		assertEquals("Operator state: Unknown", rows.get(11));
	}

	@Test
	public void serviceStateChangeRewritesItsRows() throws Exception {
		start(TELEPHONY);
		// Changing the service state after launch reaches the running Main, and idle delivers the
		// update. Rows 12 to 14 then read radio off, manual and roaming.
		Start.load(Arrays.asList("serviceState=3,true,true"));
		idle();
		assertEquals(Arrays.asList("Operator state: Radio off", "Manual selection: yes", "Roaming: yes"), rows(R.id.sim_info).subList(12, 15));
	}

	@Test
	public void destroyedMainNoLongerHearsServiceState() throws Exception {
		start(TELEPHONY);
		// A second Main over the same telephony values is built and destroyed before the service
		// state changes.
		ActivityController<Main> screen = Robolectric.buildActivity(Main.class).setup();
		screen.destroy();
		Main live = main;
		main = screen.get();
		Start.load(Arrays.asList("serviceState=3,true,true"));
		idle();
		// The destroyed screen keeps its old operator row, while the first screen, restored just
		// below, shows the new state.
		assertEquals("Operator state: In service", rows(R.id.sim_info).get(12));
		main = live;
		assertEquals("Operator state: Radio off", rows(R.id.sim_info).get(12));
	}

	@Test
	public void simTabListsSimAccountContactsSortedWithNumbers() throws Exception {
		start(CONTACTS);
		// Both SIM account types are listed, sorted by name: Adam comes before Zoe although Zoe
		// was loaded first.
		assertEquals(Arrays.asList("Adam: +1002", "Zoe: +1001"), rows(R.id.sim_contacts));
		assertEquals(View.GONE, main.findViewById(R.id.sim_no_contacts).getVisibility());
	}

	@Test
	public void simTabFallsBackToSimPhonebook() throws Exception {
		start(new String[] { "adn=Ida,+4001", "adn=Bo,+4002" });
		// With no SIM-account contact the tab falls back to the adn entries, also sorted by name.
		assertEquals(Arrays.asList("Bo: +4002", "Ida: +4001"), rows(R.id.sim_contacts));
		assertEquals("SIM contacts (2)", title(1));
	}

	@Test
	public void simTabWithoutAnyContactOffersToSendCardInfo() throws Exception {
		// Only a Google contact is loaded, with no adn entry, so the SIM tab shows its empty view
		// with the send-info label and button.
		start(new String[] { "contact=com.google,Gus,+3001" });
		assertEquals("SIM contacts (0)", title(1));
		assertEquals(View.VISIBLE, main.findViewById(R.id.sim_no_contacts).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.send_info_label).getVisibility());
		View button = main.findViewById(R.id.send_info_button);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals("mailto", started().getData().getScheme());
	}

	@Test
	public void phoneAndGoogleTabsListTheirAccountTypes() throws Exception {
		start(CONTACTS, new String[] { "contact=com.google,Al,+3002" });
		assertEquals(Arrays.asList("Pat: +2001"), rows(R.id.phone_contacts));
		assertEquals(Arrays.asList("Al: +3002", "Gus: +3001"), rows(R.id.google_contacts));
		assertEquals("Google contacts (2)", title(3));
		assertEquals(View.GONE, main.findViewById(R.id.phone_no_contacts).getVisibility());
	}

	@Test
	public void emptyPhoneAndGoogleTabsShowNotFound() throws Exception {
		start(new String[] { "contact=com.android.sim,Zoe,+1001" });
		assertEquals("Phone contacts (0)", title(2));
		assertEquals(View.VISIBLE, main.findViewById(R.id.phone_no_contacts).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.google_no_contacts).getVisibility());
	}

	/**
	 * Runs both create and prepare, so the enabled state follows the current SIM contacts: on with
	 * two, off after they are deleted.
	 */
	private boolean deleteAllEnabled() {
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		return menu.findItem(R.id.delete_all_contacts).isEnabled();
	}

	@Test
	public void deleteAllRemovesSimAccountContacts() throws Exception {
		start(CONTACTS);
		shadowOf(main).clickMenuItem(R.id.delete_all_contacts);
		// Confirming deletes only the two SIM-account raw contacts. The phone and Google contacts
		// stay, as do the adn and fdn tables.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("2 contacts deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Gus", "Pat"), query(RawContacts.DISPLAY_NAME_PRIMARY, null));
		assertTrue(rows(R.id.sim_contacts).isEmpty());
		assertEquals("SIM contacts (0)", title(1));
		assertFalse(deleteAllEnabled());
	}

	@Test
	public void deleteAllCancelKeepsSimContacts() throws Exception {
		start(CONTACTS);
		assertTrue(deleteAllEnabled());
		shadowOf(main).clickMenuItem(R.id.delete_all_contacts);
		answer(DialogInterface.BUTTON_NEGATIVE);
		// Four raw contacts remain. The adn and fdn entries live in other tables and are never
		// counted by this query.
		assertEquals(4, query(RawContacts._ID, null).size());
		assertEquals("SIM contacts (2)", title(1));
	}

	@Test
	public void sendCardInfoMailsCountsPerAccountType() throws Exception {
		start(CONTACTS);
		shadowOf(main).clickMenuItem(R.id.send_card_info);
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		String mail = intent.getData().toString();
		// The subject names the app and its version, and the body follows it in the mailto data.
		assertTrue(mail, mail.startsWith("mailto:") && mail.contains("subject=SIM card and contacts v1.0&body="));
		for (String line : new String[] { Build.MODEL + " (" + Build.MANUFACTURER + ")", Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")",
				"com.android.sim: 1", "vnd.sec.contact.sim: 1", "com.google: 1", "ADN: 1", "FDN: 2" }) {
			// Each body line ends in a newline. ADN counts one entry and FDN counts two, taken
			// from the SIM phonebook tables.
			assertTrue(line, mail.contains(line + "\n"));
		}
	}

	@Test
	public void fontSizeIsSavedAndRowsRedrawn() throws Exception {
		start(TELEPHONY, CONTACTS);
		shadowOf(main).clickMenuItem(R.id.font_size);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Spinner spinner = (Spinner) dialog.findViewById(R.id.font_size_spinner);
		// 14 is preselected while no size is saved.
		assertEquals("14", spinner.getSelectedItem());
		// Index 4 of the spinner holds 18 and index 0 holds 14.
		spinner.setSelection(4);
		dialog.findViewById(R.id.ok_button).performClick();
		idle();
		// The size is stored in sp as a float, so an exact comparison is used.
		assertEquals(18f, PreferenceManager.getDefaultSharedPreferences(main).getFloat(Main.prefFontSize, 0), 0);
		float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, main.getResources().getDisplayMetrics());
		// getTextSize returns pixels, so the expected 18 sp is converted with the display metrics;
		// 0.01 allows for float rounding.
		assertEquals(pixels, ((TextView) row(R.id.sim_info, 0).findViewById(R.id.info_label)).getTextSize(), 0.01);
		assertEquals(pixels, ((TextView) row(R.id.sim_contacts, 0).findViewById(R.id.info_value)).getTextSize(), 0.01);

		shadowOf(main).clickMenuItem(R.id.font_size);
		dialog = ShadowDialog.getLatestDialog();
		spinner = (Spinner) dialog.findViewById(R.id.font_size_spinner);
		assertEquals("18", spinner.getSelectedItem());
		spinner.setSelection(0);
		// Cancel closes the dialog without saving, so index 0 is dropped and 18 stays stored.
		dialog.findViewById(R.id.cancel_button).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(18f, PreferenceManager.getDefaultSharedPreferences(main).getFloat(Main.prefFontSize, 0), 0);
	}

	@Test
	public void fontSizeCanBeSetBeforeTheSimListLoads() throws Exception {
		Start.load(Arrays.asList(CONTACTS));
		main = (Main) Start.launch();
		shadowOf(main).clickMenuItem(R.id.font_size);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.font_size_spinner)).setSelection(4);
		// The size is confirmed while the SIM list is still loading, before settle.
		dialog.findViewById(R.id.ok_button).performClick();
		Start.settle();
		float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, main.getResources().getDisplayMetrics());
		// The SIM rows created after loading still use 18 sp, so the saved size reaches lists that
		// load later.
		assertEquals(pixels, ((TextView) row(R.id.sim_contacts, 0).findViewById(R.id.info_value)).getTextSize(), 0.01);
	}

	@Test
	public void aboutShowsTextAndMoreApps() throws Exception {
		start(TELEPHONY);
		shadowOf(main).clickMenuItem(R.id.about);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("SIM card and contacts", ((TextView) dialog.findViewById(R.id.html_title)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(R.id.content_view)).getText().toString().startsWith("Shows the phone and SIM card details"));
		// The click must both start the market intent and dismiss the dialog.
		dialog.findViewById(R.id.more_apps).performClick();
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market", intent.getData().getScheme());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void infoRowCopiesAndShares() throws Exception {
		start(TELEPHONY);
		// Info row 2 is IMEI. Copying stores the label and value on two lines and shows a toast.
		contextMenu(0, R.id.sim_info, 2, R.id.copy_to_clipboard);
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("IMEI\n4711", clipboard.getText().toString());
		assertEquals("Value copied to the clipboard", ShadowToast.getTextOfLatestToast());
		// Sharing sends the same label-and-value text as plain text.
		contextMenu(0, R.id.sim_info, 0, R.id.share);
		Intent intent = started();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("text/plain", intent.getType());
		assertEquals("Phone type\nGSM", intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void phoneAndGoogleContactsDialTextCopyAndShare() throws Exception {
		start(CONTACTS);
		// On the phone tab, row 0 is Pat. Dialing passes the number as a tel: URI.
		contextMenu(2, R.id.phone_contacts, 0, R.id.call_number);
		Intent intent = started();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:+2001", intent.getDataString());
		// The SMS intent carries the number in the "address" extra instead of in its data.
		contextMenu(2, R.id.phone_contacts, 0, R.id.send_sms);
		intent = started();
		assertEquals("vnd.android-dir/mms-sms", intent.getType());
		assertEquals("+2001", intent.getStringExtra("address"));
		// Google row 0 is Gus, since Gus sorts before nothing else there.
		contextMenu(3, R.id.google_contacts, 0, R.id.copy_to_clipboard);
		assertEquals("Gus\n+3001", ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		contextMenu(3, R.id.google_contacts, 0, R.id.share);
		assertEquals("Gus\n+3001", started().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void simContactCopiesToDeviceAndDeletes() throws Exception {
		start(CONTACTS);
		// SIM row 1 is Zoe, because the rows sort as Adam, then Zoe.
		contextMenu(1, R.id.sim_contacts, 1, R.id.copy_to_clipboard);
		assertEquals("Contact copied to the clipboard", ShadowToast.getTextOfLatestToast());
		contextMenu(1, R.id.sim_contacts, 1, R.id.copy_to_device);
		Intent intent = started();
		assertEquals(Intent.ACTION_INSERT, intent.getAction());
		assertEquals("Zoe", intent.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals("+1001", intent.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		// The target account type comes from the phone contact Pat; with no phone contact nothing
		// is started, as the later test shows.
		assertEquals("com.android.localphone", intent.getStringExtra("account_type"));
		// Row 0 is Adam; the confirm message names him before the raw contact is removed.
		contextMenu(1, R.id.sim_contacts, 0, R.id.delete_contact);
		assertEquals("Delete Adam?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Adam deleted", ShadowToast.getTextOfLatestToast());
		assertTrue(query(RawContacts._ID, RawContacts.DISPLAY_NAME_PRIMARY + " = ?", "Adam").isEmpty());
		assertEquals(Arrays.asList("Zoe: +1001"), rows(R.id.sim_contacts));
		assertEquals("SIM contacts (1)", title(1));
	}

	@Test
	public void simPhonebookRowDeletesByNameAndNumberAndCancelKeepsIt() throws Exception {
		// Two Ida entries differ only by number, and Bo sorts first, so rows 1 and 2 are Ida +4001
		// and Ida +4009.
		start(new String[] { "adn=Ida,+4001", "adn=Ida,+4009", "adn=Bo,+4002" });
		contextMenu(1, R.id.sim_contacts, 1, R.id.delete_contact);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, rows(R.id.sim_contacts).size());
		contextMenu(1, R.id.sim_contacts, 2, R.id.delete_contact);
		// Deleting row 2 removes only the entry matching both name and number, so Ida +4001
		// remains.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Bo: +4002", "Ida: +4001"), rows(R.id.sim_contacts));
		assertEquals("SIM contacts (2)", title(1));
		Cursor cursor = main.getContentResolver().query(android.net.Uri.parse("content://icc/adn"), null, null, null, null);
		// The SIM phonebook itself now holds two entries, not only the list.
		assertEquals(2, cursor.getCount());
		cursor.close();
		// No phone contact, so no account type to copy to: nothing is started.
		contextMenu(1, R.id.sim_contacts, 0, R.id.copy_to_device);
		assertNull(started());
	}

	@Test
	public void contactDialogInsertsIntoTheSimAccount() throws Exception {
		start(CONTACTS);
		ContactDialog dialog = new ContactDialog(main);
		dialog.show();
		// The dialog is already showing, so setValues only fills its fields before OK is pressed.
		dialog.setValues(main, "Nina", "+1003");
		dialog.findViewById(R.id.ok_button).performClick();
		assertEquals("Nina copied to the SIM", ShadowToast.getTextOfLatestToast());
		// The new raw contact goes into the vnd.sec.contact.sim account, the account of Adam in
		// CONTACTS.
		List<String> ids = query(RawContacts.CONTACT_ID, RawContacts.DISPLAY_NAME_PRIMARY + " = ? and " + RawContacts.ACCOUNT_TYPE + " = ?", "Nina", "vnd.sec.contact.sim");
		assertEquals(1, ids.size());
		// The account name SIM2 comes from that same account.
		assertEquals(Arrays.asList("SIM2"), query(RawContacts.ACCOUNT_NAME, RawContacts.CONTACT_ID + " = ?", ids.get(0)));
		// The number is read through the phones join, which matches it by the contact id the store
		// gave the new raw contact.
		Cursor cursor = main.getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.NUMBER }, Phone.CONTACT_ID + " = ?", new String[] { ids.get(0) }, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("+1003", cursor.getString(0));
		cursor.close();
	}

	@Test
	public void contactDialogRefusesBlankNameOrNumber() throws Exception {
		start(CONTACTS);
		// A name of only a space counts as blank, as does an empty number.
		String[][] entries = { { " ", "+1003" }, { "Nina", "" } };
		String[] toasts = { "The name is blank", "The number is blank" };
		for (int i = 0; i < entries.length; i++) {
			ContactDialog dialog = new ContactDialog(main);
			dialog.show();
			dialog.setValues(main, entries[i][0], entries[i][1]);
			dialog.findViewById(R.id.ok_button).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			// A refused entry leaves the dialog open so the values can be corrected.
			assertTrue(dialog.isShowing());
		}
		// Neither refused entry reached the store, so four raw contacts remain.
		assertEquals(4, query(RawContacts._ID, null).size());
	}
}
