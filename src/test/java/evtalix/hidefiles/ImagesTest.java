/*
 * Tests the real image vault. Each test opens MainMenu in real mode and its first entry, the image
 * albums screen, then adds albums through the name dialog and pictures through the picker's
 * chooser. They check that pictures are copied with thumbnails and stored for their own album, and
 * that an undecodable file is skipped. Deleting through the context menu must update the grid, the
 * table and the title count. An empty album name must keep the dialog open, and select mode must
 * count checked pictures in the toolbar title.
 */
package evtalix.hidefiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import evtalix.hidefiles.dataAccess.AlbumQuery;
import evtalix.hidefiles.dataAccess.ImagesQuery;
import evtalix.hidefiles.model.AlbumObject;
import evtalix.hidefiles.model.ImageObject;
import evtalix.hidefiles.ui.activities.ImagesActivityCopy;
import evtalix.hidefiles.ui.activities.ImagesAlbumActivity;
import evtalix.hidefiles.utils.IntentVariables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImagesTest extends AppTest {

    /**
     * Holds the picked source files; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private ImagesAlbumActivity albums;

    @Before
    public void openImageAlbums() {
        albums = openMenuEntry(openVault(true), 0);
        // Entry 0 must open albums of TYPE_IMAGE_REAL; a missing extra would read as 0.
        assertEquals(AlbumObject.TYPE_IMAGE_REAL, albums.getIntent().getIntExtra(IntentVariables.MENU_ALBUM_TYPE, 0));
    }

    private File image(String name) throws IOException {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 60 by 40 PNG so that decoding yields a bitmap and a thumbnail.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picks the files through the image picker's chooser, as the user does with "Add". */
    private void pick(Activity images, File... files) {
        // Menu item 1 is Add; chooseFiles answers the chooser it starts, whose action must be
        // ACTION_CHOOSER.
        shadowOf(images).clickMenuItem(1);
        idle();
        assertEquals(Intent.ACTION_CHOOSER, chooseFiles(images, files).getAction());
    }

    private int albumId(int position) {
        // Returns the id of the real image album at that cursor position, used to query its
        // images.
        Cursor cursor = AlbumQuery.getAlbums(context, AlbumObject.TYPE_IMAGE_REAL);
        cursor.moveToPosition(position);
        return AlbumObject.getObjectFromCursor(cursor).getId();
    }

    @Test
    public void picturesAddedToAnAlbumAreStoredForThatAlbumOnly() throws IOException {
        addAlbum(albums, "Holiday");
        ImagesActivityCopy images = openItem(albums, 0);
        // Undecodable data gives no bitmap, as a device's decoder gives.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // An empty file, which does not decode.
        File broken = folder.newFile("broken.png");
        // Three files picked with one broken, so two rows are expected.
        pick(images, image("beach.png"), broken, image("hill.png"));

        Cursor rows = ImagesQuery.getAlbumImages(context, albumId(0));
        assertEquals(2, rows.getCount());
        while (rows.moveToNext()) {
            ImageObject row = ImageObject.getObjectFromCursor(rows);
            assertTrue(new File(row.getPath()).exists());
            // Each stored thumbnail file is named with the Thumb- prefix and exists on disk.
            assertTrue(new File(row.getThumbPath()).getName().startsWith("Thumb-"));
            assertTrue(new File(row.getThumbPath()).exists());
        }
        GridView grid = laidOut(images.findViewById(R.id.gridview));
        assertEquals(2, grid.getAdapter().getCount());

        // Deletes the first cell and confirms, leaving one picture in both the grid and the table.
        contextMenu(grid, 0, R.id.delete);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(1, ImagesQuery.getAlbumImages(context, albumId(0)).getCount());
        ImagesActivityCopy reopened = openItem(albums, 0);
        // The title shows the album name with its picture count, here Holiday with one left.
        assertEquals("Holiday (1)", ((Toolbar) reopened.findViewById(R.id.toolbar)).getTitle().toString());

        addAlbum(albums, "Work");
        // A second album at position 1 shows no pictures, so pictures belong to their album's id
        // only.
        ImagesActivityCopy second = openItem(albums, 1);
        assertEquals(0, ((GridView) second.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void emptyAlbumNameKeepsTheDialogOpen() {
        // An empty name must leave the dialog open, set the field's error and store no album.
        AlertDialog dialog = addAlbum(albums, "");
        assertTrue(dialog.isShowing());
        EditText name = (EditText) shadowOf(dialog).getView();
        assertEquals(albums.getString(R.string.albums_dialog_validate_name), name.getError().toString());
        assertEquals(0, AlbumQuery.getAlbums(context, AlbumObject.TYPE_IMAGE_REAL).getCount());
    }

    @Test
    public void selectModeCountsCheckedPictures() throws IOException {
        addAlbum(albums, "Holiday");
        ImagesActivityCopy images = openItem(albums, 0);
        pick(images, image("beach.png"), image("hill.png"));
        // Menu item 2 turns on select mode, which sets multiple choice on the grid.
        shadowOf(images).clickMenuItem(2);
        GridView grid = laidOut(images.findViewById(R.id.gridview));
        assertEquals(GridView.CHOICE_MODE_MULTIPLE, grid.getChoiceMode());
        // Checking the second cell's box sets the title to 1 Selected.
        grid.getChildAt(1).findViewById(R.id.checkbox_image).performClick();
        assertEquals("1 Selected", ((Toolbar) images.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
