/*
 * Queries the media store for pictures, then videos, into one list, each part newest first. It
 * shows their display names and finishes with the tapped entry as the result. The names list is
 * built from medias in the same order, so a list position indexes medias directly. The result is a
 * one-element ArrayList of MediaS under the extra select_result.
 */
package com.melvera.cmallmediaui.widget.mediapicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvera.cmallmediaui.ui.CMBaseActivity;
import com.melvera.cmallmediaui.widget.mediapicker.entity.MediaS;

import java.util.ArrayList;

/** Lists the phone's pictures and videos; the tapped one is answered as "select_result". */
public class FolderActivity extends CMBaseActivity {

    /**
     * Filled only in onCreate: all pictures come first, then all videos.
     */
    private final ArrayList<MediaS> medias = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        // The number passed along is the type stored in each MediaS: 1 for rows from the picture
        // table and 3 for rows from the video table.
        load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 3);
        ArrayList<String> names = new ArrayList<>();
        for (MediaS m : medias) {
            names.add(m.name);
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the single tapped item is returned, wrapped in a list.
                ArrayList<MediaS> result = new ArrayList<>();
                result.add(medias.get(position));
                setResult(RESULT_OK, new Intent().putExtra("select_result", result));
                finish();
            }
        });
    }

    private void load(android.net.Uri uri, int type) {
        Cursor c = null;
        // Any failure, such as a missing provider or permission, ends the query quietly and keeps
        // the rows already added. The cursor is closed either way.
        try {
            // A null projection returns every column, and the sort puts the newest additions
            // first.
            c = getContentResolver().query(uri, null, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
                String name = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                long time = c.getLong(c.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
                long size = c.getLong(c.getColumnIndex(MediaStore.MediaColumns.SIZE));
                int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                // Duration is read only for videos whose cursor has that column; every other row
                // gets 0.
                int durationIndex = c.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
                int duration = type == 3 && durationIndex >= 0 ? c.getInt(durationIndex) : 0;
                medias.add(new MediaS(path, name, time, type, size, id, duration));
            }
        } catch (Exception e) {
            // no media provider / permission
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
