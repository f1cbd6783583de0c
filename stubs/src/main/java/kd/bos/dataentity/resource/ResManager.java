/*
 * Stand-in for the kd.bos platform: localized texts; this stand-in has one language, the given text.
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String resourceId, String systemType) {
        return text;
    }
}
