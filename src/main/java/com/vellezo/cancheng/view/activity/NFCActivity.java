/*
 * Reads NFC tags while this screen is in the foreground and shows each tag's id in a toast.
 * onCreate gets the default adapter and a PendingIntent that targets this same activity with
 * SINGLE_TOP, and closes the screen when the device has no adapter. onResume enables foreground
 * dispatch with that intent and no filters, so any tag discovered is delivered to onNewIntent, and
 * onPause disables it again, as Android requires before the activity leaves the foreground.
 */
package com.vellezo.cancheng.view.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.utils.NfcUtils;

import java.nio.charset.StandardCharsets;

public class NFCActivity extends activity_base {

    TextView tv_memo;

    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    String TAG = "NFCActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfcactivity);
        tv_memo =  findViewById(R.id.tv_memo);

        // 获取默认的NFC控制器
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);

        // SINGLE_TOP makes the tag intent reach the running instance through onNewIntent instead
        // of starting a new one.
        mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        if (mNfcAdapter == null) {
            Toast.makeText(this, "NFC不可用", Toast.LENGTH_SHORT).show();
            // The null checks in onResume and onPause keep them from touching a missing adapter.
            finish();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG,"onResume: ");
        NfcAdapter nfcAdapter = mNfcAdapter;
        if (nfcAdapter != null) {
            // With NFC switched off, dispatch is not enabled and only a prompt is shown.
            if (nfcAdapter.isEnabled()) {
                //前台标签调度系统（foreground tag dispatch system）。
                //来处理要在前台拦截的特定 intent，以及截取它们时的优先级。
                nfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
            } else {
                Toast.makeText(NFCActivity.this, "请打开NFC功能", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG,"onNewIntent: ");
        //将最新的意图设置为当前意图
        setIntent(intent);
        NfcAdapter nfcAdapter = mNfcAdapter;
        if (nfcAdapter != null) {
            if (nfcAdapter.isEnabled()) {
                Toast.makeText(NFCActivity.this, "读到NFCID:" + NfcUtils.resolveNFCIDIntent(getIntent()), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(NFCActivity.this, "请打开NFC功能", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //禁用前台
        if (mNfcAdapter != null) {
            mNfcAdapter.disableForegroundDispatch(this);

        }
    }

    /**
     * A null result from NfcUtils.getNdefMsg is treated as a launch that did not come from a tag.
     */
    private void resolveIntent(Intent intent) {
        // Parse the intent
        NdefMessage[] msgs = NfcUtils.getNdefMsg(intent);
        if (msgs == null) {
            Toast.makeText(this, "非NFC启动", Toast.LENGTH_SHORT).show();
        } else {
            setNFCMsgView(msgs);
        }
    }

    /**
     * 读取NFC的数据
     */
    private void setNFCMsgView(NdefMessage[] msgs) {
        if (msgs == null || msgs.length == 0) {
            Toast.makeText(this, "数据为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the first record of the first message is read, and its payload is decoded as UTF-8
        // text.
        byte[] payload = msgs[0].getRecords()[0].getPayload();
        Toast.makeText(this, "读到数据了" + new String(payload, StandardCharsets.UTF_8), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void ClickRightBtn() {

    }

    @Override
    public void setToolbar(Toolbar toolbar) {

    }
}
