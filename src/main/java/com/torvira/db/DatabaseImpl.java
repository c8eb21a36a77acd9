/*
 * Keeps playlists and one setting in an SQLite file inside a caller-chosen directory. A playlist
 * row holds its kind, two names and the selected index. Its tracks are separate rows linked by
 * list_id and ordered by pos, each holding the whole Track as a Java-serialized blob. Every public
 * method is synchronized on the helper, so loads and saves from different threads run one at a
 * time.
 */
package com.torvira.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torvira.comm.bean.Playlist;
import com.torvira.comm.bean.PlaylistEntry;
import com.torvira.comm.bean.Track;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLite数据库, 文件在给定目录下. 歌曲按对象序列化保存, 子类(TrackEx等)的字段也在.
 */
public class DatabaseImpl extends SQLiteOpenHelper implements Database {

	private static final String TAG = "DatabaseImpl";
	private static final String DB_NAME = "artist.db";
	private static final int DB_VERSION = 1;

	public DatabaseImpl(Context context, String dir) {
		// The database is opened by absolute path in the given directory, not the app's default
		// database folder. The directory is created first because SQLite creates only the file.
		super(context, new File(mkdirs(dir), DB_NAME).getAbsolutePath(), null, DB_VERSION);
	}

	private static File mkdirs(String dir) {
		File f = new File(dir);
		f.mkdirs();
		return f;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// kind holds PLAYLIST_NAMED or PLAYLIST_PLAYING; trackid is written next to the blob but
		// loading reads only the blob.
		db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind INTEGER, ename TEXT, cname TEXT, selected INTEGER)");
		db.execSQL("CREATE TABLE entry (list_id INTEGER, pos INTEGER, trackid TEXT, track BLOB)");
		db.execSQL("CREATE TABLE setting (name TEXT PRIMARY KEY, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public synchronized List<Playlist> loadPlaylists(int kind) {
		ArrayList<Playlist> lists = new ArrayList<Playlist>();
		SQLiteDatabase db = getReadableDatabase();
		// _id autoincrements, so ordering by it returns lists in the order savePlaylists inserted
		// them.
		Cursor c = db.rawQuery("SELECT _id, ename, cname, selected FROM playlist WHERE kind = ? ORDER BY _id",
				new String[] { String.valueOf(kind) });
		try {
			while (c.moveToNext()) {
				Playlist p = new Playlist();
				p.setListName(c.getString(1));
				p.setPlayListShowName(c.getString(2));
				Cursor e = db.rawQuery("SELECT track FROM entry WHERE list_id = ? ORDER BY pos",
						new String[] { String.valueOf(c.getLong(0)) });
				try {
					while (e.moveToNext()) {
						// A blob that cannot be read back yields null and is skipped, so the
						// loaded list can be shorter than the saved one.
						Track t = toTrack(e.getBlob(0));
						if (t != null) {
							p.addTrack(t);
						}
					}
				} finally {
					e.close();
				}
				// The saved selection index is applied after the tracks have been added.
				p.select(c.getInt(3));
				lists.add(p);
			}
		} finally {
			c.close();
		}
		return lists;
	}

	@Override
	public synchronized void savePlaylists(int kind, List<Playlist> lists) {
		SQLiteDatabase db = getWritableDatabase();
		// Delete and insert run in one transaction; if anything throws, the transaction ends
		// without success and the earlier lists of this kind remain.
		db.beginTransaction();
		try {
			String[] kindArg = new String[] { String.valueOf(kind) };
			// Entries are deleted first, because the subquery finds their list ids through the
			// playlist rows removed next.
			db.delete("entry", "list_id IN (SELECT _id FROM playlist WHERE kind = ?)", kindArg);
			db.delete("playlist", "kind = ?", kindArg);
			for (Playlist p : lists) {
				ContentValues v = new ContentValues();
				v.put("kind", kind);
				v.put("ename", p.getListName());
				v.put("cname", p.getPlayListShowName());
				v.put("selected", p.getSelectedIndex());
				long id = db.insert("playlist", null, v);
				for (int i = 0; i < p.size(); i++) {
					PlaylistEntry entry = p.getTrack(i);
					byte[] blob = toBlob(entry.getTrack());
					// A null track or one that fails to serialize is left out. pos keeps the
					// original index, so gaps can occur while ORDER BY pos still keeps the order.
					if (blob == null) {
						continue;
					}
					ContentValues ev = new ContentValues();
					ev.put("list_id", id);
					ev.put("pos", i);
					ev.put("trackid", entry.getTrack().getTrackid());
					ev.put("track", blob);
					db.insert("entry", null, ev);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public synchronized int getPlayMode(int def) {
		Cursor c = getReadableDatabase().rawQuery("SELECT value FROM setting WHERE name = ?", new String[] { "playmode" });
		try {
			// The mode is stored as text and parsed back; with no row the caller's default is
			// returned.
			return c.moveToFirst() ? Integer.parseInt(c.getString(0)) : def;
		} finally {
			c.close();
		}
	}

	@Override
	public synchronized void setPlayMode(int mode) {
		ContentValues v = new ContentValues();
		v.put("name", "playmode");
		v.put("value", String.valueOf(mode));
		// name is the primary key, so REPLACE overwrites the single playmode row instead of adding
		// another.
		getWritableDatabase().insertWithOnConflict("setting", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Serializes the whole object graph, subclass fields included; an IOException such as a
	 * non-serializable field gives null.
	 */
	private static byte[] toBlob(Track track) {
		if (track == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(track);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			Log.d(TAG, "track not saved: " + track.getTrackid() + " " + e);
			return null;
		}
	}

	/**
	 * Any failure, including an unknown class or a non-Track object, is logged and gives null.
	 */
	private static Track toTrack(byte[] blob) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(blob));
			return (Track) in.readObject();
		} catch (Exception e) {
			Log.d(TAG, "track not read: " + e);
			return null;
		}
	}
}
