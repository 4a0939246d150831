/*
 * Supplies field injection for OptShareNetworkHelperImpl. attach resolves the network manager
 * binding through the linker, and getDependencies reports it as a members-injection dependency.
 * injectMembers then copies its value into the object's networkManager field. attach must run
 * before injectMembers, or the binding is still null.
 */
package com.dralatix.conference.optshare.service;

import com.dralatix.core.networking.NetworkManagerInterface;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class OptShareNetworkHelperImpl$$InjectAdapter extends Binding<OptShareNetworkHelperImpl> implements MembersInjector<OptShareNetworkHelperImpl> {
  private Binding<NetworkManagerInterface> networkManager;

  public OptShareNetworkHelperImpl$$InjectAdapter() {
    super(null, "members/com.dralatix.conference.optshare.service.OptShareNetworkHelperImpl", false, com.dralatix.conference.optshare.service.OptShareNetworkHelperImpl.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    networkManager = (Binding<NetworkManagerInterface>) linker.requestBinding("com.dralatix.core.networking.NetworkManagerInterface", com.dralatix.conference.optshare.service.OptShareNetworkHelperImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(networkManager);
  }

  @Override
  public void injectMembers(OptShareNetworkHelperImpl object) {
    // Writes the package-private field directly, which is why the adapter sits in the same
    // package.
    object.networkManager = networkManager.get();
  }

}
