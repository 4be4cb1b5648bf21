package evtalix.hidefiles.ui.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import evtalix.hidefiles.R;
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

/**
 * Lists the albums of one type, taken from the "Album Type" extra, in a grid that supports
 * multiple choice.
 */
public class OthersAlbumActivity extends AppCompatActivity implements ItemCheckedListener, AdapterView.OnItemClickListener
{
    Toolbar toolbar;
    MultiAlbumGridView gridView;
    ArrayList<AlbumObject> listAlbums;
    ImagesAlbumAdapter adapter;
    int albumType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_others_album);

        // Defaults to 0 when the extra is missing; only albums stored with that type are then
        // listed.
        albumType = getIntent().getIntExtra(IntentVariables.MENU_ALBUM_TYPE, 0);

        //Set toolbar on creation
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbarTitle();
        setSupportActionBar(toolbar);

        //Active Up navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Reload view by the parameter
        gridView = (MultiAlbumGridView)findViewById(R.id.gridview);

        //Load albums available in database filterby album type (photo, videos, musics, others)
        listAlbums = new ArrayList<AlbumObject>();

        //Search the albums
        Cursor dataCur = getContentResolver().query(AlbumsProvider.CONTENT_URI, new String[]{"_id", "name", "description", "date", "password", "type", "isDefault"}, "type=?", new String[]{Integer.toString(albumType)}, null);
        // A null or empty cursor leaves listAlbums empty, and the grid shows the
        // android.R.id.empty view instead.
        if (dataCur != null && dataCur.getCount() > 0)
        {
            while (dataCur.moveToNext())
            {
                AlbumObject obj = AlbumObject.getObjectFromCursor(dataCur);
                listAlbums.add(obj);
            }
        }
        if (dataCur != null)
            dataCur.close();

        //Assign adapters and listeners
        adapter = new ImagesAlbumAdapter(this, R.layout.list_albums, listAlbums);

        gridView = (MultiAlbumGridView)findViewById(R.id.gridview);
        gridView.setEmptyView(findViewById(android.R.id.empty));
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);
        // Registers this activity for checked-count changes, which checkedNumberChanged receives.
        gridView.registerItemCheckedListener(this);

        registerForContextMenu(gridView);
    }

    //Method called from the ontoolbaritemselect function
    public void addNewAlbum()
    {
        InputDialog dialog = new InputDialog(this, getString(R.string.albums_dialog_add_title),
                getString(R.string.albums_dialog_add_edittext_caption),
                getString(R.string.albums_dialog_add_button_yes),
                getString(R.string.albums_dialog_add_button_no),
                getString(R.string.albums_dialog_validate_name));
        dialog.show();

        dialog.setInputDialogListener(
                new InputDialogListener() {
                    @Override
                    public void onValueGiven(String value) {
                        // Runs only when the dialog hands back a value.
                        insertNewAlbum(value);
                    }
                });
    }

    //Method used to populate the database and add the new album
    //The var albumType is assigned at the creation of the activity (image, video, other)
    public void insertNewAlbum(String albumName) {
        //Create new album with given parameters and insert inside the database
        String nowDate = DateUtils.getNowDateMillis();

        AlbumObject obj = new AlbumObject();
        obj.setName(albumName);
        obj.setDate(nowDate);
        // Uses the type this screen was opened with, so the new album shows here and in later
        // queries for that type.
        obj.setType(albumType);

        //Insert the object inside the database
        getContentResolver().insert(AlbumsProvider.CONTENT_URI, obj.generateContentValues());

        //Notify the object add to the list and warn the adapter
        listAlbums.add(obj);
        // Added to the in-memory list as well, so the grid updates without running the query
        // again.
        adapter.notifyDataSetChanged();
    }

    //Restore the normal toolbar when not in multiple choice mode
    public void checkToolbarState()
    {
        // Acts only once multiple-choice mode has ended: restores the title and removes the menu
        // items and navigation icon.
        if(gridView.getChoiceMode() != AbsListView.CHOICE_MODE_MULTIPLE)
        {
            setToolbarTitle();
            toolbar.getMenu().clear();
            toolbar.setNavigationIcon(null);
        }
    }

    //Create the menu options items
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_album, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            //When user click on toolbar button Up
            case android.R.id.home: onBackPressed(); break;

            //When user click on toolbar button Add
            case R.id.add_album: addNewAlbum(); break;

            // Unknown ids go to the superclass; ids handled above return true.
            default: return super.onOptionsItemSelected(item);
        }

        return true;
    }

    //When an item is clicked inside the gridview
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        MultiAlbumGridView gridView = (MultiAlbumGridView)parent;
        if (gridView.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE )
        {
            // In multiple-choice mode a tap goes to the adapter to update the selection instead of
            // opening the album.
            adapter.setItemSelected(gridView, view, position);
            Toast.makeText(this, "Multiple click: " + gridView.getCheckedItemCount(), Toast.LENGTH_SHORT).show();
        }
        else
        {
            AlbumObject album = (AlbumObject)parent.getAdapter().getItem(position);
            album.getId();
        }
    }

    @Override
    public void checkedNumberChanged(int number) {
    }

    public void setToolbarTitle(){
        toolbar.setTitle( getString(R.string.albums_others_title) );
    }
}
