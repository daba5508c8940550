package com.dorrofen.arya.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder of ListViewBasesAdapter: inflates the row once, keeps itself as the row's tag and
 * looks child views up by id once.
 */
public class ViewHodler {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHodler(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because the ListView adds the row itself; passing parent still
        // gives the root its layout params.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get() finds this holder again through the tag when the row is recycled.
        mConvertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new holder with a newly inflated row.
     */
    public static ViewHodler get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHodler(context, parent, layoutId);
        }
        // Every recycled row must have come from this class, so its tag is a ViewHodler.
        return (ViewHodler) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A missing view is cached as null and searched for again on the next call.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }
}
