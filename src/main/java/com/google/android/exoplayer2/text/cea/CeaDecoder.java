package com.google.android.exoplayer2.text.cea;

import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;

import com.google.android.exoplayer2.util.Assertions;

import java.util.LinkedList;
import java.util.TreeSet;

/**
 * Base class for a subtitle decoder which queues input buffers, defers
 * decoding until they become current based on their time, and then makes the
 * decoded output buffers available for consumption.
 */
abstract class CeaDecoder implements SubtitleDecoder {

  /**
   * Pool of free input buffers, filled once with ten. When all ten are queued or held,
   * dequeueInputBuffer() returns null.
   */
  private final LinkedList<SubtitleInputBuffer> availableInputBuffers;
  /**
   * Two output buffers. dequeueOutputBuffer() returns null while both are out, until
   * releaseOutputBuffer(SubtitleOutputBuffer) hands one back.
   */
  private final LinkedList<SubtitleOutputBuffer> availableOutputBuffers;
  /**
   * Queued inputs, taken in TreeSet order once their timeUs is at or below playbackPositionUs.
   */
  private final TreeSet<SubtitleInputBuffer> queuedInputBuffers;

  /**
   * Buffer handed out by dequeueInputBuffer() and not yet queued by
   * queueInputBuffer(SubtitleInputBuffer). Only one may be out at a time.
   */
  private SubtitleInputBuffer dequeuedInputBuffer;
  private long playbackPositionUs;
  @Override
  public Object a() throws Exception {
	return dequeueInputBuffer();
  }

  @Override
  public Object b() throws Exception{
	return dequeueOutputBuffer();
  }
  @Override
  public void queueInputBuffer(Object inputBuffer) throws Exception {

    queueInputBuffer((SubtitleInputBuffer) inputBuffer);
  }
  public CeaDecoder() {
    availableInputBuffers = new LinkedList<>();
    for (int i = 0; i < 10; i++) {
      availableInputBuffers.add(new SubtitleInputBuffer());
    }
    availableOutputBuffers = new LinkedList<>();
    for (int i = 0; i < 2; i++) {
      availableOutputBuffers.add(new CeaOutputBuffer(this));
    }
    queuedInputBuffers = new TreeSet<>();
  }

  @Override
  public void setPositionUs(long positionUs) {
    this.playbackPositionUs = positionUs;
  }

  public SubtitleInputBuffer dequeueInputBuffer() throws SubtitleDecoderException {
    Assertions.checkState(dequeuedInputBuffer == null);
    return dequeuedInputBuffer = availableInputBuffers.isEmpty() ? null
        : availableInputBuffers.pollFirst();
  }

  public void queueInputBuffer(SubtitleInputBuffer inputBuffer) throws SubtitleDecoderException {
    Assertions.checkArgument(inputBuffer != null);
    Assertions.checkArgument(inputBuffer == dequeuedInputBuffer);
    queuedInputBuffers.add(inputBuffer);
    dequeuedInputBuffer = null;
  }

  public SubtitleOutputBuffer dequeueOutputBuffer() throws SubtitleDecoderException {
    // Checked before the queue is touched, so inputs stay queued while no output buffer is free.
    if (availableOutputBuffers.isEmpty()) {
      return null;
    }
    // Inputs that give no output are recycled, and the loop moves on to the next due one.
    while (!queuedInputBuffers.isEmpty()
        && queuedInputBuffers.first().timeUs <= playbackPositionUs) {
      SubtitleInputBuffer inputBuffer = queuedInputBuffers.pollFirst();
      if (inputBuffer.isEndOfStream()) {
        SubtitleOutputBuffer outputBuffer = availableOutputBuffers.pollFirst();
        outputBuffer.addFlag(4);
        releaseInputBuffer(inputBuffer);
        return outputBuffer;
      } else {
        decode(inputBuffer);
        if (isNewSubtitleDataAvailable()) {
          Subtitle subtitle = createSubtitle();
          if (!inputBuffer.isDecodeOnly()) {
            SubtitleOutputBuffer outputBuffer = availableOutputBuffers.pollFirst();
            outputBuffer.setContent(inputBuffer.timeUs, subtitle, 0L);
            releaseInputBuffer(inputBuffer);
            return outputBuffer;
          }
        }
        releaseInputBuffer(inputBuffer);
      }
    }
    return null;
  }

  private void releaseInputBuffer(SubtitleInputBuffer inputBuffer) {
    inputBuffer.clear();
    availableInputBuffers.add(inputBuffer);
  }

  protected void releaseOutputBuffer(SubtitleOutputBuffer outputBuffer) {
    outputBuffer.clear();
    availableOutputBuffers.add(outputBuffer);
  }

  @Override
  public void flush() {
	
    // Returns queued and held inputs to the pool. Output buffers held by callers are not reclaimed
    // here.
    playbackPositionUs = 0;
    while (!queuedInputBuffers.isEmpty()) {
      releaseInputBuffer(queuedInputBuffers.pollFirst());
    }
    if (dequeuedInputBuffer != null) {
      releaseInputBuffer(dequeuedInputBuffer);
      dequeuedInputBuffer = null;
    }
  }

  @Override
  public void release() {
    // Do nothing
  }

  /**
   * Decodes the specified input buffer.
   *
   * @param inputBuffer The buffer to decode.
   */
  protected abstract void decode(SubtitleInputBuffer inputBuffer);

  /**
   * Returns whether a subtitle is ready to be returned by {@link #createSubtitle()}.
   *
   * @return True if a subtitle is ready to be returned. False otherwise.
   */
  protected abstract boolean isNewSubtitleDataAvailable();

  /**
   * Returns the subtitle decoded from the current input buffer.
   *
   * @return The decoded subtitle.
   */
  protected abstract Subtitle createSubtitle();

}
