/*
 * Fetches a JSON list from a fixed server URL and shows it as a vertical list. onCreateView builds
 * a bare RecyclerView with a LinearLayoutManager, returns it as the whole view and starts the
 * request. Volley's listener parses the body into a Yousheng array and attaches an
 * Adapter_Yousheng. onDestroyView stops the queue that getYoushengData creates, so the fetch must
 * have been started first.
 */
package com.syvalix.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvalix.adapter.Adapter_Yousheng;
import com.syvalix.bean.Yousheng;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有声读物--fragment
 */

public class MainFragment1 extends BaseFragment {

    private RecyclerView rv;
    private Context applicationContext;
    /**
     * Holds this fragment for the anonymous response listener, where this would mean the listener.
     */
    private Fragment mainFragment1;
    private static final String yousheng_url = "http://203.0.113.10:7044/duyousheng/android/phoneselect.do?pageNo=0&type=0&catid=0";
    /**
     * Null until the first response parses; after that, one entry per JSON element.
     */
    private Yousheng[] youshengs;
    private RequestQueue queue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        applicationContext = getActivity().getApplicationContext();
        mainFragment1 = this;

        // Created in code, not inflated, and returned as the fragment's root view.
        rv = new RecyclerView(applicationContext);
        rv.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        //获取有声读物数据
        getYoushengData();
        return rv;
    }

    /**
     * 获取有声读物数据
     */
    private void getYoushengData() {
        // On success the adapter is set from the parsed array; a JSONException or encoding failure
        // only prints a stack trace, leaving the list without an adapter.
        StringRequest stringRequest = new StringRequest(yousheng_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    youshengs = getYoushengDataFromJson(s);
                    rv.setAdapter(new Adapter_Yousheng(youshengs, getActivity(), mainFragment1));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged; the list stays without an adapter.
                System.out.println("获取有声读物主数据出错！");
            }
        });

        // A new request queue is built on every call; onDestroyView stops it.
        queue = Volley.newRequestQueue(getActivity().getApplicationContext());

        queue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on getYoushengData having run in onCreateView; without it queue is null here.
        queue.stop();
    }

    /**
     * Builds one Yousheng per JSON object, copying eight string fields; a missing key or a
     * non-object element throws and aborts the whole parse.
     */
    private Yousheng[] getYoushengDataFromJson(String s) throws JSONException, UnsupportedEncodingException {

        // Volley decodes a body without a charset header as ISO-8859-1, which maps each byte to
        // one char, so encoding back to ISO-8859-1 restores the raw bytes, which are then read as
        // UTF-8; a three-byte UTF-8 character first arrives as three chars and ends as one.
        s = new String(s.getBytes("iso-8859-1"), "utf-8");
        JSONArray jsonArray = new JSONArray(s);

        // An empty JSON array gives a zero-length result.
        Yousheng[] yousheng = new Yousheng[jsonArray.length()];

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = (JSONObject) jsonArray.get(i);
            Yousheng yousheng1 = new Yousheng();

            yousheng1.setBoyin(object.getString("boyin"));
            yousheng1.setCishu(object.getString("cishu"));
            yousheng1.setContenttext(object.getString("contenttext"));
            yousheng1.setFensi(object.getString("fensi"));
            yousheng1.setId(object.getString("id"));
            yousheng1.setImg(object.getString("img"));
            yousheng1.setTitle(object.getString("title"));
            yousheng1.setType(object.getString("type"));

            yousheng[i] = yousheng1;

            // Debug dump of every parsed field, one line per item.
            System.out.println("Yousheng第" + i + "条数据=====" +
                    "yousheng[" + i + "].getId()==" + yousheng[i].getId() +

                    "yousheng[" + i + "].getBoyin()==" + yousheng[i].getBoyin() +

                    "yousheng[" + i + "].getImg()==" + yousheng[i].getImg() +

                    "yousheng[" + i + "].getFensi()==" + yousheng[i].getFensi() +

                    "yousheng[" + i + "].getCishu()==" + yousheng[i].getCishu() +

                    "yousheng[" + i + "].getTitle()==" + yousheng[i].getTitle() +

                    "yousheng[" + i + "].getType()==" + yousheng[i].getType() +

                    "yousheng[" + i + "].getContenttext()==" + yousheng[i].getContenttext() + "\n");

        }

        return yousheng;
    }


}
