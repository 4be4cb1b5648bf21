/*
 * Plays the video whose path arrives as a serializable intent extra, with play, pause, 7-second
 * rewind and fast-forward buttons and a seek bar scaled 0 to 100. Playback starts in onCreate, and
 * the duration used to scale the bar is captured once the player is prepared. A background thread
 * from startMonitoring polls the position and writes the percentage to the bar; it ends when
 * isVideoPlaying clears, the bar is dragged or progress reaches 100, so each resume starts a fresh
 * one. Seeks pause the player, and the seek-complete listener restarts it if playback is flagged.
 */
package evtalix.hidefiles.ui.activities;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import evtalix.hidefiles.R;
import evtalix.hidefiles.utils.IntentVariables;

public class VideoViewerActivity extends AppCompatActivity implements View.OnClickListener {

    VideoView videoView;
    SeekBar mSeekBar;
    ImageButton buttonPlay, buttonPause, buttonFF, buttonRew;
    /**
     * volatile because the monitoring thread reads these flags while the UI thread writes them.
     */
    volatile boolean isVideoPlaying, isToolbarVisible;
    /**
     * Length of the video in milliseconds, set in onPrepared and used to convert between positions
     * and seek-bar percentages.
     */
    int duration;
    Toolbar toolbar;
    /**
     * True while the user drags the seek bar; it stops the monitoring loop and keeps
     * onSeekComplete from overwriting the thumb position.
     */
    volatile boolean isSeekBarPressed = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewer);

        //====Custom title bar of the application=================================================
        // set a custom toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // add back arrow to toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.image_viewer_title);

        mSeekBar = (SeekBar)findViewById(R.id.pbBar);
        mSeekBar.setProgress(0);
        mSeekBar.setMax(100);

        //hide the title bar
        setToolbarVisibilityState(false);



        //====Initialize the buttons of the video=================================================
        String videoUrl = (String)getIntent().getSerializableExtra(IntentVariables.VIDEO_VIEWER_OBJET);

        // Declare our Views, so we can access them later
        buttonPlay = (ImageButton)findViewById(R.id.button_play);
        buttonPause = (ImageButton)findViewById(R.id.button_pause);
        buttonFF = (ImageButton)findViewById(R.id.button_ff);
        buttonRew = (ImageButton)findViewById(R.id.button_rew);

        // Set the onClick Listeners for the buttons
        buttonPlay.setOnClickListener(this);
        buttonPause.setOnClickListener(this);
        buttonFF.setOnClickListener(this);
        buttonRew.setOnClickListener(this);


        //====Initialize the video display=================================================
        videoView = (VideoView)findViewById(R.id.VideoView);

        videoView.setVideoPath(videoUrl);


        // Start the videoView buffering
        videoView.start();


        // The duration is read here because it is known only after the media has been prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                // Every seek from the bar, rewind or fast-forward pauses first; this listener
                // syncs the bar to the new position and resumes only if isVideoPlaying is still
                // set.
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        if (!isSeekBarPressed) {
                            // At 15000 ms of a 60000 ms video this sets progress to 15000 * 100 /
                            // 60000 = 25.
                            mSeekBar.setProgress(videoView.getCurrentPosition() * 100 / duration);

                            if (isVideoPlaying)
                                mp.start();
                        }
                    }
                });

                duration = videoView.getDuration();
            }

        });


        // Shows Play, hides Pause, resets the bar and clears isVideoPlaying, which also lets the
        // monitoring loop end.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                buttonPlay.setVisibility(View.VISIBLE);
                buttonPause.setVisibility(View.GONE);
                mSeekBar.setProgress(0);
                isVideoPlaying = false;

            }

        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the monitor thread's setProgress calls arrive with
                // fromUser false and are skipped. Progress 40 on a 50000 ms video seeks to 50000 *
                // 40 / 100 = 20000 ms.
                if (fromUser){
                    System.out.println( "Seek Bar " + Integer.toString(progress));
                    videoView.seekTo(duration * progress/100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Setting the flag ends the monitoring loop so it does not move the thumb during
                // the drag.
                isSeekBarPressed = true;
                videoView.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekBarPressed = false;

                // Resumes only if the video was playing before the drag, with a new monitor
                // because the previous one exited when the drag began.
                if (isVideoPlaying)
                {
                    videoView.start();
                    startMonitoring();
                }

            }
        });

        // The flag must be set before startMonitoring, or the loop would exit after its first
        // pass.
        isVideoPlaying = true;
        startMonitoring();
        // Set the initial visibilities of the buttons
        buttonPlay.setVisibility(View.GONE);



    }

    /**
     * Each call starts a new thread that sleeps 10 ms, writes currentPosition * 100 / duration to
     * the bar, and repeats while progress is at most 100, playback is flagged and the bar is not
     * pressed. An exception in one pass is swallowed and the loop goes on to its condition.
     */
    private void startMonitoring()
    {
        Thread th = new Thread(){
            public void run(){
                    do{
                        try {
                            Thread.sleep(10);
                            int currentPosition = videoView.getCurrentPosition();
                            mSeekBar.setProgress(currentPosition * 100 / duration);

                            if(mSeekBar.getProgress() >= 100)
                                break;


                        }catch (Exception e) {}
                    }while (mSeekBar.getProgress()<=100 && isVideoPlaying && !isSeekBarPressed);
                }
        };

        th.start();
    }


    public void startVideo(){
        // Hide the play button and show the pause button
        isVideoPlaying = true;

        buttonPlay.setVisibility(View.GONE);
        buttonPause.setVisibility(View.VISIBLE);

        // Start the video
        videoView.start();

        // A new monitor is needed because the previous one stopped when isVideoPlaying was
        // cleared.
        startMonitoring();
    }

    /**
     * Clearing isVideoPlaying lets the running monitor exit on its next pass and keeps
     * onSeekComplete from resuming playback.
     */
    public void stopVideo(){
        // Hide the pause button and show the play button
        isVideoPlaying = false;
        buttonPlay.setVisibility(View.VISIBLE);
        buttonPause.setVisibility(View.GONE);
        // pause the video
        videoView.pause();

    }


    @Override
    public void onClick(View view) {
        if (view == buttonPlay){
            startVideo();
        }
        else if (view == buttonPause){
            stopVideo();
        }
        else if (view == buttonRew){
            // Pausing before the seek leaves resuming to onSeekComplete, based on isVideoPlaying;
            // from 10000 ms this seeks to 3000 ms.
            videoView.pause();
            int currentPosition = videoView.getCurrentPosition();
            // Set the new position to current position -7000 milliseconds (7 seconds)
            int seekBackTime = 7000;
            videoView.seekTo(currentPosition - seekBackTime);
        }
        else if (view == buttonFF){
            // Same as rewind but forward; from 10000 ms this seeks to 17000 ms.
            videoView.pause();
            int currentPosition= videoView.getCurrentPosition();
            int fowardTime = 7000;
            // Set the new position to current position + 7000 milliseconds (7 seconds)
            videoView.seekTo(currentPosition + fowardTime);
        }

    }



    /**
     * When visible, pads the toolbar by the status-bar height because showSystemUI keeps the
     * layout drawn under the status bar. When hidden, uses immersive mode on KitKat and later,
     * where that flag exists, and only the fullscreen flag before.
     */
    private void setToolbarVisibilityState(boolean isVisible)
    {
        isToolbarVisible = isVisible;
        if (isToolbarVisible)
        {
            getSupportActionBar().show();
            toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
            // This snippet shows the system bars.
            showSystemUI();
        }
        else {
            getSupportActionBar().hide();
            toolbar.setPadding(0, 0, 0, 0);
            // This snippet hides the system bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                hideSystemUI();
            }
            else
            {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }
    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when it is not
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    private void hideSystemUI() {
        // Sets the application to full screen.
        // Enables regular immersive mode.
        // For "lean back" mode, remove SYSTEM_UI_FLAG_IMMERSIVE.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Hide navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // Hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Keeps the layout flags set by hideSystemUI so content does not resize when the bars
     * reappear; only the hide flags are dropped.
     */
    private void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    // triggered when the back btn pressed on actionbar
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the back arrow enabled in onCreate.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Ends the monitoring thread, which polls while isVideoPlaying is set.
        isVideoPlaying = false;
        super.onDestroy();
    }






}
