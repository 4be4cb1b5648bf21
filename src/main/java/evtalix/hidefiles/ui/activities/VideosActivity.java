/*
 * Shows the videos of one album, passed in the starting intent, in a grid, and lets the user add,
 * delete and copy them back out. onCreate loads the album's rows once into listObjects, the list
 * the adapter draws from. After that, adds and deletes change listObjects and the content provider
 * directly, and the adapter is notified instead of the query being run again. The grid has two
 * modes. In single mode a tap opens the viewer. In multiple mode a tap toggles selection, and the
 * toolbar shows the selected count and the multi-select menu. Slow file work runs on plain threads
 * behind progress dialogs that cannot be cancelled, and every dialog or list update is posted back
 * with runOnUiThread.
 */
package evtalix.hidefiles.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import evtalix.hidefiles.R;
import evtalix.hidefiles.dataAccess.VideoProvider;
import evtalix.hidefiles.dataAccess.VideosQuery;
import evtalix.hidefiles.model.AlbumObject;
import evtalix.hidefiles.model.VideoObject;
import evtalix.hidefiles.ui.GridView.MultiVideoGridView;
import evtalix.hidefiles.ui.adapters.MultiVideoAdapter;
import evtalix.hidefiles.ui.listeners.ItemCheckedListener;
import evtalix.hidefiles.utils.DatabaseUtils;
import evtalix.hidefiles.utils.DateUtils;
import evtalix.hidefiles.utils.FileUtils;
import evtalix.hidefiles.utils.ImageUtils;
import evtalix.hidefiles.utils.IntentVariables;
import evtalix.hidefiles.utils.VideoUtils;

import com.kbeanie.multipicker.api.VideoPicker;
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity to view list of videos for each album
 */
public class VideosActivity extends AppCompatActivity implements ItemCheckedListener,
        AdapterView.OnItemClickListener {
    /**
     * Built over listObjects itself, so changes to the list show up after notifyDataSetChanged.
     */
    MultiVideoAdapter adapter;
    /**
     * Its choice mode decides what a tap, Back and the toolbar do.
     */
    MultiVideoGridView gridView;
    /**
     * Grid positions index this list directly, so the list order must stay the same as the adapter
     * order.
     */
    ArrayList<VideoObject> listObjects;
    /**
     * Used only while onCreate copies rows into listObjects, and closed there.
     */
    Cursor dataCur;
    Toolbar toolbar;
    /**
     * Null until selectVideos first runs. It is kept in a field so onActivityResult can pass the
     * pick result back to the picker that started it.
     */
    VideoPicker videoPicker;
    /**
     * Supplies the title name and the album id stamped on every video added here.
     */
    private AlbumObject albumObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listObjects = new ArrayList<VideoObject>();
        // The intent must carry the album, because the query and the titles below read its id and
        // name.
        albumObj = (AlbumObject) getIntent().getSerializableExtra(IntentVariables.ALBUM_OBJET);

        setContentView(R.layout.activity_videos);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectVideos();
            }
        });

        // The cursor starts before the first row, so moveToNext visits every row once. Each row
        // becomes a VideoObject in query order.
        dataCur = VideosQuery.getAlbumVideos(this, albumObj.getId());
        if (dataCur != null && dataCur.getCount() > 0){
            while (dataCur.moveToNext()){
                VideoObject obj = VideoObject.getObjectFromCursor(dataCur);
                listObjects.add(obj);
            }
        }
        // Closed as soon as the rows are copied. Nothing later reads the cursor.
        if (dataCur != null)
            dataCur.close();
        adapter = new MultiVideoAdapter(this, R.layout.list_videos, listObjects);
        gridView = (MultiVideoGridView) findViewById(R.id.gridview);
        gridView.setAdapter(adapter);
        // The grid reports taps to onItemClick and changes in the checked count to
        // checkedNumberChanged.
        gridView.registerItemClickListener(this);
        gridView.registerItemCheckedListener(this);
        // A long press on a cell opens the per-item delete and copy menu built in
        // onCreateContextMenu.
        this.registerForContextMenu(gridView);

        // Sets the first title and menu to match the grid's starting choice mode.
        checkToolbarState();
    }

    /**
     * Called with the grid's checked count. In multiple mode the title shows it, for example "3
     * Selected". Otherwise the title shows the album name and the current list size, for example
     * "Trip (12)", so it also serves to refresh the count after adds and deletes.
     */
    @Override
    public void checkedNumberChanged(int number) {
        if (gridView.getChoiceMode() == MultiVideoGridView.CHOICE_MODE_MULTIPLE)
            toolbar.setTitle(number+" Selected");
        else
            toolbar.setTitle(albumObj.getName()+" (" + listObjects.size() + ")");
    }

    /**
     * Deletes one video after the context-menu confirmation. The checked count is reported again
     * so the title shows the smaller list size, and the album screen's grid is refreshed as well.
     */
    public void removeSingleItem(int position) {
        removeItem(position);
        gridView.checkedListener.checkedNumberChanged(gridView.getCheckedItemCount());
        adapter.notifyDataSetChanged();
        VideosAlbumActivity.getInstance().refreshGrid();
    }

    /**
     * Clears both the grid's check and the object's own isChecked flag. onItemClick decides the
     * toggle direction from that flag, so a stale true would make the next tap deselect. Entries
     * stored as false are skipped.
     */
    public void deselectItems() {
        SparseBooleanArray ids = gridView.getCheckedItemPositions();
        if(ids != null)
            for(int i=ids.size()-1; i >= 0; i--) {
                int position = ids.keyAt(i);
                boolean value = ids.valueAt(i);
                if(value) {
                    if (gridView.isItemChecked(position)) {
                        gridView.setItemChecked(position, false);
                    }
                    VideoObject obj = listObjects.get(position);
                    obj.setIsChecked(false);
                }
            }
    }

    /**
     * Walks the checked positions from the highest key down, so each removal only shifts entries
     * already handled. For example, with positions 2 and 5 checked, 5 goes first and 2 still
     * points at the right object. Removing 2 first would move the old 5 to index 4.
     */
    public void removeMultipleItems(SparseBooleanArray ids) {

        if(ids != null) {
            for(int i=ids.size()-1; i >= 0; i--) {
                int position = ids.keyAt(i);
                boolean value = ids.valueAt(i);
                if(value) {
                   removeItem(position);
                }
            }
        }
        // Only runs after every deletion, so the title and grid are refreshed once for the whole
        // batch.
        gridView.checkedListener.checkedNumberChanged(gridView.getCheckedItemCount());
        adapter.notifyDataSetChanged();
        VideosAlbumActivity.getInstance().refreshGrid();
    }

    /**
     * Removes the provider row whose _ID equals the object's id, then drops the entry at that
     * position from listObjects. It does not notify the adapter or update the title; both callers
     * do that afterwards.
     */
    public void removeItem(int position){
        // Unchecked before removal, so the grid does not keep a check for a position whose item is
        // gone.
        if (gridView.isItemChecked(position)) {
            gridView.setItemChecked(position, false);
        }
        VideoObject obj = listObjects.get(position);
        String deleteWhere = "_ID=?";
        // The id is passed as a string selection argument that matches the "?" in deleteWhere.
        String[] deleteWhereArgs = {Integer.toString(obj.getId().intValue())};
        getContentResolver().delete(VideoProvider.CONTENT_URI, deleteWhere, deleteWhereArgs);
        listObjects.remove(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        MultiVideoGridView gridView = (MultiVideoGridView) parent;
        // The object comes from the adapter at the tapped position, which is the same index in
        // listObjects.
        final VideoObject obj = (VideoObject)parent.getAdapter().getItem(position);

        if (gridView.getChoiceMode() == MultiVideoGridView.CHOICE_MODE_MULTIPLE) {
            // The new state is the opposite of the object's current flag, so repeated taps
            // alternate between selected and cleared.
            adapter.setItemSelectedState(gridView,view,position,!obj.isChecked());

            Toast.makeText(getBaseContext(), "Multiple click: " + gridView.getCheckedItemCount(), Toast.LENGTH_SHORT).show();
        }
        else {
            Intent intent = new Intent(this, VideoViewerActivity.class);
            // The viewer receives the path of the app's own stored copy, not the original path.
            intent.putExtra(IntentVariables.VIDEO_VIEWER_OBJET, obj.getPath());
            startActivity(intent);
        }
    }

    /**
     * Keeps the title, menu and up arrow in step with the choice mode. It must be called again
     * after every mode change.
     */
    public void checkToolbarState() {
        if (gridView.getChoiceMode() == MultiVideoGridView.CHOICE_MODE_MULTIPLE){
            getSupportActionBar().setTitle("0 Selected");
            // Cleared before inflating, so items from the other mode's menu do not pile up in the
            // toolbar.
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_image_multi_select);
            // The up arrow is hidden while selecting. Back then leaves selection mode instead of
            // the screen.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        else{
            getSupportActionBar().setTitle(albumObj.getName()+" (" + listObjects.size() + ")");
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_image_single);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // In multiple mode the first Back only leaves selection mode. A second Back finishes the
        // activity.
        if (gridView.getChoiceMode() == MultiVideoGridView.CHOICE_MODE_MULTIPLE){
            // Must run before clearChoices, because it reads the checked positions that
            // clearChoices empties.
            deselectItems();
            gridView.clearChoices();
            gridView.setChoiceMode(MultiVideoGridView.CHOICE_MODE_SINGLE);
            // Redraws every visible cell so the selection marks disappear.
            gridView.invalidateViews();
            checkToolbarState();
        }
        else {
            this.finish();
            super.onBackPressed();
        }
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only the grid gets this menu, so the info cast in onContextItemSelected refers to a grid
        // cell.
        if (v.getId()==R.id.gridview) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_image_list, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position is the long-pressed cell's position. It is final so the dialog callbacks
        // can use it after this method returns.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        AlertDialog.Builder alertDialog;
        switch(item.getItemId()) {
            case R.id.delete:
                alertDialog = new AlertDialog.Builder(VideosActivity.this)
                        .setTitle(getResources().getString(R.string.delete_item))
                        .setMessage(getResources().getString(R.string.delete_check))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                removeSingleItem(info.position);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.show();
                return true;
            case R.id.copy_to_original_path:
                alertDialog = new AlertDialog.Builder(VideosActivity.this)
                        .setTitle(getResources().getString(R.string.copy_item))
                        .setMessage(getResources().getString(R.string.copy_check))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Looked up when Yes is pressed, using the position captured when
                                // the menu opened.
                                VideoObject obj = listObjects.get(info.position);
                                copyFileToOriginalPath(obj);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.show();
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code, a cancelled pick, or a pick that outlived the
        // activity that started it are ignored.
        if (requestCode == 5333 && resultCode == RESULT_OK && videoPicker != null) {
            // The picker turns the returned data into ChosenVideo entries and passes them to the
            // callback set in selectVideos.
            videoPicker.submit(data);
        }
    }

    /**
     * Reads the DATA column of the first row for the given uri. managedQuery leaves the cursor's
     * lifecycle to the activity, so it is not closed here. The method returns null when the query
     * gives no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if(cursor!=null)
        {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        else
            return null;
    }

    /**
     * Same lookup through the content resolver. The finally block closes the cursor whether the
     * read returns or throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu is inflated from the single-item resource. checkToolbarState swaps the
        // toolbar's items when the mode changes.
        getMenuInflater().inflate(R.menu.menu_video_single, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        AlertDialog.Builder alertDialog;
        switch (item.getItemId())
        {
            case R.id.menu_delete_selected:

                // This is the grid's own checked-position array, not a copy. If it holds no
                // entries the menu item does nothing and no dialog is shown.
                final SparseBooleanArray ids = gridView.getCheckedItemPositions();
                if(ids.size()>0) {
                    alertDialog = new AlertDialog.Builder(VideosActivity.this)
                            .setTitle(getResources().getString(R.string.delete_items))
                            .setMessage(getResources().getString(R.string.delete_items_check))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    removeMultipleItems(ids);
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.show();
                }
                return true;
            case R.id.menu_copy_selected_to_original_path:

                // A copy: the walk that copies drops entries, and the grid keeps its selection.
                final SparseBooleanArray copyIds = gridView.getCheckedItemPositions().clone();
                // With no recorded positions the item does nothing. The clone is what the
                // confirmation and the copy step later read and prune.
                if(copyIds.size()>0) {
                    alertDialog = new AlertDialog.Builder(VideosActivity.this)
                            .setTitle(getResources().getString(R.string.copy_items))
                            .setMessage(getResources().getString(R.string.copy_checks))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    copySelectedFilesToOriginalPath(copyIds);
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.show();
                }
                return true;
            case R.id.menu_action_select_all:
                // Sets the selected state to true for every adapter position. It passes the grid
                // child at the same index as the view.
                for (int i = 0; i< gridView.getCount(); i++) {
                    adapter.setItemSelectedState(gridView, gridView.getChildAt(i), i,true);
                }
                return true;
            case R.id.menu_action_deselect_all:
                // Same walk as select-all, with false, which clears every item's selection.
                for (int i = 0; i< gridView.getCount(); i++) {
                    adapter.setItemSelectedState(gridView, gridView.getChildAt(i), i,false);
                }
                return true;
            case R.id.menu_action_select_image:
                selectVideos();
                return true;
            case R.id.menu_action_select_multiple:
                // The database is copied to storage before the grid enters multiple mode.
                DatabaseUtils.copyDatabaseToStorage(getBaseContext());
                // The mode change is followed by a redraw and a toolbar update, the reverse of the
                // steps in onBackPressed.
                gridView.setChoiceMode(MultiVideoGridView.CHOICE_MODE_MULTIPLE);
                gridView.invalidateViews();
                checkToolbarState();
                return true;
            case android.R.id.home:
                // Up is handled exactly like Back.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The first pass prunes ids down to checked positions whose original file is missing, and
     * counts them. It walks backwards because deleting a key only shifts entries at or above the
     * current index, which are already visited. For example, take {1:true, 4:true, 7:false} where
     * only 4's original exists. The walk deletes 7, then 4, and counts 1, leaving {1}.
     */
    private void copySelectedFilesToOriginalPath(final SparseBooleanArray ids) {
        if(ids != null) {
            int filesToCopy = 0;
            for(int i=ids.size()-1; i >= 0; i--) {
                int position = ids.keyAt(i);
                boolean value = ids.valueAt(i);
                if(value) {
                    VideoObject obj = listObjects.get(position);
                    File originalFile = new File(obj.getOriginalPath());
                    if(!originalFile.exists()){
                        filesToCopy++;
                    }
                    else
                    {
                        ids.delete(position);
                    }
                }
                else
                    ids.delete(position);
            }
            // If every selected original already exists, only an information dialog is shown and
            // nothing is copied.
            if (filesToCopy == 0)
            {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Files already exist");
                alertDialog.setMessage("All selected files already exist in their original path");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
            else
            {
                AlertDialog.Builder alertDialog= new AlertDialog.Builder(VideosActivity.this)
                    .setTitle("Copy Files?")
                    .setMessage(Integer.toString(filesToCopy)+" file(s) don't exist on your phone. Are you sure you want to copy them to original location? They will be visible to anyone!")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            final ProgressDialog progressDialog = new ProgressDialog(VideosActivity.this);
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.setMessage("Please wait while adding your videos");
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            // Copying runs off the UI thread. The dialog cannot be dismissed, so
                            // the user cannot start another action until the thread posts its
                            // final update.
                            Thread th = new Thread() {
                                @Override
                                public void run() {
                                    int copiedItems = 0;
                                    // Each remaining key is a list position. A failed copy is
                                    // counted out but does not stop the loop.
                                    for (int i = 0; i<=ids.size()-1;i++) {
                                        final int videoNumber = i;
                                        // Progress text is set on the UI thread, with a 1-based
                                        // number, for example "Adding Video 1 of 3".
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run(){
                                                progressDialog.setMessage("Adding Video "+Integer.toString(videoNumber+1)+" of "+Integer.toString(ids.size()));
                                            }
                                        });
                                        VideoObject obj = listObjects.get(ids.keyAt(i));
                                        boolean isCopied = copyFileToOriginalPathDirect(obj);
                                        if(isCopied) copiedItems++;
                                    }

                                    // A final copy so the UI-thread runnable can read the total.
                                    final int copiedItemsFinal = copiedItems;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run(){
                                            progressDialog.cancel();
                                            View parentLayout = findViewById(R.id.main_layout);
                                            // The total shown is the number of files attempted
                                            // after pruning, not the number originally selected.
                                            Snackbar.make(parentLayout, copiedItemsFinal+" of "+ids.size()+" total files were copied successfully", Snackbar.LENGTH_LONG)
                                                    .setAction("Action", null).show();
                                        }
                                    });
                                }
                            };
                            th.start();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.show();
            }
        }
    }

    /**
     * Copies one video back to its original path. If a file is already there, it shows a dialog
     * and copies nothing. Otherwise it copies the stored file, calls the gallery insert for the
     * original path on a worker thread, and reports the result by toast. The app's stored copy is
     * not deleted here.
     */
    private void copyFileToOriginalPath(final VideoObject obj) {
        File originalFile = new File(obj.getOriginalPath());
        if (originalFile.exists()){
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("File already exist");
            alertDialog.setMessage("This file already exists in the original Path");
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        }
        else {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("Please wait. Moving your file");
            dialog.setIndeterminate(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            Thread th = new Thread() {
                @Override
                public void run() {
                    // Only an IOException from the copy or the gallery insert counts as a failure.
                    boolean isError = false;
                    try {
                        FileUtils.copy(obj.getPath(), obj.getOriginalPath());
                        VideoUtils.insertVideoToGallery(getBaseContext(), obj.getOriginalPath());
                    } catch (IOException e) {
                        isError = true;
                    }
                    dialog.cancel();
                    if (isError) {
                        // Toasts must be shown from the UI thread, so both outcomes are posted
                        // back.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getBaseContext(), "Error moving file. Please try again later", Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getBaseContext(), "File moved successfully to original location", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            };
            th.start();
        }
    }

    /**
     * Same copy and gallery insert, run on the calling thread without dialogs or an existence
     * check. The bulk copy thread calls it after its own pruning. It returns true when neither
     * step threw an IOException.
     */
    private boolean copyFileToOriginalPathDirect(final VideoObject obj) {
        File originalFile = new File(obj.getOriginalPath());
        boolean isError = false;
        try {
            FileUtils.copy(obj.getPath(), obj.getOriginalPath());
            VideoUtils.insertVideoToGallery(getBaseContext(), obj.getOriginalPath());
        } catch (IOException e) {
            isError = true;
        }
        return !isError;
    }

    /**
     * A new picker is made on each call and stored in the field that onActivityResult uses.
     * Metadata and preview generation are turned off; addVideosToAlbum makes its own thumbnails.
     * Picker errors are ignored, so a failed pick shows nothing.
     */
    public void selectVideos() {
        videoPicker = new VideoPicker(this);
        videoPicker.setVideoPickerCallback(new VideoPickerCallback() {
            @Override
            public void onVideosChosen( final List<ChosenVideo> videos) {
                // Yes and No both add the chosen videos. The answer only decides whether the
                // originals are removed as well.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideosActivity.this)
                        .setTitle("Delete Original Items")
                        .setMessage("Do you want to delete the original Videos?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                addVideosToAlbum(videos, true);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                addVideosToAlbum(videos, false);
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.show();
            }

            @Override
            public void onError(String s) {
            }

        });
        videoPicker.shouldGenerateMetadata(false);
        videoPicker.shouldGeneratePreviewImages(false);
        videoPicker.pickVideo();
    }

    /**
     * Imports the picked videos on a worker thread, one at a time. Each is copied into internal
     * storage under a time-based name, given a thumbnail and a provider row, and put at the front
     * of the grid. Originals are removed only when isRemoveOriginalItems is true. A video that
     * throws anywhere is skipped silently and not counted.
     */
    private void addVideosToAlbum(final List<ChosenVideo> videos, final boolean isRemoveOriginalItems) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Please wait while adding your videos");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Thread th = new Thread() {
            @Override
            public void run() {
                int addedVideos = 0;
                for (int i = 0; i<videos.size();i++) {
                    final int videoNumber = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run(){
                            dialog.setMessage("Adding Video "+Integer.toString(videoNumber+1)+" of "+Integer.toString(videos.size()));
                        }
                    });
                    try {
                        ChosenVideo entry = videos.get(i);
                        String queryUri = entry.getQueryUri();
                        String originalPath = entry.getOriginalPath();
                        // The file name is the last path segment and the extension is the text
                        // after the last dot. For example, "/sdcard/DCIM/clip.final.mp4" gives
                        // "clip.final.mp4" and "mp4". A name with no dot gives the whole name as
                        // its extension.
                        String [] splited = originalPath.split("/");
                        String fileName = splited[splited.length - 1];
                        String[] fileNameSplited = fileName.split("\\.");
                        String extension = fileNameSplited[fileNameSplited.length - 1];
                        String nowDate = DateUtils.getNowDateMillis();
                        // The stored name is the current millis plus the extension, for example
                        // "<millis>.mp4". The thumbnail file reuses that name after a "Thumb-"
                        // prefix.
                        String fileNameToSave = nowDate + "." + extension;
                        String thumbFileToSave = getFilesDir() + "/" + "Thumb-" + fileNameToSave;
                        String thumbName = "/" + "Thumb-" + fileNameToSave;

                        File fileToSave = new File(originalPath);
                        // Copied and thumbnailed from originalPath before any of the originals are
                        // deleted below, because both steps need the source file to exist.
                        String savedPath = FileUtils.saveFileToInternalStorage(getBaseContext(), fileToSave, fileNameToSave, 3);
                        Bitmap thumbBitmap= ThumbnailUtils.createVideoThumbnail(originalPath,MediaStore.Images.Thumbnails.MINI_KIND);
                        ImageUtils.saveBitmapToInternalStorage(getBaseContext(), thumbName, thumbBitmap);
                        VideoObject obj = new VideoObject();

                        obj.setName(fileName);
                        obj.setDate(nowDate);
                        obj.setOriginalPath(originalPath);
                        obj.setPath(savedPath);
                        obj.setThumbPath(thumbFileToSave);
                        obj.setAlbumId(albumObj.getId());

                        // The row is inserted and its id read back from the returned uri, so later
                        // deletes by _ID can find it.
                        Uri uri = getContentResolver().insert(VideoProvider.CONTENT_URI, obj.generateContentValues());
                        obj.setId(obj.getIdFromURI(uri));
                        // Called for the original path whether or not the user chose to delete
                        // originals.
                        VideoUtils.removeVideoFromGallery(getBaseContext(), originalPath);
                        // New videos go to the front, so the grid lists the most recently added
                        // first. The list is changed and the adapter notified on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listObjects.add(0, obj);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        if (isRemoveOriginalItems) {
                            // A content uri's last segment is used as the media id. For example,
                            // ".../video/media/42" gives "42". A file uri's path is deleted from
                            // disk and then removed from the gallery. Other schemes remove
                            // nothing.
                            if (queryUri.startsWith("content://")) {
                                String[] splitedUri = queryUri.split("/");
                                String ID = splitedUri[splitedUri.length - 1];
                                VideoUtils.removeVideoFromGalleryByID(getBaseContext(), ID);
                            } else if (queryUri.startsWith("file://")) {
                                Uri uriFile = Uri.parse(queryUri);
                                String path = uriFile.getPath();
                                FileUtils.delete(path);
                                VideoUtils.removeVideoFromGallery(getBaseContext(), path);
                            }
                        }
                        // Reached only when every step above succeeded for this video.
                        addedVideos++;
                        System.gc();


                    } catch (IOException e) {
                    } catch (Exception e) {
                    }
                }
                final int addedVideosFinal = addedVideos;
                // A second notify, then the dialog closes and the summary is shown, for example "2
                // of 3 total files added successfully to the application".
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                        dialog.cancel();
                        View parentLayout = findViewById(R.id.main_layout);
                        Snackbar.make(parentLayout, addedVideosFinal+" of "+videos.size()+" total files added successfully to the application", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        // Passes the checked count back to checkedNumberChanged, which rewrites
                        // the title so single mode shows the new list size.
                        gridView.checkedListener.checkedNumberChanged(gridView.getCheckedItemCount());
                    }
                });
                // The album screen is refreshed once after the whole batch, not once per video.
                VideosAlbumActivity.getInstance().refreshGrid();
            }
        };
        th.start();
    }
}
