/*
 * The Dagger module that QMApplication builds its graph from. Its injects list names the two
 * helpers the graph may fill in, and it must stay in step with the INJECTS keys in
 * NetworkModule$$ModuleAdapter.
 */
package com.dralatix.core.networking;

import com.dralatix.conference.logon.service.LogonNetworkHelperImpl;
import com.dralatix.conference.optshare.service.OptShareNetworkHelperImpl;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the network manager to the helpers that send the app's RPC requests. Its
 * NetworkModule$$ModuleAdapter is kept by hand beside it.
 */
@Module(injects = {LogonNetworkHelperImpl.class, OptShareNetworkHelperImpl.class})
public class NetworkModule {

    @Provides
    @Singleton
    NetworkManagerInterface provideNetworkManager() {
        // Called once per graph because of @Singleton.
        return new NetworkManager();
    }
}
