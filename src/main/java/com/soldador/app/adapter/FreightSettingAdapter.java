/*
 * Shows a store's freight templates, one row per template. Each row has the template's name, its
 * type, and a nested non-scrolling list of ship-list tiers, plus controls to make the template the
 * one in use, delete it, or open it in the editor. The held list of ItemFreight objects is the
 * shared state. getView binds from it, and the network callbacks change it (the isSet flags
 * through selectOne, or a row removal on delete) and then call notifyDataSetChanged so every row
 * rebinds. Both the use and delete actions show a MessageDialog whose confirm view posts an action
 * to the server behind a LoadingDialog, parses the reply as MessageResponse, and changes local
 * state only when its code is "1".
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.activity.FreightEditorActivity;
import com.soldador.app.bean.ItemFreight;
import com.soldador.app.bean.ItemShipList;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.NoScrollListView;
import com.soldador.app.view.dialog.LoadingDialog;
import com.soldador.app.view.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreightSettingAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    /**
     * Holds the caller's list as passed to setFreights, not a copy, so selectOne and the delete
     * callback change that same list.
     */
    private List<ItemFreight> freights;

    public FreightSettingAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        freights = new ArrayList<>();
    }

    /**
     * Replaces the list reference and redraws. The list must not be null, because getCount calls
     * size() on it directly.
     */
    public void setFreights(List<ItemFreight> freights) {
        this.freights = freights;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return freights.size();
    }

    @Override
    public ItemFreight getItem(int position) {
        return freights.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it shifts for later rows when a template is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is rebound and every listener reassigned on each
        // call, or a reused row would act on an earlier position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_freight_view, parent, false);
        }
        TextView tempName = BaseViewHolder.get(convertView, R.id.tempName);
        ImageView isSet = BaseViewHolder.get(convertView, R.id.isSet);
        TextView tempType = BaseViewHolder.get(convertView, R.id.tempType);
        NoScrollListView shipList = BaseViewHolder.get(convertView, R.id.listView);
        ImageView btnDel = BaseViewHolder.get(convertView, R.id.btnDel);
        // A fresh inner Adapter is built on every bind, so the nested list always shows this row's
        // tiers formatted by this row's ship type.
        shipList.setAdapter(new Adapter(getItem(position).getShipList(), getItem(position).getShipType()));
        tempName.setText(getItem(position).getTempName());
        tempType.setText(getItem(position).getTempType());
        RelativeLayout row2 = BaseViewHolder.get(convertView, R.id.row2);
        Button btnFix = BaseViewHolder.get(convertView, R.id.btnFix);
        // The template with id "1" cannot be deleted from here: its delete button and row2 are
        // hidden. The delete flow also falls back to this id when the template in use is removed.
        if ("1".equals(getItem(position).getId())) {
            btnDel.setVisibility(View.GONE);
            row2.setVisibility(View.GONE);
        } else {
            btnDel.setVisibility(View.VISIBLE);
            row2.setVisibility(View.VISIBLE);
        }
        // An isSet of "1" marks the template in use and picks the coloured icon; any other value,
        // including null, shows the grey one.
        checkItem(TextUtils.equals("1", getItem(position).getIsSet()), isSet);
        isSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the icon of the template already in use does nothing; only an unused
                // template opens the confirmation.
                if (!TextUtils.equals("1", getItem(position).getIsSet())) {
                    final MessageDialog dialog = new MessageDialog(context);
                    View view = dialog.getCustomView();
                    TextView dialogMessage = (TextView) view.findViewById(R.id.dialogMessage);
                    dialogMessage.setText("是否使用该模版?");
                    view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // The view with id close is the confirm button: only it sends the request, and
                    // cancel just dismisses.
                    view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final LoadingDialog ld = new LoadingDialog(context);
                            ld.show();
                            Map<String, String> map = new HashMap<>();
                            map.put("action", "SetShipTemp");
                            map.put("storeId", UserUitls.getStoreId());
                            map.put("tempId", getItem(position).getId());
                            // Sends SetShipTemp with the store id and this row's template id. Both
                            // dialogs are closed in either callback so none stays on screen.
                            Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                                @Override
                                public void onResponse(String result) {
                                    ld.dismiss();
                                    dialog.dismiss();
                                    // A null parse result is skipped, with no toast and no state
                                    // change.
                                    MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                                    if (response != null) {
                                        if ("1".equals(response.getCode())) {
                                            // Sets "1" on this row and "0" on every other, so at
                                            // most one template shows as in use.
                                            selectOne(position);
                                        }
                                        // The server message is shown whether or not the code was
                                        // "1".
                                        ToastHelper.getInstance()._toast(response.getMessage());
                                    }
                                }

                                @Override
                                public void onError(Throwable ex) {
                                    // On a request error both dialogs close silently and the list
                                    // is left as it was.
                                    ld.dismiss();
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            }
        });
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MessageDialog dialog = new MessageDialog(context);
                View view = dialog.getCustomView();
                TextView dialogMessage = (TextView) view.findViewById(R.id.dialogMessage);
                dialogMessage.setText("是否删除该模版?");
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final LoadingDialog ld = new LoadingDialog(context);
                        ld.show();
                        Map<String, String> map = new HashMap<>();
                        map.put("action", "DelShipTemp");
                        // Deletion sends only the template id, without the store id used by
                        // SetShipTemp.
                        map.put("tempId", getItem(position).getId());
                        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                ld.dismiss();
                                dialog.dismiss();
                                MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                                if (response != null) {
                                    if ("1".equals(response.getCode())) {
                                        // If the deleted template was in use, the in-use flag
                                        // moves to template "1" before removal. Example: ids [1,
                                        // 5, 7] with 7 in use; deleting 7 sets flags 1→"1", 5→"0",
                                        // 7→"0", then removes 7, leaving [1, 5].
                                        if (TextUtils.equals("1",getItem(position).getIsSet())){
                                            selectOne("1");
                                        }
                                        // Removes by the position captured when this row was
                                        // bound, then redraws so the positions of later rows shift
                                        // down.
                                        freights.remove(position);
                                        notifyDataSetChanged();
                                    }
                                    ToastHelper.getInstance()._toast(response.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable ex) {
                                ld.dismiss();
                                dialog.dismiss();
                            }
                        });
                    }
                });
                dialog.show();
            }
        });
        btnFix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor receives only the template id in the Intent extras.
                Intent data = new Intent(context, FreightEditorActivity.class);
                data.putExtra("tempId", getItem(position).getId());
                context.startActivity(data);
            }
        });
        return convertView;
    }

    /**
     * Swaps the icon for the in-use state and returns its input unchanged, so it can be used
     * inside a condition.
     */
    public boolean checkItem(boolean isSelect, ImageView ivCheck) {
        if (isSelect) {
            ivCheck.setImageResource(R.drawable.zhuangtai);
        } else {
            ivCheck.setImageResource(R.drawable.zhuangtai_gray);
        }
        return isSelect;
    }

    /**
     * Marks by index: exactly the row at position gets "1". A position outside the list leaves
     * every row at "0".
     */
    public void selectOne(int position) {
        for (int i = 0; i < freights.size(); i++) {
            if (i == position) {
                freights.get(i).setIsSet("1");
            } else {
                freights.get(i).setIsSet("0");
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks by id: every template whose id equals id gets "1", so duplicate ids would all show as
     * in use. If no id matches, all show "0". id must be non-null because equals is called on it.
     */
    public void selectOne(String id) {
        for (ItemFreight freight : freights) {
            if (id.equals(freight.getId())) {
                freight.setIsSet("1");
            } else {
                freight.setIsSet("0");
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Row adapter for one template's ship-list tiers; it reads the inflater of the outer adapter.
     */
    private class Adapter extends BaseAdapter {
        private List<ItemShipList> items;
        /**
         * Chooses the unit label for Pvalue: 2 labels it as an order amount in yuan, 3 as a
         * distance in kilometres.
         */
        private int ShipType = 0;

        public Adapter(List<ItemShipList> items, int ShipType) {
            this.items = items;
            this.ShipType = ShipType;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ItemShipList getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_freigth_details_veiw, parent, false);
            }
            TextView Pvalue = BaseViewHolder.get(convertView, R.id.Pvalue);
            // Only types 2 and 3 write Pvalue; any other ShipType sets no text on it.
            switch (ShipType) {
                case 2:
                    Pvalue.setText(getItem(position).getPvalue() + "  元订单以内");
                    break;
                case 3:
                    Pvalue.setText(getItem(position).getPvalue() + "  公里以内");
                    break;
            }
            TextView PayMoney = BaseViewHolder.get(convertView, R.id.PayMoney);
            // The fee is always shown, followed by a yuan freight label, whatever the ship type.
            PayMoney.setText(getItem(position).getPayMoney() + "  元运费");
            return convertView;
        }
    }


}
