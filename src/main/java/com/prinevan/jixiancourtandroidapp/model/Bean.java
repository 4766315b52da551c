// The Gson response envelope.
package com.prinevan.jixiancourtandroidapp.model;

import com.prinevan.jixiancourtandroidapp.model.dto.Data;
import com.prinevan.jixiancourtandroidapp.model.dto.Datas;

import java.util.List;

public class Bean {
    public Data data;
    public List<Datas> datas;
    /** Numeric string: the total for paging and badges. */
    public String counts;
    /** Shown as a toast by HttpClient when not empty. */
    public String message;
    public List<String> accusedid;

    public List<Datas> getDatas() {
        return datas;
    }
}
