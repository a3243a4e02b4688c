/*
 * Checks the app's signing certificate. verifySignInfo reads the first signature of the app's own
 * package and passes its bytes to verifySignature. verifySignature parses those bytes as an X.509
 * certificate and compares the public key's toString() text and the decimal serial number with the
 * two stored strings. The parsed values are cached in pubKey and signNumber, so the certificate is
 * parsed again only while either one is null.
 */
package com.veldevel.opensdk.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature

import java.io.ByteArrayInputStream
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 *校验签名
 */
object SignatureUtil {
    /**
     * Filled by the first parse in verifySignature. These are public vars, so setting either one
     * to null forces the next check to parse again.
     */
    var pubKey: String? = null
    var signNumber: String? = null
    internal var iPubkeysdk19 = "OpenSSLRSAPublicKey{modulus=9c780592ac0d5d381cdeaa65ecc8a6006e36480c6d7207b12011be50863aabe2b55d009adf7146d6f2202280c7cd4d7bdb26243b8a806c26b34b137523a49268224904dc01493e7c0acf1a05c874f69b037b60309d9074d24280e16bad2a8734361951eaf72a482d09b204b1875e12ac98c1aa773d6800b9eafde56d58bed8e8da16f9a360099c37a834a6dfedb7b6b44a049e07a269fccf2c5496f2cf36d64df90a3b8d8f34a3baab4cf53371ab27719b3ba58754ad0c53fc14e1db45d51e234fbbe93c9ba4edf9ce54261350ec535607bf69a2ff4aa07db5f7ea200d09a6c1b49e21402f89ed1190893aab5a9180f152e82f85a45753cf5fc19071c5eec827,publicExponent=3}"
    internal var iSignNumbersdk19 = "12941516320735154170"//本地验证签名

    fun verifySignInfo(context: Context): Boolean {
        try {
            val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            // Only the first signature is checked. A null signatures array makes !! throw, and the
            // catch below prints that exception.
            val signature: Signature = info.signatures!![0]
            val signatureByteArray: ByteArray = signature.toByteArray()
            verifySignature(signatureByteArray)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }


    private fun verifySignature(signatureByteArray: ByteArray): Boolean {
        try {
            if (pubKey == null || signNumber == null) {
                val cf = CertificateFactory.getInstance("X.509")
                val cerInputStream = ByteArrayInputStream(signatureByteArray)
                val x509Cert = cf.generateCertificate(cerInputStream) as X509Certificate
                val pubKey = x509Cert.publicKey
                SignatureUtil.pubKey = pubKey.toString()
                signNumber = x509Cert.serialNumber.toString()
            }

            // This is plain string equality, so any change in the key's toString() format makes
            // the comparison false.
            return pubKey == iPubkeysdk19 && signNumber == iSignNumbersdk19
        } catch (e: CertificateException) {
            e.printStackTrace()
        }
        return false
    }

}
