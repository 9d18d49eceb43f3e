/*
 * Manages the audio pieces laid over the edited video. Each AudioInfo in the list holds its own
 * ExoAudioPlayer and a range on the time line. updateProgress, seekAllAudio and pauseAllAudio keep
 * those players in step with the video player in controlView. The progress view draws each piece
 * as a bubble, and dragging a bubble updates its range. Strip thumbnails come from a frame
 * extractor thread that posts frames to uiHandler, which passes them to the adapter. Music and
 * effects come back from picker activities through onActivityResult into addMusicFromPath.
 */
package com.video.editor.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.base.common.utils.VideoCodecUtils
import com.bean.VideoBean
import com.video.editor.VideoEditActivity
import com.video.editor.adapter.AudioProgressRvAdapter
import com.video.editor.audio.AudioInfo
import com.video.editor.audio.ExoAudioPlayer
import com.video.editor.bean.VideoEditInfo
import com.video.editor.record.AudioRecordFragment
import com.video.editor.util.DisplayUtil
import com.video.editor.util.ExtractFrameWorkThreadForAudio
import com.video.editor.view.AudioHandleView
import com.video.editor.view.AudioManagerProgressView
import com.video.editor.view.CustomPlayerControlView
import com.video.editor.view.ProgressLinearLayoutManager
import com.video.editor.view.VideoThumbSpacingItemDecoration
import com.video.music.NewEffectActivity
import com.video.music.NewMusicActivity
import nice.video.editor.R
import java.io.File

/**
 * The audio track: music, sound effects and recordings laid over the video. Each piece plays on
 * its own player, in step with the video, over the range of the time line it covers.
 */
class AudioManagerFragment : Fragment(), View.OnClickListener,
    AudioManagerProgressView.IProgressRecyclerViewListener {

    val TAG = "AudioManagerFragment"

    /** The thumbnails are read again on the next show (after the clips changed). */
    var isShouldRefresh = true

    lateinit var mAudioProgressView: AudioManagerProgressView
    private lateinit var controlView: CustomPlayerControlView
    private lateinit var progressAdapter: AudioProgressRvAdapter
    private var audioInfoList: ArrayList<AudioInfo> = ArrayList()
    /**
     * The target of trim and delete. It is set by selecting a bubble or by adding a piece, and
     * cleared by delete.
     */
    private var currentAudio: AudioInfo? = null
    private var mainView: View? = null
    private var firstShow = true
    private var extractThread: ExtractFrameWorkThreadForAudio? = null
    private var recordFragment: AudioRecordFragment? = null

    /**
     * Message 0 carries a VideoEditInfo with an int in arg1, and both go to the adapter; any other
     * code is ignored.
     */
    private val uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                progressAdapter.setEditInfo(msg.obj as VideoEditInfo, msg.arg1)
            }
        }
    }

    companion object {
        private const val REQUEST_MUSIC = 201
        private const val REQUEST_EFFECT = 202

        @JvmStatic
        fun loadThumbnailsOf(fragment: AudioManagerFragment, refresh: Boolean) {
            fragment.loadThumbnails(refresh)
        }
    }

    fun setControlView(view: CustomPlayerControlView) {
        controlView = view
    }

    fun setAudioInfoList(list: ArrayList<AudioInfo>) {
        audioInfoList = list
    }

    /**
     * The inflated layout is kept, so a recreated view returns the same tree and its state.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_audio_manager, container, false)
        }
        return mainView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initProgressView()
        mainView!!.findViewById<View>(R.id.add_music).setOnClickListener(this)
        mainView!!.findViewById<View>(R.id.add_effect).setOnClickListener(this)
        mainView!!.findViewById<View>(R.id.add_record).setOnClickListener(this)
        mainView!!.findViewById<View>(R.id.music_trim).setOnClickListener(this)
        mainView!!.findViewById<View>(R.id.delete).setOnClickListener(this)
        mainView!!.findViewById<View>(R.id.iv_audio_confirm).setOnClickListener(this)
    }

    /**
     * Half a screen of padding before and after the strip lets both the start and the end of the
     * time line scroll to the screen's centre. Pieces already in the list each get a bubble.
     */
    private fun initProgressView() {
        mAudioProgressView = mainView!!.findViewById(R.id.rv_audio_container)
        mAudioProgressView.layoutManager = ProgressLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        progressAdapter = AudioProgressRvAdapter(context, 0)
        mAudioProgressView.adapter = progressAdapter
        mAudioProgressView.setVideoBeanList(VideoEditActivity.getVideoBeanList())
        mAudioProgressView.initPanelViews()
        mAudioProgressView.setProgressRecyclerViewListener(this)
        val screenWidth = resources.displayMetrics.widthPixels
        val decoration = VideoThumbSpacingItemDecoration(screenWidth / 2, 0)
        decoration.setLeftOffset(screenWidth / 2)
        decoration.setRightOffset(screenWidth / 2)
        mAudioProgressView.addItemDecoration(decoration)
        for (audioInfo in audioInfoList) {
            mAudioProgressView.addAudioBubble(audioInfoList, audioInfo)
        }
    }

    /**
     * One thumbnail every 333 ms of each clip of an edit up to a minute long, else every half
     * second, as the frame extractor sends them and the adapter places them.
     */
    fun loadThumbnails(refresh: Boolean) {
        if (!refresh) {
            return
        }
        val widths = ArrayList<Int>()
        // For example, with a selected duration of 60000, a 45000 ms clip uses a step of 333 and
        // gets 45000/333 = 135 thumbnails, plus 1 for the remainder of 45, so 136 thumbnails of 20
        // dp each.
        val step = if (VideoCodecUtils.SELECT_VIDEO_DURATION in 1L..60000L) 333L else 500L
        for (bean in VideoEditActivity.getVideoBeanList()) {
            var count = (bean.duration / step).toInt()
            if (bean.duration % step != 0L) count++
            for (i in 0 until count) widths.add(DisplayUtil.dp2px(20f))
        }
        progressAdapter.setItemWidths(widths)
        progressAdapter.setItemCount(widths.size)
        // the last thumbnail gets the half screen after it, so the strip scrolls to the edit's end
        (mAudioProgressView.getItemDecorationAt(0) as VideoThumbSpacingItemDecoration).setItemCount(widths.size)
        progressAdapter.setVideoBeans(VideoEditActivity.getVideoBeanList())
        progressAdapter.notifyDataSetChanged()
        // The strip's width in pixels is matched to the edit's total duration for position
        // mapping.
        mAudioProgressView.setRangeWidth(progressAdapter.totalWidth)
        mAudioProgressView.setmDuration(VideoBean.totalDuration)
        val picPath = requireContext().getExternalFilesDir(null)!!.absolutePath + File.separator + "tempPics"
        try {
            // Thumbnails are 50 by 50. If the extractor cannot be created, the strip stays without
            // images.
            extractThread = ExtractFrameWorkThreadForAudio(requireContext(), 50, 50, uiHandler,
                VideoEditActivity.getVideoBeanList(), picPath, 0L).also { it.start() }
        } catch (e: Exception) {
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the panel silences every piece.
        if (hidden) {
            pauseAllAudio()
            return
        }
        // The video is paused on showing. The first show waits 200 ms; later shows wait 50 ms,
        // with the runnable chosen by isShouldRefresh.
        controlView.player.playWhenReady = false
        when {
            firstShow -> {
                firstShow = false
                uiHandler.postDelayed(AudioManagerHiddenRunnable1(this), 200)
            }
            isShouldRefresh -> uiHandler.postDelayed(AudioManagerHiddenRunnable2(this), 50)
            else -> uiHandler.postDelayed(AudioManagerHiddenRunnable3(this), 50)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // onActivityResult treats both request codes the same way.
            R.id.add_music -> startActivityForResult(Intent(context, NewMusicActivity::class.java), REQUEST_MUSIC)
            R.id.add_effect -> startActivityForResult(Intent(context, NewEffectActivity::class.java), REQUEST_EFFECT)
            R.id.add_record -> showRecorder()
            R.id.music_trim -> currentAudio?.let { (activity as? VideoEditActivity)?.openAudioTrim(it) }
            R.id.delete -> currentAudio?.let { deleteAudio(it) }
            R.id.iv_audio_confirm -> {
                pauseAllAudio()
                (activity as? VideoEditActivity)?.onConfirm()
            }
        }
    }

    private fun showRecorder() {
        // The recorder is created once and reused on later taps.
        val fragment = recordFragment ?: AudioRecordFragment().also { recordFragment = it }
        fragment.setAudioManagerFragment(this)
        val transaction = childFragmentManager.beginTransaction()
        if (!fragment.isAdded) {
            transaction.add(R.id.fl_record, fragment)
        } else {
            transaction.show(fragment)
        }
        // commitNow applies the transaction at once, so isAdded is already accurate on the next
        // call.
        transaction.commitNow()
        mainView!!.findViewById<View>(R.id.fl_record).visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return
        // "audio_data_list" holds the chosen file's path, then its title.
        val audioData = data.getStringArrayListExtra("audio_data_list") ?: return
        // Only the first entry, the path, is used.
        if (audioData.isNotEmpty() && audioData[0] != null) {
            addMusicFromPath(audioData[0])
        }
    }

    /**
     * Puts the whole file on the audio track from the play position on (cut at the end of the
     * video).
     */
    fun addMusicFromPath(path: String) {
        val context = context ?: return
        val retriever = MediaMetadataRetriever()
        // A failed read gives 0, and then nothing is added.
        val duration: Long = try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
        if (duration <= 0) return
        val total = VideoBean.totalDuration
        // The start is clamped inside the video. For example, with total 30000, position 10000 and
        // a 60000 ms file, the length is 20000. With total 10000 and position 12000, the start is
        // 9999 and the length is 1.
        val start = CustomPlayerControlView.totalCurrentPosition.coerceIn(0, maxOf(0L, total - 1))
        val length = minOf(duration, maxOf(1L, total - start))
        val audioInfo = AudioInfo()
        audioInfo.setFilePath(path)
        audioInfo.setTitle(File(path).nameWithoutExtension)
        audioInfo.setTimelineStart(start.toInt())
        val player = ExoAudioPlayer(context)
        player.loadSource(context, path)
        player.setSpeed(CustomPlayerControlView.speed)
        // setSpeed starts playback; the track starts with the video (updateProgress)
        player.pause()
        audioInfo.setPlayer(player)
        // The piece plays the file from 0 up to length ms.
        audioInfo.setClipRange(0, length.toInt(), total)
        audioInfoList.add(audioInfo)
        currentAudio = audioInfo
        // This may run before the view exists; the bubble is then added later by initProgressView.
        if (::mAudioProgressView.isInitialized) {
            mAudioProgressView.addAudioBubble(audioInfoList, audioInfo)
        }
        val recorder = recordFragment
        if (recorder != null && recorder.isAdded) {
            childFragmentManager.beginTransaction().hide(recorder).commitNow()
            mainView!!.findViewById<View>(R.id.fl_record).visibility = View.GONE
        }
    }

    private fun deleteAudio(audioInfo: AudioInfo) {
        // Releases the piece's player before dropping the piece.
        audioInfo.player?.release()
        audioInfoList.remove(audioInfo)
        mAudioProgressView.deleteBubble(audioInfo)
        currentAudio = null
    }

    fun pauseAllAudio() {
        for (audioInfo in audioInfoList) {
            audioInfo.player?.pause()
        }
    }

    /**
     * 50 ms later, re-applies the current video position and play state, so the pieces under it
     * resume if the video is playing.
     */
    fun pauseAllAudioAndDelayUpdate() {
        pauseAllAudio()
        uiHandler.postDelayed({
            updateProgress(CustomPlayerControlView.totalCurrentPosition.toInt(), false, controlView.player.playWhenReady)
        }, 50)
    }

    /**
     * Moves every piece to the time line position: the ones under it to their matching place, the
     * others are paused.
     */
    fun seekAllAudio(positionMs: Long) {
        for (audioInfo in audioInfoList) {
            val player = audioInfo.player ?: continue
            // The range includes its start and excludes its end. For example, with timelineStart
            // 5000, startTime 2000 and position 8000, the player seeks to 5000.
            if (positionMs >= audioInfo.timelineStart && positionMs < audioInfo.timelineEnd) {
                player.seekTo(audioInfo.startTime + (positionMs - audioInfo.timelineStart))
            } else {
                player.pause()
            }
        }
    }

    /**
     * Follows playback: the pieces under the position play while the video plays.
     */
    fun updateProgress(progress: Int, fromUser: Boolean, playWhenReady: Boolean) {
        // Progress the user made is not sent back to the progress view.
        if (::mAudioProgressView.isInitialized && !fromUser) {
            mAudioProgressView.updateProgress(progress, fromUser, playWhenReady)
        }
        for (audioInfo in audioInfoList) {
            val player = audioInfo.player ?: continue
            val inRange = progress >= audioInfo.timelineStart && progress < audioInfo.timelineEnd
            if (playWhenReady && inRange) {
                // Seeks only when a piece starts, so playing pieces are not re-seeked on every
                // tick.
                if (!player.isPlayWhenReady) {
                    player.seekTo(audioInfo.startTime + (progress - audioInfo.timelineStart).toLong())
                    player.play()
                }
            } else if (player.isPlayWhenReady) {
                player.pause()
            }
        }
    }

    fun onPlaySpeedChanged() {
        for (audioInfo in audioInfoList) {
            audioInfo.player?.setSpeed(CustomPlayerControlView.speed)
        }
    }

    override fun onBubbleSelected(mBubbleHandleView: AudioHandleView) {
        currentAudio = mBubbleHandleView.audioInfo
    }

    override fun onBubbleRangeChanged(mBubbleHandleView: AudioHandleView, positionMSLeft: Int, positionMSRight: Int, duration: Long) {
        val audioInfo = mBubbleHandleView.audioInfo ?: return
        // Keeps the file's start and sets the length to right minus left. For example, left 4000,
        // right 9000 and startTime 1000 give a clip of 1000 to 6000.
        audioInfo.setTimelineStart(positionMSLeft)
        audioInfo.setClipRange(audioInfo.startTime.toInt(),
            (audioInfo.startTime + (positionMSRight - positionMSLeft)).toInt(), VideoBean.totalDuration)
    }

    override fun onBubbleOutOfRange(mBubbleHandleView: AudioHandleView) {
    }

    override fun onScrollPanelToggled(isShow: Boolean?) {
    }

    override fun onProgressScrolled(dx: Int, dy: Int, l: Long) {
        // Scrolling the strip seeks the video only while it is paused.
        if (!controlView.player.playWhenReady) {
            controlView.seekToPosition(l)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the extractor and drops pending messages, so no frame reaches the adapter after
        // destroy.
        extractThread?.interrupt()
        uiHandler.removeCallbacksAndMessages(null)
    }
}
