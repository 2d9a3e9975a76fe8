/*
 * Lets the user pick a video, shows its resolved file path, and saves that path plus the sound
 * checkbox state to the "path_videos" preferences that Renderer reads when it builds its scene.
 * Picking a video stores the values at once. The set button stores them again, reapplies a
 * launcher-image wallpaper and hands over to Preview. Until a pick has filled the path label, the
 * set button only shows a warning.
 */
package com.vj.myvideolivewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

public class MainActivity extends Activity {
    ImageView addVideo;
    Button setWalbtn;
    CheckBox soundBx;
    String realPath;
    public static final String PATH_VIDEOS = "path_videos";

    TextView selectedPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        soundBx = findViewById(R.id.sound_CheckBox);
        setWalbtn = findViewById(R.id.setWallpaperbtn);
        addVideo = findViewById(R.id.addVideo);
        selectedPath = findViewById(R.id.selected_video_url);

        addVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                // Request code 12345 must match the check in onActivityResult, or the picked video
                // is ignored.
                startActivityForResult(intent, 12345);
            }
        });
        setWalbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only onActivityResult fills this label, so an empty label means no video has
                // been picked yet.
                if (selectedPath.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.please_select_video_alert),Toast.LENGTH_SHORT).show();
                }else {
                    // Replaces the system wallpaper only once a video is chosen, so the live
                    // wallpaper is set anew from Preview.
                    WallpaperManager m = WallpaperManager.getInstance(getApplicationContext());
                    try {
                        m.setResource(R.drawable.ic_launcher);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Writing again here captures checkbox changes made after the video was
                    // picked.
                    SharedPreferences.Editor editor = getSharedPreferences(PATH_VIDEOS, MODE_PRIVATE).edit();
                    editor.putString("video_path", realPath);
                    // Appending "" to the boolean stores "true" or "false", and Renderer compares
                    // against "false".
                    editor.putString("isSound", soundBx.isChecked()+"");
                    editor.commit();

                    Intent in = new Intent(MainActivity.this,Preview.class);
                    startActivity(in);
                    // finish removes this screen, so going back from Preview does not return here.
                    finish();
                }
            }
        });

    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (reqCode == 12345) {
                Uri selectedVideoLocation = data.getData();
                 realPath = ImageFilePath.getPath(getApplicationContext(), selectedVideoLocation);
                selectedPath.setText(realPath);
                // Saving at pick time keeps the choice in preferences even if the set button is
                // never pressed.
                SharedPreferences.Editor editor = getSharedPreferences(PATH_VIDEOS, MODE_PRIVATE).edit();
                editor.putString("video_path",realPath);
                editor.putString("isSound", soundBx.isChecked()+"");
                editor.commit();
            }
        }
    }


}
