/*
 * The three history calls used between a search screen and its fragments.
 */
package com.selsavex.zixun.fragment.search;

import java.util.List;

public interface SearchHost {

    public void setHistory(List<String> history);

    public void addHistory(String keyword);

    public List<String> getHistory();
}
