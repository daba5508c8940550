package com.dorrofen.arya.widget.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Base adapter of a WheelView whose items are text. Each item view is inflated from the item
 * layout; its TextView (the item text resource, or the whole view when that is 0) shows
 * getItemText. The item at currentIndex gets the large text size, the others the small one.
 * Every TextView handed out is remembered in getTestViews(), so callers can restyle the visible
 * items after a scroll.
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * currentIndex is fixed when the adapter is built, so the large size always goes to this
     * index; restyling after a scroll is left to callers through getTestViews().
     */
    private final int currentIndex;
    private final int maxsize;
    private final int minsize;
    /**
     * One entry per distinct TextView; a reused view is not added twice, so the list is only as
     * long as the number of item views inflated.
     */
    private final ArrayList<View> arrayList = new ArrayList<View>();

    /**
     * @param itemResource     layout of one item
     * @param itemTextResource id of the TextView in that layout, or 0 when the layout is the
     *                         TextView
     * @param currentIndex     index shown with maxsize text at first
     * @param maxsize          text size (sp) of the current item
     * @param minsize          text size (sp) of the other items
     */
    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentIndex, int maxsize, int minsize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** The TextViews of all item views handed out so far. */
    public ArrayList<View> getTestViews() {
        return arrayList;
    }

    /**
     * The view of item index, reusing convertView when given. Null for an index outside
     * 0..getItemsCount()-1.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes give null, and so does every index when getItemsCount() is 0.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        // With itemTextResourceId 0 the root view itself must be a TextView, or this cast throws
        // ClassCastException.
        TextView textView = itemTextResourceId == 0 ? (TextView) convertView
                : (TextView) convertView.findViewById(itemTextResourceId);
        // A layout without a view of that id gives null; the item is then returned without text
        // and is not tracked.
        if (textView != null) {
            if (!arrayList.contains(textView)) {
                arrayList.add(textView);
            }
            CharSequence text = getItemText(index);
            // A null item text shows as empty, so a reused view never keeps the text of its
            // previous item.
            textView.setText(text == null ? "" : text);
            // setTextSize(float) takes sp. The size is set on every call, so a reused view never
            // keeps its previous item's size.
            textView.setTextSize(index == currentIndex ? maxsize : minsize);
        }
        return convertView;
    }
}
