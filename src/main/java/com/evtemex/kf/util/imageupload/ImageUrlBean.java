/*
 * Holds the upload response fields status, msg and imgUrl. explainJson parses a JSON string into
 * this bean through Gson and returns null when parsing fails.
 */
package com.evtemex.kf.util.imageupload;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.Serializable;

/***
 * 上传多张图片 用的实体类
 *
 */
@NBSInstrumented
public class ImageUrlBean implements Serializable{

    public String status;
    public String msg;
    public String imgUrl; // 路径名称    带,分割，若为多张图片的话

    private static final long serialVersionUID = 1L;

    /**
     * A parse exception is logged and shown as a short toast on the given context, and
     * userDataBean, still null, is returned from the finally block. The context must therefore be
     * able to show a toast.
     */
    public static ImageUrlBean explainJson(String json,Context context){
        Gson gson = new Gson();
        ImageUrlBean userDataBean = null;
        try {
            userDataBean =  NBSGsonInstrumentation.fromJson(gson, json, ImageUrlBean.class);
        } catch (Exception e) {
            Log.d("DataBean", e.toString());
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }finally{
            try {
                return userDataBean;
            } catch (Exception e) {
                Log.d("DataBean", e.toString());
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                return null;
            }
        }
    }
}
