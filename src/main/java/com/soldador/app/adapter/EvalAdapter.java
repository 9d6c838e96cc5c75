/*
 * Binds a list of ItemEval reviews into adapter rows, each showing a five-star service rating,
 * comma-separated tag buttons, order and user details, the review text and any merchant reply.
 * setEvals replaces the backing list and loadMore appends to it, and each then calls
 * notifyDataSetChanged so getView re-binds rows from evals. A row's reply button opens an inline
 * editor whose text is filtered by stringFilter. Sending posts the reply through Xutils, and on a
 * success code the callback updates that ItemEval in evals and refreshes, so the re-bound row
 * hides the button and shows the reply.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lankton.flowlayout.FlowLayout;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.bean.ItemEval;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.ScreenUtils;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class EvalAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list read by getCount, getItem and the reply callback. It starts empty and is
     * replaced by reference in setEvals, so later loadMore calls append into the list the caller
     * passed.
     */
    private List<ItemEval> evals;

    /**
     * Keeps the given list itself, not a copy; passing null makes evals.size() in getCount throw
     * on the next layout pass.
     */
    public void setEvals(List<ItemEval> evals) {
        this.evals = evals;
        notifyDataSetChanged();
    }

    public EvalAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        evals = new ArrayList<>();
    }

    /**
     * Appends a page after the existing rows, so current positions stay put, e.g. 10 rows plus 10
     * loaded gives getCount 20.
     */
    public void loadMore(List<ItemEval> evals) {
        this.evals.addAll(evals);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return evals.size();
    }

    @Override
    public ItemEval getItem(int position) {
        return evals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different review after setEvals.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Inflates only when no recycled row is given. Everything below is reset on every bind
        // because a recycled row still holds the previous item's images, visibility and text.
        if (view == null) {
            view = inflater.inflate(R.layout.item_evaluate_view, viewGroup, false);
        }
        final ItemEval eval = getItem(position);
        ImageView ratingBar1 = BaseViewHolder.get(view, R.id.ratingBar1);
        ImageView ratingBar2 = BaseViewHolder.get(view, R.id.ratingBar2);
        ImageView ratingBar3 = BaseViewHolder.get(view, R.id.ratingBar3);
        ImageView ratingBar4 = BaseViewHolder.get(view, R.id.ratingBar4);
        ImageView ratingBar5 = BaseViewHolder.get(view, R.id.ratingBar5);

        // Each star count covers a half-open range (n-1, n]: a score of 3.2 falls in (3, 4] and
        // shows four wujiaoxing and one huisewujiaoxing. A score of 0, a negative score, a score
        // above 5 or NaN reaches the final else. Every branch sets all five images.
        double grade = eval.getService();
        if (0 < grade && grade <= 1) {
            ratingBar1.setImageResource(R.drawable.wujiaoxing);
            ratingBar2.setImageResource(R.drawable.huisewujiaoxing);
            ratingBar3.setImageResource(R.drawable.huisewujiaoxing);
            ratingBar4.setImageResource(R.drawable.huisewujiaoxing);
            ratingBar5.setImageResource(R.drawable.huisewujiaoxing);
        } else if (1 < grade && grade <= 2) {
            ratingBar1.setImageResource(R.drawable.wujiaoxing);
            ratingBar2.setImageResource(R.drawable.wujiaoxing);
            ratingBar3.setImageResource(R.drawable.huisewujiaoxing);
            ratingBar4.setImageResource(R.drawable.huisewujiaoxing);
            ratingBar5.setImageResource(R.drawable.huisewujiaoxing);
        } else if (2 < grade && grade <= 3) {
            ratingBar1.setImageResource(R.drawable.wujiaoxing);
            ratingBar2.setImageResource(R.drawable.wujiaoxing);
            ratingBar3.setImageResource(R.drawable.wujiaoxing);
            ratingBar4.setImageResource(R.drawable.huisewujiaoxing);
            ratingBar5.setImageResource(R.drawable.huisewujiaoxing);
        } else if (3 < grade && grade <= 4) {
            ratingBar1.setImageResource(R.drawable.wujiaoxing);
            ratingBar2.setImageResource(R.drawable.wujiaoxing);
            ratingBar3.setImageResource(R.drawable.wujiaoxing);
            ratingBar4.setImageResource(R.drawable.wujiaoxing);
            ratingBar5.setImageResource(R.drawable.huisewujiaoxing);
        } else if (4 < grade && grade <= 5) {
            ratingBar1.setImageResource(R.drawable.wujiaoxing);
            ratingBar2.setImageResource(R.drawable.wujiaoxing);
            ratingBar3.setImageResource(R.drawable.wujiaoxing);
            ratingBar4.setImageResource(R.drawable.wujiaoxing);
            ratingBar5.setImageResource(R.drawable.wujiaoxing);
        } else {
            ratingBar1.setImageResource(R.drawable.huisewujiaoxing);
            ratingBar2.setImageResource(R.drawable.huisewujiaoxing);
            ratingBar3.setImageResource(R.drawable.huisewujiaoxing);
            ratingBar4.setImageResource(R.drawable.huisewujiaoxing);
            ratingBar5.setImageResource(R.drawable.huisewujiaoxing);
        }

        //添加评论标签
        FlowLayout flowlayout = BaseViewHolder.get(view, R.id.flowlayout);
        // addLable hides the tag layout for an empty goodStr, and otherwise clears and rebuilds it
        // on each bind.
        addLable(flowlayout, eval.getGoodStr());
        //小回复按钮
        final Button replay = BaseViewHolder.get(view, R.id.replay);
        // Shown only for replyStatus 0; the 1 set after a successful reply hides it on the next
        // bind.
        replay.setVisibility(eval.getReplyStatus() == 0 ? View.VISIBLE : View.GONE);
        final LinearLayout replayLayout = BaseViewHolder.get(view, R.id.replayLayout);
        // Collapsed on every bind so a recycled row never opens with another item's editor
        // showing.
        replayLayout.setVisibility(View.GONE);
        //点击小回复,弹出EditText布局
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replayLayout.setVisibility(View.VISIBLE);
                v.setVisibility(View.GONE);
            }
        });
        //弹出EditText布局后,点击取消按钮,EditText收回,小回复按钮显示
        Button btnCancel = BaseViewHolder.get(view, R.id.btnCancel);
        final Button btnSend = BaseViewHolder.get(view, R.id.btnSend);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replayLayout.setVisibility(View.GONE);
                replay.setVisibility(View.VISIBLE);
            }
        });
        //EditText
        final EditText replyMarkContent = BaseViewHolder.get(view, R.id.replyMarkContent);
        // Cleared on every bind so text typed into a recycled row does not carry over to the next
        // item.
        replyMarkContent.setText("");
        replyMarkContent.addTextChangedListener(new TextWatcher() {
            private int cou = 0;
            int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cou = before + count;
                String editable = replyMarkContent.getText().toString();
                // When filtering changes the text, setText re-enters onTextChanged once. The
                // second pass finds nothing to strip, so the strings match and the recursion ends;
                // pasting "a/b" leaves "ab".
                String str = stringFilter(editable);
                if (!editable.equals(str)) {
                    replyMarkContent.setText(str);
                }
                // Moves the cursor to the end after every change, including a filtered rewrite.
                replyMarkContent.setSelection(replyMarkContent.length());
                cou = replyMarkContent.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //点击发送
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = replyMarkContent.getText().toString();
                // Empty input only shows a toast and keeps the editor open. Non-empty text starts
                // the request and collapses the editor at once, before the server answers, so the
                // reply button shows again until a success refresh hides it.
                if (TextUtils.isEmpty(string)) {
                    ToastHelper.getInstance()._toast("请输入回复内容后提交");
                } else {
                    _StoreReplyEva(eval, position, string);
                    replayLayout.setVisibility(View.GONE);
                    replay.setVisibility(View.VISIBLE);
                }
            }
        });
        TextView orderNo = BaseViewHolder.get(view, R.id.orderNo);
        orderNo.setText("订单编号：" + eval.getOrderNo());
        TextView userName = BaseViewHolder.get(view, R.id.userName);
        userName.setText(eval.getUserName());
        TextView addTime = BaseViewHolder.get(view, R.id.addTime);
        addTime.setText(eval.getAddTime());
        LinearLayout remarkLayout = BaseViewHolder.get(view, R.id.remarkLayout);
        TextView remark = BaseViewHolder.get(view, R.id.remark);
        TextView EvaTime = BaseViewHolder.get(view, R.id.evaTime);
        // The review time is written only when a remark exists; with an empty remark the whole
        // block is hidden, and the reply block below follows the same rule.
        if (TextUtils.isEmpty(eval.getRemark())) {
            remarkLayout.setVisibility(View.GONE);
        } else {
            remarkLayout.setVisibility(View.VISIBLE);
            remark.setText("评价内容：" + eval.getRemark());
            EvaTime.setText(eval.getEvaTime());
        }
        LinearLayout replyMarkLayout = BaseViewHolder.get(view, R.id.replyMarkLayout);
        TextView replyMark = BaseViewHolder.get(view, R.id.replyMark);
        TextView replyTime = BaseViewHolder.get(view, R.id.replyTime);
        if (TextUtils.isEmpty(eval.getReplyMark())) {
            replyMarkLayout.setVisibility(View.GONE);
        } else {
            replyMarkLayout.setVisibility(View.VISIBLE);
            replyMark.setText("商家回复：" + eval.getReplyMark());
            replyTime.setText(eval.getReplyTime());
        }

        return view;
    }

    //添加标签
    private void addLable(FlowLayout layout, String goodStr) {
        // A null or empty goodStr hides the layout. Otherwise the string is split on commas, so
        // "fast,neat" yields two buttons; String.split drops trailing empty pieces, while "a,,b"
        // gives an empty middle button.
        if (TextUtils.isEmpty(goodStr)) {
            layout.setVisibility(View.GONE);
        } else {
            String[] split = goodStr.split(",");
            layout.setVisibility(View.VISIBLE);
            // Removes the previous bind's tags first; without it a recycled row would pile up tags
            // from every item it showed.
            layout.removeAllViews();
            int ranHeight = ScreenUtils.dip2px(context, 30);
            // One MarginLayoutParams object, 30dp high with 5dp side margins, is shared by every
            // tag button; setMargins writes the same values on each pass.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ranHeight);
            for (String string : split) {
                lp.setMargins(ScreenUtils.dip2px(context, 5), 0, ScreenUtils.dip2px(context, 5), 0);
                Button tv = new Button(context);
                tv.setPadding(ScreenUtils.dip2px(context, 10), 0, ScreenUtils.dip2px(context, 10), 0);
                tv.setTextColor(Color.parseColor("#999999"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv.setText(string);
                tv.setGravity(Gravity.CENTER);
                tv.setLines(1);
                tv.setBackgroundResource(R.drawable.item_flow_bg);
                layout.addView(tv, lp);
            }
        }
    }

    //商家回复评论服务
    private void _StoreReplyEva(ItemEval eval, final int position, final String replyMark) {
        // Request form: action name, review id, current user id from UserUitls and the reply text.
        Map<String, String> map = new HashMap<>();
        map.put("action", "StoreReplyEva");
        map.put("evaId", eval.getId());//评论的id
        map.put("userId", UserUitls.getUserId());
        map.put("replyMark", replyMark);//回复评论

        Xutils.getInstance().post("http://api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                // A code of "1" marks success. Only then does the item at the captured position
                // get replyStatus 1, the reply text and today's date before the re-bind. The
                // server message is toasted for every parsed response.
                if ("1".equals(response.getCode())) {
                    evals.get(position).setReplyStatus(1);
                    evals.get(position).setReplyMark(replyMark);
                    evals.get(position).setReplyTime(getTime(new Date()));
                    notifyDataSetChanged();
                }
                ToastHelper.getInstance()._toast(response.getMessage());
            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    //获取时间yyyy-MM-dd
    private String getTime(Date date) {
        // Uses the default locale and keeps only year, month and day, with no time of day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static String stringFilter(String str) throws PatternSyntaxException {
        // The Java escape "\\:" reaches the regex as an escaped colon, so the class removes slash,
        // colon, asterisk, question mark, angle brackets, vertical bar, double quote, newline and
        // tab, but not backslash; "a:b?c" becomes "abc".
        String regEx = "[/\\:*?<>|\"\n\t]";//过滤这些特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }
}
