package com.soldador.app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lankton.flowlayout.FlowLayout;

import com.soldador.app.R;
import com.soldador.app.bean.GoodsDetailsResponse;

import java.util.List;

/**
 * Attributes of a product, one row each: the attribute name and its values as chips. The value
 * whose isSelect is 1 is drawn in red. Tapping another value hands its isLink and productId to the
 * listener, which shows that product.
 */
public class AdapterGoodsSpec extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<GoodsDetailsResponse.SkuInfoBean> mDatas;

    private OnItemCheckListener mOnItemCheckListener;

    public AdapterGoodsSpec(Context context, List<GoodsDetailsResponse.SkuInfoBean> datats) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
    }

    public interface OnItemCheckListener {
        void onItemCheckClick(View view, int isLink, int productId);
    }

    public void setOnItemCheckLitener(OnItemCheckListener mOnItemCheckListener) {
        this.mOnItemCheckListener = mOnItemCheckListener;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public GoodsDetailsResponse.SkuInfoBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_goods_spec, parent, false);
        }
        TextView tvAttrName = BaseViewHolder.get(convertView, R.id.tv_attr_name);
        FlowLayout flowValues = BaseViewHolder.get(convertView, R.id.flow_attr_values);

        GoodsDetailsResponse.SkuInfoBean sku = getItem(position);
        tvAttrName.setText(sku.getAttrName());
        // The chips are rebuilt on every bind, so a recycled row does not keep the earlier ones.
        flowValues.removeAllViews();
        for (GoodsDetailsResponse.SkuInfoBean.AttrValueListBean value : sku.getAttrValueList()) {
            flowValues.addView(valueView(value), valueParams());
        }
        return convertView;
    }

    private TextView valueView(final GoodsDetailsResponse.SkuInfoBean.AttrValueListBean value) {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setPadding(dp(12), 0, dp(12), 0);
        tv.setText(value.getAttrValueName());
        if (value.getIsSelect() == 1) {
            tv.setBackgroundResource(R.drawable.shape_bg_red_line);
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
        } else {
            tv.setBackgroundResource(R.drawable.shape_bg_gray);
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemCheckListener != null) {
                        mOnItemCheckListener.onItemCheckClick(v, value.getIsLink(), value.getProductId());
                    }
                }
            });
        }
        return tv;
    }

    private ViewGroup.MarginLayoutParams valueParams() {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(30));
        lp.setMargins(0, dp(5), dp(10), dp(5));
        return lp;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }
}
