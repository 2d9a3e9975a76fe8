package com.vj.myvideolivewallpaper;

import android.service.wallpaper.WallpaperService;
import android.util.Log;

import org.rajawali3d.wallpaper.Wallpaper;

public class Service extends Wallpaper {
    public static final String SHARED_PREFS_NAME="rajawalisharedprefs";
   private com.vj.myvideolivewallpaper.Renderer mRenderer;

    /**
     * Each new engine gets a new renderer. The field keeps only the latest one.
     */
    @Override
    public  WallpaperService.Engine onCreateEngine() {
        Log.e("Started","Started ::");
        mRenderer = new com.vj.myvideolivewallpaper.Renderer(this);
     return new Wallpaper.WallpaperEngine(getBaseContext(),mRenderer);
    }
}
