/*
 * Shows ItemEditorSpe entries as a single-choice list: each row has the spec name and a check
 * image drawn from the entry's select flag. Tapping a row runs selectOne, which sets that flag,
 * clears all others and redraws. getSelect reads the chosen entry back. The flags live on the
 * beans in the caller's list, so the choice persists there.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.bean.ItemEditorSpe;

import java.util.List;

public class SpePopAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ItemEditorSpe> spes;

    public SpePopAdapter(Context context, List<ItemEditorSpe> spes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.spes = spes;
    }

    @Override
    public int getCount() {
        return spes.size();
    }

    @Override
    public ItemEditorSpe getItem(int position) {
        return spes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_addspe_view,parent,false);
        }

        TextView labelName = BaseViewHolder.get(convertView,R.id.labelName);
        ImageView ivCheck = BaseViewHolder.get(convertView,R.id.ivCheckGood);

        labelName.setText(getItem(position).getStandName());

        // The image is chosen from the flag on every bind, so recycled rows never keep a stale
        // check mark.
        checkItem(getItem(position).isSelect(), ivCheck);

        // A new listener is set on every bind so it captures this row's current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOne(position);
            }
        });

        return convertView;
    }

    public boolean checkItem(boolean isSelect, ImageView ivCheckProtocol) {
        if (isSelect) {
            ivCheckProtocol.setImageResource(R.drawable.discout_duihao);
        } else {
            ivCheckProtocol.setImageResource(R.drawable.discount_yuanquan);
        }
        return isSelect;
    }

    /**
     * Example with three entries and position 1: the flags become false, true, false.
     */
    public void selectOne(int position) {
        for (int i = 0; i < spes.size(); i++) {
            if (i == position) {
                spes.get(i).setSelect(true);
            } else {
                spes.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Walks the whole list and keeps the last selected entry. Returns null when nothing is
     * selected.
     */
    public ItemEditorSpe getSelect(){
        ItemEditorSpe type = null;
        for (ItemEditorSpe spe:spes){
            if (spe.isSelect()){
                type = spe;
            }
        }
        return  type;
    }

    /**
     * The new entry keeps whatever select flag it carries, and the caller's list grows too.
     */
    public void addItem(ItemEditorSpe spe) {
        spes.add(spe);
        notifyDataSetChanged();
    }
}
