/*
 * Writes through each small preference store, DailyShownTracker and MMKV, then reads the values
 * back. Reads go through fresh instances, which shows the values were persisted and not just held
 * in the writing instance. Stores that share a file and key see each other's writes, so the order
 * of these assertions matters.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telmeno.core.base.utils.MMKVUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.BooleanPrefStore;
import unnamed.SharedJsonStore;
import unnamed.StringPrefStore;
import unnamed.TimestampStore;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void prefStoresWriteAndReadBack() throws Exception {
        BooleanPrefStore flags = new BooleanPrefStore();
        // An unwritten flag loads as true.
        assertTrue(flags.loadFlag());
        flags.saveFlag(false);
        assertFalse(new BooleanPrefStore().loadFlag());

        // the stores' hidden file and key are both "": they share one entry
        StringPrefStore strings = new StringPrefStore();
        strings.saveString("extras");
        assertEquals("extras", new StringPrefStore().loadString());
        // load gives null here even though the shared entry now holds "extras".
        assertNull(new SharedJsonStore().load());

        SharedJsonStore json = new SharedJsonStore();
        json.save(new JSONObject().put("coins", 5));
        assertEquals(5, new SharedJsonStore().load().getInt("coins"));

        new TimestampStore().setTimestamp(12345L);
        assertEquals(12345L, new TimestampStore().getTimestamp());
    }

    @Test
    public void dailyShownTrackerRemembersToday() {
        // A fresh run has no mark for today yet.
        assertFalse(DailyShownTracker.wasShownToday());
        DailyShownTracker.markShownToday();
        assertTrue(DailyShownTracker.wasShownToday());
    }

    @Test
    public void mmkvKeepsValuesPerIdAndSessionTimerReadsThem() {
        // Values written under different ids stay apart: the 7 under "other" does not overwrite
        // the 42.
        MMKVUtils.mmkvWithID("").encode("", 42L);
        MMKVUtils.mmkvWithID("other").encode("", 7L);
        assertEquals(42L, MMKVUtils.mmkvWithID("").decodeLong(""));
        // SessionTimer reads its elapsed time from the same MMKV entry, so it reports the 42
        // written above.
        assertEquals(42L, SessionTimer.getInstance().getElapsedTime());
    }
}
