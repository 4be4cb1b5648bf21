/*
 * Shows the albums of one album type in a multi-select grid and lets the user add new ones.
 * onCreate reads the type from the launching intent, copies the matching rows from AlbumQuery into
 * listAlbums, and binds that list to a VideosAlbumAdapter. insertNewAlbum stores a new row through
 * the content resolver and appends it to the same list, so the grid matches what is stored. A
 * click either toggles selection in multiple choice mode or opens VideosActivity for the chosen
 * album. A static field keeps the most recently created instance for getInstance.
 */
package evtalix.hidefiles.ui.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import evtalix.hidefiles.R;
import evtalix.hidefiles.dataAccess.AlbumQuery;
import evtalix.hidefiles.dataAccess.AlbumsProvider;
import evtalix.hidefiles.model.AlbumObject;
import evtalix.hidefiles.ui.GridView.MultiAlbumGridView;
import evtalix.hidefiles.ui.adapters.VideosAlbumAdapter;
import evtalix.hidefiles.ui.dialogs.InputDialog;
import evtalix.hidefiles.ui.listeners.InputDialogListener;
import evtalix.hidefiles.ui.listeners.ItemCheckedListener;
import evtalix.hidefiles.utils.DateUtils;
import evtalix.hidefiles.utils.IntentVariables;

import java.util.ArrayList;

public class VideosAlbumActivity extends AppCompatActivity implements ItemCheckedListener, AdapterView.OnItemClickListener {

    /**
     * Set in onCreate and never cleared here, so getInstance returns the last created activity, or
     * null before any onCreate has run.
     */
    private static VideosAlbumActivity instance;
    VideosAlbumAdapter adapter;

    MultiAlbumGridView gridView;
    ArrayList<AlbumObject> listAlbums;
    /**
     * Comes from the intent extra and defaults to 0 when the extra is absent; it both filters the
     * loaded albums and tags albums created here.
     */
    int albumType;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_album);
        instance = this;

        albumType = getIntent().getIntExtra(IntentVariables.MENU_ALBUM_TYPE, 0);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setToolbarTitle();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        gridView = (MultiAlbumGridView) findViewById(R.id.gridview);
        listAlbums = new ArrayList<AlbumObject>();

        // The cursor may be null; each row becomes an AlbumObject, and the cursor is closed once
        // all rows are copied.
        Cursor dataCur = AlbumQuery.getAlbums(this, albumType);

        // moveToNext starts before the first row, so the loop visits every row, including the
        // first.
        if (dataCur != null && dataCur.getCount() > 0) {
            while (dataCur.moveToNext()) {
                AlbumObject obj = AlbumObject.getObjectFromCursor(dataCur);
                listAlbums.add(obj);
            }
        }
        // Closed outside the count check so an empty but non-null cursor is still released.
        if (dataCur != null)
            dataCur.close();

        // The adapter holds this same list, so insertNewAlbum only needs notifyDataSetChanged
        // after appending.
        adapter = new VideosAlbumAdapter(this, R.layout.list_albums, listAlbums);

        gridView = (MultiAlbumGridView) findViewById(R.id.gridview);
        // With no albums the grid shows the android.R.id.empty view instead of cells.
        gridView.setEmptyView(findViewById(android.R.id.empty));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Lets the grid report checked-count changes back to checkedNumberChanged.
        gridView.registerItemCheckedListener(this);
        registerForContextMenu(gridView);
    }

    /**
     * Posts the redraw to the UI thread, so any thread may call it. It redraws the existing cells
     * without touching the list.
     */
    public void refreshGrid(){
        runOnUiThread(new Runnable() {
            @Override
            public void run(){
                gridView.invalidateViews();
            }
        });
    }

    public void addNewAlbum(){
        InputDialog dialog = new InputDialog(this, getString(R.string.albums_dialog_add_title),
                getString(R.string.albums_dialog_add_edittext_caption),
                getString(R.string.albums_dialog_add_button_yes),
                getString(R.string.albums_dialog_add_button_no),
                getString(R.string.albums_dialog_validate_name));
        dialog.show();

        // The entered name reaches insertNewAlbum only through this listener.
        dialog.setInputDialogListener(new InputDialogListener() {
            @Override
            public void onValueGiven(String value) {
                insertNewAlbum(value);
            }
        });
    }

    /**
     * Builds the album from the given name, the current time in millis and this screen's album
     * type, then inserts it.
     */
    public void insertNewAlbum(String albumName){
        String nowDate = DateUtils.getNowDateMillis();
        AlbumObject obj = new AlbumObject();
        obj.setName(albumName);
        obj.setDate(nowDate);
        obj.setType(albumType);

        Uri uri = getContentResolver().insert(AlbumsProvider.CONTENT_URI, obj.generateContentValues());
        // The id is read back from the URI returned by insert, so the in-memory object refers to
        // the stored row.
        obj.setId(obj.getIdFromURI(uri));
        listAlbums.add(obj);
        adapter.notifyDataSetChanged();
    }

    public void checkToolbarState(){
        // Outside multiple choice mode, the title is reset and the toolbar menu and navigation
        // icon are cleared.
        if (gridView.getChoiceMode() != MultiAlbumGridView.CHOICE_MODE_MULTIPLE) {
            setToolbarTitle();
            toolbar.getMenu().clear();
            toolbar.setNavigationIcon(null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_album, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Starts true; only ids not matched below defer to the superclass result.
        boolean handled = true;
        switch (item.getItemId()) {
            // The toolbar Up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.add_album:
                addNewAlbum();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The cast holds because this listener is registered only on the MultiAlbumGridView.
        MultiAlbumGridView gridView = (MultiAlbumGridView) parent;

        // In multiple choice mode a click toggles selection instead of opening the album.
        if (gridView.getChoiceMode() == MultiAlbumGridView.CHOICE_MODE_MULTIPLE) {
            adapter.setItemSelected(gridView, view, position);
            Toast.makeText(this, "Multiple click: " + gridView.getCheckedItemCount(), Toast.LENGTH_SHORT)
                    .show();
        } else {
            AlbumObject obj = (AlbumObject) parent.getAdapter().getItem(position);

            // Outside multiple choice mode the clicked album is passed as an extra to
            // VideosActivity.
            Intent intent = new Intent(this, VideosActivity.class);
            intent.putExtra(IntentVariables.ALBUM_OBJET, obj);

            startActivity(intent);
        }
    }

    public void setToolbarTitle(){
        getSupportActionBar().setTitle(getString(R.string.albums_video_title));
    }

    /**
     * Left empty, so checked-count changes have no effect on this screen.
     */
    @Override
    public void checkedNumberChanged(int count) {
    }

    public static VideosAlbumActivity getInstance(){
        return instance;
    }
}
