/*
 * Turns a Chinese string into a lowercase pinyin string. A static dictionary, loaded lazily from
 * the city_pinyin.txt asset, takes priority for exact matches. Otherwise only the first character
 * is converted with pinyin4j and its first reading is used. All calls share cityDict, so the first
 * exec call pays for reading the file.
 */
package com.selsavex.zixun.widget.sortlistview;

import android.content.Context;
import android.text.TextUtils;

import com.alvanex.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音工具类
 */

public class PinyinHelper {

    /**
     * Exact-string overrides filled by init. If the asset yields no entries the map stays empty,
     * and each exec call retries the load.
     */
    public static HashMap <String, String> cityDict = new HashMap<>();

    static void init(Context context) {
        BufferedReader reader = null;
        InputStream in = null;
        try {
            in = new BufferedInputStream(context.getAssets().open("city_pinyin.txt"));
            if (in != null) {
                reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // A line must be exactly two space-separated tokens with the second in
                    // parentheses; e.g. "key (value)" stores key to value, and any other line is
                    // skipped.
                    String[] array = line.split(" ");
                    if (array != null && array.length == 2
                            && array[1].startsWith("(") && array[1].endsWith(")")) {
                        String key = array[0];
                        String value = array[1].replaceAll("\\(", "").replaceAll("\\)", "");
                        cityDict.put(key, value);
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure, including a missing asset, is logged and keeps the entries read up to
            // that point.
            t.printStackTrace();
            Logger.errorWithCause("PH", t.getMessage(), t);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static String exec(Context context, final String chinese, final String defval) throws BadHanyuPinyinOutputFormatCombination {
        String _defval = defval;
        if (cityDict == null || cityDict.isEmpty()) {
            init(context);
        }

        // Null or empty input returns defval unchanged and not lowercased.
        if (!TextUtils.isEmpty(chinese)) {
            String compatPinyin = cityDict.get(chinese);
            if (!TextUtils.isEmpty(compatPinyin)) {
                _defval = compatPinyin;
            } else {
                char[] chars = chinese.toCharArray();
                StringBuilder ret = new StringBuilder();
                // Only chars[0] is converted; e.g. "Beijing" with no dictionary entry becomes "B"
                // and then "b".
                String[] pinyinArray = chineseToPinYin(chars[0]);
                if (pinyinArray != null && pinyinArray.length > 0) {
                    ret.append(pinyinArray[0]);
                } else {
                    // If no reading is found, defval is used instead and is lowercased as well.
                    ret.append(defval);
                }
                _defval = ret.toString().toLowerCase();
            }
        }
        return _defval;
    }

    public static String[] chineseToPinYin(char chinese) throws BadHanyuPinyinOutputFormatCombination {
        // Readings come back without tone marks, in lowercase, with ü written as v.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        String[] pinyinArray;
        // Printable ASCII characters are returned as they are
        if (chinese >= 32 && chinese <= 125) {
            pinyinArray = new String[]{String.valueOf(chinese)};
        } else {
            // A character with several readings returns them all in library order; exec keeps only
            // the first.
            pinyinArray = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(chinese, format);
        }
        return pinyinArray;
    }
}
