/*
 * Ends the splash either by asking for agreement on first launch or by moving to AppActivity. The
 * flag New_FIRST_START in the NB_FIRST_START preferences decides which. While it is true, a
 * non-cancelable dialog asks the user to accept, and only acceptance clears it. Otherwise
 * AppActivity opens after a one-second delay.
 */
package com.zalnomex.ztz;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quatador.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {
    @Override
    public int getBackgroundColor() {
        // Opaque white, in ARGB form with alpha 0xFF.
        return 0xFFFFFFFF;
    }

    @Override
    public void onSplashStop() {
        isFirstStart();
    }
    public void isFirstStart(){
        // Mode 0 is MODE_PRIVATE; a missing key reads as true, so a fresh install shows the
        // dialog.
        SharedPreferences preferences = getSharedPreferences("NB_FIRST_START",0);
        boolean first_start = preferences.getBoolean("New_FIRST_START",true);
        if (first_start)
        {
            AlertDialog.Builder builder=new AlertDialog.Builder(SplashActivity.this);
            LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
            View v = inflater.inflate(R.layout.dialog_privacy_show, null);
            builder.setView(v);
            builder.setCancelable(false);
            builder.create();
            AlertDialog dialog = builder.show();
            // Clearing the decor background drops the default dialog frame, so only the inflated
            // layout's own background is drawn.
            dialog.getWindow().getDecorView().setBackground(null);
            TextView ok = v.findViewById(R.id.but_ok);
            TextView no = v.findViewById(R.id.but_return);

            TextView YongHu = v.findViewById(R.id.YongHu);
            YongHu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            YongHu.getPaint().setAntiAlias(true);

            TextView YinSi = v.findViewById(R.id.YinSi);
            YinSi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            YinSi.getPaint().setAntiAlias(true);

            ok.setOnClickListener(view -> {
                preferences.edit().putBoolean("New_FIRST_START",false).apply();
                dialog.dismiss();
                startActivity(new Intent(SplashActivity.this, AppActivity.class));
                finish();
            });
            // Declining finishes the activity without writing the flag, so the dialog appears
            // again on the next launch.
            no.setOnClickListener(view -> {
                dialog.dismiss();
                finish();
            });
            // These two underlined labels open their agreement pages in a browser without closing
            // the dialog.
            YongHu.setOnClickListener(view -> {
                Intent intent= new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://studio.example/user_agreement.html"));
                startActivity(intent);
            });
            YinSi.setOnClickListener(view -> {
                Intent intent= new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://studio.example/privacy.html"));
                startActivity(intent);
            });

        }else
        {
            preferences.edit().putBoolean("New_FIRST_START",false).apply();
            new Handler().postDelayed(() -> {
                startActivity(new Intent(SplashActivity.this, AppActivity.class));
                finish();
            }, 1000);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so neither the splash nor the dialog can be left
        // with it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 禁用返回按钮
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
