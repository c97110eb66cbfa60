/*
 * Deletes one subscription by sending its id under the key scribeId. The reply parses as the raw
 * Response with no type arguments.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MySubscribeDeleteReq extends IRequest {

    public MySubscribeDeleteReq(Context context, String scribeId) {
        super(context);
        mParams .put("scribeId", scribeId);
    }

    @Override
    public String getUrl() {
        return "http://www.transport-app.example/usub/delsub.shtml";
    }
    
    @Override
    public Type getParserType() {
        Type type = new TypeToken<Response>(){}.getType();
        return type;
    }

}
