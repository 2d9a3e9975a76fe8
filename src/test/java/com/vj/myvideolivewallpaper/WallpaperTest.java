/*
 * Robolectric tests of the wallpaper Service and Renderer, run with the Gpu shadows so that
 * Rajawali sees a GLES 2.0 context. One test binds the Service as the system would, attaching
 * through a proxy connection that records its callbacks. The others seed shared preferences and a
 * fake media entry, walk a Renderer through surface creation, resize and one frame, then inspect
 * its scene and MediaPlayer by reflection. The isSound value picks the layout: "false" gives an
 * animated plane, "true" a static one, and with no saved prefs the scene has no video plane.
 */
package com.vj.myvideolivewallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.WindowManager;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.rajawali3d.Object3D;
import org.rajawali3d.materials.textures.StreamingTexture;
import org.rajawali3d.scene.RajawaliScene;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Gpu.Version.class, Gpu.Context.class, Gpu.Driver.class})
public class WallpaperTest {
    Context context = RuntimeEnvironment.getApplication();

    // Looks only at fields declared on the object's own class; a field inherited from a superclass
    // throws NoSuchFieldException.
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    Renderer render(String isSound) {
        if (isSound != null) {
            Uri video = Uri.parse("/sdcard/a.mp4");
            // Robolectric's MediaPlayer shadow needs media info for each data source; here that is
            // a 1000 ms duration with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, video), new ShadowMediaPlayer.MediaInfo(1000, 0));
            context.getSharedPreferences(Renderer.PATH_VIDEOS, 0).edit()
                    .putString("video_path", video.toString()).putString("isSound", isSound).commit();
        }
        Renderer renderer = new Renderer(context);
        // Create, resize and one frame are called in the order a surface coming up would call
        // them, with null for every GL object.
        renderer.onRenderSurfaceCreated(null, null, 1080, 1920);
        renderer.onRenderSurfaceSizeChanged(null, 1080, 1920);
        renderer.onRenderFrame(null);
        return renderer;
    }

    @Test
    public void systemAttachesTheEngine() throws Exception {
        Service service = Robolectric.buildService(Service.class).create().get();
        // Binding with the wallpaper service action returns the binder the system uses to attach
        // engines.
        IWallpaperService wallpaper = IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)));
        List<String> calls = new ArrayList<>();
        // The dynamic proxy logs every callback name and returns a fresh Binder for asBinder and
        // null for everything else.
        IWallpaperConnection connection = (IWallpaperConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IWallpaperConnection.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getName().equals("asBinder") ? new Binder() : null;
                });
        wallpaper.attach(connection, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, false, 1080, 1920,
                new Rect(), 0, WallpaperManager.FLAG_SYSTEM, null);
        // Attach is handled through the main looper, so the looper must be idled before the
        // callbacks appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.containsAll(List.of("attachEngine", "engineShown")));
        assertNotNull(field(service, "mRenderer"));
    }

    @Test
    public void savedVideoPlaysOnTheAnimatedPlane() throws Exception {
        Renderer renderer = render("false");
        RajawaliScene scene = renderer.getCurrentScene();
        assertEquals(2, scene.getNumChildren());
        Object3D plane = scene.getChildrenCopy().get(1);
        assertTrue(plane.getMaterial().getTextureList().get(0) instanceof StreamingTexture);
        assertEquals(-0.2, plane.getY(), 1e-6);
        assertEquals(2.0, plane.getZ(), 1e-6);
        assertEquals(2, ((List<?>) field(scene, "mAnimations")).size());
        MediaPlayer player = (MediaPlayer) field(renderer, "mMediaPlayer");
        ShadowMediaPlayer shadow = shadowOf(player);
        assertTrue(player.isLooping());
        // Volumes summing to zero mean both channels are muted when isSound is "false".
        assertEquals(0, shadow.getLeftVolume() + shadow.getRightVolume(), 0);
        assertEquals(State.STARTED, shadow.getState());
        renderer.onPause();
        assertEquals(State.PAUSED, shadow.getState());
        renderer.onResume();
        assertEquals(State.STARTED, shadow.getState());
        // Destroying the surface releases the player, which the shadow reports as END.
        renderer.onRenderSurfaceDestroyed(null);
        assertEquals(State.END, shadow.getState());
    }

    @Test
    public void otherSoundFlagGivesTheStaticLayout() throws Exception {
        RajawaliScene scene = render("true").getCurrentScene();
        Object3D plane = scene.getChildrenCopy().get(1);
        assertEquals(0.1, plane.getX(), 1e-6);
        assertEquals(1.5, plane.getZ(), 1e-6);
        assertEquals(0, ((List<?>) field(scene, "mAnimations")).size());
    }

    @Test
    public void withoutVideoSetupStopsAtThePlayer() throws Exception {
        Renderer renderer = render(null);
        assertEquals(1, renderer.getCurrentScene().getNumChildren());
        assertEquals(1, renderer.getCurrentScene().getNumLights());
        assertNull(field(renderer, "mVideoTexture"));
        // Repeating the lifecycle calls without a player checks that none of them throws.
        renderer.onRenderFrame(null);
        renderer.onPause();
        renderer.onResume();
        renderer.onRenderSurfaceDestroyed(null);
    }
}
