// Stand-in for com.jzxiang.pickerview.data.Type (TimePickerDialog library): which fields the picker shows.
package com.jzxiang.pickerview.data;

public enum Type {
    YEAR
}
