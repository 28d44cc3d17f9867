/*
 * register must come before load, because load inserts through the resolver. launch must come
 * before settle, because settle drains the executor that launch installs.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.daldezo.android.simcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, on a stand-in phone: it plays the phone's part and no more. It registers the stand-in
 * contacts store, sets the device values and fills the store from an input file, starts the app as
 * the launcher does, lets the loading tasks finish and prints what the screen shows.
 *
 * mvn -q test -Dtest=Start -Dphone=stubs/sample-phone.txt
 *
 * Input lines are key=value; # starts a comment. Telephony keys are the names of the shadow's
 * setters without "set" (phoneType, line1Number, deviceId, simState, ...), numbers where the setter
 * takes one. serviceState=state,manual,roaming; contact=account type,name,number[,account name];
 * adn=name,number and fdn=name,number fill the SIM phonebook.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	private static PausedExecutorService tasks;

	@Test
	public void run() throws Exception {
		register();
		load(Files.readAllLines(Paths.get(System.getProperty("phone", "stubs/sample-phone.txt"))));
		Activity activity = launch();
		settle();
		print(activity);
	}

	/** Registers the stand-in contacts store for the contacts and SIM phonebook authorities. */
	public static void register() {
		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY + ";icc";
		Robolectric.buildContentProvider(ContactsStore.class).create(info);
	}

	public static void load(List<String> lines) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		ContentResolver resolver = context.getContentResolver();
		for (String line : lines) {
			int split = line.indexOf('=');
			if (line.startsWith("#") || split < 0) {
				continue;
			}
			String key = line.substring(0, split).trim();
			String value = line.substring(split + 1).trim();
			String[] values = value.split("\\s*,\\s*");
			if (key.equals("contact")) {
				ContentValues row = new ContentValues();
				row.put(RawContacts.ACCOUNT_TYPE, values[0]);
				if (values.length > 3) {
					row.put(RawContacts.ACCOUNT_NAME, values[3]);
				}
				long id = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, row));
				insertData(resolver, id, StructuredName.CONTENT_ITEM_TYPE, values[1]);
				insertData(resolver, id, Phone.CONTENT_ITEM_TYPE, values[2]);
			}
			else if (key.equals("adn") || key.equals("fdn")) {
				ContentValues row = new ContentValues();
				row.put("name", values[0]);
				row.put("number", values[1]);
				resolver.insert(Uri.parse("content://icc/" + key), row);
			}
			else if (key.equals("serviceState")) {
				ServiceState state = new ServiceState();
				state.setState(Integer.parseInt(values[0]));
				state.setIsManualSelection(Boolean.parseBoolean(values[1]));
				state.setRoaming(Boolean.parseBoolean(values[2]));
				telephony.setServiceState(state);
			}
			else {
				boolean found = false;
				for (Method setter : ShadowTelephonyManager.class.getMethods()) {
					if (setter.getName().equalsIgnoreCase("set" + key) && setter.getParameterCount() == 1) {
						setter.invoke(telephony, setter.getParameterTypes()[0] == int.class ? (Object) Integer.valueOf(value) : value);
						found = true;
						break;
					}
				}
				if (!found) {
					throw new IllegalArgumentException("unknown key: " + line);
				}
			}
		}
	}

	private static void insertData(ContentResolver resolver, long rawContactId, String mimeType, String value) {
		ContentValues row = new ContentValues();
		row.put(Data.RAW_CONTACT_ID, rawContactId);
		row.put(Data.MIMETYPE, mimeType);
		row.put(Data.DATA1, value);
		resolver.insert(Data.CONTENT_URI, row);
	}

	/** Starts the launcher activity of the app's manifest; its loading tasks wait for settle(). */
	public static Activity launch() throws Exception {
		tasks = new PausedExecutorService();
		// The app's AsyncTasks queue here and run only in settle, unlike on a phone, where they
		// start in the background at once.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup takes the activity through create, start and resume straight away, instead of the
		// system launching it.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** Runs the background tasks started so far and delivers their results on the main thread. */
	public static void settle() {
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Prints each tab's title, its rows and its visible texts and buttons. */
	public static void print(Activity activity) {
		TabHost tabHost = (TabHost) activity.findViewById(R.id.tab_container);
		int[] lists = { R.id.sim_info, R.id.sim_contacts, R.id.phone_contacts, R.id.google_contacts };
		for (int tab = 0; tab < lists.length; tab++) {
			System.out.println("== " + text(tabHost.getTabWidget().getChildTabViewAt(tab), android.R.id.title));
			ListView list = (ListView) activity.findViewById(lists[tab]);
			for (String row : rows(list)) {
				System.out.println(row);
			}
			ViewGroup page = (ViewGroup) list.getParent();
			for (int i = 0; i < page.getChildCount(); i++) {
				View child = page.getChildAt(i);
				if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
					String shown = ((TextView) child).getText().toString();
					System.out.println(child instanceof Button ? "[" + shown + "]" : shown);
				}
			}
		}
	}

	/** Each row of the list as the adapter draws it: "label: value". */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int row = 0; row < list.getCount(); row++) {
			View view = list.getAdapter().getView(row, null, list);
			rows.add(text(view, R.id.info_label) + ": " + text(view, R.id.info_value));
		}
		return rows;
	}

	public static CharSequence text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText();
	}
}
