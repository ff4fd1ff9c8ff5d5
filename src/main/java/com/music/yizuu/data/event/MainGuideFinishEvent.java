/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.music.yizuu.data.event;

public class MainGuideFinishEvent {
    // 引导完成
}
