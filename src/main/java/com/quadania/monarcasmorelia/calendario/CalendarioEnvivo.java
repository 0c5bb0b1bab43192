/*
 * Plays a live video stream full-screen from the URL passed in the urlvideo extra, showing a
 * loading panel until the player is prepared and then starting playback.
 */
package com.quadania.monarcasmorelia.calendario;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.quadania.monarcasmorelia.R;

public class CalendarioEnvivo extends Activity {
    	String VideoURL;
          private VideoView videoview;

          @Override
          public void onCreate(Bundle savedInstanceState) {
              // The no-title feature and full-screen flag are set before setContentView, since
              // window features must be requested before content is added.
              requestWindowFeature(Window.FEATURE_NO_TITLE);
        	  Window window = this.getWindow();
        	  window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        	  super.onCreate(savedInstanceState);
              setContentView(R.layout.calendario_detalle_envivo);
              
              Bundle bundle = getIntent().getExtras();
              // A missing extras bundle makes this throw before the video view is set up.
              VideoURL = bundle.getString("urlvideo");
              
              videoview = (VideoView) findViewById(R.id.calendario_det_envivo_vv);
              findViewById(R.id.calendario_loadingPanel_envivo).setVisibility(View.VISIBLE);
              try {
                  // Start the MediaController
                  MediaController mediacontroller = new MediaController(this);
                  mediacontroller.setAnchorView(videoview);
                  // Get the URL from String VideoURL
                  Uri video = Uri.parse(VideoURL);
                  videoview.setMediaController(mediacontroller);
                  // A bad URL is only logged; the loading panel then stays visible, because
                  // onPrepared never runs.
                  videoview.setVideoURI(video);
                  

              } catch (Exception e) {
            	  Log.e("CALENDARIO DETALLE", "ERROR EN VIVO:"+e.getMessage());
                  
              }

              videoview.requestFocus();
              // Playback starts and the panel hides only once the stream is prepared.
              videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                      // Close the progress bar and play the video
                      public void onPrepared(MediaPlayer mp) {
                          videoview.start();
                          findViewById(R.id.calendario_loadingPanel_envivo).setVisibility(View.GONE);
                      }
              });
          }

}
