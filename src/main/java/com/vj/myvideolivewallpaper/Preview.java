/*
 * Asks the system to open its live-wallpaper change screen with this app's Service preselected,
 * then finishes at once so this Activity does not stay in the task.
 */
package com.vj.myvideolivewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the system's live wallpaper preview of this app's Service.
 */
public class Preview extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, Service.class));
        startActivity(intent);
        finish();
    }
}
