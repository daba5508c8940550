package com.dorrofen.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.dorrofen.arya.utils.Utils;
import com.dorrofen.base.utils.encrypt.DesUtil;
import com.dorrofen.base.utils.encrypt.EncryptUtils;
import com.dorrofen.base.utils.encrypt.MD5Utils;
import com.dorrofen.base.utils.encrypt.PwdEncrypt;
import com.dorrofen.base.utils.string.AmountStringUtil;
import com.dorrofen.base.utils.string.StringUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The digests, ciphers and string rules that requests, passwords and screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CryptoAndStringRulesTest {

    @Test
    public void digestsAreStandardLowerCaseMd5() throws Exception {
        // Known MD5 values, given in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.md5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utils.md5(""));
        // Both digests treat non-ASCII text alike.
        assertEquals(MD5Utils.md5("中文"), Utils.md5("中文"));
        // The password encryption is plain MD5.
        assertEquals(MD5Utils.md5("123456"), PwdEncrypt.encrypt("123456"));
        assertEquals(Utils.md5("13800000000" + Utils.REGIST_TOKEN_SALT), Utils.encryptRegistToken("13800000000"));
    }

    @Test
    public void ciphersDecryptBackWithTheirKeys() throws Exception {
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses the first 8 key bytes and throws if there are fewer.
        des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DesUtil.getKey().getBytes(StandardCharsets.UTF_8))));
        String session = DesUtil.desBankInfo("session-1", DesUtil.getKey());
        assertEquals("session-1", new String(des.doFinal(Base64.decode(session, Base64.NO_WRAP)), StandardCharsets.UTF_8));

        String encrypted = EncryptUtils.encrypt("amount=1.00&no=7");
        // The ciphertext is Base64 without line breaks.
        assertFalse(encrypted.contains("\n"));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // A 16-byte key gives AES-128 in ECB mode.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"));
        assertEquals("amount=1.00&no=7", new String(aes.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8));
    }

    @Test
    public void stringRules() {
        // A null element joins as an empty string, and its separators are kept.
        assertEquals("a&&c", StringUtil.join(new Object[]{"a", null, "c"}, "&"));
        assertTrue(StringUtil.isBlank("  "));
        // isEmpty does not trim, while isBlank does.
        assertFalse(StringUtil.isEmpty(" "));
        assertTrue(StringUtil.isMobileNumber("13800000000"));
        // A second digit of 2 is rejected.
        assertFalse(StringUtil.isMobileNumber("12800000000"));
        // The first 3 and last 4 digits are kept.
        assertEquals("138****5678", StringUtil.replacePhone("13812345678"));
        // Thousands are grouped and there are two decimals. Input that is not a number gives
        // "0.00".
        assertEquals("1,234,567.50", AmountStringUtil.fmtMicrometer("1234567.5"));
        assertEquals("0.00", AmountStringUtil.fmtMicrometer("abc"));
    }

    @Test
    public void idCardNeedsItsCheckCharacterAndARealBirthDate() {
        assertTrue(CheckIdCardUtils.validateCard("11010519491231002X"));
        assertTrue(CheckIdCardUtils.validateCard("11010519491231002x"));
        // This case has the wrong check character.
        assertFalse(CheckIdCardUtils.validateCard("110105194912310021"));
        // Month 13 is rejected even when the check character is right.
        assertFalse(CheckIdCardUtils.validateCard("110105194913310027"));
        // The 15-digit form is accepted.
        assertTrue(CheckIdCardUtils.validateCard("110105491231002"));
        assertFalse(CheckIdCardUtils.validateCard("1101051949"));
    }
}
