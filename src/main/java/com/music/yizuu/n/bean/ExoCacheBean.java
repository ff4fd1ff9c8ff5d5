/*
 * Wrapper holding a list of cached media entries, each with url, size and id.
 */
package com.music.yizuu.n.bean;

import java.util.List;

public class ExoCacheBean {
    public List<ExoCacheItemBean> data;
}
