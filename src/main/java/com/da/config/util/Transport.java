/*
 * Performs blocking HTTP GET requests. openStream builds the address through UrlUtil, connects
 * with 30-second timeouts and no-cache headers, and returns the response stream. readString and
 * readBytes drain that stream into text or bytes and always close it through IOUtil. Callers must
 * run these methods off the main thread, as requestConfig does.
 */
package com.da.config.util;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Transport {

    /**
     * Returns the body as one string with the line breaks removed.
     */
    public static String fetchText(String url, Bundle params) throws IOException {
        return readString(url, params);
    }

    public static byte[] fetchBytes(String url, Bundle params) throws IOException {
        return readBytes(url, params);
    }

    private static byte[] readBytes(String url, Bundle params) throws IOException
    {
        InputStream response = null;

        try {
            response = openStream(url, params);

            if (null == response) {
                return null;
            }

            // Reads in 8 KB chunks until read reports end of stream, so the whole body is held in
            // memory.
            byte[] data = new byte[8192];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while (true) {
                int n = response.read(data, 0, data.length);
                if (n <= 0) {
                    break;
                }
                bos.write(data, 0, n);
            }
            return bos.toByteArray();
        }finally {
            IOUtil.closeStream(response);
        }
    }

    private static InputStream openStream(String url, Bundle params) throws IOException {
        URL u = UrlUtil.buildUrl(url, params);
        HttpURLConnection conn = (HttpURLConnection) (u).openConnection();
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(30 * 1000);
        // These two headers ask intermediate caches for a fresh copy of the response.
        conn.addRequestProperty("Cache-Control", "no-cache,max-age=0");
        conn.addRequestProperty("Pragma", "no-cache");
        conn.setRequestMethod("GET");
        conn.connect();

        // For error statuses, HttpURLConnection throws IOException here, so callers receive only
        // successful bodies. Only the stream is closed afterwards; the connection is not
        // disconnected.
        InputStream response = conn.getInputStream();
        return response;
    }

    private static String readString(String url, Bundle params) throws IOException {
        InputStream response = null;
        BufferedReader reader = null;
        try {
            response = openStream(url, params);
            if (null == response) {
                return "";
            }
            reader = new BufferedReader(new InputStreamReader(response, "UTF-8"));
            StringBuffer buffer = new StringBuffer();
            String inputLine = "";

            // Line terminators are dropped, so a body of "{\n}" becomes "{}".
            while ((inputLine = reader.readLine()) != null) {
                buffer.append(inputLine);
            }
            return buffer.toString();
        } finally {
            // Both are closed in finally even when reading throws.
            IOUtil.closeStream(response);
            IOUtil.closeStream(reader);
        }
    }
}
