// Stand-in for Firebase components' ComponentFactory (firebase-components, not served here): builds
// a component's instance from the container.
package components;

public interface ComponentProvider {
    Object provide(ComponentContainer container);
}
