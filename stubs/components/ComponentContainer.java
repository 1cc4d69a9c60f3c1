// Stand-in for Firebase components' ComponentContainer (firebase-components, not served here): the
// container a component factory is handed. The app's factories never read from it.
package components;

public interface ComponentContainer {
}
