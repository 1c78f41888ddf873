package com.cmic.aisms.common;

import android.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * Holds raw text bytes plus a character set number, and decodes them to a String on demand.
 */
public class EncodedStringValue implements Cloneable {

    String TAG="ASEncodedStringValue";

    /**
     * The Character Set of this item.
     */
    private int mCharacterSet;

    /**
     * The Text-String value of this item.
     */
    private byte[] mData;

    /**
     * @return the original string
     */
    public String toString() {
        // A single element is joined with no separator, so this is the same as decode().
        return join(new EncodedStringValue[] {this});
    }

    /**
     * Constructor.
     *
     * @param charset the Character Set of the Text-String
     * @param data the Text-String
     */
    public EncodedStringValue(int charset, byte[] data) {
        if (data == null) {
            throw new NullPointerException("ASEncodedStringValue: Text-string is null.");
        }

        mCharacterSet = charset;
        // The bytes are copied, so later changes to the caller's array do not change this value.
        mData = new byte[data.length];
        System.arraycopy(data, 0, mData, 0, data.length);
    }

    /**
     * Get Text-String value.
     *
     * @return the value
     */
    public String decode() {
        try {
            String ret;
            // Character set 0 decodes with the platform default charset.
            if (mCharacterSet == 0) {
                ret = new String(mData);
            } else {
                String charsetName = CharacterSets.getMimeName(mCharacterSet);
                ret = new String(mData, charsetName);
            }
            return ret;
        } catch (UnsupportedEncodingException e) {
            // If the charset name is not supported, decoding falls back to ISO-8859-1, then to the
            // platform default.
            try {
                return new String(mData, "iso-8859-1");
            } catch (UnsupportedEncodingException e2) {
                return new String(mData);
            }
        }
    }

    /**
     * @return a Clone of the ASEncodedStringValue
     */
    @Override
    public Object clone() {
        try {
            // The result of super.clone() is not used. The copy is built through the constructor,
            // which copies the bytes again.
            super.clone();
            int dataLen = mData.length;
            byte[] cloneData = new byte[dataLen];
            System.arraycopy(mData, 0, cloneData, 0, dataLen);
            try {
                return new EncodedStringValue(mCharacterSet, cloneData);
            } catch (Exception e) {
                Log.e(TAG, "failed to clone an ASEncodedStringValue: " + this);
                Log.e(TAG, "exception thrown", e);
                throw new CloneNotSupportedException(e.getMessage());
            }
        } catch (Throwable t) {
            // Rethrows the checked CloneNotSupportedException unchecked, because this clone()
            // declares no checked exceptions.
            throw sneakyThrow(t);
        }
    }

    /**
     * Concatenate an array of ASEncodedStringValue's to a String.
     *
     * @param array an array of ASEncodedStringValue
     * @return a String concatenated
     */
    public static String join(EncodedStringValue[] array) {
        // Values are separated by ";" with no trailing separator. An empty array yields "". A null
        // element throws.
        StringBuilder sb = new StringBuilder();
        int size = array.length;
        for (int i = 0; i <= size - 1; i++) {
            sb.append(array[i].decode());
            if (i < size - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
