/*
 * Bundles the RSA and AES primitives that protect a session: RSA encrypts or decrypts an AES key
 * and signs or verifies data, and AES then encrypts packet data. Each operation needs its init
 * first: initPublicRsaKey for encryptKey and verifyData, initPrivateRsaKey for signData and
 * decryptKey, and initAESKey or genAESKey for encryptData and decryptData. Both RSA inits replace
 * the one shared Signature object, so the last one decides whether it signs or verifies.
 */
package com.selrovel.lws.protocol;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings("ALL")
public class StreamCipher {
    /**
     * PKCS#1 v1.5 padding limits plaintext to the modulus size minus 11 bytes, e.g. 245 bytes for
     * a 2048-bit key, which a 32-byte AES key fits.
     */
    public static final String RSA_CIPHER = "RSA/ECB/PKCS1PADDING";
    //AES/ECB/NoPadding
    public static final String AES_CIPHER = "AES/ECB/NoPadding";
    public static final String RSA_SIGNATURE = "MD5withRSA";

    public Cipher     rsaPublicKey;
    public Cipher     aesEncryptKey;
    
    public Cipher     rsaPrivateKey;
    public Cipher     aesDecryptKey;

    public Signature  rsaSignature;
    
    
    private byte[] aesKey;


    /**
     * Signature.sign and verify reset the object to its initialized state, so each call covers
     * only the bytes passed in.
     */
    public byte[] signData(byte[] bytes) throws SignatureException{
        rsaSignature.update(bytes);
        return rsaSignature.sign();
    }

    public boolean verifyData(byte[] chunks, byte[] sign) throws SignatureException{
        rsaSignature.update(chunks);
        return rsaSignature.verify(sign);
    }
    
    public byte[] encryptKey(byte[] aesKeyBytes) throws GeneralSecurityException {
        return rsaPublicKey.doFinal(aesKeyBytes);
    }

    public byte[] decryptKey(byte[] encrypedKey) throws GeneralSecurityException {
        return rsaPrivateKey.doFinal(encrypedKey);
    }

    public byte[] encryptData(byte[] bytes) throws GeneralSecurityException {
        return encryptData(bytes, 0, bytes.length);
    }

    /**
     * NoPadding rejects input that is not a multiple of the 16-byte AES block, so the pos..len
     * slice is run through Utils.padding first; decryptData undoes this with Utils.unpadding.
     */
    public byte[] encryptData(byte[] bytes, int pos, int len) throws GeneralSecurityException {
        return aesEncryptKey.doFinal(Utils.padding(bytes, pos, len));
    }

    public byte[] decryptData(byte[] bytes) throws GeneralSecurityException {
        return Utils.unpadding(aesDecryptKey.doFinal(bytes));
    }

    public void initAESKey(byte[] aesKeyBytes) throws Exception {
        this.aesKey = aesKeyBytes;
        SecretKeySpec skeySpec = new SecretKeySpec(aesKeyBytes, "AES");
        aesDecryptKey = Cipher.getInstance(StreamCipher.AES_CIPHER);
        aesDecryptKey.init(Cipher.DECRYPT_MODE, skeySpec);
        aesEncryptKey = Cipher.getInstance(StreamCipher.AES_CIPHER);
        aesEncryptKey.init(Cipher.ENCRYPT_MODE, skeySpec);
    }

    public void initPublicRsaKey(PublicKey pk) throws GeneralSecurityException {
        rsaSignature = Signature.getInstance(StreamCipher.RSA_SIGNATURE);
        rsaSignature.initVerify(pk);
        rsaPublicKey = Cipher.getInstance(StreamCipher.RSA_CIPHER);
        rsaPublicKey.init(Cipher.ENCRYPT_MODE, pk);
    }

    /**
     * The bytes are parsed as an X.509 certificate, not a bare key, and the certificate's public
     * key is used.
     */
    public void initPublicRsaKey(byte[] x509EncodedKey) throws GeneralSecurityException {
        initPublicRsaKey(
                CertificateFactory.getInstance("X509")
                        .generateCertificate(new ByteArrayInputStream(x509EncodedKey))
                        .getPublicKey());
    }

    public void initPrivateRsaKey(PrivateKey pk) throws GeneralSecurityException {
        rsaSignature = Signature.getInstance(StreamCipher.RSA_SIGNATURE);
        rsaSignature.initSign(pk);
        rsaPrivateKey = Cipher.getInstance(StreamCipher.RSA_CIPHER);
        rsaPrivateKey.init(Cipher.DECRYPT_MODE, pk);
    }

    /**
     * Generates a random 256-bit AES key and initializes the AES ciphers with it.
     * @throws Exception
     */
    public void genAESKey() throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        keyGen.init(256);
        aesKey = keyGen.generateKey().getEncoded();
        initAESKey(aesKey);
    }

    /**
     * Returns the stored array itself, null until initAESKey or genAESKey has run.
     */
    public byte[] getAESKey() {
        return aesKey;
    }
}
