/*
 * Lists the image albums of one type in a grid and lets the user add an album or open one.
 * onCreate reads the album type from the intent, loads the matching albums through AlbumQuery into
 * listAlbums and binds them to ImagesAlbumAdapter. insertNewAlbum writes a new row to
 * AlbumsProvider and appends it to the same list. A tap either toggles selection, when the grid is
 * in multiple-choice mode, or opens ImagesActivityCopy for that album.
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
import android.widget.GridView;
import android.widget.Toast;

import evtalix.hidefiles.R;
import evtalix.hidefiles.dataAccess.AlbumQuery;
import evtalix.hidefiles.dataAccess.AlbumsProvider;
import evtalix.hidefiles.model.AlbumObject;
import evtalix.hidefiles.ui.GridView.MultiAlbumGridView;
import evtalix.hidefiles.ui.adapters.ImagesAlbumAdapter;
import evtalix.hidefiles.ui.dialogs.InputDialog;
import evtalix.hidefiles.ui.listeners.InputDialogListener;
import evtalix.hidefiles.ui.listeners.ItemCheckedListener;
import evtalix.hidefiles.utils.DateUtils;
import evtalix.hidefiles.utils.IntentVariables;

import java.util.ArrayList;

public class ImagesAlbumActivity extends AppCompatActivity implements ItemCheckedListener, AdapterView
        .OnItemClickListener {


    /**
     * Set to the latest created instance in onCreate and returned by getInstance, so other code
     * can reach this screen, for example to call refreshGrid. It is null before any onCreate.
     */
    private static ImagesAlbumActivity instance;
    ImagesAlbumAdapter adapter;
    MultiAlbumGridView gridView;
    Toolbar toolbar;
    /**
     * Album type filter, 0 when the intent carries no MENU_ALBUM_TYPE extra. New albums are saved
     * with the same value, so they appear in this list.
     */
    int albumType = 0;
    ArrayList<AlbumObject> listAlbums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_images_album);

        albumType = this.getIntent().getIntExtra(IntentVariables.MENU_ALBUM_TYPE, 0);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        setToolbarTitle();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        gridView = (MultiAlbumGridView) findViewById(R.id.gridview);


        listAlbums = new ArrayList<AlbumObject>();
        Cursor dataCur = AlbumQuery.getAlbums(this, albumType);
        if (dataCur != null && dataCur.getCount() > 0) {
            // A fresh cursor sits before the first row, so moveToNext alone visits every row.
            while (dataCur.moveToNext()) {
                AlbumObject obj = AlbumObject.getObjectFromCursor(dataCur);
                listAlbums.add(obj);
            }
        }
        if (dataCur != null)
            dataCur.close();

        adapter = new ImagesAlbumAdapter(this, R.layout.list_albums, listAlbums);

        gridView = (MultiAlbumGridView) findViewById(R.id.gridview);
        // The empty view is shown in place of the grid while the list has no albums.
        gridView.setEmptyView(findViewById(android.R.id.empty));


        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        gridView.registerItemCheckedListener(this);

        registerForContextMenu(gridView);


    }

    public static ImagesAlbumActivity getInstance() {
        return instance;
    }

    public void setToolbarTitle() {
        getSupportActionBar().setTitle(getString(R.string.albums_image_title));
    }

    public void refreshGrid() {

        // Posted to the UI thread so it can be called from any thread. It only redraws the cells
        // and does not reload the albums.
        this.runOnUiThread(new Runnable() {
            public void run() {
                gridView.invalidateViews();
            }
        });

    }

    public void addNewAlbum() {
        InputDialog dialog = new InputDialog(this, getString(R.string
                .albums_dialog_add_title), getString(R.string.albums_dialog_add_edittext_caption), getString(R.string
                .albums_dialog_add_button_yes), getString(R.string.albums_dialog_add_button_no), getString(R.string
                .albums_dialog_validate_name)
        );

        dialog.show();

        // The listener is attached after show and turns the entered value into a new album through
        // insertNewAlbum.
        dialog.setInputDialogListener(new InputDialogListener() {

            @Override
            public void onValueGiven(String value) {
                insertNewAlbum(value);
            }
        });

    }

    public void insertNewAlbum(String albumName) {
        String nowDate = DateUtils.getNowDateMillis();

        AlbumObject obj = new AlbumObject();
        obj.setName(albumName);
        obj.setDate(nowDate);
        obj.setType(albumType);

        // The new row id is taken from the URI the provider returns, so the object in memory
        // matches its stored row.
        Uri uri = this.getContentResolver().insert(AlbumsProvider.CONTENT_URI, obj.generateContentValues());
        obj.setId(obj.getIdFromURI(uri));

        listAlbums.add(obj);
        adapter.notifyDataSetChanged();


    }

    public void checkToolbarState() {

        // Does nothing in multiple-choice mode. Otherwise it restores the albums title, clears the
        // toolbar menu and removes the navigation icon.
        if (gridView.getChoiceMode() != GridView.CHOICE_MODE_MULTIPLE) {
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

        switch (item.getItemId()) {

            // The up arrow enabled in onCreate acts as back.
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.add_album:
                addNewAlbum();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        // The two handled items, home and add album, return true; all others go to the superclass.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        MultiAlbumGridView gridView = (MultiAlbumGridView) parent;

        if (gridView.getChoiceMode() == GridView.CHOICE_MODE_MULTIPLE) {
            // In multiple mode the adapter toggles the cell's selection, and a toast shows the
            // current checked count.
            adapter.setItemSelected(gridView, view, position);
            Toast.makeText(this, "Multiple click: " + gridView.getCheckedItemCount(), Toast.LENGTH_SHORT).show();
        } else {
            AlbumObject obj = (AlbumObject) parent.getAdapter().getItem(position);

            // Otherwise the album object is sent as the ALBUM_OBJET extra, which
            // ImagesActivityCopy needs to query that album's images.
            Intent intent = new Intent(this, ImagesActivityCopy.class);

            intent.putExtra(IntentVariables.ALBUM_OBJET, obj);

            startActivity(intent);
        }
    }

    @Override
    public void checkedNumberChanged(int number) {
    }

}
