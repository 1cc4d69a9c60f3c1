/*
 * Deferred action picked by kind: kind 0 passes a FloatBuffer and the value to
 * SizedFilter.uploadMatrix, and any other kind passes a CartoonTask and the value to
 * CartoonTask.runAgeTask.
 */
package com.alrilin.gl.filters.base;

import app.cartoon.CartoonTask;

import java.nio.FloatBuffer;

public final class BufferActionRunnable implements Runnable {
  public final int kind;
  public final Object target;
  public final int value;

  public BufferActionRunnable(Object target, int value, int kind) {
    this.kind = kind;
    this.target = target;
    this.value = value;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        SizedFilter.uploadMatrix((FloatBuffer) this.target, this.value);
        return;
      default:
        CartoonTask.runAgeTask((CartoonTask) this.target, this.value);
    }
  }
}
