/*
 * Runs a video album end to end in the real vault. Setup adds an album named Clips, keeps its id
 * and opens it. video() makes temporary files whose metadata is registered in Robolectric's media
 * shadows. pick() imports them through the FAB, the chooser and the keep-or-delete question, then
 * waits for the progress dialog to close. The tests cover thumbnails, deleting and copying back
 * single items and selections, keeping originals, and the player's controls.
 */
package evtalix.hidefiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import evtalix.hidefiles.dataAccess.AlbumQuery;
import evtalix.hidefiles.dataAccess.DatabaseHelper;
import evtalix.hidefiles.dataAccess.VideosQuery;
import evtalix.hidefiles.model.AlbumObject;
import evtalix.hidefiles.model.VideoObject;
import evtalix.hidefiles.ui.activities.VideoViewerActivity;
import evtalix.hidefiles.ui.activities.VideosActivity;
import evtalix.hidefiles.ui.activities.VideosAlbumActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideosTest extends AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private VideosActivity videos;
    /**
     * Id of the album made in setup; rows() uses it to read the album's videos straight from the
     * database.
     */
    private int albumId;

    @Before
    public void openAVideoAlbum() {
        // Menu entry 1 of the real vault opens the video albums screen; exactly one video album
        // exists after adding Clips.
        VideosAlbumActivity albums = openMenuEntry(openVault(true), 1);
        addAlbum(albums, "Clips");
        Cursor album = AlbumQuery.getAlbums(context, AlbumObject.TYPE_VIDEO_REAL);
        assertEquals(1, album.getCount());
        album.moveToFirst();
        albumId = AlbumObject.getObjectFromCursor(album).getId();
        videos = openItem(albums, 0);
    }

    /** A video file whose size, length and middle frame the media shadows give, as a decoder would. */
    private File video(String name) throws IOException {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writing the name gives each file its own non-empty content.
            out.write(name.getBytes());
        }
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The shadows key metadata by absolute path, so the app must read the same path. The frame
        // sits at 1000000 microseconds, 1 second, the middle of the 2000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(path, 1000000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        return file;
    }

    /** Picks the files with the FAB through the chooser and answers the delete-originals question. */
    private void pick(int answer, File... files) throws InterruptedException {
        // Counted from the database before picking, so the grid check below also holds for an
        // album that already has videos.
        final int before = rows().getCount();
        videos.findViewById(R.id.fab).performClick();
        chooseFiles(videos, files);
        answer(answer);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The import runs while the progress dialog shows, so the grid is counted only once the
        // dialog has closed.
        waitFor(() -> !progress.isShowing());
        assertEquals(before + files.length, grid().getAdapter().getCount());
    }

    private Cursor rows() {
        return VideosQuery.getAlbumVideos(context, albumId);
    }

    /**
     * Each call opens a fresh cursor. Positions follow the query's order, which these tests show
     * is newest first.
     */
    private VideoObject row(int position) {
        Cursor rows = rows();
        rows.moveToPosition(position);
        return VideoObject.getObjectFromCursor(rows);
    }

    private GridView grid() {
        return videos.findViewById(R.id.gridview);
    }

    private String lastDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void pickedVideosAreStoredWithThumbnailsDeletedAndCopiedBack() throws Exception {
        File first = video("first.mp4");
        File second = video("second.mp4");
        pick(AlertDialog.BUTTON_POSITIVE, first, second);

        assertEquals(2, rows().getCount());
        // second was picked after first, so newest first puts it at position 0.
        assertEquals(second.getAbsolutePath(), row(0).getOriginalPath());
        for (int i = 0; i < 2; i++) {
            assertTrue(new File(row(i).getPath()).exists());
            Cursor thumb = rows();
            thumb.moveToPosition(i);
            File thumbFile = new File(thumb.getString(thumb.getColumnIndex(VideoObject._THUMB_PATH)));
            // Each stored video has its own file, plus a thumbnail whose name starts with Thumb-.
            assertTrue(thumbFile.getName().startsWith("Thumb-") && thumbFile.exists());
        }
        assertFalse("yes deletes the originals", first.exists() || second.exists());

        contextMenu(grid(), 0, R.id.delete);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, rows().getCount());
        // Deleting position 0 removes second and leaves first.
        assertEquals(first.getAbsolutePath(), row(0).getOriginalPath());

        contextMenu(grid(), 0, R.id.copy_to_original_path);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Copying back restores the deleted original at its path. The copy finishes later, so the
        // test polls for the file.
        waitFor(first::exists);

        contextMenu(grid(), 0, R.id.copy_to_original_path);
        answer(AlertDialog.BUTTON_POSITIVE);
        // A second copy-back finds the file in place and shows the exists dialog instead.
        assertEquals("File already exist", lastDialogTitle());
    }

    @Test
    public void answeringNoKeepsTheOriginals() throws Exception {
        File clip = video("clip.mp4");
        pick(AlertDialog.BUTTON_NEGATIVE, clip);
        assertTrue(clip.exists());
        assertEquals(1, rows().getCount());

        // A pick that ends after the screen was made anew finds no picker there.
        VideosActivity recreated = Robolectric.buildActivity(VideosActivity.class, videos.getIntent()).setup().get();
        // 5333 is the request code VideoPicker starts the chooser with. The test passes as long as
        // the recreated screen takes this result without throwing.
        shadowOf(recreated).callOnActivityResult(5333, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void selectModeCopiesOnlyMissingOriginalsAndDeletesSelected() throws Exception {
        File first = video("first.mp4");
        File second = video("second.mp4");
        File third = video("third.mp4");
        pick(AlertDialog.BUTTON_NEGATIVE, first, second, third);
        shadowOf(videos).clickMenuItem(R.id.menu_action_select_multiple);
        // Picking and entering select mode leave no copy of the database on external storage.
        assertFalse("the database stays private", new File(Environment.getExternalStorageDirectory(), DatabaseHelper.DATABASE_NAME).exists());
        // Laid out so the grid has child views for the clicks below.
        GridView grid = laidOut(grid());
        assertEquals(GridView.CHOICE_MODE_MULTIPLE, grid.getChoiceMode());

        // Newest first: positions 1 and 2 hold second and first; only second's original is gone.
        second.delete();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals("2 Selected", ((Toolbar) videos.findViewById(R.id.toolbar)).getTitle().toString());
        shadowOf(videos).clickMenuItem(R.id.menu_copy_selected_to_original_path);
        answer(AlertDialog.BUTTON_POSITIVE);
        // The copy asks twice. After the first yes, the latest dialog is Copy Files?, and its yes
        // restores second's original.
        assertEquals("Copy Files?", lastDialogTitle());
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor(second::exists);

        // The selection stays as it was left: both ticked videos are deleted, third stays.
        shadowOf(videos).clickMenuItem(R.id.menu_delete_selected);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Both selected videos, second and first, are deleted, leaving third.
        assertEquals(1, rows().getCount());
        assertEquals(third.getAbsolutePath(), row(0).getOriginalPath());

        shadowOf(videos).clickMenuItem(R.id.menu_action_select_all);
        shadowOf(videos).clickMenuItem(R.id.menu_copy_selected_to_original_path);
        answer(AlertDialog.BUTTON_POSITIVE);
        // third's original was kept, so copying all finds every file in place and shows the plural
        // exists dialog.
        assertEquals("Files already exist", lastDialogTitle());

        videos.onBackPressed();
        // Back leaves select mode and returns the grid to single choice instead of closing the
        // screen.
        assertEquals(GridView.CHOICE_MODE_SINGLE, grid.getChoiceMode());
        assertFalse(videos.isFinishing());
    }

    @Test
    public void viewerPlaysPausesAndSkipsSevenSeconds() throws Exception {
        pick(AlertDialog.BUTTON_NEGATIVE, video("clip.mp4"));
        VideoViewerActivity viewer = openItem(videos, 0);
        VideoView player = viewer.findViewById(R.id.VideoView);
        // The player gets the stored copy's path, not the original.
        assertEquals(row(0).getPath(), shadowOf(player).getVideoPath());
        View play = viewer.findViewById(R.id.button_play);
        View pause = viewer.findViewById(R.id.button_pause);

        // Pause and play swap which of the two buttons is visible.
        pause.performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
        play.performClick();
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());

        player.seekTo(10000);
        viewer.findViewById(R.id.button_ff).performClick();
        assertEquals(17000, player.getCurrentPosition());
        viewer.findViewById(R.id.button_rew).performClick();
        // Each skip moves 7000 ms: forward from 10000 to 17000, then back to 10000.
        assertEquals(10000, player.getCurrentPosition());
        pause.performClick();

        // Leaving while it plays ends the thread that follows the position.
        play.performClick();
        viewer.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(viewer);
        // Polls until no live thread's class name starts with VideoViewerActivity's name, which
        // takes in its nested classes. So the position-tracking thread must end once the screen is
        // destroyed.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().startsWith(VideoViewerActivity.class.getName())));
    }
}
