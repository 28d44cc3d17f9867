/*
 * Serves each URI from the SQLite table named by its last path segment.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

/**
 * Stand-in for the phone's contacts store (authority com.android.contacts) and its SIM phonebook
 * (authority icc), on an in-memory SQLite database. It holds only what the app calls: raw contacts
 * (query, insert, delete), data (insert; a name row sets its raw contact's display name), phones
 * (query) and the SIM's adn and fdn lists (query, insert, delete). The app's selections, arguments
 * and projections are passed through as given; applyBatch is the platform's own.
 */
public class ContactsStore extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
				+ " account_type TEXT, account_name TEXT, display_name TEXT, deleted INTEGER NOT NULL DEFAULT 0)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT)");
		// The SIM app reads column 0 as the name and column 1 as the number.
		db.execSQL("CREATE TABLE adn (name TEXT, number TEXT, _id INTEGER PRIMARY KEY AUTOINCREMENT)");
		db.execSQL("CREATE TABLE fdn (name TEXT, number TEXT, _id INTEGER PRIMARY KEY AUTOINCREMENT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = uri.getLastPathSegment();
		// Phones are the data rows of the phone kind, with their raw contact's contact_id.
		if ("phones".equals(table)) {
			table = "data JOIN raw_contacts ON raw_contact_id = raw_contacts._id";
			selection = DatabaseUtils.concatenateWhere(selection, Data.MIMETYPE + " = ?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { Phone.CONTENT_ITEM_TYPE });
		}
		return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = uri.getLastPathSegment();
		long id = db.insert(table, null, values);
		if ("raw_contacts".equals(table)) {
			// A new raw contact is its own contact.
			db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", new Object[] { id });
		}
		else if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE))) {
			db.execSQL("UPDATE raw_contacts SET display_name = ? WHERE _id = ?",
					new Object[] { values.getAsString(StructuredName.DISPLAY_NAME), values.getAsLong(Data.RAW_CONTACT_ID) });
		}
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Rows are removed outright here. The platform contacts provider only flags a raw contact
		// as deleted unless the caller is a sync adapter.
		return db.delete(uri.getLastPathSegment(), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the app updates nothing");
	}

	@Override
	public String getType(Uri uri) {
		// This is null for every URI, unlike the platform provider, which reports MIME types for
		// its contact URIs.
		return null;
	}
}
