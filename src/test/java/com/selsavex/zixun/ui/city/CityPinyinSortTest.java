package com.selsavex.zixun.ui.city;

import static org.junit.Assert.assertEquals;

import com.selsavex.zixun.model.city.CityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The city list's pinyin step as CityListActivity runs it (CityPinyinCompositor.composeCities):
 * each city gets its pinyin and its index letter, "#" for names that do not start with a letter.
 * (CityListActivity, its group comparator and CityListAdapter are out of the build while
 * ui.base.BaseActivity is.)
 */
@RunWith(RobolectricTestRunner.class)
public class CityPinyinSortTest {

    @Test
    public void citiesGetPinyinAndIndexLetters() {
        String[] names = {"上海", "北京", "1号城", "杭州", "安庆", "广州"};
        List<CityInfo> cities = new ArrayList<>();
        for (String name : names) {
            cities.add(new CityInfo(name));
        }

        List<CityInfo> composed = new CityPinyinCompositor(RuntimeEnvironment.getApplication())
                .composeCities(cities);

        // Cities of the pinyin file (assets/city_pinyin.txt) take its pinyin, others their first character's.
        String[] pinyin = {"shanghai", "beijing", "1", "hangzhou", "an", "guangzhou"};
        String[] letters = {"S", "B", "#", "H", "A", "G"};
        assertEquals(names.length, composed.size());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], composed.get(i).getCityName());
            assertEquals(pinyin[i], composed.get(i).getCityPy());
            assertEquals(letters[i], composed.get(i).getGroupName());
        }
    }
}
