package ezy.handy.utility

import java.security.Key
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object Crypto {

    /** An RSA public key from its X.509 encoding. */
    fun rsaPublicKey(encoded: ByteArray): PublicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(encoded))

    /** Raw RSA over one block (no padding removed); [mode] is Cipher.ENCRYPT_MODE or DECRYPT_MODE. */
    fun rsa(data: ByteArray, mode: Int, key: Key): ByteArray =
            Cipher.getInstance("RSA/ECB/NoPadding").run {
                init(mode, key)
                doFinal(data)
            }
}
