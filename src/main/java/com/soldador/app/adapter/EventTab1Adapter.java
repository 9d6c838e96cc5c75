/*
 * Fills a fixed ten-row list of event cards with built-in text, and only the row position varies
 * the sales and rating thresholds. setList ignores its argument and just asks the list to redraw,
 * and getItem and getItemId return no real data.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.app.R;

public class EventTab1Adapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    public EventTab1Adapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * The status argument is unused; this only redraws the same ten rows.
     */
    public void setList(int status) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Always ten rows, whatever the data.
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_event_tab1_view, parent, false);
        }

        TextView eventName = BaseViewHolder.get(convertView, R.id.eventName);
        TextView introduction = BaseViewHolder.get(convertView, R.id.introduction);
        TextView applyTime = BaseViewHolder.get(convertView, R.id.applyTime);
        TextView eventTime = BaseViewHolder.get(convertView, R.id.eventTime);
        TextView saleLimit = BaseViewHolder.get(convertView, R.id.saleLimit);
        TextView scoreLimit = BaseViewHolder.get(convertView, R.id.scoreLimit);

        eventName.setText("五一大聚惠");
        String intro = "缩进水涨了就等你速发货你从小就，您的昵称鲜奶，香蕉愤怒的是连自己都的是的撒洗澡，大早上笑着说道SDS,委托书电动车媳妇媳妇SDR菲菲是大润发啊责任方色头发的VCD凤凰台如何舌颂德歌功十多个如果让世人。";
        SpannableStringBuilder span = new SpannableStringBuilder(intro);
        // Applies a ForegroundColorSpan of color value 0 to the first two characters, with the end
        // index exclusive.
        span.setSpan(new ForegroundColorSpan(0), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        introduction.setText(span);

        applyTime.setText("2017年4月24日至2017年4月30日");

        eventTime.setText("2017年4月24日至2017年4月31日");

        // Threshold numbers come from the position inside a red font tag: row 3 shows 53 for sales
        // and 8 for rating.
        saleLimit.setText(Html.fromHtml("销量 <font color = '#ff0000'>" + (position + 50) + "</font> 单以上"));
        scoreLimit.setText(Html.fromHtml("评分 <font color = '#ff0000'>" + (position + 5) + "</font> 分以上"));


        return convertView;
    }

}
