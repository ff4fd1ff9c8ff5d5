package com.music.yizuu.data.newnet;

import java.io.Serializable;

/**
 * The backend's answer: a status (200 when done), a message and the data asked for.
 */
public class BaseResponse<T> implements Serializable {
    private int status;
    private String msg;
    public T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
