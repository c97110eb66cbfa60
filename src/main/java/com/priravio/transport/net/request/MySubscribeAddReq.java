/*
 * Adds a subscription by sending a MySubscribeAddItem as a JSON body instead of form parameters.
 * getPostData serializes the stored item with Gson and logs it, and falls back to the base post
 * data when the item is null. The reply parses as the raw Response.
 */
package com.priravio.transport.net.request;

import android.content.Context;
import android.util.Log;

import com.priravio.transport.data.MySubscribeAddItem;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MySubscribeAddReq extends IRequest{

    /**
     * Set only by the constructor; a null value makes getPostData use the base class's body.
     */
    private MySubscribeAddItem item;
    public MySubscribeAddReq(Context context, MySubscribeAddItem requestBean) {
        super(context);
        item = requestBean;
    }

    
    @Override
    public String getUrl() {
        return "http://www.transport-app.example/usub/addsub.shtml";
    }

    
    @Override
    public String getPostData(){
        String data = null;
        if(item != null) {
            Gson gson = new Gson();
            Log.i("MySubscribeAddReq", gson.toJson(item));
            data = gson.toJson(item);
        }else{
            data = super.getPostData();
        }
        return data;
    }
    
    @Override
    public Type getParserType() {
        Type type = new TypeToken<Response>(){}.getType();
        return type;
    }
    
}
