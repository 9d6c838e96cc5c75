/*
 * Runs the screen for adding a new goods item: text boxes, a photo picker, a category chooser, an
 * optional list of specs and a store label all write into one shared ClassityResponse, which
 * submit checks and posts to the shop API. Category and photo come back through onActivityResult,
 * while specs and labels are picked in bottom popups whose lists are fetched from the server.
 * Specs depend on the chosen category, so a category must be set before specs can be added, and
 * changing it empties the spec list. setSpeList rebuilds the spec rows from response after every
 * change and decides whether goods-level price and stock come from the two boxes or from fixed
 * values. The isEditer flag set by each edit makes both back paths ask before closing.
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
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
import com.soldador.app.view.dialog.AddLabelDialog;
import com.soldador.app.view.dialog.LoadingDialog;
import com.soldador.app.watcher.DialogEditerTextWatcher;
import com.soldador.app.watcher.EditorWatcher;
import com.soldador.app.watcher.GoodEditorWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener; onClick dispatches on view id for the back, submit, photo,
 * category, add-spec and label views.
 */
public class GoodEditorActivity extends BaseActivity implements OnClickListener {
    /**
     * Shows the chosen photo; once a photo has loaded it is disabled, so only btnImageChange
     * reopens the picker.
     */
    private ImageView imageButton;
    /**
     * Request code for ClassifyActivity; onActivityResult tells the two results apart by it.
     */
    private final static int CLASSITY_REQUESE = 0;
    /**
     * Request code handed to the image picker so that its result comes back to onActivityResult
     * here.
     */
    private final static int PHOTO_REQUESE = 1;
    /**
     * Form state shared by every watcher, popup and the submit step; it is created with the
     * activity and never replaced, so the watchers built in initView keep writing to the same
     * object.
     */
    private ClassityResponse response = new ClassityResponse();
    private TextView btnImageChange, goodLable;
    private EditText goodName, description, packCount, goodPrice, goodStock;
    private TextView classify;
    private LinearLayout llSpeDefault;
    private LinearLayout speList;
    /**
     * Loads and adds store labels; assigned at the end of initView, before any click can reach it.
     */
    private GoodManagerModel model;
    /**
     * Used by setSpeList to inflate one row per spec.
     */
    private LayoutInflater inflater;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up all of its views in it.
        setContentView(R.layout.activity_good_editor);
        initView();
    }

    private void initView() {
        TextView pageName = (TextView) findViewById(R.id.pageName);
        pageName.setText("添加商品");
        // Kept in the field because setSpeList, called further down before initView returns,
        // inflates rows with it.
        inflater = LayoutInflater.from(this);
        View btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        imageButton = (ImageView) findViewById(R.id.imageButton);
        imageButton.setOnClickListener(this);
        btnImageChange = (TextView) findViewById(R.id.btnImageChange);
        btnImageChange.setOnClickListener(this);

        goodName = (EditText) findViewById(R.id.goodName);
        // Each GoodEditorWatcher gets the shared response and a key naming its field; the submit
        // checks read name and summary from response, not from the boxes.
        goodName.addTextChangedListener(new GoodEditorWatcher(response, "goodName"));
        description = (EditText) findViewById(R.id.description);
        description.addTextChangedListener(new GoodEditorWatcher(response, "description"));
        classify = (TextView) findViewById(R.id.classify);
        classify.setOnClickListener(this);

        packCount = (EditText) findViewById(R.id.packCount);
        packCount.addTextChangedListener(new GoodEditorWatcher(response, "packCount"));
        // packCount and goodPrice get EditInputFilter with different arguments (1 and 2); the spec
        // price boxes in setSpeList use the same argument as goodPrice.
        packCount.setFilters(new InputFilter[]{new EditInputFilter(1)});

        goodPrice = (EditText) findViewById(R.id.goodPrice);
        goodPrice.addTextChangedListener(new GoodEditorWatcher(response, "goodPrice"));
        goodPrice.setFilters(new InputFilter[]{new EditInputFilter(2)});
        goodStock = (EditText) findViewById(R.id.goodStock);
        goodStock.addTextChangedListener(new GoodEditorWatcher(response, "goodStock"));
        findViewById(R.id.btnAddSpe).setOnClickListener(this);
        goodLable = (TextView) findViewById(R.id.goodLable);
        goodLable.setOnClickListener(this);
        speList = (LinearLayout) findViewById(R.id.speList);
        llSpeDefault = (LinearLayout) findViewById(R.id.llSpeDefault);
        // The spec list starts as an empty list rather than null, so later add, clear and remove
        // calls on getStandList have an object to work on; setSpeList then shows the default price
        // and stock boxes.
        response.setStandList(new ArrayList<ItemEditorSpe>());
        setSpeList();

        findViewById(R.id.btnSubmit).setOnClickListener(this);
        // A caller may pass a label id and name to preselect a label; both must be non-empty, or
        // the label stays unset and the field keeps its layout text.
        String lableId = getIntent().getStringExtra("lableId");
        String lableName = getIntent().getStringExtra("lableName");
        if (!TextUtils.isEmpty(lableId) && !TextUtils.isEmpty(lableName)) {
            response.setLableId(lableId);
            response.setLableName(lableName);
            goodLable.setText(lableName);
        }
        model = new GoodManagerModel().init(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // Once isEditer is set, back asks for confirmation and only the dialog's right
                // button finishes the activity; otherwise it closes at once.
                if (response.isEditer()) {
                    DialogManager.showColsedilaog(this, new DialogManager.setRightBtnLinstner() {
                        @Override
                        public void clickRigthBtn() {
                            GoodEditorActivity.this.finish();
                        }
                    });
                } else {
                    finish();
                }
                break;
            case R.id.btnSubmit:
                // Passes the form object; _AddGoods validates it and posts only if every check
                // passes.
                _AddGoods(response);
                break;
            case R.id.imageButton:
            // The image and the change button open the same picker.
            case R.id.btnImageChange:
                getPhoto();
                break;
            case R.id.classify:
                Intent data = new Intent(this, ClassifyActivity.class);
                // The current goods name goes along with the request; the chosen category returns
                // through onActivityResult under CLASSITY_REQUESE.
                data.putExtra("goodsName", goodName.getText().toString());
                startActivityForResult(data, CLASSITY_REQUESE);
                break;
            case R.id.btnAddSpe:
                // Specs are fetched per category, so a category is required first; after that,
                // every spec already listed must have non-zero price and stock (checkItem) before
                // another may be added.
                if (TextUtils.isEmpty(response.getCateId())) {
                    ToastHelper.getInstance()._toast("请先选择分类");
                } else if (!checkItem()) {
                    ToastHelper.getInstance()._toast("请完善后规格再添加");
                } else {
                    _GetStandList();
                }
                break;
            case R.id.goodLable:
                // The label list is requested on each tap; the popup opens only after the list
                // arrives, and a failed fetch shows a toast instead.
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
            default:
                break;
        }
    }

    /**
     * Opens a single-select picker with camera and crop, saving under Constants.PHOTO_SAVE_PATH;
     * the chosen path returns under PHOTO_REQUESE.
     */
    public void getPhoto() {
        ImageConfig imageConfig
                = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(ContextCompat.getColor(this, R.color.app_red))
                .titleBgColor(ContextCompat.getColor(this, R.color.app_red))
                .titleSubmitTextColor(ContextCompat.getColor(this, R.color.white))
                .titleTextColor(ContextCompat.getColor(this, R.color.white))
                .singleSelect()
                .filePath(Constants.PHOTO_SAVE_PATH)
                .showCamera().crop(600, 525, 600, 525)
                .requestCode(PHOTO_REQUESE).build();
        ImageSelector.open(this, imageConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data counts, so a cancelled pick leaves the current photo as it
        // was; only the first entry of select_result is used, as the picker is single-select.
        if (requestCode == PHOTO_REQUESE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            if (!ListUtils.isEmpty(pathList)) {
                String path = pathList.get(0);
                if (!TextUtils.isEmpty(path)) {
                    // Only the local path is stored; _AddGoods reads and Base64-encodes the file
                    // at submit time, so the file must still exist then.
                    response.setPicNormal(path);
                    btnImageChange.setVisibility(View.VISIBLE);
                    response.setEditer(true);
                    Glide.with(this)
                            .load(path).error(R.drawable.tianjia)
                            .dontAnimate()
                            .into(imageButton);
                    // From here on only btnImageChange, now visible, reopens the picker.
                    imageButton.setEnabled(false);
                }
            }

        }
        if (requestCode == CLASSITY_REQUESE && resultCode == RESULT_OK && data != null) {
            String cateId = data.getStringExtra("cateId");
            String cateName = data.getStringExtra("cateName");
            // Picking the same category again changes nothing; a different one, including a first
            // choice, resets the specs because they belong to a category. Example: category A with
            // two specs, then B is picked: the list is cleared and setSpeList shows the default
            // price and stock boxes again.
            if (!TextUtils.equals(cateId, response.getCateId())) {
                response.setCateId(cateId);
                response.setCateName(cateName);
                classify.setText(cateName);
                llSpeDefault.setVisibility(View.VISIBLE);
                speList.setVisibility(View.GONE);
                response.getStandList().clear();
                setSpeList();
                response.setEditer(true);
            }

        }

    }

    //规格列表
    private void showSpePopWindow(final List<ItemEditorSpe> itemSpePops) {
        // Builds a bottom popup listing the category's specs; tapping a row selects it in the
        // adapter, the add button creates a new spec on the server, and OK copies the selection
        // into the form's spec list.
        PopupWindow pop = new PopupWindow(this);
        View view = LayoutInflater.from(this.getApplicationContext())
                .inflate(R.layout.spel_pop_windows, null);
        final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(android.app.ActionBar.LayoutParams.MATCH_PARENT);
        pop.setHeight(android.app.ActionBar.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the window dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This second call replaces the input mode set just above, so the popup resizes for the
        // keyboard.
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ListView lableList = (ListView) view.findViewById(R.id.lableList);
        final TextView btnAddLable = (TextView) view.findViewById(R.id.btnAddLable);
        final SpePopAdapter spePopAdapter = new SpePopAdapter(this, itemSpePops);
        lableList.setAdapter(spePopAdapter);
        TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        TextView btnOk = (TextView) view.findViewById(R.id.btnOk);
        lableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectOne marks one position; getSelect on OK returns that spec, or null if no
                // row was tapped.
                spePopAdapter.selectOne(position);
            }
        });
        btnAddLable.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the label dialog layout, retitled for a spec name;
                // DialogEditerTextWatcher is given this dialog's OK button and message view.
                final AddLabelDialog dialog = new AddLabelDialog(GoodEditorActivity.this);
                View view = dialog.getCustomView();
                TextView pageName = (TextView) view.findViewById(R.id.pageName);
                pageName.setText("新建规格");
                final EditText speName = (EditText) view.findViewById(R.id.labelName);
                final TextView message = (TextView) view.findViewById(R.id.message);
                TextView textView = (TextView) view.findViewById(R.id.textView5);
                textView.setText("规格名称");
                final TextView btnOk = (TextView) view.findViewById(R.id.btnOk);
                speName.addTextChangedListener(new DialogEditerTextWatcher(btnOk, message));
                view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnOk.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = speName.getText().toString();
                        if (!TextUtils.isEmpty(name)) {
                            // The new spec takes the form's goods id and category; _AddGoodStand
                            // sends only store, category and name, and this dialog is not closed
                            // here but when the reply arrives.
                            _AddGoodStand(new ItemEditorSpe(response.getGoodsId(), "0", "", "10000", response.getCateId(), name), spePopAdapter, dialog);
                        } else {
                            message.setText("请输入规格名");
                        }
                    }
                });
                dialog.show();
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearAnimation stops the slide-in animation started on ll_popup when the popup
                // was shown.
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemEditorSpe spe1 = spePopAdapter.getSelect();
                if (spe1 == null) {
                    ToastHelper.getInstance()._toast("请选择要添加的规格");
                } else {
                    // A new ItemEditorSpe is built from the selected id and name plus the form's
                    // goods id and category, so rows in the popup list and rows in the form are
                    // separate objects.
                    response.getStandList().add(new ItemEditorSpe(response.getGoodsId(), spe1.getId(), "", "10000", response.getCateId(), spe1.getStandName()));
                    response.setEditer(true);
                    // Rebuilding also switches goods-level price and stock to the fixed values
                    // used when specs exist.
                    setSpeList();
                    pop.dismiss();
                    ll_popup.clearAnimation();
                }
            }
        });
        // The panel slides in with activity_translate_in as the popup is shown at the bottom.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.activity_translate_in));
        pop.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_good_editor, null), Gravity.BOTTOM, 0, 0);
    }


    //标签列表
    private void showLabelPopWindow(final List<ItemLabel> itemLabels) {
        // Same bottom popup as for specs, but for store labels; OK sets the form's single label
        // instead of adding to a list.
        PopupWindow pop = new PopupWindow(this);
        View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.label_pop_windows, null);
        final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(android.app.ActionBar.LayoutParams.MATCH_PARENT);
        pop.setHeight(android.app.ActionBar.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ListView lableList = (ListView) view.findViewById(R.id.lableList);
        final TextView btnAddLable = (TextView) view.findViewById(R.id.btnAddLable);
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
        btnAddLable.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final AddLabelDialog dialog = new AddLabelDialog(GoodEditorActivity.this);
                View view = dialog.getCustomView();
                TextView pageName = (TextView) view.findViewById(R.id.pageName);
                pageName.setText("新建商品标签");
                final EditText labelName = (EditText) view.findViewById(R.id.labelName);
                final TextView message = (TextView) view.findViewById(R.id.message);
                final TextView btnOk = (TextView) view.findViewById(R.id.btnOk);
                labelName.addTextChangedListener(new DialogEditerTextWatcher(btnOk, message));
                view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btnOk.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = labelName.getText().toString();
                        // New labels are ordered after those listed: with 3 labels in the adapter
                        // the new one gets order 4.
                        int orders = adapter.getCount() + 1;
                        if (!TextUtils.isEmpty(name)) {
                            // The id stays empty until the server replies; on success it is filled
                            // in and the label appended to the adapter so it can be selected.
                            final ItemLabel label = new ItemLabel("", name, UserUitls.getStoreId(), String.valueOf(orders), "0");
                            // The dialog is handed to the model and is not closed here.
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
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemLabel label = adapter.getSelect();
                if (label == null) {
                    ToastHelper.getInstance()._toast("请选择要添加的标签");
                } else {
                    // Picking a label replaces any earlier one, including one preset from the
                    // intent.
                    goodLable.setText(label.getLableName());
                    response.setLableId(label.getId());
                    response.setEditer(true);
                    response.setLableName(label.getLableName());
                    pop.dismiss();
                    ll_popup.clearAnimation();
                }
            }
        });
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.activity_translate_in));
        pop.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_good_editor, null), Gravity.BOTTOM, 0, 0);
    }

    //刷新规格列表
    private void setSpeList() {
        // Rebuilds every spec row from response and switches goods-level price and stock. With no
        // specs they are taken from the price and stock boxes; with specs, goods price becomes 0
        // and stock 10000 and each spec carries its own values.
        if (ListUtils.isEmpty(response.getStandList())) {
            llSpeDefault.setVisibility(View.VISIBLE);
            speList.setVisibility(View.GONE);
            // Without specs the goods-level price and stock are the boxes' again.
            response.setGoodsPrice(goodPrice.getText().toString());
            response.setStock(goodStock.getText().toString());
        } else {
            llSpeDefault.setVisibility(View.GONE);
            speList.setVisibility(View.VISIBLE);
            response.setStock("10000");
            response.setGoodsPrice("0");
            // All rows are dropped and re-inflated in list order, so the views match getStandList
            // after any add, remove or reset.
            speList.removeAllViews();
            for (final ItemEditorSpe spe : response.getStandList()) {
                View view = inflater.inflate(R.layout.item_editor_spe_view, null);
                final EditText spePrice = BaseViewHolder.get(view, R.id.spePrice);
                TextView speName = BaseViewHolder.get(view, R.id.speName);
                EditText speStock = BaseViewHolder.get(view, R.id.speStock);
                TextView btnRemove = BaseViewHolder.get(view, R.id.btnRemove);
                // Text is set before the watchers are attached, so filling in the stored values
                // does not trigger EditorWatcher.
                spePrice.setText(String.valueOf(spe.getPrice()));
                speName.setText(spe.getStandName());
                speStock.setText(String.valueOf(spe.getStock()));
                // Each watcher is tied to its own spec object, so edits in a row go to that spec;
                // checkItem and the standStr JSON read these objects.
                speName.addTextChangedListener(new EditorWatcher(spe, "speName"));
                spePrice.addTextChangedListener(new EditorWatcher(spe, "spePrice"));
                spePrice.setFilters(new InputFilter[]{new EditInputFilter(2)});
                speStock.addTextChangedListener(new EditorWatcher(spe, "speStock"));
                btnRemove.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by object, then rebuilds; removing the last spec returns to the
                        // default boxes and copies their values back into response.
                        response.getStandList().remove(spe);
                        response.setEditer(true);
                        setSpeList();
                    }
                });
                speList.addView(view);
            }
        }
    }

    //获取规格列表
    private void _GetStandList() {
        // Shows a loading dialog while fetching the specs for the chosen category; it is dismissed
        // on both reply and error.
        final LoadingDialog dialog = new LoadingDialog(GoodEditorActivity.this);
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetStandList");
        map.put("storeId", UserUitls.getStoreId());
        map.put("cateId", response.getCateId());
        Xutils.getInstance().post("https://www.shop-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Inside the callback, response is the parsed reply and hides the form field of
                // the same name.
                StandListResponse response = new Gson().fromJson(result, StandListResponse.class);
                // Only code 1 opens the popup; any other reply, or a null parse, just closes the
                // loading dialog without a message.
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

    //添加规格
    private void _AddGoodStand(final ItemEditorSpe spe, final SpePopAdapter adapter, final AddLabelDialog dialog) {
        // Posts a new spec name for the store and category; on code 1 the returned standId becomes
        // the spec's id and the spec joins the popup list.
        Map<String, String> map = new HashMap<>();
        map.put("action", "AddGoodStand");
        map.put("storeId", UserUitls.getStoreId());
        map.put("cateId", response.getCateId());
        map.put("standName", spe.getStandName());
        Xutils.getInstance().post("https://www.shop-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                // The dialog closes on any parsed reply, success or not; on a network error
                // nothing happens and it stays open.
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

    //添加商品
    private void _AddGoods(ClassityResponse response) {
        // Checks run in order and stop at the first failure with a toast: name, summary, photo,
        // spec completeness, category, then goods price and stock when no specs exist.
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
            ToastHelper.getInstance()._toast("请完善后规格后再保存");
            return;
        }
        if (TextUtils.isEmpty(response.getCateId())) {
            ToastHelper.getInstance()._toast("请选择分类");
            return;
        }
        if (ListUtils.isEmpty(response.getStandList())) {
            // Empty values count as 0. Example: an empty price gives 0 and a price toast; price
            // 12.5 with an empty stock passes the price check but fails the stock check. With
            // specs this check is skipped, as setSpeList has set 0 and 10000.
            double price = Double.parseDouble(TextUtils.isEmpty(response.getGoodsPrice()) ? "0" : response.getGoodsPrice());
            int stock = Integer.parseInt(TextUtils.isEmpty(response.getStock()) ? "0" : response.getStock());
            if (price == 0) {
                ToastHelper.getInstance()._toast("请填写商品价格");
                return;
            }
            if (stock == 0) {
                ToastHelper.getInstance()._toast("请填写商品库存");
                return;
            }
        }
        // If encoding throws, the trace is printed and the request is sent with an empty goodsPic.
        String base64 = "";
        try {
            base64 = FileUtil.encodeBase64File(response.getPicNormal());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("action", "AddGoods");
        map.put("storeId", UserUitls.getStoreId());
        map.put("goodsPic", base64);
        map.put("goodsName", response.getGoodsName());
        map.put("goodsIntro", response.getSummary());
        map.put("cateId", response.getCateId());
        map.put("cateName", response.getCateName());
        map.put("packNum", response.getPackNum());
        map.put("price", response.getGoodsPrice());
        map.put("stock", response.getStock());
        map.put("lableId", response.getLableId());
        // Specs go as a Gson JSON array of ItemEditorSpe; without specs standStr is an empty
        // string and price and stock carry the goods-level values.
        if (ListUtils.isEmpty(response.getStandList())) {
            map.put("standStr", "");
        } else {
            map.put("standStr", new Gson().toJson(response.getStandList()));
        }
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        Xutils.getInstance().post("https://www.shop-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                dialog.dismiss();
                // The server message is shown for any parsed reply, whatever its code.
                MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                if (response != null) {
                    ToastHelper.getInstance()._toast(response.getMessage());
                    if ("1".equals(response.getCode())) {
                        // On code 1, intents with these action names are broadcast, the last three
                        // taken from new instances of the goods tab fragments, and then the
                        // activity closes.
                        sendBroadcast(new Intent("GoodBatchProcessActivity"));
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
                // On a network error only the loading dialog closes; the form stays filled for
                // another try.
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns false if any spec has an empty or zero stock or price; an empty list passes.
     * Example: specs with stock 5, price 3 and stock 10, price empty: the second parses price 0,
     * so the result is false.
     */
    private boolean checkItem() {
        if (!ListUtils.isEmpty(response.getStandList())) {
            for (ItemEditorSpe spe : response.getStandList()) {
                int stock = Integer.parseInt(TextUtils.isEmpty(spe.getStock()) ? "0" : spe.getStock());
                double price = Double.parseDouble(TextUtils.isEmpty(spe.getPrice()) ? "0" : spe.getPrice());
                if (stock == 0 || price == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same confirm-if-edited handling as the on-screen back button;
        // super is not called for it, so the default back handling is skipped and only this code
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (response.isEditer()) {
                DialogManager.showColsedilaog(GoodEditorActivity.this, new DialogManager.setRightBtnLinstner() {
                    @Override
                    public void clickRigthBtn() {
                        GoodEditorActivity.this.finish();
                    }
                });
            } else {
                finish();
            }
            return false;
        }
        // Every other key keeps its default handling.
        return super.onKeyDown(keyCode, event);
    }

}
