/*
 * Shows the bundled wallpapers as a grid of thumbnails and records the tapped one for the lock
 * window. The names array is loaded once in onCreate and serves two readers. The adapter turns
 * each name into a drawable id, and the click handler stores the name at the tapped position, so
 * both must index the same array.
 */
package com.mm.mmlocker.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.mm.mmlocker.R;

/**
 * The bundled lock wallpapers (the drawables named in bundled_wallpapers). A tap stores the
 * choice where the lock window reads it (wallpaper_perfs: key_wallpaper_action 1 and the
 * drawable's name in key_wallpaper_imagename) and answers RESULT_OK; Back leaves the choice as it
 * was. The hub handles the answer under request code 3.
 */
public class WallpaperChooser extends Activity implements AdapterView.OnItemClickListener {
    private String[] names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before the content view is set, so this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_chooser);
        names = getResources().getStringArray(R.array.bundled_wallpapers);
        GridView grid = (GridView) findViewById(R.id.wallpaper_grid);
        grid.setAdapter(new ThumbnailAdapter());
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // MODE_MULTI_PROCESS makes a later getSharedPreferences call reload the file when it has
        // changed, so a process already holding these prefs sees the new choice.
        SharedPreferences.Editor editor = getSharedPreferences("wallpaper_perfs",
                Context.MODE_MULTI_PROCESS).edit();
        editor.putInt("key_wallpaper_action", 1);
        editor.putString("key_wallpaper_imagename", names[position]);
        // commit writes synchronously, so the choice is on disk before the result reaches the
        // caller.
        editor.commit();
        setResult(RESULT_OK);
        finish();
    }

    /** One thumbnail a wallpaper, found by its drawable name as the lock window finds it. */
    private class ThumbnailAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return names[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused and only its image changes. A new view gets a cell 200 dp
            // high that crops the picture to fill it.
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(WallpaperChooser.this);
                int height = (int) (getResources().getDisplayMetrics().density * 200);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            view.setImageResource(getResources().getIdentifier(names[position], "drawable", getPackageName()));
            return view;
        }
    }
}
