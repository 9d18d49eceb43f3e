/*
 * Reads a JSON font list into NetFont objects and percent-encodes each entry's download and
 * thumbnail URL. parseFonts reads the three string keys of every array element, then passes both
 * URLs through encodeUrl before adding the font to the list.
 */
package com.video.editor.util;

import android.net.Uri;
import android.text.TextUtils;

import com.video.editor.bean.NetFont;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetFontThumbnailLoader {
    /**
     * Uri.encode keeps letters, digits, its own unreserved marks and the characters listed here,
     * and percent-encodes everything else. So existing %XX sequences and query separators survive,
     * while a space becomes %20.
     */
    public static String encodeUrl(String url)
    {
        return Uri.encode(url, "-![.:/,%?&=]");
    }

    /**
     * Gives null for null or empty input and for any parse failure, and never a partial list. An
     * empty "fonts" array gives an empty list.
     */
    public static List<NetFont> parseFonts(String str)
    {
        if(TextUtils.isEmpty(str))
        {
            return null;
        }
        List<NetFont> fonts = new ArrayList<>();
        try{
            // A missing "fonts" array gives null and the loop throws. getString throws on any
            // missing key. Either way the method returns null.
            JSONArray fontArray = new JSONObject(str).optJSONArray("fonts");
            for(int i=0;i<fontArray.length();i++)
            {
                JSONObject obj = fontArray.optJSONObject(i);
                NetFont font = new NetFont();
                font.url = obj.getString("new_fonts_url");
                font.thumbnailUrl = obj.getString("new_fonts_thumbnails_url");
                font.name = obj.getString("new_fonts_name");
                font.url = encodeUrl(font.url);
                font.thumbnailUrl = encodeUrl(font.thumbnailUrl);
                fonts.add(font);
            }
            return fonts;
        }catch (Exception e)
        {
            return null;
        }
    }
}
