/*
 * Plays one course video full screen from the VideoPlayerEntity passed in the Intent, and reports
 * viewing to the server. initView reads the entity and wires the prepared and completion
 * listeners. It then sets the URI, which starts preparation. onPrepared starts playback and sends
 * recordVideo once; onCompletion sends finishVideo every time playback ends. onPause saves the
 * position, onResume seeks back to it, and onDestroy stops playback. Both reports share
 * ignoreResponse and pass the simple class name as their last argument.
 */
package com.melmedor.study.module.video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.R;
import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.module.video.entity.VideoPlayerEntity;
import com.melmedor.study.net.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 全屏播放课程视频：开始播放时记录观看（recordVideo），播放完成时上报看完（finishVideo）
 */
public class VideoPlayerActivity extends SBaseActivity {

    private static final String EXTRA_VIDEO = "VideoPlayerEntity";

    private VideoView videoView;
    private VideoPlayerEntity videoEntity;
    /** Set once the first start has been reported, so a resume does not report it again. */
    private boolean recorded;
    /** Position saved in onPause, so playing goes on from there after a resume. */
    private int pausedPosition;

    /**
     * The server answers are not used; the two reports need no reply.
     */
    private final ResponseCallback ignoreResponse = new ResponseCallback() {
        @Override
        public void onResponse(ResponseWrapper response) {
        }
    };

    /**
     * Does nothing when context is null. The entity travels as a Serializable extra under
     * EXTRA_VIDEO, the key initView reads it back from.
     */
    public static void start(Context context, VideoPlayerEntity entity) {
        if (context != null) {
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra(EXTRA_VIDEO, entity);
            context.startActivity(intent);
        }
    }

    @Override
    protected int initBaseViews() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initView() {
        hideToolbar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The listeners and the URI below use the entity without a null check, so start must be
        // given a non-null entity.
        videoEntity = (VideoPlayerEntity) getIntent().getSerializableExtra(EXTRA_VIDEO);
        videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        // Both listeners are set before setVideoURI, so they are in place when preparation
        // finishes.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                if (!recorded) {
                    recorded = true;
                    // The ids are passed as the Strings the entity holds, with an empty fourth
                    // argument.
                    ApiClient.recordVideo(videoEntity.getClass_id(), videoEntity.getVideo_id(), videoEntity.getChapter_id(),
                            "", ignoreResponse, VideoPlayerActivity.class.getSimpleName());
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Unlike recordVideo, this has no guard flag, so every completion is reported.
                // That includes one after the user seeks back and plays to the end again.
                ApiClient.finishVideo(videoEntity.getClass_id(), videoEntity.getVideo_id(), videoEntity.getChapter_id(),
                        "", ignoreResponse, VideoPlayerActivity.class.getSimpleName());
            }
        });
        // The H5 link may hand over a cookie for the video server.
        Map<String, String> headers = new HashMap<>();
        // Without a cookie, the header map is passed empty rather than null.
        if (!TextUtils.isEmpty(videoEntity.getCookie())) {
            headers.put("Cookie", videoEntity.getCookie());
        }
        videoView.setVideoURI(Uri.parse(videoEntity.getVideo_url()), headers);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A saved position of 0 makes onResume skip the seek, so a video paused at its very start
        // is left where the view puts it.
        pausedPosition = videoView.getCurrentPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedPosition > 0) {
            videoView.seekTo(pausedPosition);
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before the base teardown, so the player is released while the
        // activity is being destroyed.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
