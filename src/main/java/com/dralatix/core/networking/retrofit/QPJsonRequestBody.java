package com.dralatix.core.networking.retrofit;

import java.util.List;

/**
 * A JSON-RPC 1.0 request: method name, request id and positional params.
 */
public class QPJsonRequestBody {

    /**
     * Plain fields that NetworkManager reads to build the JSON body; params keeps its order.
     */
    public String method;
    public String id;
    public List<Object> params;
}
