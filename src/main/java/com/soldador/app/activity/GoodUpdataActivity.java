/*
 * Edits an existing product. onCreate reads goodsId and calls _GetGoodInfo, which keeps the server
 * reply in response as a snapshot, copies it into submitData and builds the specification rows
 * with setSpeList. The user can then change the picture, category, label and specification rows;
 * these handlers update submitData, set isEditor and append the ids of dropped saved
 * specifications to dstandStr. checkEditor compares the snapshot with submitData to decide whether
 * leaving needs a confirmation dialog. _EditGoods checks the form and posts submitData together
 * with the encoded picture, the specification rows as JSON and dstandStr.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.soldador.app.R;
import com.soldador.app.adapter.BaseViewHolder;
import com.soldador.app.adapter.LabelPopAdapter;
import com.soldador.app.adapter.SpePopAdapter;
import com.soldador.app.bean.ClassityResponse;
import com.soldador.app.bean.ItemEditorSpe;
import com.soldador.app.bean.ItemLabel;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.bean.StandListResponse;
import com.soldador.app.fragment.GoodTab1Fragment;
import com.soldador.app.fragment.GoodTab2Fragment;
import com.soldador.app.fragment.GoodTab3Fragment;
import com.soldador.app.model.GoodManagerModel;
import com.soldador.app.utils.Constants;
import com.soldador.app.utils.DialogManager;
import com.soldador.app.utils.EditInputFilter;
import com.soldador.app.utils.FileUtil;
import com.soldador.app.utils.GlideLoader;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.utils.ZeroEditInputFilter;
import com.soldador.app.view.dialog.AddLabelDialog;
import com.soldador.app.view.dialog.LoadingDialog;
import com.soldador.app.watcher.DialogEditerTextWatcher;
import com.soldador.app.watcher.EditorWatcher;
import com.soldador.app.watcher.GoodEditTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state lives in three places: the views, submitData (the values to submit) and response
 * (the server snapshot used for change detection and default price and stock).
 */
public class GoodUpdataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell the category picker result apart from the
     * image picker result.
     */
    private static final int CLASSITY_REQUESE = 0;
    private static final int PHOTO_REQUESE = 1;

    private ImageView imageButton;
    private TextView btnImageChange;
    private EditText goodName;
    private EditText description;
    private TextView classify;
    private EditText packCount;
    private EditText goodPrice;
    private EditText goodStock;
    private TextView goodLable;
    private LinearLayout speList;
    /**
     * Holds the values to submit; the field watchers, popups and activity results write into it
     * and _EditGoods reads only from it.
     */
    private SubmitData submitData = new SubmitData();
    private LinearLayout llSpeDefault;
    private GoodManagerModel model;
    /**
     * Server snapshot, set only in _GetGoodInfo's callback; setSpeList and the category branch of
     * onActivityResult read its price and stock.
     */
    private ClassityResponse response;
    private LayoutInflater inflater;
    private String goodsId;
    /**
     * Comma-joined ids of saved specifications (id > 0) removed in this session, each followed by
     * a comma, e.g. removing ids 12 and 15 gives "12,15,"; sent unchanged as dstandStr.
     */
    private StringBuffer dstandStr = new StringBuffer();
    /**
     * Set to true on picture, category, label and specification-row changes; checkEditor uses it
     * for changes that its field comparisons cannot see, such as added or removed rows.
     */
    private boolean isEditor = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_editor);
        // goodsId must be read before _GetGoodInfo because it is the only key that request sends,
        // and initView must run first because the reply's callback fills the views it looks up.
        goodsId = getIntent().getStringExtra("goodsId");
        initView();
        _GetGoodInfo();
    }

    private void initView() {
        TextView pageName = (TextView) findViewById(R.id.pageName);
        pageName.setText("商品修改");
        inflater = LayoutInflater.from(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        imageButton = (ImageView) findViewById(R.id.imageButton);

        btnImageChange = (TextView) findViewById(R.id.btnImageChange);
        btnImageChange.setVisibility(View.VISIBLE);
        btnImageChange.setOnClickListener(this);

        goodName = (EditText) findViewById(R.id.goodName);
        // Each text field gets a GoodEditTextWatcher built with submitData and a key naming its
        // field, so edits are tied to submitData rather than read from the views at submit time.
        goodName.addTextChangedListener(new GoodEditTextWatcher(submitData, "goodName"));

        description = (EditText) findViewById(R.id.description);
        description.addTextChangedListener(new GoodEditTextWatcher(submitData, "description"));

        classify = (TextView) findViewById(R.id.classify);
        classify.setOnClickListener(this);

        packCount = (EditText) findViewById(R.id.packCount);
        packCount.addTextChangedListener(new GoodEditTextWatcher(submitData, "packCount"));
        packCount.setFilters(new InputFilter[]{new EditInputFilter(1)});

        goodPrice = (EditText) findViewById(R.id.goodPrice);
        goodPrice.addTextChangedListener(new GoodEditTextWatcher(submitData, "goodPrice"));
        goodPrice.setFilters(new InputFilter[]{new ZeroEditInputFilter(2)});

        goodStock = (EditText) findViewById(R.id.goodStock);
        goodStock.addTextChangedListener(new GoodEditTextWatcher(submitData, "goodStock"));

        findViewById(R.id.btnAddSpe).setOnClickListener(this);
        goodLable = (TextView) findViewById(R.id.goodLable);
        goodLable.setOnClickListener(this);
        speList = (LinearLayout) findViewById(R.id.speList);
        llSpeDefault = (LinearLayout) findViewById(R.id.llSpeDefault);
        // An empty list keeps getStandList non-null before the server reply arrives; _GetGoodInfo
        // later replaces it with the reply's own list object.
        submitData.setStandList(new ArrayList<ItemEditorSpe>());

        findViewById(R.id.btnSubmit).setOnClickListener(this);

        // Optional label extras preselect a label; if the load succeeds, _GetGoodInfo overwrites
        // both the text and submitData's label with the server values.
        String lableId = getIntent().getStringExtra("lableId");
        String lableName = getIntent().getStringExtra("lableName");

        if (!TextUtils.isEmpty(lableId) && !TextUtils.isEmpty(lableName)) {
            submitData.setLableId(lableId);
            submitData.setLableName(lableName);
            goodLable.setText(lableName);
        }

        // model is used only for label requests: loading the store's labels and adding a new one.
        model = new GoodManagerModel().init(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // Back with unsaved changes shows a confirmation dialog whose right button
                // finishes the screen; with no changes the screen closes at once.
                if (checkEditor()) {
                    DialogManager.showColsedilaog(this, new DialogManager.setRightBtnLinstner() {
                        @Override
                        public void clickRigthBtn() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
                break;
            case R.id.btnSubmit:
                _EditGoods(submitData);
                break;
            case R.id.imageButton:
            case R.id.btnImageChange:
                getPhoto();
                break;
            case R.id.classify:
                // The current name is passed to the category picker; its answer comes back in
                // onActivityResult under CLASSITY_REQUESE.
                Intent intent = new Intent(this, ClassifyActivity.class);
                intent.putExtra("goodsName", goodName.getText().toString());
                startActivityForResult(intent, CLASSITY_REQUESE);
                break;
            case R.id.btnAddSpe:
                // A specification can be added only once a category exists, because the list of
                // choices is fetched per cateId, and only while every existing row passes
                // checkItem.
                if (TextUtils.isEmpty(submitData.getCateId())) {
                    ToastHelper.getInstance()._toast("请先选择分类");
                } else {
                    if (!checkItem()) {
                        ToastHelper.getInstance()._toast("请完善后规格再添加");
                    } else {
                        _GetStandList();
                    }
                }
                break;
            case R.id.goodLable:
                // The popup is built only after the store's labels are fetched; on failure just a
                // toast is shown.
                model._GetStoreLableList(true, new GoodManagerModel.lableListListener() {
                    @Override
                    public void success(List<ItemLabel> itemLabels) {
                        showLabelPopWindow(itemLabels);
                    }

                    @Override
                    public void error() {
                        ToastHelper.getInstance()._toast("列表获取失败");
                    }
                });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key follows the same confirm-or-finish rule as the on-screen back
            // button.
            if (checkEditor()) {
                DialogManager.showColsedilaog(this, new DialogManager.setRightBtnLinstner() {
                    @Override
                    public void clickRigthBtn() {
                        finish();
                    }
                });
            } else {
                finish();
            }
            // Returning without calling super.onKeyDown for back stops the default handling, so
            // the dialog or finish() alone decides whether the screen closes.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void getPhoto() {
        // Opens a single-select picker with camera and cropping enabled, saving under
        // Constants.PHOTO_SAVE_PATH; the chosen path returns to onActivityResult under
        // PHOTO_REQUESE.
        ImageConfig imageConfig
                = new ImageConfig.Builder(
                new GlideLoader())
                .steepToolBarColor(ContextCompat.getColor(this, R.color.app_red))
                .titleBgColor(ContextCompat.getColor(this, R.color.app_red))
                .titleSubmitTextColor(ContextCompat.getColor(this, R.color.white))
                .titleTextColor(ContextCompat.getColor(this, R.color.white))
                .singleSelect()
                .filePath(Constants.PHOTO_SAVE_PATH)
                .showCamera()
                .crop(600, 525, 600, 525)
                .requestCode(PHOTO_REQUESE)
                .build();

        ImageSelector.open(this, imageConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_REQUESE && resultCode == RESULT_OK) {
            if (data != null) {
                // The picker returns its paths under "select_result"; only the first is used
                // because the picker is single-select.
                List<String> pathList = data.getStringArrayListExtra("select_result");
                if (!ListUtils.isEmpty(pathList)) {
                    String path = pathList.get(0);
                    if (!TextUtils.isEmpty(path)) {
                        // picNormal now holds a local file path instead of the server path, and
                        // isPic "1" marks the picture as new; _EditGoods base64-encodes whatever
                        // picNormal holds.
                        submitData.setPicNormal(path);
                        btnImageChange.setVisibility(View.VISIBLE);
                        Glide.with(this).load(path).error(R.drawable.tianjia).dontAnimate().into(imageButton);
                        // Disabling the image view leaves btnImageChange as the only control for
                        // picking again.
                        imageButton.setEnabled(false);
                        isEditor = true;
                        submitData.setIsPic("1");
                    }
                }
            }
        }


        if (requestCode == CLASSITY_REQUESE && resultCode == RESULT_OK) {
            if (data != null) {
                String cateId = data.getStringExtra("cateId");
                String cateName = data.getStringExtra("cateName");
                // Only a real category change resets the specifications; choosing the same
                // category again keeps the rows.
                if (!TextUtils.equals(cateId, submitData.getCateId())) {
                    submitData.setCateId(cateId);
                    submitData.setCateName(cateName);
                    classify.setText(cateName);
                    llSpeDefault.setVisibility(View.VISIBLE);

                    // Price and stock go back to the server values, with empty or "0" stock
                    // replaced by "10000"; e.g. a stock of "0" becomes "10000" and a stock of "35"
                    // stays "35".
                    submitData.setStock(TextUtils.isEmpty(response.getStock()) || "0".equals(response.getStock()) ? "10000" : response.getStock());
                    submitData.setGoodsPrice(response.getGoodsPrice());

                    goodPrice.setText(response.getGoodsPrice());
                    goodStock.setText(TextUtils.isEmpty(response.getStock()) || "0".equals(response.getStock()) ? "10000" : response.getStock());
                    isEditor = true;
                    speList.setVisibility(View.GONE);

                    // Saved rows (id > 0) are queued for deletion on the server, while rows that
                    // were never saved (id "0") are simply dropped; the id must parse as a long.
                    for (ItemEditorSpe spe : submitData.getStandList()) {
                        if (Long.parseLong(spe.getId()) > 0) {
                            dstandStr.append(spe.getId() + ",");
                        }
                    }
                    // The list is cleared in place, so every holder of this same list object sees
                    // it empty, including the snapshot whose list _GetGoodInfo handed over.
                    submitData.getStandList().clear();
                }
            }
        }
    }


    /**
     * Bottom popup listing the category's specifications from GetStandList; one entry can be
     * selected at a time, new ones can be created on the server, and OK adds the selection as a
     * new form row.
     */
    private void showSpePopWindow(final List<ItemEditorSpe> itemSpePops) {
        final PopupWindow pop = new PopupWindow(this);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.spel_pop_windows, null);

        final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty background drawable is set so that touches outside the popup can dismiss it on
        // older platform versions.
        pop.setBackgroundDrawable(new BitmapDrawable());

        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ListView lableList = (ListView) view.findViewById(R.id.lableList);
        TextView btnAddLable = (TextView) view.findViewById(R.id.btnAddLable);
        final SpePopAdapter spePopAdapter = new SpePopAdapter(this, itemSpePops);


        lableList.setAdapter(spePopAdapter);
        TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        TextView btnOk = (TextView) view.findViewById(R.id.btnOk);

        lableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectOne keeps one marked entry in the adapter; btnOk later reads it back with
                // getSelect.
                spePopAdapter.selectOne(position);
            }
        });

        btnAddLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AddLabelDialog dialog = new AddLabelDialog(GoodUpdataActivity.this);
                View view = dialog.getCustomView();
                TextView pageName = (TextView) view.findViewById(R.id.pageName);
                pageName.setText("新建规格");
                final EditText speName = (EditText) view.findViewById(R.id.labelName);
                final TextView message = (TextView) view.findViewById(R.id.message);
                TextView tip = (TextView) view.findViewById(R.id.textView5);
                tip.setText("规格名称");
                final TextView btnOk = (TextView) view.findViewById(R.id.btnOk);

                // DialogEditerTextWatcher is given the dialog's OK button and message view, tying
                // both to the name text.
                speName.addTextChangedListener(new DialogEditerTextWatcher(btnOk, message));


                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = speName.getText().toString();
                        if (!TextUtils.isEmpty(name)) {
                            // The new specification starts with id "0" and the current goodsId and
                            // cateId; _AddGoodStand replaces the id with the server's standId
                            // before the entry appears in the list.
                            ItemEditorSpe spe = new ItemEditorSpe(submitData.getGoodsId(), "0", "", "10000", submitData.getCateId(), name);
                            _AddGoodStand(spe, spePopAdapter, dialog);
                        } else {
                            message.setText("请输入规格名");
                        }
                    }
                });
                dialog.show();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelect returns null when nothing is marked, which only triggers a toast and
                // leaves the popup open.
                ItemEditorSpe spe = spePopAdapter.getSelect();
                if (spe == null) {
                    ToastHelper.getInstance()._toast("请选择要添加的规格");
                } else {
                    // The row is a new ItemEditorSpe that copies only the selected entry's id and
                    // name, so the popup entry itself is never edited by the row's watchers.
                    submitData.getStandList().add(new ItemEditorSpe(submitData.getGoodsId(), spe.getId(), "", "10000", submitData.getCateId(), spe.getStandName()));
                    isEditor = true;
                    // setSpeList rebuilds every row and switches the form from single price and
                    // stock to per-row editing.
                    setSpeList();

                    pop.dismiss();
                    ll_popup.clearAnimation();
                }
            }
        });


        Animation am = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_translate_in);
        ll_popup.startAnimation(am);
        // The popup slides up from the bottom; the animation runs on ll_popup, and ll_popup's
        // animation is cleared again on each dismiss path.
        pop.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_good_editor, null),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Bottom popup for choosing the product label from the store's list; it can also create a
     * label, and OK writes the selection into the view and submitData.
     */
    private void showLabelPopWindow(List<ItemLabel> itemLabels) {
        final PopupWindow pop = new PopupWindow(this);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.label_pop_windows, null);

        final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());

        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ListView lableList = (ListView) view.findViewById(R.id.lableList);
        TextView btnAddLable = (TextView) view.findViewById(R.id.btnAddLable);
        final LabelPopAdapter adapter = new LabelPopAdapter(this, itemLabels);

        lableList.setAdapter(adapter);
        TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        TextView btnOk = (TextView) view.findViewById(R.id.btnOk);

        lableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.selectOne(position);
            }
        });

        btnAddLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AddLabelDialog dialog = new AddLabelDialog(GoodUpdataActivity.this);
                View view = dialog.getCustomView();
                TextView pageName = (TextView) view.findViewById(R.id.pageName);
                pageName.setText("新建商品标签");
                final EditText lableName = (EditText) view.findViewById(R.id.labelName);
                final TextView message = (TextView) view.findViewById(R.id.message);
                final TextView btnOk = (TextView) view.findViewById(R.id.btnOk);

                lableName.addTextChangedListener(new DialogEditerTextWatcher(btnOk, message));


                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String name = lableName.getText().toString();
                        // The new label's order is one past the labels already listed, e.g. with 4
                        // labels it is sent as "5".
                        final int orders = adapter.getCount() + 1;
                        if (!TextUtils.isEmpty(name)) {
                            // The id starts empty and is filled from the server's answer; only
                            // then is the label added to the list so it can be selected.
                            final ItemLabel label = new ItemLabel("", name, UserUitls.getStoreId(), String.valueOf(orders), "0");
                            model._AddStoreLable(label, dialog, new GoodManagerModel.AddLableLisenter() {
                                @Override
                                public void success(String lableId) {
                                    label.setId(lableId);
                                    adapter.addItem(label);
                                }
                            });

                        } else {
                            message.setText("请输入标签名");
                        }
                    }
                });
                dialog.show();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemLabel label = adapter.getSelect();
                if (label == null) {
                    ToastHelper.getInstance()._toast("请选择要添加的标签");
                } else {
                    // The label shown and the label submitted are set together, so checkEditor
                    // sees the change through lableId and lableName as well as isEditor.
                    goodLable.setText(label.getLableName());
                    submitData.setLableId(label.getId());
                    submitData.setLableName(label.getLableName());
                    isEditor = true;
                    pop.dismiss();
                    ll_popup.clearAnimation();
                }
            }
        });


        Animation am = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_translate_in);
        ll_popup.startAnimation(am);
        pop.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_good_editor, null),
                Gravity.BOTTOM, 0, 0);
    }


    /**
     * Switches the form between two modes: with no specification rows, the single price and stock
     * fields are shown and restored from submitData; with rows, those fields are hidden and each
     * row has its own price and stock.
     */
    private void setSpeList() {
        if (ListUtils.isEmpty(submitData.getStandList())) {
            llSpeDefault.setVisibility(View.VISIBLE);
            speList.setVisibility(View.GONE);
            goodPrice.setText(submitData.getGoodsPrice());
            goodStock.setText(submitData.getStock());
            // Leftover row views are removed so that a later rebuild starts from an empty
            // container.
            speList.removeAllViews();
        } else {
            llSpeDefault.setVisibility(View.GONE);
            speList.setVisibility(View.VISIBLE);

            // In row mode, the product-level stock falls back to "10000" when the server value is
            // empty or "0", and the price falls back to the server price, whatever was typed
            // before.
            submitData.setStock(TextUtils.isEmpty(response.getStock()) || "0".equals(response.getStock()) ? "10000" : response.getStock());
            // The snapshot's stock is normalised in the same way, so checkEditor does not count
            // the "10000" default as a user change; e.g. server "0" makes both sides "10000".
            response.setStock(TextUtils.isEmpty(response.getStock()) || "0".equals(response.getStock()) ? "10000" : response.getStock());
            submitData.setGoodsPrice(response.getGoodsPrice());

            goodPrice.setText(response.getGoodsPrice());
            goodStock.setText(TextUtils.isEmpty(response.getStock()) || "0".equals(response.getStock()) ? "10000" : response.getStock());
            // Rows are rebuilt from scratch on every call, so views must be cleared first or each
            // row would appear twice.
            speList.removeAllViews();


            for (final ItemEditorSpe spe : submitData.getStandList()) {
                View view = inflater.inflate(R.layout.item_editor_spe_view, null);
                EditText spePrice = (EditText) BaseViewHolder.get(view, R.id.spePrice);
                TextView speName = (TextView) BaseViewHolder.get(view, R.id.speName);
                EditText speStock = (EditText) BaseViewHolder.get(view, R.id.speStock);
                TextView btnRemove = (TextView) BaseViewHolder.get(view, R.id.btnRemove);

                spePrice.setText(String.valueOf(spe.getPrice()));
                speName.setText(spe.getStandName());
                speStock.setText(String.valueOf(spe.getStock()));

                // Each row's watchers are bound to its own ItemEditorSpe, so typing edits the
                // object that is later sent in standStr.
                speName.addTextChangedListener(new EditorWatcher(spe, "speName"));
                spePrice.addTextChangedListener(new EditorWatcher(spe, "spePrice"));
                // Row prices get the same ZeroEditInputFilter(2) as the product price field.
                spePrice.setFilters(new InputFilter[]{new ZeroEditInputFilter(2)});
                speStock.addTextChangedListener(new EditorWatcher(spe, "speStock"));

                btnRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing a saved row (id > 0) records its id for server deletion; then
                        // the row is dropped from the list and all rows are rebuilt by calling
                        // setSpeList again.
                        if (Long.parseLong(spe.getId()) > 0) {
                            dstandStr.append(spe.getId() + ",");
                        }
                        isEditor = true;
                        submitData.getStandList().remove(spe);
                        setSpeList();
                    }
                });

                speList.addView(view);
            }
        }
    }


    /**
     * Values to submit, seeded by _GetGoodInfo and changed by the watchers and popups; the
     * defaults apply only until the server reply is copied in.
     */
    public class SubmitData {
        private String goodsId = "0";
        private String storeId;
        private String picNormal;
        private String isSku;
        private String goodsName;
        private String summary;
        private String cateId;
        private String cateName;
        private String packNum = "0";
        private String goodsPrice = "0";
        private String stock = "10000";
        private String lableId;
        private String lableName;
        /**
         * "0" means the picture is unchanged; onActivityResult sets "1" after a new picture is
         * picked, and _EditGoods sends it as isPic.
         */
        private String isPic = "0";
        /**
         * Specification rows; when non-empty they are sent as JSON in standStr and the
         * product-level price and stock are not checked.
         */
        private List<ItemEditorSpe> standList;
        private boolean isEditor = false;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getPicNormal() {
            return picNormal;
        }

        public void setPicNormal(String picNormal) {
            this.picNormal = picNormal;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getCateId() {
            return cateId;
        }

        public void setCateId(String cateId) {
            this.cateId = cateId;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public String getPackNum() {
            return packNum;
        }

        public void setPackNum(String packNum) {
            this.packNum = packNum;
        }

        public String getIsSku() {
            return isSku;
        }

        public void setIsSku(String isSku) {
            this.isSku = isSku;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getLableId() {
            return lableId;
        }

        public void setLableId(String lableId) {
            this.lableId = lableId;
        }

        public String getLableName() {
            return lableName;
        }

        public void setLableName(String lableName) {
            this.lableName = lableName;
        }

        public List<ItemEditorSpe> getStandList() {
            return standList;
        }

        public void setStandList(List<ItemEditorSpe> standList) {
            this.standList = standList;
        }


        public String getIsPic() {
            return isPic;
        }

        public void setIsPic(String isPic) {
            this.isPic = isPic;
        }

        public boolean isEditor() {
            return isEditor;
        }

        public void setEditor(boolean editor) {
            isEditor = editor;
        }
    }


    /**
     * Fetches the store's specifications for the current category; only a reply with code "1"
     * opens the popup, while a failed request or any other code just closes the loading dialog.
     */
    private void _GetStandList() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetStandList");
        map.put("storeId", UserUitls.getStoreId());
        map.put("cateId", submitData.getCateId());

        Xutils.getInstance().post("http://www.store.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The loading dialog is closed in both callbacks so it cannot stay up after the
                // request ends.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                StandListResponse response = new Gson().fromJson(result, StandListResponse.class);
                if (response != null && "1".equals(response.getCode())) {
                    showSpePopWindow(response.getStandList());
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * Creates a specification on the server under the current category; on code "1" the returned
     * standId becomes the entry's id and the entry joins the popup list.
     */
    private void _AddGoodStand(final ItemEditorSpe spe, final SpePopAdapter adapter, final AddLabelDialog dialog) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "AddGoodStand");
        map.put("storeId", UserUitls.getStoreId());
        map.put("cateId", submitData.getCateId());
        map.put("standName", spe.getStandName());

        Xutils.getInstance().post("http://www.store.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                // The name dialog closes on any parsed reply, successful or not; on a network
                // error it stays open.
                dialog.dismiss();
                if (response != null && "1".equals(response.getCode())) {
                    spe.setId(response.getStandId());
                    adapter.addItem(spe);
                }
            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    /**
     * Checks run in a fixed order: name, summary, picture, then the rows through checkItem; the
     * first failure shows a toast and nothing is sent.
     */
    private void _EditGoods(final SubmitData response) {
        if (TextUtils.isEmpty(response.getGoodsName())) {
            ToastHelper.getInstance()._toast("请填写商品名称");
            return;
        }

        if (TextUtils.isEmpty(response.getSummary())) {
            ToastHelper.getInstance()._toast("请填写商品简介(200字以内)");
            return;
        }


        if (TextUtils.isEmpty(response.getPicNormal())) {
            ToastHelper.getInstance()._toast("请设置商品图片");
            return;
        }

        if (!checkItem()) {
            ToastHelper.getInstance()._toast("请完善后规格再添加");
            return;
        }

        // Any exception while encoding the picture is caught and leaves base64 as an empty string,
        // and the request is still sent.
        String base64 = "";
        try {
            base64 = FileUtil.encodeBase64File(response.getPicNormal());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ListUtils.isEmpty(response.getStandList())) {
            // Product-level price and stock are checked only when there are no rows; empty values
            // count as 0 and are rejected, e.g. price "" becomes 0.0 and shows the price toast.
            double pirce = Double.parseDouble(TextUtils.isEmpty(response.getGoodsPrice()) ? "0" : response.getGoodsPrice());
            int stock = Integer.parseInt(TextUtils.isEmpty(response.getStock()) ? "0" : response.getStock());
            if (pirce == 0) {
                ToastHelper.getInstance()._toast("请设置价格");
                return;
            }
            if (stock == 0) {
                ToastHelper.getInstance()._toast("请设置库存");
                return;
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("action", "EditGoods");
        // The id sent is the one from the intent, not submitData's goodsId.
        map.put("goodsId", goodsId);
        map.put("isPic", response.getIsPic());
        map.put("goodsPic", base64);
        map.put("goodsName", response.getGoodsName());
        map.put("goodsIntro", response.getSummary());
        map.put("cateId", response.getCateId());
        map.put("cateName", response.getCateName());
        map.put("packNum", response.getPackNum());
        map.put("price", response.getGoodsPrice());
        map.put("stock", response.getStock());
        map.put("lableId", response.getLableId());

        // With no rows, standStr is sent empty; otherwise Gson serialises the live row objects,
        // including the edits made through their watchers.
        if (ListUtils.isEmpty(response.getStandList())) {
            map.put("standStr", "");
        } else {
            map.put("standStr", new Gson().toJson(response.getStandList()));
        }

        // Ids of saved rows removed in this session go in dstandStr, so the server can delete
        // them.
        map.put("dstandStr", dstandStr.toString());

        Xutils.getInstance().post("http://www.store.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                if (response != null) {
                    // The server's message is toasted on every parsed reply, while the screen
                    // closes only on code "1".
                    ToastHelper.getInstance()._toast(response.getMessage());
                    if ("1".equals(response.getCode())) {

                        //页面刷新
                        sendBroadcast(new Intent("GoodBatchProcessActivity"));
                        // Broadcasts with these action names, and with the three tab fragments'
                        // names, tell other screens to reload after a successful edit.
                        sendBroadcast(new Intent("GoodSpeBatchProcessActivity"));
                        sendBroadcast(new Intent("GoodLableDetails"));
                        sendBroadcast(new Intent(GoodTab1Fragment.newInstance().getFragmentName()));
                        sendBroadcast(new Intent(GoodTab2Fragment.newInstance().getFragmentName()));
                        sendBroadcast(new Intent(GoodTab3Fragment.newInstance().getFragmentName()));
                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    /**
     * Returns true for an empty list; otherwise every row needs a non-zero integer stock and a
     * non-zero price. E.g. price "9.5" with stock "0" fails, and an empty price throws inside
     * parseDouble and also fails.
     */
    private boolean checkItem() {
        if (!ListUtils.isEmpty(submitData.getStandList())) {
            for (ItemEditorSpe spe : submitData.getStandList()) {
                try {
                    int stock = Integer.parseInt(spe.getStock());
                    double price = Double.parseDouble(spe.getPrice());
                    if (stock == 0 || price == 0) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Loads the product by goodsId; on code "1" it fills the views, copies every field into
     * submitData and builds the rows; on a network error it only closes the loading dialog.
     */
    private void _GetGoodInfo() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetGoodInfo");
        map.put("goodsId", goodsId);

        Xutils.getInstance().post("http://www.store.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                dialog.dismiss();
                // Kept as the snapshot for checkEditor and as the source of default price and
                // stock in setSpeList and onActivityResult.
                response = new Gson().fromJson(result, ClassityResponse.class);
                if ("1".equals(response.getCode())) {
                    // The picture path in the reply is relative and is prefixed with the server
                    // host; a failed load shows defaut_image.
                    Glide.with(GoodUpdataActivity.this).load("http://www.store.example" + response.getPicNormal()).dontAnimate().centerCrop().error(R.drawable.defaut_image).into(imageButton);
                    goodName.setText(response.getGoodsName());
                    description.setText(response.getSummary());
                    classify.setText(response.getCateName());
                    packCount.setText(response.getPackNum());
                    goodPrice.setText(response.getGoodsPrice());
                    goodStock.setText(response.getStock());
                    goodLable.setText(response.getLableName());

                    submitData.setGoodsId(response.getGoodsId());
                    submitData.setStoreId(response.getStoreId());
                    // picNormal keeps the server path; it only becomes a local file path once a
                    // new picture is picked.
                    submitData.setPicNormal(response.getPicNormal());
                    submitData.setGoodsName(response.getGoodsName());
                    submitData.setSummary(response.getSummary());
                    submitData.setCateId(response.getCateId());
                    submitData.setCateName(response.getCateName());
                    submitData.setPackNum(response.getPackNum());
                    submitData.setIsSku(response.getIsSku());
                    submitData.setGoodsPrice(response.getGoodsPrice());
                    submitData.setStock(response.getStock());
                    submitData.setLableId(response.getLableId());
                    submitData.setLableName(response.getLableName());
                    // submitData receives the reply's own list object, so the snapshot and the
                    // form share it and its row objects.
                    submitData.setStandList(response.getStandList());
                    submitData.setIsPic(response.getIsPic());
                    // Builds the rows only after standList is set, so setSpeList sees the loaded
                    // specifications.
                    setSpeList();
                }
            }

            @Override
            public void onError(Throwable ex) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Before the load succeeds, only the isEditor flag counts; afterwards each snapshot field is
     * compared with submitData, and isEditor covers changes to the specification list, which is
     * not compared.
     */
    private boolean checkEditor() {
        if (response == null) {
            return isEditor;
        }
        // A newly picked picture changes picNormal to a local path, so this comparison also
        // catches picture changes.
        if (!TextUtils.equals(response.getPicNormal(), submitData.getPicNormal())) {
            return true;
        }
        if (!TextUtils.equals(response.getGoodsName(), submitData.getGoodsName())) {
            return true;
        }
        if (!TextUtils.equals(response.getSummary(), submitData.getSummary())) {
            return true;
        }
        if (!TextUtils.equals(response.getCateId(), submitData.getCateId())) {
            return true;
        }
        if (!TextUtils.equals(response.getPackNum(), submitData.getPackNum())) {
            return true;
        }
        if (!TextUtils.equals(response.getIsSku(), submitData.getIsSku())) {
            return true;
        }
        if (!TextUtils.equals(response.getGoodsPrice(), submitData.getGoodsPrice())) {
            return true;
        }
        // Stock is compared after setSpeList has normalised both sides, so a defaulted "10000"
        // does not count as a change.
        if (!TextUtils.equals(response.getStock(), submitData.getStock())) {
            return true;
        }

        if (!TextUtils.equals(response.getLableId(), submitData.getLableId())) {
            return true;
        }

        if (!TextUtils.equals(response.getLableName(), submitData.getLableName())) {
            return true;
        }

        if (isEditor) {
            return true;
        }
        return false;
    }
}
