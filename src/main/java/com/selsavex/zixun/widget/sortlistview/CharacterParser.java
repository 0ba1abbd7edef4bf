/*
 * Turns text into a pinyin string one character at a time, through one lazily created shared
 * instance.
 */
package com.selsavex.zixun.widget.sortlistview;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：整段文字的拼音（每个字取第一个读音）
 */
public class CharacterParser {

    private static CharacterParser instance;

    public static CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * Pinyin of the whole text, one syllable per character joined without separators; characters
     * without a pinyin are kept as they are.
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        // The text is read as UTF-16 chars, so a character outside the Basic Multilingual Plane
        // reaches the lookup as two halves.
        for (char c : chs.toCharArray()) {
            String[] pinyinArray = null;
            try {
                pinyinArray = PinyinHelper.chineseToPinYin(c);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // After this exception the array stays null, so the character is copied unchanged,
                // just as for a character with no reading.
                e.printStackTrace();
            }
            if (pinyinArray != null && pinyinArray.length > 0) {
                buffer.append(pinyinArray[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
