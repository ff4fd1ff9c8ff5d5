/*
 * Adds no methods, so implementers only handle the loading show/hide pair.
 */
package com.music.yizuu.view;

public interface RefreshView extends BaseView{

}
