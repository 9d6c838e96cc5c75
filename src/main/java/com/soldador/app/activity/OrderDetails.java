/*
 * Shows one order passed in through the launching Intent, fills the contact, price, courier and
 * goods views from it, and picks which footer buttons to show from the "TAB" extra and, for
 * "TAB3", from the order's ship status and istime flag. Every click goes through onClick, which
 * either acts directly (back, print, dial) or calls OperationManager or a Xutils post, often
 * behind a dialog built here. On success the handlers send a broadcast named after the tab
 * fragment whose list changed, and most then finish the activity. The order and rId fields are
 * shared state: rId carries the choice made in the cancel dialog to its submit call.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.bean.Good;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.bean.Order;
import com.soldador.app.bean.ReasonBean;
import com.soldador.app.bean.ReasonResponse;
import com.soldador.app.service.BluetoothService;
import com.soldador.app.utils.Constants;
import com.soldador.app.utils.EditInputFilter;
import com.soldador.app.utils.OperationManager;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.WheelView;
import com.soldador.app.view.dialog.AddTipDialog;
import com.soldador.app.view.dialog.LoadingDialog;
import com.soldador.app.view.dialog.ReasonDialog;
import com.soldador.app.view.dialog.TuiKuanDialog;
import com.soldador.app.view.dialog.ZhongBaoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情页
 */

public class OrderDetails extends BaseActivity implements View.OnClickListener {

	//tab标识
	private String TAB = null;
	/**
	 * Read from the "order" Serializable extra in onCreate; findView and every request here
	 * dereference it, so it must be set before findView runs.
	 */
	private Order order;
	/**
	 * Footer buttons for the three tabs; onCreate only ever sets these to VISIBLE, so their state
	 * is otherwise whatever the layout gives them.
	 */
	private TextView tab1Btn1;
	private TextView tab1Btn2;
	private TextView tab2Btn1;
	private TextView tab2Btn2;
	private TextView tab3Btn1;
	private TextView tab3Btn2;

	//底部布局
	private LinearLayout pageFoot;
	//中间竖线
	private View verticalLine;
	//顶部布局
	private ImageView btnBack;
	//商品清单
	private LinearLayout goodDetails;
	private LinearLayout llSendName;
	private LinearLayout llSendTel;
	private TextView sendName;
	private TextView sendTel;
	private LinearLayout tab3Btn3;
	private TextView btnPrient;
	private TextView btnSend;
	/**
	 * Reason id sent by the cancel dialog's submit: set to 2 when the dialog opens, to the wheel's
	 * selectedIndex when the user scrolls, and to 10000 when the second checkbox takes over.
	 */
	private int rId;

	@Override
	protected void onCreate(@Nullable
	Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order extra is read before findView because findView reads its fields at once.
		setContentView(R.layout.activity_order_details);
		//获取传输数据
		order = (Order) getIntent().getSerializableExtra("order");

		//渲染视图
		findView();
		//获取tab标识,处理按钮
		TAB = getIntent().getStringExtra("TAB");
		// TAB1 shows both tab1 buttons with the divider, and any unmatched value falls to default,
		// which hides the whole footer and leaves only the print button.
		switch (TAB) {
			case "TAB1" :
				showBtn(tab1Btn1, tab1Btn2);
			break;
			case "TAB2" :
				// When Constants.outdelivery is "0" only tab2Btn1 appears, without the divider;
				// otherwise showBtn shows both tab2 buttons and the divider.
				if ("0".equals(Constants.outdelivery)) {
					tab2Btn1.setVisibility(View.VISIBLE);
				} else {
					showBtn(tab2Btn1, tab2Btn2);
				}
				btnPrient.setVisibility(View.VISIBLE);
			break;
			case "TAB3" :
				// Statuses "0", "3", "5" and "7" show tab3Btn3 and the footer only when istime is
				// 1; "4" hides the footer; "1" shows both tab3 buttons; "2" shows only tab3Btn2;
				// any other status changes nothing here. Example: status "1" with istime 0 leaves
				// tab3Btn1, tab3Btn2 and the divider visible and tab3Btn3 gone.
				switch (order.getShipStatus()) {
					case "0" :
					case "3" :
					case "5" :
					case "7" :
						tab3Btn3.setVisibility(order.getIstime() == 1 ? View.VISIBLE : View.GONE);
						pageFoot.setVisibility(order.getIstime() == 1 ? View.VISIBLE : View.GONE);
					break;
					case "4" :
						pageFoot.setVisibility(View.GONE);
					break;
					case "1" :
						showBtn(tab3Btn1, tab3Btn2);
						tab3Btn3.setVisibility(order.getIstime() == 1 ? View.VISIBLE : View.GONE);
					break;
					case "2" :
						tab3Btn2.setVisibility(View.VISIBLE);
						tab3Btn3.setVisibility(order.getIstime() == 1 ? View.VISIBLE : View.GONE);
					break;
				}
				// The print button is shown for every tab except TAB1.
				btnPrient.setVisibility(View.VISIBLE);
			break;
			//其他
			default :
				btnPrient.setVisibility(View.VISIBLE);
				pageFoot.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 渲染视图
	 */
	private void findView() {
		// Binds views, registers this activity as their click listener and copies order fields
		// into text; RefundOrder calls it again after success, redoing the same bindings from the
		// same order object.
		btnPrient = (TextView) findViewById(R.id.btnPrient);
		btnPrient.setOnClickListener(this);
		verticalLine = findViewById(R.id.verticalLine);
		btnSend = (TextView) findViewById(R.id.btnSend);
		goodDetails = (LinearLayout) findViewById(R.id.goodDetails);

		tab1Btn1 = (TextView) findViewById(R.id.tab1Btn1);
		tab1Btn1.setOnClickListener(this);
		tab1Btn2 = (TextView) findViewById(R.id.tab1Btn2);
		tab1Btn2.setOnClickListener(this);
		tab2Btn1 = (TextView) findViewById(R.id.tab2Btn1);
		tab2Btn1.setOnClickListener(this);
		tab2Btn2 = (TextView) findViewById(R.id.tab2Btn2);
		tab2Btn2.setOnClickListener(this);
		tab3Btn1 = (TextView) findViewById(R.id.tab3Btn1);
		tab3Btn1.setOnClickListener(this);
		tab3Btn2 = (TextView) findViewById(R.id.tab3Btn2);
		tab3Btn2.setOnClickListener(this);
		tab3Btn3 = (LinearLayout) findViewById(R.id.tab3Btn3);
		tab3Btn3.setOnClickListener(this);

		pageFoot = (LinearLayout) findViewById(R.id.pageFoot);

		btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		TextView userName = (TextView) findViewById(R.id.userName);
		userName.setText(order.getContacts());
		TextView userTel = (TextView) findViewById(R.id.userTel);
		userTel.setText(order.getTel());
		TextView userAddress = (TextView) findViewById(R.id.userAddress);
		userAddress.setText(order.getAddressInfo());
		TextView userDistance = (TextView) findViewById(R.id.userDistance);
		userDistance.setText(order.getDistince() + "米");

		TextView packingCharges = (TextView) findViewById(R.id.packingCharges);
		packingCharges.setText("￥ " + order.getPackPrice());
		TextView freight = (TextView) findViewById(R.id.freight);
		freight.setText("￥ " + order.getFreightPrice());
		TextView payNum = (TextView) findViewById(R.id.payNum);
		payNum.setText("￥ " + order.getOrderPrice());
		TextView tryst = (TextView) findViewById(R.id.tryst);
		tryst.setText(order.getStime());
		TextView remarks = (TextView) findViewById(R.id.remarks);
		remarks.setText(order.getRemark());
		TextView storeInPrice = (TextView) findViewById(R.id.storeInPrice);
		storeInPrice.setText("￥" + order.getStoreInPrice());
		llSendName = (LinearLayout) findViewById(R.id.llSendName);
		llSendTel = (LinearLayout) findViewById(R.id.llSendTel);

		sendName = (TextView) findViewById(R.id.sendName);
		sendTel = (TextView) findViewById(R.id.sendTel);
		sendTel.setOnClickListener(this);
		// Courier rows appear only when both name and phone are non-empty; the phone is wrapped in
		// a font tag so Html.fromHtml colours it, and the dial handler later reads back the
		// displayed plain text.
		if (!TextUtils.isEmpty(order.getSendName()) && !TextUtils.isEmpty(order.getSendTel())) {
			llSendName.setVisibility(View.VISIBLE);
			llSendTel.setVisibility(View.VISIBLE);
			sendName.setText(order.getSendName());
			String phone = "<font color='#1432F5'>" + order.getSendTel() + "</font>";
			sendTel.setText(Html.fromHtml(phone));
		} else {
			llSendName.setVisibility(View.GONE);
			llSendTel.setVisibility(View.GONE);
		}
		//渲染商品清单
		showGoods(order.getGoodList());
	}

	/**
	 * 展示商户订单的商品列表
	 */
	private void showGoods(List<Good> goods) {
		// Clearing first keeps repeated calls from stacking duplicate rows; a null or empty list
		// leaves the container empty.
		goodDetails.removeAllViews();
		if (goods == null || goods.size() == 0) {
			return;
		}
		for (Good good : goods) {
			// Each good gets its own inflated row with name, amount prefixed by ￥ and quantity
			// prefixed by X, appended in list order.
			View view = LayoutInflater.from(this).inflate(R.layout.item_good_view, null);
			TextView goodName = (TextView) view.findViewById(R.id.goodName);
			TextView goodsNum = (TextView) view.findViewById(R.id.goodsNum);
			TextView goodMoney = (TextView) view.findViewById(R.id.goodMoney);

			goodName.setText(good.getGoodsName());
			goodMoney.setText("￥ " + good.getGoodMoney());
			goodsNum.setText("X" + good.getGoodsNum());

			goodDetails.addView(view);
		}
	}

	/**
	 * Shows a pair of footer buttons together with the vertical divider between them.
	 */
	private void showBtn(TextView btnLeft, TextView btnRight) {
		btnLeft.setVisibility(View.VISIBLE);
		btnRight.setVisibility(View.VISIBLE);
		verticalLine.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Every listener registered in findView lands here and is dispatched by view id.
		switch (v.getId()) {
			//返回上一页
			case R.id.btnBack:
				finish();
				break;
			//打印小票
			case R.id.btnPrient:
				// Prints the current order through the BluetoothService singleton; no result is
				// checked here.
				BluetoothService.getInstence().printMessage(order);
				break;
					//拨打配送电话
			case R.id.sendTel :
				// The number comes from the displayed text rather than the order; ACTION_DIAL only
				// opens the dialer, and if no activity can handle it the exception becomes a
				// toast.
				String phone = ((TextView) findViewById(R.id.sendTel)).getText().toString();
				try {
					if (!TextUtils.isEmpty(phone)) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				} catch (Exception e) {
					ToastHelper.getInstance()._toast("未检测到通话设备");
				}
			break;
				// 确认退单
			case R.id.tab1Btn1 :
				// Sends store id and order id to reRefuseOrder; success tells Tab1Fragment to
				// refresh and closes, failure shows a retry toast and stays.
				new OperationManager(this).reRefuseOrder(UserUitls.getStoreId(), order.getId(), new OperationManager.OPCallBack() {

					@Override
					public void success() {
						Intent intent = new Intent("Tab1Fragment");
						sendBroadcast(intent);
						 finish();
					}

					@Override
					public void error() {
						ToastHelper.getInstance()._toast("操作失败,请重新操作");
					}
				});
				break;

			//已配送
			case R.id.tab2Btn1 :
				// On success Tab2Fragment is told to refresh; the error callback is empty, so on
				// failure the page simply stays open with no message.
				new OperationManager(this).shipDelive(UserUitls.getStoreId(), order.getId(), new OperationManager.OPCallBack() {
					@Override
					public void success() {
						Intent intent = new Intent("Tab2Fragment");
						sendBroadcast(intent);
						 finish();
					}
					@Override
					public void error() {
					}
				});
				break;
			//追加小费
			case R.id.tab3Btn1 :
	
	   		this.showAddTip(order);
				break;

			//接单
			case R.id.tab1Btn2 : {
				//接单打印小票
				new OperationManager(this).acceptOrder(UserUitls.getStoreId(), order.getId(), new OperationManager.OPOderCallBack() {
					

					@Override
					public void success(String string) {
						// Accepting moves the order between lists, so both Tab2Fragment and
						// Tab1Fragment are told, then the receipt is printed before finishing.
						Intent intent = new Intent("Tab2Fragment");
						sendBroadcast(intent);
						Intent intent1 = new Intent("Tab1Fragment");
						sendBroadcast(intent1);
					    BluetoothService.getInstence().printMessage(order);
						 finish();
					}
					@Override
					public void error() {
						ToastHelper.getInstance()._toast("操作失败,请重新操作");
					}
				});
			}
			break;
			//添加配送
			case R.id.tab2Btn2 :
				this.showDistributionDialog(order);
				break;
			//取消订单
			case R.id.tab3Btn2 :
			    this.showMessage(order);
			break;
			//退款按钮
			case R.id.tab3Btn3 :{
				// Refund needs confirmation: only the dialog's right listener triggers
				// RefundOrder, and that listener is set before initView and show.
				TuiKuanDialog dialog=new TuiKuanDialog(this);
				dialog.setListener(new TuiKuanDialog.SetOnRightListener() {
					
					@Override
					public void onClick() {
						RefundOrder(order.getId());
					}
				});
				dialog.initView();
				dialog.show();
			}
			break;
			default :
			break;
		}
	}

	// 弹出取消原因选择

	private void showMessage(final Order order) {
			// 获取原因列表
			Map<String, String> map = new HashMap<>();
			// The reason list is fetched first; the dialog is built only when the nested message
			// code is "1", and onError does nothing.
			map.put("action","GetReasonList");
			
			Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {

				@Override
				public void onResponse(String result) {

					Gson gson = new Gson();
					final ReasonResponse message = gson.fromJson(result, ReasonResponse.class);
					if ("1".equals(message.getMsg().getCode())) {
						final ReasonDialog dialog = new ReasonDialog(OrderDetails.this);
						View view = dialog.getCustomView();
						WheelView wv = (WheelView) view.findViewById(R.id.refuseMessage);
						// The wheel starts with offset 1 and selection 1 while rId starts at 2;
						// scrolling replaces rId with selectedIndex, so stopping on index 3 sends
						// "3".
						wv.setOffset(1);
						List<String> names = new ArrayList<>();
						for (ReasonBean bean : message.getMsg().getReasonList()) {
							names.add(bean.getReason());
						}
						wv.setItems(names);
						wv.setSeletion(1);
						rId = 2;
						wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
							@Override
							public void onSelected(int selectedIndex, String item) {
								Log.e(getClass().getName(), "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
								rId = selectedIndex;
							}
						});
						final CheckBox ck1 = (CheckBox) view.findViewById(R.id.ck1);
						final CheckBox ck2 = (CheckBox) view.findViewById(R.id.ck2);
						final EditText add_content = (EditText) view.findViewById(R.id.add_content);
						// The checkboxes behave as a pair: checking either one unchecks the other.
						// Checking ck2 sets rId to 10000 and unchecks ck1, whose listener then
						// sets ck2 (already checked, so no further callback), sets rId to 10000
						// again and shows the free-text field.
						ck1.setChecked(true);
						add_content.setVisibility(View.GONE);
						ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									add_content.setVisibility(View.GONE);
									ck2.setChecked(false);
								} else {
									ck2.setChecked(true);
									rId = 10000;
									add_content.setVisibility(View.VISIBLE);
								}
							}
						});
						ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									ck1.setChecked(false);
									rId = 10000;
								} else {
									// Unchecking ck2 rechecks ck1, whose listener hides the text
									// field; rId keeps 10000 until the wheel is scrolled again.
									ck1.setChecked(true);

								}
							}
						});
						view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						});

						view.findViewById(R.id.btnOk).setOnClickListener(new android.view.View.OnClickListener() {
							public void onClick(View v) {
								
								// The text is read even when ck1 is checked and the field is
								// hidden, so whatever it holds, possibly empty, is sent along.
								String content=add_content.getText().toString();

						         // Success dismisses the dialog, tells Tab3Fragment to refresh and
						         // closes; error only dismisses the dialog.
						         new  OperationManager(OrderDetails.this).canselSub(order.getId(),String.valueOf(rId), content,new OperationManager.OPCallBack() {
		         		    		
		        		    		@Override
		        		    		public void success() {
		        		    			if (dialog != null && dialog.isShowing()) {
			    							dialog.dismiss();
			    						}
		        		    			  Intent intent = new Intent("Tab3Fragment");
		        							sendBroadcast(intent);
		        							finish();
		        		    		}
		        		    		
		        		    		@Override
		        		    		public void error() {
		        		    			if (dialog != null && dialog.isShowing()) {
			    							dialog.dismiss();
			    						}
		        		    		}
		        		    	}); 
						
							}
						});
						dialog.show();

				}
				}

				@Override
				public void onError(Throwable ex) {
					
				}
			});
		}

	

	/**
	 * 添加小费
	 */
	private void showAddTip(final Order order) {
		// Builds the tip dialog, showing the last tip and filtering input through EditInputFilter
		// built with 1.
		final AddTipDialog dialog = new AddTipDialog(this);
		View view = dialog.getCustomView();

		TextView lastTip = (TextView) view.findViewById(R.id.lastTip);
		lastTip.setText("上次追加小费金额：" + order.getLastTip() + "元");
		final EditText tip = (EditText) view.findViewById(R.id.tip);
		InputFilter[] filters = { new EditInputFilter(1) };

		tip.setFilters(filters);

		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
			    }
			}
		});
		view.findViewById(R.id.btnOk).setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				String tipStr = tip.getText().toString();
				if (!TextUtils.isEmpty(tipStr)) {
					// An empty last tip counts as 0. Example: last tip "5" and input "8" give 5 <
					// 8, so AddTip is sent with the raw string "8"; input "5" gives the
					// must-be-greater toast.
					double lasttip = 0;
					if (!TextUtils.isEmpty(order.getLastTip())) {
						lasttip = Double.parseDouble(order.getLastTip());
					}
					double tipNum = Double.parseDouble(tipStr);
					if (lasttip < tipNum) {
						new OperationManager(OrderDetails.this).AddTip(order.getId(), tipStr, new OperationManager.OPCallBack() {
							@Override
							public void success() {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								Intent intent = new Intent("Tab3Fragment");
						        sendBroadcast(intent);
						        // On success Tab3Fragment is told to refresh and the page closes;
						        // on error the dialog is only dismissed.
						        finish();
							}

							@Override
							public void error() {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						});
					} else {
						ToastHelper.getInstance()._toast("每次追加小费额必须大于上一次");
					}
				} else {
					ToastHelper.getInstance()._toast("请输入追加金额");
				}
			}
		});
		dialog.show();
	}

	private void showDistributionDialog(final Order order) {

		// The loading dialog is dismissed in both callbacks; the delivery dialog appears only when
		// the code is "1", otherwise nothing is shown.
		final LoadingDialog pd1 = new LoadingDialog(this).setMessage("正在获取信息...");
		pd1.show();
		Map<String, String> map = new HashMap<>();
		map.put("action", "GetDisfee");
		map.put("orderId", order.getId());
		Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {

			@Override
			public void onResponse(String result) {
				pd1.dismiss();
				Gson gson = new Gson();
				final MessageResponse msg = gson.fromJson(result, MessageResponse.class);
				if ("1".equals(msg.getCode())) {
					final ZhongBaoDialog dialog = new ZhongBaoDialog(OrderDetails.this);
					View view = dialog.getCustomView();

					TextView distance = (TextView) view.findViewById(R.id.distance);
					// Distance and fee are shown as returned strings, and the same response's fee
					// and delivery number are sent back with OutDelive so the submitted values
					// match what was displayed.
					distance.setText(msg.getDistance());
					TextView shipfee = (TextView) view.findViewById(R.id.shipfee);
					shipfee.setText(msg.getFee());
					final EditText tip = (EditText) view.findViewById(R.id.tip);
					InputFilter[] filters = { new EditInputFilter(1) };
					tip.setFilters(filters);

					view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
					        }
						}
					});

					view.findViewById(R.id.btnOk).setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {

							// The tip text is passed as typed and may be empty.
							new OperationManager(OrderDetails.this).OutDelive(order.getId(),tip.getText().toString(),msg.getDeliveryNo(),msg.getFee(),  new OperationManager.OPCallBack() {
								
								@Override
								public void success() {
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									Intent intent = new Intent("Tab2Fragment");
							        sendBroadcast(intent);
							        finish();
								}
								
								@Override
								public void error() {
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									ToastHelper.getInstance()._toast("操作失败");
								}
							});
						}
					});
					dialog.show();
				}
			}

			@Override
			public void onError(Throwable ex) {
				pd1.dismiss();
			}
		});
	}
	

	/**
	 * Posts a RefundOrder action for the order id.
	 */
	private void RefundOrder(String orderId) {
		Map<String, String> map = new HashMap<>();
		map.put("action", "RefundOrder");
		map.put("orderId", orderId);
		Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {

			@Override
			public void onResponse(String result) {
				MessageResponse response = new Gson().fromJson(result, MessageResponse.class);

				// On code "1" Tab3Fragment is told to refresh and findView re-renders this page
				// from the same order object; unlike the other actions the activity stays open.
				if ("1".equals(response.getCode())) {
					sendBroadcast(new Intent("Tab3Fragment"));
					findView();
				}
				// The server's message is toasted whatever the code, so the user sees both success
				// and refusal text.
				ToastHelper.getInstance()._toast(response.getMessage());

			}

			@Override
			public void onError(Throwable ex) {
				ToastHelper.getInstance()._toast("操作失败,请重操作");
			}
		});

	}

}
