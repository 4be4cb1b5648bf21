/*
 * Exercises the four content providers through the application's ContentResolver, giving each
 * table the same steps. Three named rows are inserted, and each insert's returned URI is matched
 * against the id found by name. Then the newest row is read back, one row is deleted by name and
 * the rest are counted.
 */
package evtalix.hidefiles;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import evtalix.hidefiles.dataAccess.AlbumsProvider;
import evtalix.hidefiles.dataAccess.ImagesProvider;
import evtalix.hidefiles.dataAccess.LockedAppProvider;
import evtalix.hidefiles.dataAccess.VideoProvider;

import static org.junit.Assert.assertEquals;

public class ProvidersTest extends AppTest {

    @Test
    public void eachProviderStoresListsAndDeletesRowsOfItsTable() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (Uri table : new Uri[]{AlbumsProvider.CONTENT_URI, ImagesProvider.CONTENT_URI,
                VideoProvider.CONTENT_URI, LockedAppProvider.CONTENT_URI}) {
            for (String name : new String[]{"a", "b", "c"}) {
                ContentValues row = new ContentValues();
                row.put("name", name);
                Uri stored = resolver.insert(table, row);
                Cursor cursor = resolver.query(table, new String[]{"_id"}, "name=?", new String[]{name}, null);
                cursor.moveToFirst();
                // parseId takes the number at the end of the returned URI. Each name goes in once
                // per table, so the name query finds the row just stored.
                assertEquals(cursor.getLong(0), ContentUris.parseId(stored));
            }
            // The sort argument also carries LIMIT 1, so with ids growing on each insert only the
            // row for c, inserted last, comes back. The empty selection with no arguments matches
            // every row.
            Cursor last = resolver.query(table, new String[]{"name"}, "", new String[]{}, "_id DESC LIMIT 1");
            assertEquals(1, last.getCount());
            last.moveToFirst();
            assertEquals("c", last.getString(0));

            assertEquals(1, resolver.delete(table, "name=?", new String[]{"b"}));
            // Three rows went in and b was removed, so 2 remain only if the table was empty when
            // its turn began.
            assertEquals(2, resolver.query(table, null, null, null, null).getCount());
        }
    }
}
