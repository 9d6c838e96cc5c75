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
import com.soldador.app.bean.ApplyServiceResponse;

import java.util.List;

/**
 * Products of the order an after-sale request is made for. Display only.
 */
public class AdapterApplyService extends RecyclerView.Adapter<AdapterApplyService.ViewHolder> {
    private LayoutInflater mInflater;
    private List<ApplyServiceResponse.ProductListBean> mDatas;
    private Context mContext;

    public AdapterApplyService(Context context, List<ApplyServiceResponse.ProductListBean> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_order_product_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.image_goods = (ImageView) view.findViewById(R.id.image_goods);
        viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        viewHolder.tv_spec = (TextView) view.findViewById(R.id.tv_spec);
        viewHolder.tv_prize = (TextView) view.findViewById(R.id.tv_prize);
        viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ApplyServiceResponse.ProductListBean product = mDatas.get(position);
        holder.tv_name.setText(product.getName());
        holder.tv_spec.setText(product.getAttrStr());
        holder.tv_prize.setText("￥" + product.getDiscountprice());
        holder.tv_count.setText("x" + product.getBuycount());
        Glide.with(mContext).load("http://www.shop.example" + product.getShowimg()).dontAnimate().into(holder.image_goods);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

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
