/*
 * Tells Dagger's runtime what NetworkModule offers: the classes whose members the graph may
 * inject, and one binding from NetworkManagerInterface to provideNetworkManager. The binding is
 * marked singleton, so every helper injected from the graph shares one manager.
 */
package com.dralatix.core.networking;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * Dagger module adapter for NetworkModule, kept by hand: it lists the helpers that the graph may
 * inject and binds NetworkManagerInterface to the module's one network manager.
 */
public final class NetworkModule$$ModuleAdapter extends ModuleAdapter<NetworkModule> {
  /**
   * Keys use Dagger's "members/" prefix. They must match the module's injects list, or the graph
   * refuses to inject those helpers.
   */
  private static final String[] INJECTS = {
      "members/com.dralatix.conference.logon.service.LogonNetworkHelperImpl",
      "members/com.dralatix.conference.optshare.service.OptShareNetworkHelperImpl"};
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public NetworkModule$$ModuleAdapter() {
    // The flags after the static injections say the module does not override, is complete and is
    // not a library.
    super(NetworkModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup bindings, NetworkModule module) {
    bindings.contributeProvidesBinding("com.dralatix.core.networking.NetworkManagerInterface",
        new ProvideNetworkManagerProvidesAdapter(module));
  }

  public static final class ProvideNetworkManagerProvidesAdapter extends ProvidesBinding<NetworkManagerInterface> {
    private final NetworkModule module;

    public ProvideNetworkManagerProvidesAdapter(NetworkModule module) {
      // IS_SINGLETON matches the @Singleton on provideNetworkManager, so the graph caches the
      // first manager that get returns.
      super("com.dralatix.core.networking.NetworkManagerInterface", IS_SINGLETON,
          "com.dralatix.core.networking.NetworkModule", "provideNetworkManager");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public NetworkManagerInterface get() {
      return module.provideNetworkManager();
    }
  }
}
