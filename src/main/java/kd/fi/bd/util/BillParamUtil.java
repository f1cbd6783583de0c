package kd.fi.bd.util;

/**
 * Parameter values: the system property named by the key when set, else the default.
 */
public class BillParamUtil {

    public static int getIntegerValue(String formId, String key, int defaultValue) {
        return Integer.getInteger(key, defaultValue);
    }
}
