package com.dorrofen.arya.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.dorrofen.arya.observer.bean.SmsEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches the SMS content provider and, on each change, posts the first inbox row as an SmsEvent
 * on the default EventBus.
 */
public class SmsObserver extends ContentObserver {
    Context mContext;

    public SmsObserver(Context context,Handler handler) {
        super(handler);
        this.mContext = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        try{
            // No sort order is given, so the row read is whatever the provider returns first.
            Cursor cursor = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String sender = cursor.getString(cursor.getColumnIndex("address"));
                    String body = cursor.getString(cursor.getColumnIndex("body"));
                    SmsEvent smsEvent=new SmsEvent();
                    smsEvent.addr=sender;
                    smsEvent.body=body;
                    smsEvent.type=SmsEvent.SmsType.IN;
                    EventBus.getDefault().post(smsEvent);
                    // Only one row is ever posted per change, however many messages the inbox
                    // holds.
                    break;
                }
                cursor.close();
                // The base onChange is reached only when the query returned a cursor; any
                // exception is dropped silently.
                super.onChange(selfChange);
            }
        }catch (Exception e){
        }
    }
}
