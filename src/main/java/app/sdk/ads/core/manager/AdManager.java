package app.sdk.ads.core.manager;

/**
 * The host facade under the name the engine's bridge (com.elrerio.ohqbuv) calls: app.launch.host.AdSdkManager, whose
 * getInstance() and members it uses.
 */
public class AdManager extends app.launch.host.AdSdkManager {
}
