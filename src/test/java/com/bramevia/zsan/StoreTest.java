/*
 * Calls AneDbManager actions through host.call with one argument and parses the returned string as
 * a JSON reply with isSuccess, message and extra, where extra holds either a new row ID or a JSON
 * array of rows. Tags built from System.nanoTime keep each run's rows apart from rows that earlier
 * runs left in the store. Query and delete arguments are where-clause text matched on those tags.
 */
package com.bramevia.zsan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bramevia.zsan.host.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** AneDbManager: the image cache and the waybill store, as the page calls them. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(new PrintStream(new ByteArrayOutputStream()));
    }

    private JSONObject call(String action, Object arg) throws Exception {
        return new JSONObject((String) host.call("AneDbManager", action, new JSONArray().put(arg)));
    }

    @Test
    public void imageCacheAddsQueriesAndDeletes() throws Exception {
        String tag = "I" + System.nanoTime();
        JSONObject added = call("cacheImageAdd", new JSONObject().put("imgStr", "abc").put("ewbNo", tag).put("type", "1").toString());
        assertTrue(added.getBoolean("isSuccess"));
        // extra carries the new row ID as text, which must be above zero, and the ID column of the
        // queried row must equal it.
        assertTrue(Long.parseLong(added.getString("extra")) > 0);
        // A second row under tag+"b" checks that the where clause matches exactly: the query
        // returns one row, and deleting the first row leaves the second.
        call("cacheImageAdd", new JSONObject().put("imgStr", "def").put("ewbNo", tag + "b").put("type", "2").toString());

        JSONArray rows = new JSONArray(call("getCacheImageData", "ewbNo='" + tag + "'").getString("extra"));
        assertEquals(1, rows.length());
        assertEquals("abc", rows.getJSONObject(0).getString("imgStr"));
        assertEquals(Long.parseLong(added.getString("extra")), rows.getJSONObject(0).getLong("ID"));

        assertTrue(call("cacheImageDel", "ewbNo='" + tag + "'").getBoolean("isSuccess"));
        assertEquals("[]", call("getCacheImageData", "ewbNo='" + tag + "'").getString("extra"));
        assertEquals(1, new JSONArray(call("getCacheImageData", "ewbNo='" + tag + "b'").getString("extra")).length());
    }

    @Test
    public void waybillStoreSavesUpdatesAndDeletes() throws Exception {
        String tag = "W" + System.nanoTime();
        long id = Long.parseLong(call("waybillSave", new JSONObject().put("ewbNo", tag).put("content", "{\"weight\":\"1\"}").toString()).getString("extra"));
        call("waybillSave", new JSONObject().put("ewbNo", tag + "b").put("content", "{}").toString());

        // Updating by ID replaces content in place, so the tag still matches one row, now holding
        // weight 2.
        JSONObject changed = call("waybillSaveUpdate", new JSONObject().put("ID", id).put("ewbNo", tag).put("content", "{\"weight\":\"2\"}").toString());
        assertTrue(changed.getBoolean("isSuccess"));
        JSONArray rows = new JSONArray(call("getWaybillData", "ewbNo='" + tag + "'").getString("extra"));
        assertEquals(1, rows.length());
        assertEquals("{\"weight\":\"2\"}", rows.getJSONObject(0).getString("content"));

        assertTrue(call("waybillDel", "ewbNo='" + tag + "'").getBoolean("isSuccess"));
        assertEquals("[]", call("getWaybillData", "ewbNo='" + tag + "'").getString("extra"));
        // An empty where argument returns every row, which must still include the tag+"b" row.
        JSONArray all = new JSONArray(call("getWaybillData", "").getString("extra"));
        assertTrue(all.toString().contains(tag + "b"));
    }

    @Test
    public void badInputGivesTheFailureReply() throws Exception {
        // Text that is not JSON gives isSuccess false with the 操作失败 message, and a where clause
        // naming an unknown column also fails.
        JSONObject bad = call("waybillSave", "{not json");
        assertFalse(bad.getBoolean("isSuccess"));
        assertEquals("操作失败", bad.getString("message"));
        JSONObject badWhere = call("getWaybillData", "nosuchcolumn = 1");
        assertFalse(badWhere.getBoolean("isSuccess"));
    }
}
