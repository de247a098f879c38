/*
 * Handler whose switch matches no message codes, so every message it receives is ignored.
 */
package com.mm.mmlocker.statusbar;

import android.os.Handler;
import android.os.Message;

public class MessageHandler
        extends Handler
{
    protected MessageHandler() {}

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what) {
            default:
        }
    }
}
