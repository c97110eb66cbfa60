/*
 * Requests trade statistics by posting a TradeCountEntity as a JSON body. getPostData serializes
 * the stored entity with a default Gson and falls back to the base post data only when it is null.
 * Replies parse as Response with TradeStatistics entries.
 */
package com.priravio.transport.net.request;

import android.content.Context;

import com.priravio.transport.data.TradeCountEntity;
import com.priravio.transport.data.TradeStatistics;
import com.priravio.transport.net.IRequest;
import com.priravio.transport.net.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class TradeCountListReq extends IRequest {

    /**
     * Package-private and not final, so setting it to null after construction makes getPostData
     * use the base body.
     */
    TradeCountEntity info;

    public TradeCountListReq(Context context, TradeCountEntity requestBean) {
        super(context);
        info = requestBean;
    }

    @Override
    public String getUrl() {
        return "http://www.transport-app.example/banlanceInfo/statByCondition.shtml";
    }

    
    @Override
    public Type getParserType() {
        Type type = new TypeToken<Response<Object, TradeStatistics>>(){}.getType();
        return type;
    }


    @Override
    public String getPostData(){
        String data = null;
        if(info != null) {
            Gson gson = new Gson();
            data = gson.toJson(info);
        }else{
            data = super.getPostData();
        }
        return data;
    }
}
