/*
 * Renders ten placeholder event rows whose layout and text depend on a status chosen through
 * setList, and the row position fills the numbers and picks the labels. getItemViewType derives
 * the type from status alone, so all rows share one type at a time. getViewTypeCount lets the list
 * keep recycled rows of the two layouts apart when status switches. getView takes one of four
 * branches, for status 0, 1, 2 or 3.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.soldador.app.R;

public class EventTab2Adapter extends BaseAdapter{
    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stays 0 until setList is called, so the first draw uses the type1 layout.
     */
    private int status;

    public EventTab2Adapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setList(int status) {
        this.status = status;
        notifyDataSetChanged();
    }
    public int getItemViewType(int position) {
        // Status 0 maps to type 0 and every other value to type 1, so statuses 2 and 3 share the
        // type2 layout with status 1.
        return status == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest value getItemViewType returns, here 1, or the list's recycler
        // receives a type outside its range.
        return 2;
    }

    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getItemViewType returns 0 exactly when status is 0, so the two tests in each condition
        // agree. The status comparison is what separates statuses 1, 2 and 3.
        if(getItemViewType(position) == STATUS_0 && status == STATUS_0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_event_tab2_type1_view, parent, false);
            }

            TextView eventName = BaseViewHolder.get(convertView, R.id.eventName);
            TextView row2 = BaseViewHolder.get(convertView, R.id.row2);
            TextView row3 = BaseViewHolder.get(convertView, R.id.row3);
            TextView reasonMessage = BaseViewHolder.get(convertView, R.id.reasonMessage);

            eventName.setText("status:" + String.valueOf(status));
            // Both rows show the position itself in the #333333 font, so row 4 reads 4 after each
            // label.
            row2.setText(Html.fromHtml("报名时间：<font  color='#333333'>" + position + "</font>"));
            row3.setText(Html.fromHtml("活动时间：<font  color='#333333'>" + position + "</font>"));

            TextView message = BaseViewHolder.get(convertView, R.id.message);
            // Only rows 0 and 1 set the message, and only row 1 shows the reason view. From row 2
            // on, the message keeps whatever text the layout or the recycled row had, and only the
            // reason is hidden.
            switch (position) {
                case 0:
                    message.setText("认证中");
                    reasonMessage.setVisibility(View.GONE);
                    break;
                case 1:
                    message.setText("已驳回");
                    reasonMessage.setVisibility(View.VISIBLE);
                    break;
                default:
                    reasonMessage.setVisibility(View.GONE);
                    break;
            }
        } else if(getItemViewType(position) == STATUS_1 && status == STATUS_1){
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_event_tab2_type2_view, parent, false);
            }
            TextView eventName = BaseViewHolder.get(convertView, R.id.eventName);
            TextView row2 = BaseViewHolder.get(convertView, R.id.row2);
            TextView row3 = BaseViewHolder.get(convertView, R.id.row3);

            eventName.setText("status:" + String.valueOf(status));
            row2.setText(Html.fromHtml("报名时间：<font  color='#333333'>" + position + "</font>"));
            row3.setText(Html.fromHtml("活动时间：<font  color='#333333'>" + position + "</font>"));

            Button button = BaseViewHolder.get(convertView, R.id.button);

            // Rows 0, 1 and 3 get the line, red and gray button styles. Row 2 and rows 4 to 9 keep
            // the button's text, background and color as inflated or recycled.
            switch (position){
                case 0:
                    button.setText("未开始");
                    button.setBackgroundResource(R.drawable.shape_radius_btn_line);
                    button.setTextColor(Color.parseColor("#CC0000"));
                    break;
                case 1:
                    button.setText("进行中");
                    button.setBackgroundResource(R.drawable.shape_radius_btn_red);
                    button.setTextColor(Color.WHITE);
                    break;
                case 2:
                    break;
                case 3:
                    button.setText("已结束");
                    button.setBackgroundResource(R.drawable.shape_radius_btn_gray);
                    button.setTextColor(Color.WHITE);
                    break;
            }
        }else if(getItemViewType(position) == STATUS_1 && status == 2){
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_event_tab2_type2_view, parent, false);
            }
            TextView eventName = BaseViewHolder.get(convertView, R.id.eventName);
            TextView row2 = BaseViewHolder.get(convertView, R.id.row2);
            TextView row3 = BaseViewHolder.get(convertView, R.id.row3);

            eventName.setText("status:" + String.valueOf(status));
            row2.setText(Html.fromHtml("成交量：<font  color='#333333'>" + position + "</font>"));
            row3.setText(Html.fromHtml("结束时间：<font  color='#333333'>" + position + "</font>"));
            Button button = BaseViewHolder.get(convertView, R.id.button);
            button.setText("进行中");
            button.setBackgroundResource(R.drawable.shape_radius_btn_red);
            button.setTextColor(Color.WHITE);
        }else if(getItemViewType(position) == STATUS_1 && status == 3){
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_event_tab2_type2_view, parent, false);
            }
            TextView eventName = BaseViewHolder.get(convertView, R.id.eventName);
            TextView row2 = BaseViewHolder.get(convertView, R.id.row2);
            TextView row3 = BaseViewHolder.get(convertView, R.id.row3);

            eventName.setText("status:" + String.valueOf(status));
            row2.setText(Html.fromHtml("成交量：<font  color='#333333'>" + position + "</font>"));
            row3.setText(Html.fromHtml("结束时间：<font  color='#333333'>" + position + "</font>"));
            Button button = BaseViewHolder.get(convertView, R.id.button);
            button.setText("已结束");
            button.setBackgroundResource(R.drawable.shape_radius_btn_gray);
            button.setTextColor(Color.WHITE);
        }
        return convertView;
    }
}
