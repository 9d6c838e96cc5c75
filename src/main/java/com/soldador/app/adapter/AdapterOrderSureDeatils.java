package com.soldador.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldador.app.R;
import com.soldador.app.bean.OrderSureDeResponse;

import java.util.List;

/**
 * Parts of the order being confirmed, one per store: the receiving address, the products, the
 * delivery way and fee, the buyer's remark and the store's subtotal. Tapping the remark row goes
 * to the remark listener, which writes the remark into the item and redraws. The last part also
 * shows the order's goods and freight totals that the caller copied into every item.
 */
public class AdapterOrderSureDeatils extends RecyclerView.Adapter<AdapterOrderSureDeatils.ViewHolder> {
    private LayoutInflater mInflater;
    private List<OrderSureDeResponse.CartInfoBean> mDatas;
    private Context mContext;

    private OnItemRemarkClickLitener mOnItemRemarkClickLitener;

    public AdapterOrderSureDeatils(Context context, List<OrderSureDeResponse.CartInfoBean> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        mContext = context;
    }

    public interface OnItemRemarkClickLitener {
        void onItemRemarkClick(View view, int position);
    }

    public void setOnItemRemarkClickLitener(OnItemRemarkClickLitener mOnItemRemarkClickLitener) {
        this.mOnItemRemarkClickLitener = mOnItemRemarkClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_order_sure_store, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv_consignee = (TextView) view.findViewById(R.id.tv_consignee);
        viewHolder.tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
        viewHolder.tv_ship_address = (TextView) view.findViewById(R.id.tv_ship_address);
        viewHolder.ll_products = (LinearLayout) view.findViewById(R.id.ll_products);
        viewHolder.tv_free_type_name = (TextView) view.findViewById(R.id.tv_free_type_name);
        viewHolder.tv_ship_fee = (TextView) view.findViewById(R.id.tv_ship_fee);
        viewHolder.ll_remark = (LinearLayout) view.findViewById(R.id.ll_remark);
        viewHolder.tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        viewHolder.tv_store_subtotal = (TextView) view.findViewById(R.id.tv_store_subtotal);
        viewHolder.ll_total = (LinearLayout) view.findViewById(R.id.ll_total);
        viewHolder.tv_all_product_money = (TextView) view.findViewById(R.id.tv_all_product_money);
        viewHolder.tv_all_ship_fee = (TextView) view.findViewById(R.id.tv_all_ship_fee);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        OrderSureDeResponse.CartInfoBean cart = mDatas.get(position);
        holder.tv_consignee.setText(cart.getConsignee());
        holder.tv_mobile.setText(cart.getMobile());
        holder.tv_ship_address.setText(cart.getShipAddress());

        // The product rows are rebuilt on every bind, so a recycled holder does not keep the
        // earlier ones.
        holder.ll_products.removeAllViews();
        for (OrderSureDeResponse.CartInfoBean.ProductListBean product : cart.getProductList()) {
            holder.ll_products.addView(productView(holder.ll_products, product));
        }

        holder.tv_free_type_name.setText(cart.getFreeTypeName());
        holder.tv_ship_fee.setText("￥" + cart.getShipFee());
        holder.tv_remark.setText(cart.getRemark());
        holder.tv_store_subtotal.setText("￥" + cart.getAllProductAmount());

        if (position == mDatas.size() - 1) {
            holder.ll_total.setVisibility(View.VISIBLE);
            holder.tv_all_product_money.setText("￥" + cart.getAllProductMoney());
            holder.tv_all_ship_fee.setText("￥" + cart.getAllShipFee());
        } else {
            holder.ll_total.setVisibility(View.GONE);
        }

        holder.ll_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemRemarkClickLitener != null) {
                    mOnItemRemarkClickLitener.onItemRemarkClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
    }

    private View productView(ViewGroup parent, OrderSureDeResponse.CartInfoBean.ProductListBean product) {
        View view = mInflater.inflate(R.layout.item_order_product_row, parent, false);
        ImageView image_goods = (ImageView) view.findViewById(R.id.image_goods);
        ((TextView) view.findViewById(R.id.tv_name)).setText(product.getName());
        ((TextView) view.findViewById(R.id.tv_spec)).setText(product.getAttrStr());
        ((TextView) view.findViewById(R.id.tv_prize)).setText("￥" + product.getDiscountprice());
        ((TextView) view.findViewById(R.id.tv_count)).setText("x" + product.getBuycount());
        Glide.with(mContext).load("http://www.shop.example" + product.getShowimg()).dontAnimate().into(image_goods);
        return view;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_consignee, tv_mobile, tv_ship_address;
        LinearLayout ll_products;
        TextView tv_free_type_name, tv_ship_fee;
        LinearLayout ll_remark;
        TextView tv_remark;
        TextView tv_store_subtotal;
        LinearLayout ll_total;
        TextView tv_all_product_money, tv_all_ship_fee;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
