package com.dorrofen.arya.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list, without header or footer rows. Subclasses build and fill the
 * rows; a bean extending BaseBean gives its _flag as the row's view type. A click on a row goes to
 * the OnItemClickListener.
 */
public abstract class RecyclerViewNotHeadFootAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * May be null; getItemCount then reports 0 and no row is bound.
     */
    protected List<T> mList;
    protected Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public RecyclerViewNotHeadFootAdapter(List<T> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    /**
     * Replaces the shown list with this one (callers keep using the same list for their clicks)
     * and redraws.
     */
    public void addList(List<T> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    protected abstract RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void myBindViewHolder(RecyclerViewHolder holder, int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return myCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        // Set on every bind because holders are recycled. The position is read when the click
        // happens, not the bound one, so it follows inserts and moves. It can be
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        myBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for positions below getItemCount, so a null list is not read here.
        T item = mList.get(position);
        if (item instanceof BaseBean) {
            return ((BaseBean) item).get_flag();
        }
        // Items that are not BaseBean get the default type 0, so all such rows share one view
        // type.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
