/*
 * Shows an after-sales request form for one order and posts it to the server. The form is
 * prefilled from a serializable response and an order id, both passed in the launching Intent.
 * onCreate injects the views, initView wires the listeners, and showData fills the order number,
 * product list and type list. The user picks a type in a bottom popup, which sets typeId and
 * typeName, and picks up to three photos, which are compressed and appended to listPath while
 * GlidePic redraws the three photo slots from that list. submitData checks the description and
 * type, Base64-encodes each stored photo into img1..img3, and finishes with result 1002 when the
 * server answers code "1".
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.adapter.AdapterApplyService;
import com.soldador.app.adapter.ApplyServiceItemAdapter;
import com.soldador.app.bean.ApplyServiceResponse;
import com.soldador.app.bean.CodeMsgResponse;
import com.soldador.app.utils.Constants;
import com.soldador.app.utils.GlideLoader;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.Xutils;
import com.soldador.app.utils.image.FileUtil;
import com.soldador.app.view.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The layout comes from the xUtils ContentView annotation rather than setContentView, so every
 * ViewInject field stays null until x.view().inject(this) runs in onCreate.
 */
@ContentView(R.layout.activity_apply_service)
public class ApplyServiceActivity extends BaseNewActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_order)
    private TextView tv_order;
    @ViewInject(R.id.recycler)
    private RecyclerView recycler;
    private AdapterApplyService adapterApplyService;
    private ApplyServiceResponse applyServiceResponse;
    /**
     * Absolute paths of compressed photos, in the order they were added. Its size decides which
     * slots GlidePic shows and how many img fields submitData fills. Once three paths are stored,
     * GlidePic leaves no add slot enabled.
     */
    private List<String> listPath;
    private List<ApplyServiceResponse.ProductListBean> productList;
    /**
     * The same list objects are reused each time the popup opens, so an isChecked flag set in one
     * opening is still set in the next.
     */
    private List<ApplyServiceResponse.TypeListBean> typeList;
    @ViewInject(R.id.tv_number)
    private TextView tv_number;
    @ViewInject(R.id.tv_submit)
    private TextView tv_submit;
    @ViewInject(R.id.btnBack)
    private ImageView btnBack;
    @ViewInject(R.id.type_name)
    private TextView type_name;
    @ViewInject(R.id.rl_1)
    private RelativeLayout rl_1;
    @ViewInject(R.id.add_picture_iv0)
    private ImageView add_picture_iv0;
    @ViewInject(R.id.add_picture_iv1)
    private ImageView add_picture_iv1;
    @ViewInject(R.id.add_picture_iv2)
    private ImageView add_picture_iv2;
    @ViewInject(R.id.add_picture_iv0_no)
    private ImageView add_picture_iv0_no;
    @ViewInject(R.id.add_picture_iv1_no)
    private ImageView add_picture_iv1_no;
    @ViewInject(R.id.add_picture_iv2_no)
    private ImageView add_picture_iv2_no;
    @ViewInject(R.id.edit_question)
    private EditText edit_question;
    /**
     * All three picker slots share this code, so onActivityResult cannot tell which slot was
     * tapped and always appends the new photo to the end of listPath.
     */
    private static final int PHOTO_REQUESE = 1;
    private String oid;
    private LoadingDialog dialog;
    /**
     * -1 means no type has been chosen; both the popup's confirm button and submitData refuse to
     * go on while it is -1. Only the confirm loop assigns it, so after one confirmation it never
     * returns to -1.
     */
    private int typeId = -1;
    private String typeName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which uses the injected views.
        x.view().inject(this);
        // Adds this activity to the application-wide activity list; onDestroy removes it again.
        SampleApplicationLike.getInstance().AddActivity(this);
        initView();
        dialog = new LoadingDialog(this);
        // Relies on initView having already read applyServiceResponse from the Intent.
        showData();
    }

    private void initView() {
        listPath = new ArrayList<>();
        // If the "data" extra is missing, applyServiceResponse is null, showData fills nothing,
        // and typeList stays null, so tapping the type row does nothing.
        oid = getIntent().getStringExtra("oid");
        applyServiceResponse = (ApplyServiceResponse) getIntent().getSerializableExtra("data");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this); // 布局管理器。
        recycler.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 设置 RecyclerView 布局方式为纵向布局
        btnBack.setOnClickListener(this);
        rl_1.setOnClickListener(this);
        add_picture_iv0.setOnClickListener(this);
        add_picture_iv1.setOnClickListener(this);
        add_picture_iv2.setOnClickListener(this);
        add_picture_iv0_no.setOnClickListener(this);
        add_picture_iv1_no.setOnClickListener(this);
        add_picture_iv2_no.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        edit_question.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw characters, including leading and trailing spaces that submitData
                // later trims. For example, typing "  abc" shows 5/500, but only "abc" is sent.
                tv_number.setText(s.toString().length() + "/500");
            }
        });
    }

    /**
     * Leaves productList, typeList and the adapter unset when no response was passed in.
     */
    private void showData() {
        if (applyServiceResponse != null) {
            tv_order.setText(applyServiceResponse.getOsn());
            productList = applyServiceResponse.getProductList();
            adapterApplyService = new AdapterApplyService(mContext, productList);
            recycler.setAdapter(adapterApplyService);
            typeList = applyServiceResponse.getTypeList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.rl_1:
                // The popup is only built when the response supplied a type list.
                if (typeList != null) {
                    final PopupWindow pop = new PopupWindow(this);
                    final View pop_view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.apply_service_pop, null);
                    final LinearLayout ll_popup = pop_view.findViewById(R.id.ll_popup);
                    pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A non-null background together with focusable and outside-touchable lets a
                    // tap outside the popup or the back key dismiss it.
                    pop.setBackgroundDrawable(new BitmapDrawable());
                    pop.setFocusable(true);
                    pop.setOutsideTouchable(true);
                    pop.setContentView(pop_view);
                    pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
                    // This call replaces the mode set on the line above, so the resize mode is the
                    // one that takes effect.
                    pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    RecyclerView lableList = pop_view.findViewById(R.id.recycler);
                    TextView btnCancel = pop_view.findViewById(R.id.btnCancel);
                    TextView btnOk = pop_view.findViewById(R.id.btnOk);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this); // 布局管理器。
                    lableList.setLayoutManager(layoutManager);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 设置 RecyclerView 布局方式为纵向布局
                    final ApplyServiceItemAdapter adapter = new ApplyServiceItemAdapter(mContext, typeList);
                    lableList.setAdapter(adapter);
                    adapter.setOnItemClickLitener(new ApplyServiceItemAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Keeps a single selection: every entry is cleared, then the tapped
                            // one is checked. For example, tapping position 2 after position 0
                            // leaves only entry 2 with isChecked 1.
                            for (int i = 0; i < typeList.size(); i++) {
                                typeList.get(i).setIsChecked(0);
                            }
                            typeList.get(position).setIsChecked(1);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pop.dismiss();
                            ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_translate_out));
                        }
                    });
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Takes the last checked entry; after onItemClick only one entry can
                            // be checked. If nothing is checked, typeId and typeName keep their
                            // earlier values, so confirming without a tap keeps a type chosen
                            // before.
                            for (int i = 0; i < typeList.size(); i++) {
                                if (typeList.get(i).getIsChecked() == 1) {
                                    typeId = typeList.get(i).getTypeid();
                                    typeName = typeList.get(i).getTypename();
                                }
                            }
                            if (typeId == -1) {
                                ToastHelper.getInstance()._toast("请选择售后类型");
                            } else {
                                type_name.setText(typeName);
                                pop.dismiss();
                                ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_translate_out));
                            }

                        }
                    });
                    // Plays the slide-in animation on the content before the popup is shown. Both
                    // dismiss paths play the slide-out animation.
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_translate_in));
                    View roodView = LayoutInflater.from(this).inflate(R.layout.activity_apply_service, null);
                    pop.showAtLocation(roodView, Gravity.BOTTOM, 0, 0);
                }
                break;
            // Each slot opens a single-select picker with a camera option, saving to
            // Constants.PHOTO_SAVE_PATH. The result arrives in onActivityResult under
            // PHOTO_REQUESE.
            case R.id.add_picture_iv0:
                ImageConfig imageConfig0 = new ImageConfig.Builder(new GlideLoader())
                        // 如果在4.4以上，则修改状态栏颜色 （默认黑色）
                        .steepToolBarColor(ContextCompat.getColor(this, R.color.app_red))
                        // 标题的背景颜色 （默认黑色）
                        .titleBgColor(ContextCompat.getColor(this, R.color.app_red))
                        // 提交按钮字体的颜色  （默认白色）
                        .titleSubmitTextColor(ContextCompat.getColor(this, R.color.white))
                        // 标题颜色 （默认白色）
                        .titleTextColor(ContextCompat.getColor(this, R.color.white))
                        .singleSelect()
                        .filePath(Constants.PHOTO_SAVE_PATH)
                        .showCamera()
                        .requestCode(PHOTO_REQUESE)
                        .build();
                ImageSelector.open(this, imageConfig0);   // 开启图片选择器
                break;
            case R.id.add_picture_iv0_no:
                // Removing index 0 shifts the later photos down, and GlidePic redraws everything
                // from the list. For example, [a,b,c] becomes [b,c]: b moves to slot 0, c to slot
                // 1, and slot 2 shows the add image.
                listPath.remove(0);
                GlidePic();
                break;
            case R.id.add_picture_iv1:
                ImageConfig imageConfig1 = new ImageConfig.Builder(new GlideLoader())
                        // 如果在4.4以上，则修改状态栏颜色 （默认黑色）
                        .steepToolBarColor(ContextCompat.getColor(this, R.color.app_red))
                        // 标题的背景颜色 （默认黑色）
                        .titleBgColor(ContextCompat.getColor(this, R.color.app_red))
                        // 提交按钮字体的颜色  （默认白色）
                        .titleSubmitTextColor(ContextCompat.getColor(this, R.color.white))
                        // 标题颜色 （默认白色）
                        .titleTextColor(ContextCompat.getColor(this, R.color.white))
                        .singleSelect()
                        .filePath(Constants.PHOTO_SAVE_PATH)
                        .showCamera()
                        .requestCode(PHOTO_REQUESE)
                        .build();
                ImageSelector.open(this, imageConfig1);   // 开启图片选择器
                break;
            case R.id.add_picture_iv1_no:
                // GlidePic shows this delete button only when at least two paths exist, so index 1
                // is present when it can be tapped.
                listPath.remove(1);
                GlidePic();
                break;
            case R.id.add_picture_iv2:
                ImageConfig imageConfig2 = new ImageConfig.Builder(new GlideLoader())
                        // 如果在4.4以上，则修改状态栏颜色 （默认黑色）
                        .steepToolBarColor(ContextCompat.getColor(this, R.color.app_red))
                        // 标题的背景颜色 （默认黑色）
                        .titleBgColor(ContextCompat.getColor(this, R.color.app_red))
                        // 提交按钮字体的颜色  （默认白色）
                        .titleSubmitTextColor(ContextCompat.getColor(this, R.color.white))
                        // 标题颜色 （默认白色）
                        .titleTextColor(ContextCompat.getColor(this, R.color.white))
                        .singleSelect()
                        .filePath(Constants.PHOTO_SAVE_PATH)
                        .showCamera()
                        .requestCode(PHOTO_REQUESE)
                        .build();
                ImageSelector.open(this, imageConfig2);   // 开启图片选择器
                break;
            case R.id.add_picture_iv2_no:
                // GlidePic shows this delete button only when three paths are stored.
                listPath.remove(2);
                GlidePic();
                break;
            case R.id.tv_submit:
                submitData();
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submitData() {
        // The description is trimmed, so a blank or space-only entry counts as empty. It is
        // checked before the type.
        String remark = edit_question.getText().toString().trim();
        if ("".equals(remark)) {
            ToastHelper.getInstance()._toast("请填写问题描述");
        } else {
            if (typeId == -1) {
                ToastHelper.getInstance()._toast("请选择售后类型");
            } else {
                // Every path that leaves this branch dismisses this dialog in one of the two
                // callbacks.
                dialog.show();
                Map<String, String> map = new HashMap<>();
                map.put("action", "PlateOrderRefund");
                map.put("oid", oid);
                // Falls back to an empty user id when none is stored in preferences.
                map.put("userId", SharePreUtil.getString(mContext, "userId", ""));
                map.put("refundType", String.valueOf(typeId));
                map.put("remark", remark);
                String img1 = "";
                String img2 = "";
                String img3 = "";
                // Photos are encoded in list order into img1, img2, img3, and with no photos all
                // three stay empty. An exception stops the rest of the try block. For example,
                // with two photos, a failure on the first leaves both img1 and img2 empty.
                switch (listPath.size()) {
                    case 1:
                        try {
                            img1 = FileUtil.encodeBase64File(listPath.get(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            img1 = FileUtil.encodeBase64File(listPath.get(0));
                            img2 = FileUtil.encodeBase64File(listPath.get(1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            img1 = FileUtil.encodeBase64File(listPath.get(0));
                            img2 = FileUtil.encodeBase64File(listPath.get(1));
                            img3 = FileUtil.encodeBase64File(listPath.get(2));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // All three image keys are always sent, with empty strings for the unused ones.
                map.put("img1", img1);
                map.put("img2", img2);
                map.put("img3", img3);
                Xutils.getInstance().post("http://shop-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Only code "1" counts as success; any other code shows the server's
                        // message and keeps the form open.
                        CodeMsgResponse codeMsgResponse = new Gson().fromJson(result, CodeMsgResponse.class);
                        if ("1".equals(codeMsgResponse.getCode())) {
                            ToastHelper.getInstance()._toast(codeMsgResponse.getMessage());
                            // The result is set before finish so the calling screen receives 1002.
                            setResult(1002);
                            finish();
                        } else {
                            ToastHelper.getInstance()._toast(codeMsgResponse.getMessage());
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
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for the photo request, a successful result and non-null data.
        if (requestCode == PHOTO_REQUESE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Only the first path is used, matching the single-select picker
                    // configuration.
                    List<String> pathList = data.getStringArrayListExtra("select_result");
                    if (!ListUtils.isEmpty(pathList)) {
                        String path = pathList.get(0);
                        if (!TextUtils.isEmpty(path)) {
                            // Luban compresses the chosen image asynchronously into the directory
                            // from getPath. ignoreBy(100) sets the size threshold in kilobytes
                            // below which compression is skipped.
                            Luban.with(this)
                                    .load(path)
                                    .ignoreBy(100)
                                    .setTargetDir(getPath())
                                    .setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {
                                            // 压缩开始前调用
                                        }

                                        // The compressed file is appended and the slots are
                                        // redrawn only here. A failed compression adds nothing.
                                        @Override
                                        public void onSuccess(File file) {
                                            // 压缩成功后调用，返回压缩后的图片文件
                                            listPath.add(file.getAbsolutePath());
                                            GlidePic();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // 当压缩过程出现问题时调用

                                        }
                                    }).launch();
                        }

                    }
                }
            }
        }
    }


    /**
     * Builds a folder path under the external storage root and tries to create it. The path is
     * returned either way, since mkdirs also returns false when the folder already exists.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/wodeyouxuan/";
        File file = new File(path);
        if (file.mkdirs()) {

        }
        return path;
    }

    /**
     * 用Glide加载图片
     */
    private void GlidePic() {
        if (listPath.size() == 0) {
            add_picture_iv0.setVisibility(View.VISIBLE);
            add_picture_iv1.setVisibility(View.GONE);
            add_picture_iv2.setVisibility(View.GONE);
            add_picture_iv0_no.setVisibility(View.GONE);
            add_picture_iv1_no.setVisibility(View.GONE);
            add_picture_iv2_no.setVisibility(View.GONE);
            Glide.with(mContext).load(R.drawable.tianjia).dontAnimate().into(add_picture_iv0);
            add_picture_iv0.setEnabled(true);
        } else if (listPath.size() == 1) {
            add_picture_iv0.setVisibility(View.VISIBLE);
            add_picture_iv1.setVisibility(View.VISIBLE);
            add_picture_iv2.setVisibility(View.GONE);
            add_picture_iv0_no.setVisibility(View.VISIBLE);
            add_picture_iv1_no.setVisibility(View.GONE);
            add_picture_iv2_no.setVisibility(View.GONE);
            // If a stored file cannot be loaded, the add image is shown in its place.
            Glide.with(mContext).load(listPath.get(0)).error(R.drawable.tianjia).dontAnimate().into(add_picture_iv0);
            Glide.with(mContext).load(R.drawable.tianjia).dontAnimate().into(add_picture_iv1);
            add_picture_iv0.setEnabled(false);
            add_picture_iv1.setEnabled(true);
        } else if (listPath.size() == 2) {
            add_picture_iv0.setVisibility(View.VISIBLE);
            add_picture_iv1.setVisibility(View.VISIBLE);
            add_picture_iv2.setVisibility(View.VISIBLE);
            add_picture_iv0_no.setVisibility(View.VISIBLE);
            add_picture_iv1_no.setVisibility(View.VISIBLE);
            add_picture_iv2_no.setVisibility(View.GONE);
            Glide.with(mContext).load(listPath.get(0)).error(R.drawable.tianjia).dontAnimate().into(add_picture_iv0);
            Glide.with(mContext).load(listPath.get(1)).error(R.drawable.tianjia).dontAnimate().into(add_picture_iv1);
            Glide.with(mContext).load(R.drawable.tianjia).dontAnimate().into(add_picture_iv2);
            add_picture_iv0.setEnabled(false);
            add_picture_iv1.setEnabled(false);
            add_picture_iv2.setEnabled(true);
        } else if (listPath.size() == 3) {
            add_picture_iv0.setVisibility(View.VISIBLE);
            add_picture_iv1.setVisibility(View.VISIBLE);
            add_picture_iv2.setVisibility(View.VISIBLE);
            add_picture_iv0_no.setVisibility(View.VISIBLE);
            add_picture_iv1_no.setVisibility(View.VISIBLE);
            add_picture_iv2_no.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(listPath.get(0)).error(R.drawable.tianjia).dontAnimate().into(add_picture_iv0);
            Glide.with(mContext).load(listPath.get(1)).error(R.drawable.tianjia).dontAnimate().into(add_picture_iv1);
            Glide.with(mContext).load(listPath.get(2)).error(R.drawable.tianjia).dontAnimate().into(add_picture_iv2);
            add_picture_iv0.setEnabled(false);
            add_picture_iv1.setEnabled(false);
            add_picture_iv2.setEnabled(false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        SampleApplicationLike.getInstance().removeActivity(this);
    }

}
