/*
 * Exposes the authorize table of DbOpenHelper's database through a content provider that supports
 * query, insert and delete, and notifies observers after each write.
 */
package com.calroro.samsung.data.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.calroro.samsung.data.db.DbOpenHelper;

/**
 * The downloaded (authorized) fonts, one row a font, in DbOpenHelper's table.
 */
public class ThrendFileFontProvider extends ContentProvider {

	public static final String AUTHORITY = "com.calroro.samsung.fontprovider";
	public static final Uri AUTH_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + DbOpenHelper.AUTHORIZE_TABLE_NAME);

	private DbOpenHelper mDbOpenHelper;

	@Override
	public boolean onCreate() {
		mDbOpenHelper = new DbOpenHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The uri is not checked: every query reads the same table, with no grouping.
		return mDbOpenHelper.getReadableDatabase().query(DbOpenHelper.AUTHORIZE_TABLE_NAME,
				projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mDbOpenHelper.getWritableDatabase().insert(DbOpenHelper.AUTHORIZE_TABLE_NAME, null, values);
		// Notifies after the write, so cursors and observers registered on this uri can reload.
		getContext().getContentResolver().notifyChange(uri, null);
		// The new row id is appended to the uri the caller passed; for example, row id 7 gives
		// that uri plus /7.
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A null selection deletes every row, as SQLiteDatabase.delete does.
		int count = mDbOpenHelper.getWritableDatabase().delete(DbOpenHelper.AUTHORIZE_TABLE_NAME, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("rows are only inserted and deleted");
	}
}
