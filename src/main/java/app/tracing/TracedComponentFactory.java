/*
 * Factory wrapper that opens an Android trace section named traceName around each call to the
 * wrapped component's own factory. It closes the section in finally, so the section ends even if
 * creation throws.
 */
package app.tracing;

import android.os.Trace;

import z3.c;
import z3.f;
import z3.y_2;

public final class TracedComponentFactory implements f {
  public final String traceName;
  public final c<?> component;

  public TracedComponentFactory(String traceName, c<?> component) {
    this.traceName = traceName;
    this.component = component;
  }

  @Override
  public Object e(y_2 container) {
    try {
      Trace.beginSection(traceName);
      return component.f.e(container);
    } finally {
      Trace.endSection();
    }
  }
}
