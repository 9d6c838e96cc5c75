/*
 * Shows each shopping-cart entry as a RecyclerView row and passes taps back to the owner through
 * six optional callback interfaces. The owner gives the cart list to the constructor and registers
 * callbacks with the setters. onCreateViewHolder inflates the row and caches its child views in
 * ViewHolder. onBindViewHolder copies one CartInfoBean into those views and attaches a listener
 * for each callback that is non-null at bind time. Every callback receives the row's itemView and
 * the position captured at bind time, so the owner must change the same list it handed in and then
 * notify the adapter.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldador.app.R;
import com.soldador.app.bean.ShopCarResponse;

import java.util.List;

public class AdapterShopCar extends RecyclerView.Adapter<AdapterShopCar.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * The list is held by reference, not copied. The item count and every bound value are read
     * straight from it, so the owner's changes appear only after a notify call.
     */
    private List<ShopCarResponse.CartInfoBean> mDatas;
    private Context mContext;

    public AdapterShopCar(Context context, List<ShopCarResponse.CartInfoBean> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        mContext = context;
    }

    /**
     * Callbacks are read inside onBindViewHolder, so one registered after rows are bound reaches
     * only rows bound later.
     */
    private OnItemClickLitener mOnItemClickLitener;

    private OnItemEditClickLitener mOnItemEditClickLitener;

    private OnItemAlterClickLitener mOnItemAlterClickLitener;

    private OnItemCheckClickLitener mOnItemCheckClickLitener;

    private OnItemCutClickLitener mOnItemCutClickLitener;

    private OnItemAddClickLitener mOnItemAddClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setOnItemEditClickLitener(OnItemEditClickLitener mOnItemClickLitener)
    {
        this.mOnItemEditClickLitener = mOnItemClickLitener;
    }

    public void setOnItemAlteClickLitener(OnItemAlterClickLitener mOnItemClickLitener)
    {
        this.mOnItemAlterClickLitener = mOnItemClickLitener;
    }

    public void setOnItemCheckClickLitener(OnItemCheckClickLitener mOnItemClickLitener)
    {
        this.mOnItemCheckClickLitener = mOnItemClickLitener;
    }

    public void setOnItemCutClickLitener(OnItemCutClickLitener mOnItemClickLitener)
    {
        this.mOnItemCutClickLitener = mOnItemClickLitener;
    }

    public void setOnItemAddClickLitener(OnItemAddClickLitener mOnItemClickLitener)
    {
        this.mOnItemAddClickLitener = mOnItemClickLitener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.item_shop_car,parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Every child view is looked up once here, so binding a recycled row does not repeat
        // findViewById.
        viewHolder.image_goods = (ImageView) view.findViewById(R.id.image_goods);
        viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
        viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        viewHolder.tv_spec = (TextView) view.findViewById(R.id.tv_spec);
        viewHolder.tv_prize = (TextView) view.findViewById(R.id.tv_prize);
        viewHolder.tv_freight = (TextView) view.findViewById(R.id.tv_freight);
        viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
        viewHolder.tv_sum = (TextView) view.findViewById(R.id.tv_sum);
        viewHolder.tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        viewHolder.tv_alter = (TextView) view.findViewById(R.id.tv_alter);
        viewHolder.check_goods = (CheckBox) view.findViewById(R.id.check_goods);
        viewHolder.tv_3 = (TextView) view.findViewById(R.id.tv_3);
        viewHolder.rl_count_input = (RelativeLayout) view.findViewById(R.id.rl_count_input);
        viewHolder.tv_jian = (ImageView) view.findViewById(R.id.tv_jian);
        viewHolder.tv_jia = (ImageView) view.findViewById(R.id.tv_jia);
        viewHolder.tv_count_input = (TextView) view.findViewById(R.id.tv_count_input);
        viewHolder.no_goods = (TextView) view.findViewById(R.id.no_goods);
        viewHolder.tv_4 = (TextView)view.findViewById(R.id.tv_4);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        // Set on every bind because holders are reused; it makes the subtotal text render bold.
        holder.tv_sum.getPaint().setFakeBoldText(true);
        holder.tv_address.setText(mDatas.get(position).getShipAddress());
        holder.tv_name.setText(mDatas.get(position).getName());
        // A null or empty attribute string hides the spec line entirely rather than leaving a
        // blank line.
        if (mDatas.get(position).getAttrStr() == null || "".equals(mDatas.get(position).getAttrStr())) {
            holder.tv_spec.setVisibility(View.GONE);
        } else {
            holder.tv_spec.setVisibility(View.VISIBLE);
            holder.tv_spec.setText(mDatas.get(position).getAttrStr());
        }
        // Prices and fees are shown exactly as the bean returns them, prefixed with the yuan sign;
        // nothing here formats or rounds them.
        holder.tv_prize.setText("￥" + mDatas.get(position).getDiscountprice());
        holder.tv_freight.setText("￥" + mDatas.get(position).getShipFee());
        // Each bind resets the row to the read-only "x count" display and hides the count input
        // panel, so a recycled row never keeps an earlier input state. The input text is still
        // filled below.
        holder.tv_count.setVisibility(View.VISIBLE);
        holder.rl_count_input.setVisibility(View.GONE);
        holder.tv_count.setText("x" + String.valueOf(mDatas.get(position).getBuycount()));
        holder.tv_sum.setText("￥" + String.valueOf(mDatas.get(position).getXiaojiMoney()));
        // The bean's image path is appended to the shop host to form the full URL. dontAnimate
        // avoids the fade when a recycled row swaps images.
        Glide.with(mContext).load("http://www.shop.example" + mDatas.get(position).getShowimg()).dontAnimate().into(holder.image_goods);
        holder.tv_3.setText(mDatas.get(position).getFreeTypeName() + "：");
        holder.tv_count_input.setText(String.valueOf(mDatas.get(position).getBuycount()));
        // Only "1" and "0" change the checkbox; any other value leaves it as the recycled holder
        // last had it.
        if ("1".equals(mDatas.get(position).getIsSelect())) {
            holder.check_goods.setChecked(true);
        } else if ("0".equals(mDatas.get(position).getIsSelect())) {
            holder.check_goods.setChecked(false);
        }
        // An isLess value of 0 marks the entry as short of stock. In that case the label shows
        // "insufficient stock, remaining: " plus the number, and tv_4 and the subtotal are hidden.
        // Any other value shows the subtotal and hides the label.
        if (mDatas.get(position).getIsLess() == 0) {
            holder.no_goods.setVisibility(View.VISIBLE);
            holder.no_goods.setText("库存不足，剩余：" + mDatas.get(position).getNumber());
            holder.tv_4.setVisibility(View.GONE);
            holder.tv_sum.setVisibility(View.GONE);
        } else {
            holder.tv_4.setVisibility(View.VISIBLE);
            holder.tv_sum.setVisibility(View.VISIBLE);
            holder.no_goods.setVisibility(View.GONE);
        }
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // position is the final parameter captured at bind time, not looked up again
                    // at click time.
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
        if(mOnItemEditClickLitener != null){
            holder.tv_edit.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    mOnItemEditClickLitener.onItemEditClick(holder.itemView, position);
                }
            });
        }

        if(mOnItemAlterClickLitener != null) {
            holder.tv_alter.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    mOnItemAlterClickLitener.onItemAlterClick(holder.itemView, position);
                }
            });
        }

        if(mOnItemCheckClickLitener != null) {
            // This replaces any item-click listener set above on the same itemView. When both
            // callbacks are registered, only onItemCheckClick fires for a row tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemCheckClickLitener.onItemCheckClick(holder.itemView, position);
                }
            });
        }

        if(mOnItemCutClickLitener != null) {
            // tv_jian and tv_jia are the images that decrease and increase the count. The adapter
            // never changes buycount itself and leaves that to these callbacks.
            holder.tv_jian.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    mOnItemCutClickLitener.onItemCutClick(holder.itemView, position);
                }
            });
        }
        if(mOnItemAddClickLitener != null) {
            holder.tv_jia.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    mOnItemAddClickLitener.onItemAddClick(holder.itemView, position);
                }
            });
        }
    }
    @Override
    public int getItemCount()
    {
        // Reads the constructor's list directly, so a null list there makes this throw.
        return mDatas.size();
    }

    /**
     * Holds the view references that onCreateViewHolder fills in; the constructor only passes the
     * row view up.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {


        ImageView image_goods;
        CheckBox check_goods;
        ImageView tv_jian,tv_jia;
        TextView  tv_count_input;
        TextView  tv_address,tv_name,tv_spec,tv_prize,tv_freight,tv_count,tv_sum,tv_edit,tv_alter,tv_3,tv_4,no_goods;
        RelativeLayout rl_count_input;


        public ViewHolder(View view){
            super(view);
        }
    }
    /**
     * 创建一个回调接口
     */
    public interface OnItemClickLitener
    {
        /**
         * Called with the row's itemView and bound position when the whole row is tapped, unless a
         * check callback is also registered.
         */
        void onItemClick(View view , int position);
    }

    public interface OnItemEditClickLitener
    {
        void onItemEditClick(View view , int position);
    }

    public interface OnItemAlterClickLitener
    {
        void onItemAlterClick(View view , int position);
    }

    public interface OnItemCheckClickLitener
    {
        /**
         * Also fires on a row tap; registering it overrides OnItemClickLitener on itemView.
         */
        void onItemCheckClick(View view , int position);
    }

    public interface OnItemCutClickLitener
    {
        void onItemCutClick(View view , int position);
    }
    public interface OnItemAddClickLitener
    {
        void onItemAddClick(View view , int position);
    }

}
