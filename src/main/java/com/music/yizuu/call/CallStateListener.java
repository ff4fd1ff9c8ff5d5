/*
 * Listens for phone call state changes and logs each one; when a call goes idle, it also sends a
 * broadcast with the action com.music.yizuu.youtobe.CHONGQI through ResourceUtil's context.
 */
package com.music.yizuu.call;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.music.yizuu.util.ResourceUtil;

/**
 *
 * 监听电话类
 */
public class CallStateListener extends PhoneStateListener {

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING://响铃
                System.out.print("响铃:");
                break;
            // Only the idle state sends the broadcast; the ringing and off-hook cases just print.
            case TelephonyManager.CALL_STATE_IDLE://挂断
                System.out.print("挂断:");
                Intent intent=new Intent();
                intent.setAction("com.music.yizuu.youtobe.CHONGQI");
                ResourceUtil.getContext().sendBroadcast(intent);


                break;
            case TelephonyManager.CALL_STATE_OFFHOOK://接听
                System.out.print("接听:");
                break;
        }
    }
}
