/*
 * Builds request URLs. buildUrl keeps only the path of the given address, places it after the
 * server chosen by serverUrl, and appends every Bundle entry as a query parameter encoded by
 * encodeUrlValue.
 */
package com.da.config.util;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;

/**
 * Url utils, builds url with {@link Bundle} params
 */
public class UrlUtil {
    public static URL buildUrl(String url, Bundle parameters)
            throws MalformedURLException {
        StringBuffer baseurlBuffer = new StringBuffer();
        baseurlBuffer.append(serverUrl(url));

        Set<String> keys = parameters.keySet();
        Iterator<String> it = keys.iterator();

        if (it.hasNext()) {
            baseurlBuffer.append("?");
        }

        while (it.hasNext()) {
            String key = it.next();
            baseurlBuffer.append(key).append("=");
            String value = parameters.getString(key);
            if (value != null) {
                baseurlBuffer.append(UrlUtil.encodeUrlValue(value));
            }
            if (it.hasNext()) {
                baseurlBuffer.append("&");
            }
        }

        return new URL(baseurlBuffer.toString());
    }

    /**
     * The ad-config and recommendation servers that the code names can't be had: the request goes
     * to the server that the "video.editor.ads.server" setting (a system property such as
     * http://127.0.0.1:8080) names, this machine when unset, with the path kept.
     */
    static String serverUrl(String url) {
        String server = System.getProperty("video.editor.ads.server", "http://127.0.0.1");
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return pathStart < 0 ? server : server + url.substring(pathStart);
    }

    /**
     * Adjusts URLEncoder output: "*" becomes "%2A", "+" (URLEncoder's space) becomes "%20", and
     * "%7E" is turned back into "~". For example, "a b*c" is encoded to "a+b*c" and then rewritten
     * to "a%20b%2Ac".
     */
    public static String encodeUrlValue(String value)
    {
        try {
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        StringBuffer buf = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch == '*') buf.append("%2A");
            else if (ch == '+') buf.append("%20");
            else if (ch == '%' && (i + 1) < value.length() &&
                    value.charAt(i + 1) == '7' &&
                    value.charAt(i + 2) == 'E')
            {
                buf.append('~');
                // Skips the "7E" that this branch has already consumed.
                i += 2;
            }
            else buf.append(ch);
        }
        return buf.toString();
    }
}
