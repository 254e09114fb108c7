/*
 * One SQLiteDatabase handle is opened lazily by getWritableDatabase, cached, and dropped again by
 * close. The read accessor hands out the same writable handle. Every entry point synchronizes on
 * the helper, so two threads never both open the file, and the version callbacks run at most once
 * per open.
 */
package com.evmelin.dreye.el.makesentence.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

/**
 * SQLiteOpenHelper for a database file at an absolute path (the device's content folder) instead
 * of the app's own databases folder. onCreate or onUpgrade runs by the stored version on the first
 * open, then onOpen on every open.
 */
public abstract class SQLiteOpenHelperAbsolute {
	private final String m_strPath;
	private final CursorFactory m_factory;
	private final int m_nNewVersion;
	private SQLiteDatabase m_database = null;

	public SQLiteOpenHelperAbsolute(Context context, String name, CursorFactory factory, int version) {
		// The name is used as the full file path passed to openOrCreateDatabase, so callers give
		// an absolute path rather than a bare file name.
		m_strPath = name;
		m_factory = factory;
		m_nNewVersion = version;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	protected void onOpen(SQLiteDatabase db) {
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		// A handle that was opened earlier and is still open is returned as is, so onOpen runs
		// only on the call that actually opens the file.
		if (m_database != null && m_database.isOpen()) {
			return m_database;
		}
		// Kept before the callbacks run, so they can call getWritableDatabase themselves.
		m_database = SQLiteDatabase.openOrCreateDatabase(m_strPath, m_factory);
		int nVersion = m_database.getVersion();
		if (nVersion != m_nNewVersion) {
			// A stored version of 0 marks a file with no schema yet, so onCreate builds it; any
			// other mismatch, lower or higher, goes to onUpgrade with the stored and wanted
			// numbers.
			if (nVersion == 0) {
				onCreate(m_database);
			} else {
				onUpgrade(m_database, nVersion, m_nNewVersion);
			}
			// The version is written only after the callback returns, so the next open of the same
			// file finds the numbers equal and skips both callbacks.
			m_database.setVersion(m_nNewVersion);
		}
		onOpen(m_database);
		return m_database;
	}

	public synchronized SQLiteDatabase getReadableDatabase() {
		// Opens or reuses the same writable handle; no separate read-only connection exists.
		return getWritableDatabase();
	}

	public synchronized void close() {
		if (m_database != null && m_database.isOpen()) {
			m_database.close();
		}
		// Cleared even when the handle was already closed, so the next getWritableDatabase reopens
		// the file and runs onOpen again.
		m_database = null;
	}
}
