/*
 * Shows the images stored for one album in a grid, lets the user add images through a multi-image
 * picker, and lets the user delete one image through a long-press context menu. onCreate reads the
 * AlbumObject from the intent, loads its rows from ImagesProvider into listImages and hands that
 * list to the adapter. Each later add or delete changes the provider and listImages together and
 * then notifies the adapter. An options item switches the grid into multiple-choice mode, after
 * which checkToolbarState and checkedNumberChanged set the toolbar title and menu.
 */
package evtalix.hidefiles.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import evtalix.hidefiles.R;
import evtalix.hidefiles.dataAccess.ImagesProvider;
import evtalix.hidefiles.model.AlbumObject;
import evtalix.hidefiles.model.ImageObject;
import evtalix.hidefiles.ui.GridView.MultiImageGridView;
import evtalix.hidefiles.ui.adapters.MultiImageAdapter;
import evtalix.hidefiles.ui.listeners.ItemCheckedListener;
import evtalix.hidefiles.utils.DateUtils;
import evtalix.hidefiles.utils.FileUtils;
import evtalix.hidefiles.utils.ImageUtils;
import evtalix.hidefiles.utils.IntentVariables;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

public class ImagesActivityCopy extends AppCompatActivity implements ItemCheckedListener {

    /**
     * Group and item ids for the two options added in onCreateOptionsMenu. onOptionsItemSelected
     * matches on the same values, so they must stay distinct constants.
     */
    private final int groupFirst = 1;
    private final int itemAddImages = 1;
    private final int itemSelectMultiple = 2;
    GridView gridView;
    /**
     * Holds the album's images in grid order. The add and delete code change it and then call
     * adapter.notifyDataSetChanged.
     */
    ArrayList<ImageObject> listImages;
    Cursor dataCur;
    MultiImageAdapter adapter;
    MultiImageAdapter multiAdapter;
    Toolbar toolbar;
    private String albumName;
    private AlbumObject albumObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listImages = new ArrayList<ImageObject>();
        // The caller must supply an AlbumObject extra. Its id filters the query and is stored on
        // new images, and its name goes in the title.
        albumObj = (AlbumObject) getIntent().getSerializableExtra(IntentVariables.ALBUM_OBJET);
        albumName = albumObj.getName();
        setContentView(R.layout.activity_images);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // Only rows of the opened album are loaded, and picked images are stored under it too.
        dataCur = getContentResolver().query(ImagesProvider.CONTENT_URI,
                new String[]{"_id", "name", "path", "thumbPath", "originalPath", "date"}, "albumID=?", new
                        String[]{Integer.toString(albumObj.getId())}, null);
        // Rows are read only when the cursor exists and is not empty. Calling moveToFirst before
        // the do-while makes sure the first row is included.
        if (dataCur != null && dataCur.getCount() > 0) {
            dataCur.moveToFirst();
            do {
                ImageObject obj = ImageObject.getObjectFromCursor(dataCur);
                listImages.add(obj);
            }
            while (dataCur.moveToNext());
        }
        // Closed once every row has been copied into an ImageObject, so nothing later reads from
        // it.
        if (dataCur != null)
            dataCur.close();
        adapter = new MultiImageAdapter(ImagesActivityCopy.this, R.layout.list_images, listImages);

        gridView = (GridView) findViewById(R.id.gridview);


        gridView.setAdapter(adapter);
        gridView.setMultiChoiceModeListener(new MultiChoiceModeListener());
        ((MultiImageGridView) gridView).registerItemCheckedListener(this);


        // Long-pressing a cell then opens the menu built in onCreateContextMenu.
        registerForContextMenu(gridView);

        // Runs after the list is loaded, so the count in the title reflects the rows read above.
        checkToolbarState();


    }

    @Override
    public void checkedNumberChanged(int number) {
        // Receives the grid's checked count; for example, 3 gives the title "3 Selected".
        toolbar.setTitle(number + " Selected");
    }

    /**
     * Sets up the toolbar for the current choice mode. In multiple mode it shows a "0 Selected"
     * title and the select-all menu; otherwise it shows the album name with its image count, such
     * as "Trips (12)", and the image list menu. Both branches clear the menu before inflating, so
     * items are not added twice.
     */
    public void checkToolbarState() {

        if (gridView.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE) {
            toolbar.setTitle("0 Selected");
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_select_all);
            toolbar.setNavigationIcon(null);

        } else {
            getSupportActionBar().setTitle(albumName + " (" + listImages.size() + ")");
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.menu_image_list);
            toolbar.setNavigationIcon(null);

        }
    }

    /**
     * Only the grid gets items here; for any other view the switch adds nothing beyond what the
     * superclass added.
     */
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        switch (v.getId()) {
            case R.id.gridview:
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.menu_image_list, menu);
        }


    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Gives the adapter position of the long-pressed cell. It is final so the dialog callback
        // can still use it after this method returns.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId()) {


            case R.id.delete:
                new AlertDialog.Builder(this)
                        .setTitle("Delete Item")
                        .setMessage("Are you sure you want to delete this Item?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // The id is read before listImages.remove, so the provider row and
                                // the list entry refer to the same image.
                                String[] deleteWhereArgs = {Integer.toString(listImages.get(info.position).getId())};
                                getContentResolver().delete(ImagesProvider.CONTENT_URI, "_ID=?", deleteWhereArgs);
                                listImages.remove(info.position);
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                            // Cancelling leaves both the provider and the list unchanged.
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                return true;
            default:
                return super.onContextItemSelected(item);
        }


    }

    /**
     * Opens the picker for several images with camera capture turned off; the results come back
     * through MyPickListener.
     */
    public void selectImages() {

        new Picker.Builder(this, new MyPickListener(), R.style.MIP_theme).disableCaptureImageFromCamera()
                .setPickMode(Picker.PickMode.MULTIPLE_IMAGES).build()
                .startActivity();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // Item ids 1 and 2 in group 1, ordered 1 and 2, added on top of whatever the superclass
        // menu supplies.
        menu.add(groupFirst, itemAddImages, 1, "Add ImageObject");
        menu.add(groupFirst, itemSelectMultiple, 2, "Select");


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case itemAddImages:
                selectImages();
                return true;
            case itemSelectMultiple:


                // Switches the grid to multiple choice, redraws the cells and rebuilds the toolbar
                // for selection.
                gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
                gridView.invalidateViews();
                checkToolbarState();

                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class MyPickListener implements Picker.PickListener {

        /**
         * Each picked image is saved to internal storage under a time-based name, together with a
         * thumbnail 400 pixels wide. The image is then inserted into ImagesProvider for this album
         * and appended to the grid.
         */
        public void onPickedSuccessfully(ArrayList<ImageEntry> images) {

            for (int i = 0; i < images.size(); i++) {
                ImageEntry entry = images.get(i);
                String path = entry.path.toString();
                // The file name is the last path segment and the extension is the text after its
                // last dot; for example, "/sdcard/DCIM/a.b.jpg" gives "a.b.jpg" and "jpg". A name
                // with no dot gives the whole name as the extension.
                String splited[] = path.split("/");
                String fileName = splited[splited.length - 1];
                String fileNameSplited[] = fileName.split("\\.");
                String extension = fileNameSplited[fileNameSplited.length - 1];
                // The same timestamp names the saved file, its "Thumb-" thumbnail and the stored
                // date, which ties the three together.
                String nowDate = DateUtils.getNowDateMillis();
                String fileNameToSave = nowDate + "." + extension;
                String thumbFileNameToSave = "Thumb-" + nowDate + "." + extension;
                // A failure on one image, including one that can't be decoded, shows a toast and
                // the loop carries on with the next image.
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    Integer thumbWidth = 400;
                    // Keeps the aspect ratio with integer math; for example, a 2000x1500 image
                    // gives 1500*400/2000 = 300 pixels high.
                    Integer thumbHeight = (bitmap.getHeight() * thumbWidth) / bitmap.getWidth();
                    final Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(bitmap, thumbWidth, thumbHeight);

                    File fileToSave = new File(path);
                    String savedPath = FileUtils.saveFileToInternalStorage(ImagesActivityCopy.this.getBaseContext(), fileToSave,
                            fileNameToSave, 1);
                    String savedThumbPath = ImageUtils.saveBitmapToInternalStorage(ImagesActivityCopy.this
                            .getBaseContext(), thumbFileNameToSave, ThumbImage);

                    ImageObject obj = new ImageObject();
                    obj.setName(fileName);
                    obj.setDate(nowDate);
                    obj.setOriginalPath(entry.path.toString());
                    obj.setPath(savedPath);
                    obj.setThumbPath(savedThumbPath);
                    obj.setAlbumId(albumObj.getId());

                    // The provider assigns the row id, and it is read back from the returned URI
                    // so a later delete can find this row.
                    Uri uri = ImagesActivityCopy.this.getContentResolver().insert(ImagesProvider.CONTENT_URI, obj.generateContentValues());
                    obj.setId(obj.getIdFromURI(uri));

                    listImages.add(obj);
                    // The adapter is notified once per image, so the grid updates as each image is
                    // saved.
                    adapter.notifyDataSetChanged();

                } catch (IOException e) {
                    Toast.makeText(ImagesActivityCopy.this.getBaseContext(),
                            "Error Saving your image, please try again later", Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Toast.makeText(ImagesActivityCopy.this.getBaseContext(),
                            "Error Saving your image, please try again later", Toast.LENGTH_LONG).show();

                }


            }


        }

        public void onCancel() {
            //User canceled the pick activity
        }

    }

    /**
     * Selection callbacks for the grid's action mode. Clicks on action items are accepted without
     * doing anything, and destroying the mode leaves the checks as they are.
     */
    public class MultiChoiceModeListener implements AbsListView.MultiChoiceModeListener {


        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The subtitle starts at one item, matching the single check that opens the mode.
            mode.setTitle("Select Items");
            mode.setSubtitle("One item selected");
            gridView.invalidateViews();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }


        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // The check is mirrored into the ImageObject's flag, then the subtitle is set from the
            // grid's count. A count of 1 gives "One item selected"; any other count, 0 included,
            // gives text such as "4 items selected".
            ImageObject obj = (ImageObject) adapter.getItem(position);
            obj.setIsChecked(checked);

            int selectCount = gridView.getCheckedItemCount();

            switch (selectCount) {

                case 1:
                    mode.setSubtitle("One item selected");
                    break;

                default:
                    mode.setSubtitle("" + selectCount + " items selected");
                    break;
            }
        }
    }


}
