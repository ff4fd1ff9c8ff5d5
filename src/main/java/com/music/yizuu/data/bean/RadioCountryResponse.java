package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The radio countries answer: data lists the countries a station list can be asked for. The
 * chosen one is kept as JSON under RADIO_COUNTRY_INFO.
 */
public class RadioCountryResponse implements Serializable {
    public int status;
    public String msg;
    public List<RadioCountryBean1> data;

    public static class RadioCountryBean1 implements Serializable {
        public String country_code;
        public String country_name;
        public String icon;
    }
}
