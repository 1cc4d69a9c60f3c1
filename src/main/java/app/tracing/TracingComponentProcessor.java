/*
 * Rebuilds the Firebase registrar's component list in order, swapping in a TracedComponentFactory
 * for each component whose a field is non-null so its creation shows as a trace section.
 */
package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import z3.c;
import z3.g_2;

public final class TracingComponentProcessor implements g_2 {
  @Override
  public List<c<?>> a(
      ComponentRegistrar registrar) {
    List<c<?>> newComponents = new ArrayList<>();

    for (c<?> component : registrar.getComponents()) {
      String traceName = component.a;
      // A null a leaves the component as it is, and it is still added to the list.
      if (traceName != null) {
        TracedComponentFactory factory = new TracedComponentFactory(traceName, component);
        // Same component, but its factory is wrapped in a trace section
        component = new c<>(traceName, component.b, component.c, component.d, component.e, factory, component.g);
      }
      newComponents.add(component);
    }

    return newComponents;
  }
}
