/*
 * Checks the city pinyin step two ways. Through the UI, the city list reached from home's location
 * label finds a city when its full pinyin is typed into the search. Directly, a hand-built
 * CityInfo list is passed to CityPinyinCompositor.composeCities, and each result's name, pinyin
 * and group letter is compared in input order.
 */
package com.selsavex.zixun.ui.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.model.city.CityInfo;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The city list's pinyin step as CityListActivity runs it (CityPinyinCompositor.composeCities):
 * each city gets its pinyin and its index letter, "#" for names that do not start with a letter.
 * The city list, opened from the home tab's city, finds a city by its whole pinyin.
 */
@RunWith(RobolectricTestRunner.class)
public class CityPinyinSortTest {

    @Test
    public void theCityListFindsACityByItsWholePinyin() {
        StartDriver driver = new StartDriver();
        HomeActivity home = SignInSteps.toHome(driver);
        // Polls up to 10 s until the location label exists before tapping it.
        assertTrue("the home tab shows its city", driver.runUntil(a -> home.findViewById(R.id.tv_location) != null, 10000));
        home.findViewById(R.id.tv_location).performClick();
        CityListActivity list = driver.runUntil(CityListActivity.class, 5000);
        assertNotNull("the home tab's city opens the city list", list);
        assertTrue("the server's cities are listed", driver.runUntil(a -> StartDriver.findText(a.getWindow().getDecorView(), "北京") != null, 20000));
        // The search view is opened before the keyword is typed, and the results list has to be
        // shown as well as contain the city.
        list.findViewById(R.id.search_view).performClick();
        ((EditText) list.findViewById(R.id.search_keyword)).setText("beijing");
        RecyclerView results = list.findViewById(R.id.search_result);
        assertTrue("北京 is found", driver.runUntil(a -> results.isShown() && StartDriver.findText(results, "北京") != null, 5000));
    }

    @Test
    public void citiesGetPinyinAndIndexLetters() {
        // The names include one starting with a digit, to reach the "#" group, and ones both
        // inside and outside the pinyin file.
        String[] names = {"上海", "北京", "1号城", "杭州", "安庆", "广州"};
        List<CityInfo> cities = new ArrayList<>();
        for (String name : names) {
            cities.add(new CityInfo(name));
        }

        List<CityInfo> composed = new CityPinyinCompositor(RuntimeEnvironment.getApplication())
                .composeCities(cities);

        // Cities of the pinyin file (assets/city_pinyin.txt) take its pinyin, others their first character's.
        String[] pinyin = {"shanghai", "beijing", "1", "hangzhou", "an", "guangzhou"};
        // "1号城" keeps "1" as its pinyin and falls under "#", while "安庆" gets only its first
        // character's pinyin "an" and so the letter "A".
        String[] letters = {"S", "B", "#", "H", "A", "G"};
        // The result keeps both size and input order: nothing is sorted or dropped, since the
        // comparison is index by index.
        assertEquals(names.length, composed.size());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], composed.get(i).getCityName());
            assertEquals(pinyin[i], composed.get(i).getCityPy());
            assertEquals(letters[i], composed.get(i).getGroupName());
        }
    }
}
