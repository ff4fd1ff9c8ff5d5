package com.music.yizuu.data.newnet;

/**
 * Subscriber of a RequestSources request whose answer is a BaseResponse (see ApiCallback2).
 */
public abstract class ApiCallback<T> extends ApiCallback2<T> {
}
