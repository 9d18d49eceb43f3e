/*
 * Loads the bundled FilterShopData.json asset, parses it with Gson into a JsonFilterShopData and
 * wraps that in a FilterShopModel. createModel calls loadFilterShopData, which opens the asset and
 * hands a reader to parseJson, and parseJson closes that reader.
 */
package com.camera.function.main.FilterShop;

import android.content.Context;

import com.base.common.utils.LogUtil;
import com.camera.function.main.FilterShop.json.JsonFilterShopData;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/*
从Asset文件夹中读取 json 文件 数据 解析成 FilterShopModel
 */
public class JsonFilterShopDataBuilder {

    private JsonFilterShopData parseJson(Reader reader) {
        Gson gson = new Gson();
        JsonFilterShopData data = null;
        try {
            // Malformed JSON makes Gson throw an unchecked exception. The finally block still
            // closes the reader, and loadFilterShopData does not catch that exception.
            data = gson.fromJson(reader, JsonFilterShopData.class);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /*
        读取Asset文件夹 中的json文件
     */
    public JsonFilterShopData loadFilterShopData(Context context) {

        JsonFilterShopData filterShopData = null;
        Reader reader;
        try {
            InputStream inputStream = context.getResources().getAssets().open("FilterShopData.json");
            reader = new InputStreamReader(inputStream);
            filterShopData = parseJson(reader);
        } catch (IOException e) {
            // A missing or unreadable asset is only logged, so the method returns null.
            LogUtil.LogDebug("JsonFilterShopDataBuilder", "读取Asset文件夹 出错！");
        }
        return filterShopData;
    }

    public FilterShopModel createModel(Context context) {
        JsonFilterShopData data = loadFilterShopData(context);
        // data is null here when the asset could not be opened.
        return new FilterShopModel(data);
    }
}
