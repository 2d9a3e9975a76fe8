/*
 * Wallpaper service whose engine draws through a new Renderer, so each engine rereads the saved
 * video settings when its scene is set up.
 */
package com.vj.myvideolivewallpaper;

import android.service.wallpaper.WallpaperService;
import android.util.Log;

import org.rajawali3d.wallpaper.Wallpaper;

public class Service extends Wallpaper {
    public static final String SHARED_PREFS_NAME="rajawalisharedprefs";
   private Renderer mRenderer;

    @Override
    public  WallpaperService.Engine onCreateEngine() {
        Log.e("Started","Started ::");
        mRenderer = new Renderer(this);
     return new Wallpaper.WallpaperEngine(getBaseContext(),mRenderer);
    }
}
