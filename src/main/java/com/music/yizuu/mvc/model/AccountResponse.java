/*
 * Account reply with a status, a message and the user's UserInfo in data.
 */
package com.music.yizuu.mvc.model;

public class AccountResponse {

    public int status;
    public String msg;
    public UserInfo data;


}
