/*
 * Robolectric tests drive MainActivity through its launcher Intent. They cover picking a video
 * from a GET_CONTENT result, saving the path and sound flag to shared preferences, refusing to set
 * the wallpaper without a path, and handing off through Preview to the system live-wallpaper
 * screen. A fake media-store provider answers _data queries, so ImageFilePath's lookups can be
 * checked without a device. The prefs field opens the same preferences file MainActivity writes,
 * so assertions see what the Activity committed.
 */
package com.vj.myvideolivewallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Context context = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = context.getSharedPreferences(MainActivity.PATH_VIDEOS, 0);

    /**
     * Builds whichever Activity the manifest marks as launcher, and the cast fails if that is not
     * MainActivity; setup runs create through resume so the views exist.
     */
    MainActivity start() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(main, launch).setup().get();
    }

    MainActivity pick(boolean sound) throws Exception {
        MainActivity activity = start();
        ((CheckBox) activity.findViewById(R.id.sound_CheckBox)).setChecked(sound);
        activity.findViewById(R.id.addVideo).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("video/*", request.intent.getType());
        // A file Uri is used, so the path expected afterwards is the Uri's own path,
        // /sdcard/a.mp4.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.mp4")));
        return activity;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsTheScreen() throws Exception {
        MainActivity activity = start();
        for (int id : new int[]{R.id.addVideo, R.id.sound_CheckBox, R.id.setWallpaperbtn})
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        assertEquals("", ((TextView) activity.findViewById(R.id.selected_video_url)).getText().toString());
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The target directory must already exist relative to the working directory, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void pickShowsAndSavesThePath() throws Exception {
        MainActivity activity = pick(true);
        assertEquals("/sdcard/a.mp4", ((TextView) activity.findViewById(R.id.selected_video_url)).getText().toString());
        assertEquals("/sdcard/a.mp4", prefs.getString("video_path", null));
        assertEquals("true", prefs.getString("isSound", null));
    }

    @Test
    public void setWallpaperWithoutPathWarnsAndStays() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.setWallpaperbtn).performClick();
        // A wallpaper set from the launcher icon resource is the sign that the wallpaper step ran,
        // and here it must not have run.
        assertFalse(WallpaperManager.getInstance(context).hasResourceWallpaper(R.drawable.ic_launcher));
        assertEquals(context.getString(R.string.please_select_video_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No started Activity means there was no hand-off to Preview.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setWallpaperSavesAndOpensPreview() throws Exception {
        MainActivity activity = pick(true);
        ((CheckBox) activity.findViewById(R.id.sound_CheckBox)).setChecked(false);
        activity.findViewById(R.id.setWallpaperbtn).performClick();
        assertEquals("/sdcard/a.mp4", prefs.getString("video_path", null));
        assertEquals("false", prefs.getString("isSound", null));
        assertTrue(WallpaperManager.getInstance(context).hasResourceWallpaper(R.drawable.ic_launcher));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(Preview.class.getName(), preview.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The recorded Intent is replayed into a real Preview so that Preview's own start request
        // can be inspected.
        Activity shown = Robolectric.buildActivity(Preview.class, preview).setup().get();
        Intent change = shadowOf(shown).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, change.getAction());
        assertEquals(new ComponentName(context, Service.class),
                change.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(shown.isFinishing());
    }

    /** The media store as the test sees it: one video, id 7, by its Uri or by "_id=?". */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, so the single value added lands in
            // whichever column was asked for, here _data.
            MatrixCursor cursor = new MatrixCursor(projection);
            // With no selection, the id is the Uri's last segment (.../media/7 gives 7). With
            // "_id=?" it is the first argument, and any other selection matches nothing, leaving
            // the cursor empty.
            if ("7".equals(selection == null ? uri.getLastPathSegment() : "_id=?".equals(selection) ? args[0] : null))
                cursor.addRow(new Object[]{"/sdcard/v.mp4"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void imageFilePathResolvesPickerUris() {
        // Registering under MediaStore.AUTHORITY routes both the content Uri and the
        // EXTERNAL_CONTENT_URI lookup to Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        assertEquals("/sdcard/v.mp4", ImageFilePath.getPath(context, Uri.parse("content://media/external/video/media/7")));
        assertEquals("/sdcard/v.mp4", ImageFilePath.getPath(context,
                DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "video:7")));
        assertEquals(Environment.getExternalStorageDirectory() + "/Movies/b.mp4", ImageFilePath.getPath(context,
                DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Movies/b.mp4")));
        // Id 8 yields an empty cursor, hence null.
        assertNull(ImageFilePath.getPath(context, Uri.parse("content://media/external/video/media/8")));
        // The http scheme matches no branch, so the result is null.
        assertNull(ImageFilePath.getPath(context, Uri.parse("http://example.com/a.mp4")));
    }
}
