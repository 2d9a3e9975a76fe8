package com.vj.myvideolivewallpaper;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
