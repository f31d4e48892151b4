/*
 * Handles a click on the auto-connect row using the activity and two flags fixed when the handler
 * is built, so later preference changes do not reach it. A user who is neither ad-free nor
 * defaulted to auto connect gets an analytics event and the ads screen. Anyone else gets a
 * different event, mode 1 stored, and the switch ticked.
 */
package com.mirotor.remoterokutv.screen.home.settings;

import android.content.Intent;
import android.content.SharedPreferences;

import com.mirotor.remoterokutv.screen.ads.AdsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import unnamed.AppPreferences;

public final class AutoConnectAction extends Lambda<Object> implements Function0<Object> {
   public final SettingsActivity activity;
   public final boolean adFree;
   public final boolean defaultAutoConnect;

   public AutoConnectAction(SettingsActivity activity, boolean adFree, boolean defaultAutoConnect) {
      super(0);
      this.activity = activity;
      this.adFree = adFree;
      this.defaultAutoConnect = defaultAutoConnect;
   }

   @Override
   public final Object invoke() {
      // Auto connect needs either ads removed or the default setting enabled
      if (!this.adFree && !this.defaultAutoConnect) {
         this.activity.logEvent("settings_auto_connect_ads");
         this.activity.startActivity(new Intent(this.activity, AdsActivity.class));
      } else {
         this.activity.logEvent("settings_auto_connect_on");
         // Mode 1 is the value SettingsActivity reads as explicitly on. When the shared editor is
         // null nothing is stored, yet the switch below is still ticked.
         SharedPreferences.Editor editor = AppPreferences.editor;
         if (editor != null) {
            editor = editor.putInt("KEY_AUTO_CONNECT_MODE", 1);
            if (editor != null) {
               // commit() writes synchronously, so the value is on disk before this click returns.
               editor.commit();
            }
         }

         this.activity.getBinding().switchAutoConnect.setChecked(true);
      }

      return Unit.INSTANCE;
   }
}
