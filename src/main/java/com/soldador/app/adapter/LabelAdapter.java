/*
 * Binds label rows with delete, move and edit buttons that report the row position to a
 * ClickListener. The first two rows are fixed. They get their own icons, hide the three buttons,
 * and are left out of getIds, which joins the ids of every later label. Row data comes from the
 * base class's getDataList. The listener is set after construction and read at click time, so
 * clicks before setListener do nothing.
 */
package com.soldador.app.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.bean.ItemLabel;
import com.soldador.app.view.BaseAdapter;
import com.soldador.app.view.SwapListView;

import java.util.List;

public class LabelAdapter extends BaseAdapter<LabelAdapter.ViewHolder, ItemLabel> {
    private SwapListView listView;

    public LabelAdapter(List<ItemLabel> list) {
        super(list);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setListView(SwapListView listView) {
        this.listView = listView;
    }

    /**
     * Null until setListener. Each click handler reads it when clicked, so a listener set later
     * still works for rows already bound.
     */
    private ClickListener listener;

    @Override
    public LabelAdapter.ViewHolder createViewHolder(LayoutInflater inflater, int parent) {
        // Inflated with a null root, so layout params declared on the layout's root element are
        // not applied from a parent.
        View view = inflater.inflate(R.layout.item_label_view, null);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final LabelAdapter.ViewHolder holder, final int position) {

        // Rows 0 and 1 get no action buttons. Both branches set all three buttons so the outcome
        // depends only on position, not on an earlier bind of the same view.
        if (position==0||position==1){

            holder.btnDel.setVisibility(View.GONE);
            holder.btnOvd.setVisibility(View.GONE);
            holder.btnEdit.setVisibility(View.GONE);
        }else {
            holder.btnDel.setVisibility(View.VISIBLE);
            holder.btnOvd.setVisibility(View.VISIBLE);
            holder.btnEdit.setVisibility(View.VISIBLE);
        }


        holder.labelName.setText(getDataList().get(position).getLableName());
        // The goods count sits in a red font tag between a fixed prefix and suffix.
        holder.goodCount.setText(Html.fromHtml("共<font  color='#FF0000'>"+getDataList().get(position).getGoodsCount()+"</font>件商品"));

        // The icon is chosen by position, not by label data. Positions 0 and 1 each have their own
        // image, and any other row, such as position 5, falls to the default.
        switch (position) {

            case 0:
                holder.labelIcon.setImageResource(R.drawable.label_dianzhutuijian);
                break;
            case 1:
                holder.labelIcon.setImageResource(R.drawable.label_xianshizhekou);
                break;

            default:
                holder.labelIcon.setImageResource(R.drawable.label_qita_biaoqian);
                break;
        }


        // Each handler captures the position from this bind, so it reports the index the row had
        // when it was last bound.
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.clickDel(position);

                }


            }
        });
        holder.btnOvd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.clickMove(position);

                }


            }
        });
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.clickEdit(position);

                }


            }
        });
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.itemClick(position);

                }


            }
        });


    }


    /**
     * Finds the child views once per row view, so binding only has to set values.
     */
    protected class ViewHolder extends BaseAdapter.BaseViewHolder {
        public TextView labelName;
        public TextView goodCount;
        public TextView btnDel, btnOvd, btnEdit;
        public ImageView labelIcon;

        protected ViewHolder(final View mView) {
            super(mView);
            labelName = (TextView) mView.findViewById(R.id.labelName);
            goodCount = (TextView) mView.findViewById(R.id.goodCount);
            labelIcon = (ImageView) mView.findViewById(R.id.labelIcon);
            btnDel = (TextView) mView.findViewById(R.id.btnDel);
            btnOvd = (TextView) mView.findViewById(R.id.btnOvd);
            btnEdit = (TextView) mView.findViewById(R.id.btnEdit);
        }


    }

    /**
     * Callbacks receive the adapter position; the receiver maps it back to getDataList.
     */
    public interface ClickListener {
        void itemClick(int position);

        void clickDel(int position);

        void clickMove(int position);

        void clickEdit(int position);

    }

    /**
     * Skips the two fixed rows and joins the rest, each followed by a comma: four labels with ids
     * 1, 2, 8, 9 give "8,9,", and two or fewer labels give an empty string.
     */
    public String getIds() {
        StringBuffer sb = new StringBuffer();
        if (getDataList().size() > 2) {
            List<ItemLabel> labels = this.getDataList().subList(2, this.getDataList().size());
            for (int i = 0; i < labels.size(); i++) {
                sb.append(labels.get(i).getId() + ",");

            }
        }else {
            sb = new StringBuffer("");
        }
        return sb.toString();
    }
}
