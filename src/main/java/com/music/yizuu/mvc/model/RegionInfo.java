package com.music.yizuu.mvc.model;

/**
 * The region the backend sees the user in, sent with the home page: region ("es-US") and the
 * country of the user's address (ip_2_country).
 */
public class RegionInfo {
    public String region;
    public String ip_2_country;
}
