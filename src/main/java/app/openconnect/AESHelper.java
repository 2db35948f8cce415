package app.openconnect;

/**
 * UtilHelper.decryption hides the app's own strings from a reader. This placeholder decodes
 * nothing: it holds no key and no cipher, and decrypt always throws, so decryption returns "".
 */
public class AESHelper {

    public byte[] decrypt(String encString) throws Exception {
        throw new UnsupportedOperationException("AESHelper is a placeholder: the app's hidden strings are not decoded");
    }
}
