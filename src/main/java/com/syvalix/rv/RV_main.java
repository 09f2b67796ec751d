/*
 * Fetches a JSON array over HTTP when the activity is created and turns it into Yousheng objects.
 * onCreate shows a RecyclerView with a linear layout manager and then calls getYoushengData. That
 * method queues a Volley GET whose success listener passes the body to getYoushengDataFromJson and
 * stores the resulting array in youshengs. The overridden getApplicationContext returns a field,
 * so that field must be set before anything else asks for the context.
 */
package com.syvalix.rv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syvalix.bean.Yousheng;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RV_main  extends Activity {
	private RecyclerView rv;
	private Context applicationContext;
	private String yousheng_url="http://203.0.113.10:7044/duyousheng/android/phoneselect.do?pageNo=1&type=0&catid=0";
	private Yousheng [] youshengs;
	private RequestQueue requestQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the override below returns this field, so it is filled from the real application context
		applicationContext = super.getApplicationContext();
		rv = new RecyclerView(getApplicationContext());
		setContentView(rv);
		rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		getYoushengData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// requestQueue is only assigned inside getYoushengData, which onCreate calls, so it is
		// non-null here once onCreate has finished.
		requestQueue.stop();
	}

	@Override
	public Context getApplicationContext() {
		return applicationContext;
	}

	private void getYoushengData(){
		StringRequest stringRequest=new StringRequest(yousheng_url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				try {
					// If parsing throws, the exception is only printed, so youshengs keeps its
					// earlier value, which is null on the first load.
					youshengs = getYoushengDataFromJson(s);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				System.out.println("\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u022b\ufffd\ufffd\u0774\ufffd\ufffd\ufffd");
			}
		});

		// The queue is built from the application context, so it is stopped in onDestroy.
		requestQueue=Volley.newRequestQueue(getApplicationContext());	
		requestQueue.add(stringRequest);
	}
	private Yousheng[] getYoushengDataFromJson(String json) throws JSONException, UnsupportedEncodingException {

		// Volley decodes the body as ISO-8859-1 when the response names no charset, so UTF-8 text
		// arrives garbled. For example, "é" is sent as the UTF-8 bytes C3 A9 and arrives as "Ã©".
		// Turning it back into those bytes and decoding them as UTF-8 restores "é".
		String jsonNewString = new  String(json.getBytes("iso-8859-1"), "utf-8");

		// The body must be a top-level array; an object or malformed text throws JSONException,
		// which onResponse catches.
		JSONArray jsonArray = new JSONArray(jsonNewString);
		// An empty JSON array gives a zero-length result.
		Yousheng []  yousheng = new Yousheng[jsonArray.length()];   
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject is = (JSONObject) jsonArray.get(i);
			yousheng[i] = new Yousheng();
			// Every key must be present in every element. One missing key throws JSONException and
			// aborts the whole parse, so no partial array is ever returned.
			yousheng[i].setBoyin(is.getString("boyin"));
			yousheng[i].setCishu(is.getString("cishu"));
			yousheng[i].setContenttext(is.getString("contenttext"));
			yousheng[i].setFensi(is.getString("fensi"));
			yousheng[i].setId(is.getString("id"));
			yousheng[i].setImg(is.getString("img"));
			yousheng[i].setTitle(is.getString("title"));
			yousheng[i].setType(is.getString("type"));

			System.out.println("\ufffd\ufffd"+i+"\ufffd\ufffd\ufffd\ufffd\ufffd=====yousheng["+i+ "].getId()==" + yousheng[i].getId()
					 + "yousheng["+i+ "].getBoyin()==" + yousheng[i].getBoyin() 
					 + "yousheng["+i+ "].getImg()==" + yousheng[i].getImg() 
					 + "yousheng["+i+ "].getFensi()==" + yousheng[i].getFensi()
					 + "yousheng["+i+ "].getCishu()==" + yousheng[i].getCishu() 
					 + "yousheng["+i+ "].getTitle()==" + yousheng[i].getTitle()
					 + "yousheng["+i+ "].getType()==" + yousheng[i].getType() 
					 + "yousheng["+i+ "].getContenttext()==" + yousheng[i].getContenttext()
					 + "\n");
		}
		return yousheng;
	}
}
