/*
 * Checks how NFCActivity handles a tag and a missing NFC feature. With the NFC feature declared
 * and the adapter enabled, a new NDEF_DISCOVERED intent carrying tag id bytes produces a toast
 * showing the id in hex. Without the feature the screen toasts that NFC is unavailable and
 * finishes.
 */
package com.vellezo.cancheng.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NFCActivityTest {

    @Test
    public void aTagBroughtNearShowsItsId() {
        // The feature is declared before the activity is built, so the activity finds NFC present
        // when it starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ActivityController<NFCActivity> c = Robolectric.buildActivity(NFCActivity.class).setup();
        shadowOf(NfcAdapter.getDefaultAdapter(c.get())).setEnabled(true);
        Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_ID, new byte[]{0x04, (byte) 0xA1, (byte) 0xB2})
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{new NdefMessage(NdefRecord.createTextRecord("zh", "黄历"))});
        // newIntent delivers the tag to the running activity as a fresh scan.
        c.newIntent(tag);
        // Worked example: bytes 04 A1 B2 are shown in reverse order as lower-case hex separated by
        // spaces, giving "b2 a1 04".
        assertEquals("读到NFCID:b2 a1 04", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNfcTheScreenCloses() {
        // No NFC feature is declared here, so the activity closes during setup.
        NFCActivity a = Robolectric.buildActivity(NFCActivity.class).setup().get();
        assertEquals("NFC不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(true, a.isFinishing());
    }
}
