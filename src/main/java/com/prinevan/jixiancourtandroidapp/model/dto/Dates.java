/*
 * Five string lists nested in Data.dates; each stays null when its key is absent.
 */
package com.prinevan.jixiancourtandroidapp.model.dto;

import java.util.List;

public class Dates {
    public List<String> outside;
    public List<String> leave;
    public List<String> late;
    public List<String> early;
    public List<String> missing;
}
