package com.soldador.app.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ListView 适配器基类：子类创建并绑定自己的 ViewHolder，数据列表由基类持有。
 * The holder is kept in the row's tag, so a recycled row skips createViewHolder.
 */
public abstract class BaseAdapter<VH extends BaseAdapter.BaseViewHolder, T> extends android.widget.BaseAdapter {

    private List<T> dataList;

    public BaseAdapter(List<T> list) {
        this.dataList = list;
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * @param parent the item view type of the row being created
     */
    public abstract VH createViewHolder(LayoutInflater inflater, int parent);

    public abstract void onBindViewHolder(VH holder, int position);

    /**
     * 删除一项并刷新
     */
    public void remove(T item) {
        dataList.remove(item);
        notifyDataSetChanged();
    }

    /**
     * 替换指定位置的数据并刷新
     */
    public void edit(T item, int position) {
        dataList.set(position, item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = createViewHolder(LayoutInflater.from(parent.getContext()), getItemViewType(position));
            convertView = holder.mView;
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        onBindViewHolder(holder, position);
        return convertView;
    }

    public static class BaseViewHolder {
        public final View mView;

        protected BaseViewHolder(View view) {
            this.mView = view;
        }
    }
}
