/*
 * A started service with no other behavior that cannot be bound, because onBind returns null.
 */
package com.priratec.musikagratis.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class AudioService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
