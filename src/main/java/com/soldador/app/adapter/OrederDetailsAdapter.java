/*
 * Lists the products of one order in a RecyclerView. Each row shows the name, attribute string,
 * quantity, discounted price and an image loaded with Glide. The constructor's list is kept by
 * reference and its size is the row count, so it must be non-null, and changes to it appear only
 * after the adapter is notified. View lookups run once in onCreateViewHolder and are cached on the
 * holder for later binds.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldador.app.R;
import com.soldador.app.bean.OrderDetailsResponse;

import java.util.List;

public class OrederDetailsAdapter extends RecyclerView.Adapter<OrederDetailsAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<OrderDetailsResponse.ProductListBean> mDatas;
    private Context mContext;

    public OrederDetailsAdapter(Context context, List<OrderDetailsResponse.ProductListBean> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        mContext = context;
    }

    @Override
    public OrederDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_oreder_sure_goods,
                parent, false);
        OrederDetailsAdapter.ViewHolder viewHolder = new OrederDetailsAdapter.ViewHolder(view);
        // Child views are found here rather than in the ViewHolder constructor, so the holder's
        // fields are filled only when it is built through this method.
        viewHolder.image_goods = (ImageView) view.findViewById(R.id.image_goods);
        viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        viewHolder.tv_spec = (TextView) view.findViewById(R.id.tv_spec);
        viewHolder.tv_prize = (TextView) view.findViewById(R.id.tv_prize);
        viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OrederDetailsAdapter.ViewHolder holder, int position) {
        holder.tv_name.setText(mDatas.get(position).getName());
        holder.tv_spec.setText(mDatas.get(position).getAttrStr());
        // The quantity gets an "x" prefix; for example, a buy count of 3 shows as "x3".
        holder.tv_count.setText("x"+mDatas.get(position).getBuycount());
        // The discounted price is shown after a currency sign.
        holder.tv_prize.setText("￥"+mDatas.get(position).getDiscountprice());
        // The bean's image path is appended to a fixed host prefix to form the full URL.
        // dontAnimate skips Glide's transition, so a recycled row swaps its image directly.
        Glide.with(mContext).load("http://www.shop.example"+mDatas.get(position).getShowimg()).dontAnimate().into(holder.image_goods);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * Holds the views that onCreateViewHolder fills in; its own constructor only passes the row to
     * the superclass.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_goods;
        TextView tv_name;
        TextView tv_spec;
        TextView tv_prize;
        TextView tv_count;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
