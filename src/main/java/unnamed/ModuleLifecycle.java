/*
 * Steps a feature module goes through: hook up its receivers and event handlers, attach to views,
 * then detach.
 */
package unnamed;

public interface ModuleLifecycle {

    void register();

    void bindViews();

    void unregister();
}
