/*
 * Adds pinyin and a group letter to each city and hands the result to a callback. composeAsync
 * starts a new thread on each call and posts the list from composeCities back through a
 * main-looper Handler. composeCities can also be called directly, and then it runs on the caller's
 * thread.
 */
package com.selsavex.zixun.ui.city;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selsavex.zixun.model.city.CityInfo;
import com.selsavex.zixun.widget.sortlistview.CharacterParser;
import com.selsavex.zixun.widget.sortlistview.PinyinHelper;

import java.util.ArrayList;
import java.util.List;

public class CityPinyinCompositor {

    private Context context;

    public interface CityComposeCallback {
        void onComposed(List<CityInfo> entityList);
    }

    public CityPinyinCompositor(Context context) {
        this.context = context;
    }

    public void composeAsync(final List<CityInfo> cities, final CityComposeCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With a null callback, nothing is composed at all.
                if (callback != null) {
                    final List<CityInfo> composedCities = composeCities(cities);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComposed(composedCities);
                        }
                    });
                }
            }
        }, "thread-city-compositor").start();
    }

    /**
     * Fills in cityPy and groupName on the given CityInfo objects themselves and returns them in a
     * new list in input order; null input gives an empty list.
     */
    public List<CityInfo> composeCities(List<CityInfo> cities) {
        List<CityInfo> composedEntityList = new ArrayList<>();
        if (cities != null) {
            CharacterParser parser = CharacterParser.getInstance();
            for (int i = 0; i < cities.size(); i++) {
                CityInfo cityEntity = cities.get(i);
                String pinyin;
                // If PinyinHelper throws anything, CharacterParser's getSelling supplies the
                // pinyin instead.
                try {
                    pinyin = PinyinHelper.exec(context, cityEntity.getCityName(), "#");
                } catch (Throwable throwable) {
                    pinyin = parser.getSelling(cityEntity.getCityName());
                }
                cityEntity.setCityPy(pinyin.toLowerCase());
                // The group is the first pinyin letter in upper case, or "#" if that character is
                // not a letter: "beijing" gives "B", and a leading digit gives "#".
                String letters = pinyin.substring(0, 1).toUpperCase();
                if (letters.matches("[A-Z]")) {
                    cityEntity.setGroupName(letters.toUpperCase());
                } else {
                    cityEntity.setGroupName("#");
                }
                composedEntityList.add(cityEntity);
            }
        }
        return composedEntityList;
    }


}
