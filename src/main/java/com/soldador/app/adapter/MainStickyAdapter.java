/*
 * Supplies a one-row block to a vlayout DelegateAdapter that shows a single notice text, using a
 * LayoutHelper and view type chosen by the caller. The constructor stores the inflater, the notice
 * and the helper, and onCreateLayoutHelper hands that helper back to the delegate. Each bind
 * writes the notice into the row. If a click listener was set beforehand, taps are forwarded with
 * the row position.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.soldador.app.R;
import com.soldador.app.bean.ItemGiftBanner;

import java.util.List;

public class MainStickyAdapter extends DelegateAdapter.Adapter<MainStickyAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Returned unchanged for every position by getItemViewType; the caller supplies it so this
     * block's rows carry their own type inside the parent delegate.
     */
    private int mViewTypeItem = -1;
    private String notic;
    private List<ItemGiftBanner> mDatas;
    private LayoutHelper layoutHelper;

    public MainStickyAdapter(Context context, List<ItemGiftBanner> datats, String notic,
                              LayoutHelper layoutHelper, int viewTypeItem) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        mContext = context;
        this.layoutHelper = layoutHelper;
        this.notic = notic;
        mViewTypeItem = viewTypeItem;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * The listener is read at bind time, so it takes effect only for rows bound after this call.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MainStickyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.activity_gift_sticky,
                parent, false);
        MainStickyAdapter.ViewHolder viewHolder = new MainStickyAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MainStickyAdapter.ViewHolder holder, final int position) {
        // Every bind writes the same notice string, and with a fixed count of one there is only
        // one row to fill.
        holder.filter.setText(notic);
        //点击回调事件
        if(mOnItemClickLitener!=null){
            // The captured position is the bind-time position, which is 0 because getItemCount
            // fixes the count at one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at one row whatever the data list holds.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }
    /**
     * Looks up the notice TextView once for each inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView filter;
        public ViewHolder(View view) {
            super(view);
            filter = (TextView) view.findViewById(R.id.filter);
        }
    }
    /**
     * Callback that receives the tapped row's view and its bind-time position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
    private OnItemClickLitener mOnItemClickLitener;
}
