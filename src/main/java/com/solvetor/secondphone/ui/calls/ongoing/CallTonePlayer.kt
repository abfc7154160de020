/*
 * Plays call tones through a SoundPool: a one-shot disconnect tone and looping outgoing and
 * incoming tones. The constructor sets the volume from the music stream and loads the three
 * samples. A load listener sets isLoaded after all three have loaded, then plays any looping tone
 * that was asked for earlier. The looping tone's stream ID is kept so that stop() can end it, and
 * release() frees the pool.
 */
package com.solvetor.secondphone.ui.calls.ongoing

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import com.solvetor.secondphone.R

class CallTonePlayer(context: Context) {

    private var soundPool: SoundPool?
    private val volume: Float
    private val disconnectSoundId: Int
    private val outgoingSoundId: Int
    private val incomingSoundId: Int

    private var isStreamPlaying: Boolean = false
    private var isLoaded: Boolean = false
    private var loadedSamples: Int = 0
    private var streamId: Int = 0
    private var pendingIncoming: Boolean = false
    private var pendingOutgoing: Boolean = false

    init {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // The level is the music stream's share of its maximum. For example, 5 of 15 gives about
        // 0.33, which is used for both the left and right channels.
        volume = currentVolume.toFloat() / maxVolume

        // With only one stream allowed, starting a tone can cut off a tone that is still sounding.
        soundPool = SoundPool.Builder()
            .setMaxStreams(1)
            .build()

        // Play any tone that was requested before the sounds finished loading; each of the three
        // samples reports its own load.
        soundPool?.setOnLoadCompleteListener { _, _, _ ->
            if (++loadedSamples < 3) return@setOnLoadCompleteListener
            // This runs only on the third callback, counted by loadedSamples; the load status
            // argument is ignored.
            isLoaded = true
            if (pendingIncoming) {
                playIncoming()
                pendingIncoming = false
            }
            if (pendingOutgoing) {
                playOutgoing()
                pendingOutgoing = false
            }
        }

        // The listener is registered before these loads start, so no completion callback is
        // missed; each load returns the sample ID that play and unload take.
        incomingSoundId = soundPool?.load(context, R.raw.incoming, 1)!!
        disconnectSoundId = soundPool?.load(context, R.raw.disconnect, 1)!!
        outgoingSoundId = soundPool?.load(context, R.raw.outgoing, 1)!!
    }

    fun playDisconnect() {
        if (isLoaded) {
            // Loop count 0 plays the tone once; it is not tracked in streamId, so stop() does not
            // affect it, and calls made before loading finishes are dropped.
            soundPool?.play(
                disconnectSoundId,
                volume,
                volume,
                1,
                0,
                1f
            )
        }
    }

    fun playOutgoing() {
        if (isLoaded && !isStreamPlaying) {
            // Loop -1 repeats until stopped, and the stream ID is kept for stop().
            streamId = soundPool?.play(
                outgoingSoundId,
                volume,
                volume,
                1,
                -1,
                1f
            )!!
            isStreamPlaying = true
        } else {
            pendingOutgoing = true
        }
    }

    fun playIncoming() {
        if (isLoaded && !isStreamPlaying) {
            streamId = soundPool?.play(
                incomingSoundId,
                volume,
                volume,
                1,
                -1,
                1f
            )!!
            isStreamPlaying = true
        } else {
            pendingIncoming = true
        }
    }

    fun release() {
        soundPool?.let {
            it.unload(incomingSoundId)
            it.unload(disconnectSoundId)
            it.unload(outgoingSoundId)
            it.release()
            // Setting the field to null makes later play calls no-ops through ?. and a second
            // release() do nothing.
            soundPool = null
        }
    }

    fun stop() {
        if (isStreamPlaying) {
            soundPool!!.stop(streamId)
            isStreamPlaying = false
        }
    }
}
