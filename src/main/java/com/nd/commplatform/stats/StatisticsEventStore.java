/*
 * Writes and reads statistics events through StatisticsDbHelper, opening a database in each method
 * and closing it in finally. Startup events are grouped into one counted row per day and version,
 * while custom events are stored one row each. The readers return all rows newest first together
 * with the largest _id seen. A caller can then upload that batch and delete exactly those rows
 * with the matching delete-up-to call, while later inserts, which get larger ids, remain. The
 * write and delete methods return false on failure instead of throwing.
 */
package com.nd.commplatform.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.commplatform.entry.NdCustomEvent;

import java.util.ArrayList;
import java.util.List;

public class StatisticsEventStore {

    private StatisticsDbHelper dbHelper;
    private static final String TAG = "NdStatisticsEventStore";
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000;

    public StatisticsEventStore(Context context) {
        dbHelper = new StatisticsDbHelper(context);
    }

    public boolean recordStartupEvent(String version) {

        long now = System.currentTimeMillis();
        // startup events are counted per day and version
        now -= now % DAY_MILLIS;
        // now is now the millisecond start of its UTC day; for example 129,600,000 (a day and a
        // half) becomes 86,400,000.
        String nowStr = String.valueOf(now);
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = dbHelper.getWritableDatabase();
            c = db.query("startup_event", new String[] { "count" },
                    "time=? and version=?", new String[] { nowStr, version },
                    null, null, null);
            // A matching row has its count raised by one; otherwise a new row starts at 1.
            if (c.moveToFirst()) {
                int count = c.getInt(0);
                count++;

                ContentValues args = new ContentValues();
                args.put("count", count);
                db.update("startup_event", args, "time=? and version=?",
                        new String[] { nowStr, version });
            } else {

                ContentValues args = new ContentValues();
                args.put("version", version);
                args.put("time", now);
                args.put("count", 1);
                db.insert("startup_event", null, args);
            }
            Log.v(TAG, "record startup event time: " + now);
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception this returns false, and finally still closes the cursor and the
            // database.
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return true;
    }

    public boolean recordCustomEvent(NdCustomEvent event) {
        long now = System.currentTimeMillis();
        // This overwrites the caller's event time with now, so the stored time and the object
        // agree.
        event.setTime(now);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();

            ContentValues args = new ContentValues();
            args.put("time", event.getTime());
            args.put("id", event.getId());
            args.put("action", event.getAction());
            args.put("label", event.getLabel());
            args.put("value", event.getValue());
            db.insert("custom_event", null, args);

            Log.v(TAG, "record custom event id:" + event.getId());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return true;
    }

    public EventBatch<StartupEvent> getStartupEvents() {
        SQLiteDatabase db = null;
        Cursor c = null;
        List<StartupEvent> result = new ArrayList<StartupEvent>();
        // The value stays -1 if the table is empty or the query fails, and deleting up to -1
        // removes nothing.
        long maxId = -1;
        try {
            db = dbHelper.getReadableDatabase();
            c = db.query("startup_event", null, null, null, null, null,
                    "time DESC");
            while (c.moveToNext()) {
                StartupEvent event = new StartupEvent();
                // Columns are read by position in creation order: 0 _id, 1 version, 2 time, 3
                // count.
                long id = c.getLong(0);
                if (maxId < id) {
                    maxId = id;
                }
                event.setVersion(c.getString(1));
                event.setTime(c.getLong(2));
                event.setCount(c.getInt(3));
                result.add(event);
            }

            Log.v(TAG, "get startup event size:" + result.size());
        } catch (Exception e) {
            // On error the rows read so far are still returned, with maxId taken from them.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        EventBatch<StartupEvent> batch = new EventBatch<StartupEvent>();
        batch.maxId = maxId;
        batch.events = result;

        return batch;
    }

    public EventBatch<NdCustomEvent> getCustomEvents() {

        SQLiteDatabase db = null;
        Cursor c = null;
        List<NdCustomEvent> result = new ArrayList<NdCustomEvent>();
        long maxId = -1;
        try {
            db = dbHelper.getReadableDatabase();
            c = db.query("custom_event", null, null, null, null, null,
                    "time DESC");
            while (c.moveToNext()) {
                NdCustomEvent event = new NdCustomEvent();
                // Columns are read by position: 0 _id, 1 time, 2 id, 3 action, 4 label, 5 value.
                long id = c.getLong(0);
                if (maxId < id) {
                    maxId = id;
                }
                event.setTime(c.getLong(1));
                event.setId(c.getString(2));
                event.setAction(c.getString(3));
                event.setLabel(c.getString(4));
                event.setValue(c.getInt(5));
                result.add(event);
            }

            Log.v(TAG, "get custom event size:" + result.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }

        EventBatch<NdCustomEvent> batch = new EventBatch<NdCustomEvent>();
        batch.maxId = maxId;
        batch.events = result;

        return batch;
    }

    public boolean deleteStartupEventsUpTo(long maxId) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // Removes each row whose _id is at or below maxId; with maxId 12, rows inserted later
            // as 13 and up remain.
            db.delete("startup_event", "_id<=?", new String[] { String
                    .valueOf(maxId) });
            Log.v(TAG, "clear startup event max id:" + maxId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return true;
    }

    public boolean deleteCustomEventsUpTo(long maxId) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.delete("custom_event", "_id<=?", new String[] { String
                    .valueOf(maxId) });
            Log.v(TAG, "clear custom events max Id:" + maxId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return true;
    }

    public boolean clearStartupEvents() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // Unlike the up-to-id deletes, this empties the table, including rows added after any
            // earlier read.
            db.delete("startup_event", null, null);

            Log.v(TAG, "clear start up event.");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return true;
    }

    public boolean clearCustomEvents() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.delete("custom_event", null, null);

            Log.v(TAG, "clear custome events.");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return true;
    }

    /**
     * This is a non-static inner class, so each batch belongs to a store instance; the readers
     * fill both public fields.
     */
    public class EventBatch<T> {
        public List<T> events;
        public long maxId;
    }

}
