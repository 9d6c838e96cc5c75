package com.soldador.app.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.ilistener.BluetoothListenerManager;
import com.soldador.app.service.BluetoothService;
import com.soldador.app.service.DeviceListActivity;
import com.soldador.app.utils.Constants;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.UserUitls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.Collections;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Printing on a paired Bluetooth printer: picking and connecting it, the print count, and the
 * tickets the order screens print. Robolectric's Bluetooth shadows stand in for the printer; what
 * BluetoothService writes to the socket is the printed paper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PrintingTest {

    private static final String ADDRESS = "00:11:22:33:44:55";

    private BluetoothSocket socket;
    private final ByteArrayOutputStream paper = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.signIn("takeout");
        BluetoothListenerManager.listenerManager = null; // none left from screens of earlier tests
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice(ADDRESS);
        shadowOf(printer).setName("Printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        socket = printer.createRfcommSocketToServiceRecord(Constants.MY_UUID);
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(byte[] b, int off, int len) {
                synchronized (paper) {
                    paper.write(b, off, len);
                }
            }
        });
    }

    @After
    public void disconnect() throws Exception {
        shadowOf(socket).getInputStreamFeeder().close(); // the printer goes away
        assertTrue(AppHost.waitFor(() -> BluetoothService.getInstence().getState() != 3));
    }

    @Test
    public void aPairedPrinterIsPickedConnectedAndItsPrintCountSaved() throws Exception {
        BluetoothPrintSettingActivity setting = AppHost.openSettled(BluetoothPrintSettingActivity.class);
        TextView connect = setting.findViewById(R.id.print_connect_btn);
        assertEquals("绑定", connect.getText().toString());

        AppHost.click(setting, R.id.print_connect_btn);
        ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
        Activity devices = AppHost.open(DeviceListActivity.class, pick.intent);
        ListView list = (ListView) ((ViewGroup) devices.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Printer\n" + ADDRESS, list.getAdapter().getItem(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(devices.isFinishing());
        shadowOf(setting).receiveResult(pick.intent, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());

        assertTrue(AppHost.waitFor(() -> "已连接:Printer".equals(connect.getText().toString())));
        AppHost.click(setting, R.id.print_test_btn);
        assertTrue(printed().contains("打印测试"));

        EditText count = setting.findViewById(R.id.printSize);
        assertEquals("1", count.getText().toString());
        count.setText("02");
        assertEquals("2", count.getText().toString());
        AppHost.click(setting, R.id.print_finish_btn);
        assertTrue(AppHost.waitFor(setting::isFinishing));
        assertEquals("2", ShopServer.text(AppHost.store("101"), "printCount"));
        assertEquals(2, UserUitls.getPrintSize());
        assertEquals(ADDRESS, SharePreUtil.getString(RuntimeEnvironment.getApplication(), "deviceID", ""));
        assertEquals("设置成功", AppHost.toast());
    }

    @Test
    public void theMainScreenConnectsTheSavedPrinterAndPrintsTheAcceptedOrder() throws Exception {
        AppHost.store("101").addProperty("printCount", "2");
        SharePreUtil.putString(RuntimeEnvironment.getApplication(), "deviceID", ADDRESS);
        MainActivity main = AppHost.openSettled(MainActivity.class);
        TextView message = main.findViewById(R.id.businessHours);
        assertTrue(AppHost.waitFor(() -> "已连接:Printer".equals(message.getText().toString())));

        OrderRows.row((ListView) main.findViewById(R.id.tab1List), 0).findViewById(R.id.btnAccept).performClick();
        assertTrue(AppHost.waitFor(() -> printed().split("订单小票", -1).length == 3));
        String ticket = printed();
        assertTrue(ticket, ticket.contains("订单编号：T20240520001"));
        assertTrue(ticket.contains("宫保鸡丁饭\n    X1    ￥18.00"));
        assertTrue(ticket.contains("实付：￥28.00"));
        assertTrue(ticket.contains("联系人：张三"));

        // a reprint from tab 2 names its order too
        AppHost.click(main, R.id.tab2);
        ListView delivering = main.findViewById(R.id.tab2List);
        OrderRows.row(delivering, 0).findViewById(R.id.btnPrient).performClick();
        assertTrue(AppHost.waitFor(() -> printed().split("订单小票", -1).length == 5));
        String reprint = printed().substring(printed().lastIndexOf("订单小票"));
        assertTrue(reprint, reprint.contains("订单编号：" + ((com.soldador.app.bean.Order) delivering.getAdapter().getItem(0)).getOrderNo()));
    }

    @Test
    public void withoutASavedPrinterPrintingOnlySaysSo() throws Exception {
        assertNotEquals(3, BluetoothService.getInstence().getState());
        MainActivity main = AppHost.openSettled(MainActivity.class);
        assertEquals("未发现打印设备，请前往个人中心设置", ((TextView) main.findViewById(R.id.businessHours)).getText().toString());

        AppHost.click(main, R.id.tab2);
        OrderRows.row((ListView) main.findViewById(R.id.tab2List), 0).findViewById(R.id.btnPrient).performClick();
        AppHost.settle();
        assertEquals("打印机未连接", AppHost.toast());
        assertEquals("", printed());
    }

    private String printed() {
        synchronized (paper) {
            return new String(paper.toByteArray(), Charset.forName("GBK"));
        }
    }
}
