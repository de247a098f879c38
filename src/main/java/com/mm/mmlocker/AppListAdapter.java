/*
 * Feeds a list view with ShortcutItem rows, each showing the item's icon, its sortKey as label and
 * a radio button that mirrors its selected flag. The list passed to the constructor is held by
 * reference, not copied. getView reuses recycled row views and remembers the radio button of the
 * last bound selected row. releaseResources tears the adapter down by dropping the list, inflater,
 * context and any cached drawables; after it, getCount returns 0.
 */
package com.mm.mmlocker;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 应用列表适配器,做了缓存
 */
public class AppListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list with its argument.
     */
    private ArrayList  items = new ArrayList();
    /**
     * Set only from getView when the row being bound belongs to a selected item, and handed out
     * through getSelectedButton.
     */
    private RadioButton selectedButton;
    protected LayoutInflater inflater;
    private  Context context;
    /**
     * Maps keys to soft references of drawables, as releaseResources reads it; that method
     * recycles the entries, empties the map and nulls it.
     */
    HashMap drawableCache;

    final ChoseAppActivity activity;

    /**
     * Instantiates a new app list adapter.
     *
     * @param activity the activity
     * @param ctx the ctx
     * @param items the items
     */
    public AppListAdapter(ChoseAppActivity activity, Context ctx, ArrayList items) {
        this.activity = activity;
        this.context = ctx;
        this.items = items;
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.drawableCache = new HashMap();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
        // Once releaseResources has nulled the list, this reports zero rows.
        return items == null ? 0 : items.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when the list view has no recycled one to hand back;
        // attachToRoot is false because the list view attaches rows itself.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.notification_app_list_item, parent, false);
        }

        // The cast assumes every element is a ShortcutItem; a null element returns the view
        // unchanged, whether fresh or recycled.
        ShortcutItem holder = (ShortcutItem) items.get(position);

        if (holder != null) {

            ImageView imageView = (ImageView) convertView.findViewById(R.id.iconNotification);
            TextView textView = (TextView) convertView.findViewById(R.id.appNameNotification);
            RadioButton chkBx = (RadioButton) convertView.findViewById(R.id.markNotification);
            int type = holder.kind;
            Drawable icon = holder.getIcon(context);
            imageView.setImageDrawable(icon);
            boolean isChecked = holder.selected;

            // Only selected items update selectedButton, so it ends up holding the radio button of
            // the last selected row that was bound.
            if(isChecked){
                setSelectedButton(chkBx);
            }
            // The checked state is set on every bind, so a recycled radio button drops the state
            // of the item it showed before.
            chkBx.setChecked(isChecked);
            textView.setText(holder.sortKey);
            // The item is stored on the row view so code that only has the view can get back to
            // its ShortcutItem.
            convertView.setTag(holder);
        }

        return convertView;
    }

    /**
     * Sets the selected button.
     *
     * @param activeBtn the new selected button
     */
    public void setSelectedButton(RadioButton activeBtn){
        selectedButton = activeBtn;
    }

    /**
     * Gets the selected button.
     *
     * @return the selected button
     */
    public RadioButton getSelectedButton(){
        return selectedButton;
    }

    public void releaseResources() {
        if (items != null) {
            // The list is cleared before the field is nulled, which also empties it for anyone
            // else holding the same list.
            items.clear();
            items = null;
        }
        inflater = null;
        context = null;
        if (drawableCache != null && !drawableCache.isEmpty()) {
            Set<Map.Entry<String, SoftReference<Drawable>>> cacheSet = drawableCache.entrySet();

            for (Map.Entry<String, SoftReference<Drawable>> cacheEntry : cacheSet) {
                SoftReference<Drawable> softReference = cacheEntry.getValue();

                // Entries whose drawable has already been collected have no bitmap to recycle.
                if (softReference != null && softReference.get() != null) {
                    Drawable drawable = softReference.get();
                    try {
                        // Only a BitmapDrawable holds a Bitmap to recycle; for other drawable
                        // types the cast throws, and the empty catch moves straight on to dropping
                        // the callback.
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        bitmapDrawable.getBitmap().recycle();
                    } catch (Exception e) {
                    }
                    // Clearing the callback detaches the drawable from the view it last reported
                    // invalidations to.
                    drawable.setCallback(null);
                }
                softReference.clear();
            }
            drawableCache.clear();
            drawableCache = null;
        }
    }
}
