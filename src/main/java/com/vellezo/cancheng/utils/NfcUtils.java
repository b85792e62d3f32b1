/*
 * Reads NFC data from the intent that delivered a tag: the tag ID as text and the NDEF messages it
 * carried.
 */
package com.vellezo.cancheng.utils;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Parcelable;

/**
 * NFC 标签
 */
public class NfcUtils {

    /**
     * 标签 ID (十六进制), 不是 NFC 启动时为 ""
     */
    public static String resolveNFCIDIntent(Intent intent) {
        // The ID extra is preferred and the tag object's own ID is the fallback. With neither, the
        // result is empty.
        byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (id == null && tag != null) {
            id = tag.getId();
        }
        return id == null ? "" : TypeConversion.getHex(id);
    }

    /**
     * 标签中的 NDEF 消息, 不是 NFC 启动时为 null
     */
    public static NdefMessage[] getNdefMsg(Intent intent) {
        String action = intent.getAction();
        // Only the three NFC discovery actions count. Any other intent gets null, while an NFC
        // intent with no NDEF messages gets an empty array, so callers can tell the two cases
        // apart.
        if (!NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) && !NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                && !NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            return null;
        }
        Parcelable[] raw = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (raw == null) {
            return new NdefMessage[0];
        }
        NdefMessage[] msgs = new NdefMessage[raw.length];
        for (int i = 0; i < raw.length; i++) {
            // Each element is cast one by one because the extra comes back as a Parcelable array.
            msgs[i] = (NdefMessage) raw[i];
        }
        return msgs;
    }
}
