/*
 * Marker interface with no members that does not extend BaseView.
 */
package com.music.yizuu.view;

public interface ViewMarker {
}
