package com.music.yizuu.data.bean;

/**
 * The invite/share links answer; the same as AppLinksResponse, under the name the invite code uses.
 */
public class InviteInfo extends AppLinksResponse {
}
