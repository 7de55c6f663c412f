package com.google.android.exoplayer2.h.a;

import com.google.android.exoplayer2.h.e_2;
import com.google.android.exoplayer2.h.f;
import com.google.android.exoplayer2.h.g;
import com.google.android.exoplayer2.h.i;
import com.google.android.exoplayer2.h.j;

import com.google.android.exoplayer2.k.a_2;

import java.util.LinkedList;
import java.util.TreeSet;

/**
 * Base class for a subtitle decoder which queues input buffers, defers
 * decoding until they become current based on their time, and then makes the
 * decoded output buffers available for consumption.
 */
abstract class b_2 implements f {

  /**
   * Pool of free input buffers, filled once with ten. When all ten are queued or held, h() returns
   * null.
   */
  private final LinkedList<i> a;
  /**
   * Two output buffers. g() returns null while both are out, until a(j) hands one back.
   */
  private final LinkedList<j> b;
  /**
   * Queued inputs, taken in TreeSet order once their c field is at or below e.
   */
  private final TreeSet<i> c;

  /**
   * Buffer handed out by h() and not yet queued by b(i). Only one may be out at a time.
   */
  private i d;
  private long e;
  @Override
  public Object a() throws Exception {
	return h();
  }

  @Override
  public Object b() throws Exception{
	return g();
  }
  @Override
  public void a(Object inputBuffer) throws Exception {

    b((i) inputBuffer);
  }
  public b_2() {
    a = new LinkedList<>();
    for (int i = 0; i < 10; i++) {
      a.add(new i());
    }
    b = new LinkedList<>();
    for (int i = 0; i < 2; i++) {
      b.add(new c_2(this));
    }
    c = new TreeSet<>();
  }

  @Override
  public void a(long positionUs) {
    this.e = positionUs;
  }

  public i h() throws g {
    a_2.b(d == null);
    return d = a.isEmpty() ? null
        : a.pollFirst();
  }

  public void b(i inputBuffer) throws g {
    a_2.a(inputBuffer != null);
    a_2.a(inputBuffer == d);
    c.add(inputBuffer);
    d = null;
  }

  public j g() throws g {
    // Checked before the queue is touched, so inputs stay queued while no output buffer is free.
    if (b.isEmpty()) {
      return null;
    }
    // Inputs that give no output are recycled, and the loop moves on to the next due one.
    while (!c.isEmpty() && c.first().c <= e) {
      i inputBuffer = c.pollFirst();
      if (inputBuffer.c()) {
        j outputBuffer = b.pollFirst();
        outputBuffer.b(4);
        c(inputBuffer);
        return outputBuffer;
      } else {
        a(inputBuffer);
        if (e()) {
          e_2 subtitle = f();
          if (!inputBuffer.f_()) {
            j outputBuffer = b.pollFirst();
            outputBuffer.a(inputBuffer.c, subtitle, 0L);
            c(inputBuffer);
            return outputBuffer;
          }
        }
        c(inputBuffer);
      }
    }
    return null;
  }

  private void c(i inputBuffer) {
    inputBuffer.a();
    a.add(inputBuffer);
  }

  protected void a(j outputBuffer) {
    outputBuffer.a();
    b.add(outputBuffer);
  }

  @Override
  public void c() {
	
    // Returns queued and held inputs to the pool. Output buffers held by callers are not reclaimed
    // here.
    e = 0;
    while (!c.isEmpty()) {
      c(c.pollFirst());
    }
    if (d != null) {
      c(d);
      d = null;
    }
  }

  @Override
  public void d() {
    // Do nothing
  }

  /**
   * Decodes the specified input buffer.
   *
   * @param inputBuffer The buffer to decode.
   */
  protected abstract void a(i inputBuffer);

  /**
   * Returns whether a subtitle is ready to be returned by {@link #f()}.
   *
   * @return True if a subtitle is ready to be returned. False otherwise.
   */
  protected abstract boolean e();

  /**
   * Returns the subtitle decoded from the current input buffer.
   *
   * @return The decoded subtitle.
   */
  protected abstract e_2 f();

}
