package ezy.handy.utility

import java.security.Key
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec

/**
 * rsaPublicKey expects X.509 SubjectPublicKeyInfo bytes; any other encoding makes generatePublic
 * throw InvalidKeySpecException.
 */
object Crypto {

    /** An RSA public key from its X.509 encoding. */
    fun rsaPublicKey(encoded: ByteArray): PublicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(encoded))

    /** Refuses: the hidden strings that this would reveal are decoded by no code of the project. */
    fun rsa(data: ByteArray, mode: Int, key: Key): ByteArray =
            throw UnsupportedOperationException("hidden strings are not decoded here")
}
