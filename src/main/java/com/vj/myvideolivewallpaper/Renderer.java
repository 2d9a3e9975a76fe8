/*
 * Builds a Rajawali scene that plays the saved video as a texture on a plane, next to a lit cube
 * under a point light. initScene reads the video path and sound flag from the same "path_videos"
 * preferences that MainActivity writes. The flag chooses where the plane sits and whether the
 * light and camera animate. onRender copies each new video frame into the texture, onPause and
 * onResume pause and restart playback, and surface destruction stops and releases the player. A
 * runtime failure during setup is swallowed and leaves the scene partly built.
 */
package com.vj.myvideolivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.rajawali3d.Object3D;
import org.rajawali3d.animation.Animation;
import org.rajawali3d.animation.EllipticalOrbitAnimation3D;
import org.rajawali3d.animation.TranslateAnimation3D;
import org.rajawali3d.lights.DirectionalLight;
import org.rajawali3d.lights.PointLight;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.methods.DiffuseMethod;
import org.rajawali3d.materials.methods.SpecularMethod;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.materials.textures.StreamingTexture;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.primitives.Cube;
import org.rajawali3d.primitives.Plane;
import org.rajawali3d.renderer.RajawaliRenderer;

public class Renderer extends RajawaliRenderer {

    private DirectionalLight mLight;
    private Object3D mCube;
    private Material mMaterial;
    private StreamingTexture mVideoTexture;
    private MediaPlayer mMediaPlayer;
    private float mTime;
    int selecColor;

    SharedPreferences sharedPref;
    public static final String PATH_VIDEOS = "path_videos";
    Context ctx;

    public Renderer(Context context) {
        super(context);
        ctx = context;
    }

    @Override
    protected void initScene() {

        // The outer try covers the whole setup, so a failure partway through skips every later
        // step, including starting playback.
        try {
            PointLight light = new PointLight();
            light.setPower(1.0f);
            light.setPosition(-1,1, 4);
            getCurrentScene().addLight(light);

            getCurrentScene().setBackgroundColor(Color.parseColor("#000000"));

            try {
                Cube cube = new Cube(0);
                Material cubeMaterial = new Material();
                cubeMaterial.enableLighting(true);
                cubeMaterial.setDiffuseMethod(new DiffuseMethod.Lambert());
                cubeMaterial.setSpecularMethod(new SpecularMethod.Phong());
                cube.setMaterial(cubeMaterial);
                cube.setColor(0xff99c224);

                getCurrentScene().addChild(cube);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

            sharedPref = ctx.getSharedPreferences(PATH_VIDEOS, Context.MODE_PRIVATE);
            // Both keys default to "", which does not equal "false", so unset preferences take the
            // non-animated branches below.
            String path = sharedPref.getString("video_path", "");
            String isSound = sharedPref.getString("isSound", "");
            Log.e("isSound","isSound :: "+isSound);
        Uri myUri = Uri.parse(path);
        // MediaPlayer.create returns null when the URI cannot be opened; the next call then
        // throws, and the outer catch ends setup with no texture.
        mMediaPlayer = MediaPlayer.create(getContext(), myUri);
        mMediaPlayer.setLooping(true);

        mVideoTexture = new StreamingTexture("sintelTrailer", mMediaPlayer);

        Material material = new Material();
        // A colour influence of zero lets the video texture alone decide the plane's pixels.
        material.setColorInfluence(0);
        try {
            material.addTexture(mVideoTexture);
        } catch (ATexture.TextureException e) {
            e.printStackTrace();
        }

        // 3 by 2 units with one segment each way gives a 3:2 screen that faces along Z.
        Plane screen = new Plane(3, 2, 1, 1, Vector3.Axis.Z);
        screen.setMaterial(material);
        screen.setRotY(180);
      // With "false" the plane sits at z 2.0; any other value, including "", moves it 0.1 along x
      // and back to z 1.5.
      if (isSound.equalsIgnoreCase("false")){
          screen.setY(-0.2f);
          screen.setZ(2.0);
      }else {
          screen.setX(0.1f);
          screen.setY(-0.2f);
          screen.setZ(1.5);
      }


        getCurrentScene().addChild(screen);

        // Look-at keeps the camera aimed at the origin while the orbit below moves it.
        getCurrentCamera().enableLookAt();
        getCurrentCamera().setLookAt(0, 0, 0);


        // Only the "false" case animates: the light moves between two points and back every 5
        // seconds, and the camera orbits from 0 to 359 degrees every 20 seconds.
        if (isSound.equalsIgnoreCase("false")) {
            TranslateAnimation3D lightAnim = new TranslateAnimation3D(new Vector3(-3f, 3f, 10f),
                    new Vector3(3f, 1f, 3f));
            lightAnim.setDurationMilliseconds(5000);
            lightAnim.setRepeatMode(Animation.RepeatMode.REVERSE_INFINITE);
            lightAnim.setTransformable3D(light);
            lightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            getCurrentScene().registerAnimation(lightAnim);
            lightAnim.play();

            EllipticalOrbitAnimation3D animCam = new EllipticalOrbitAnimation3D(new Vector3(3, 2, 10),
                    new Vector3(1,0,8), 0, 359);
            animCam.setDurationMilliseconds(20000);
            animCam.setRepeatMode(Animation.RepeatMode.INFINITE);
            animCam.setTransformable3D(getCurrentCamera());
            getCurrentScene().registerAnimation(animCam);
            animCam.play();
        }



        // Volume is 0 on both channels whatever the stored flag, so playback is always silent.
        mMediaPlayer.setVolume(0, 0);
        mMediaPlayer.start();
        }catch (RuntimeException e){

        }
    }

    @Override
    public void onTouchEvent(MotionEvent ev) {

    }

    @Override
    public void onRenderSurfaceCreated(EGLConfig config, GL10 gl, int width, int height) {
        mMediaPlayer = null;
        super.onRenderSurfaceCreated(config, gl, width, height);
    }

    @Override
    protected void onRender(long elapsedTime, double deltaTime) {
        super.onRender(elapsedTime, deltaTime);
        // the texture is missing when the scene setup failed
        if(mVideoTexture != null)
            mVideoTexture.update();
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is null before initScene creates it or when setup failed, hence the check.
        if(mMediaPlayer != null)
            mMediaPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mMediaPlayer != null)
            mMediaPlayer.start();
    }

    @Override
    public void onRenderSurfaceDestroyed(SurfaceTexture surfaceTexture) {
        super.onRenderSurfaceDestroyed(surfaceTexture);
        try {
            // release frees the player's native resources; the catch absorbs the exception when
            // the player is null or in a state that rejects stop.
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }catch (RuntimeException e){

        }
    }
}
