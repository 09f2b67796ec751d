/*
 * RecyclerView adapter over an array of Yousheng items. Binding a row fills its texts, loads a
 * thumbnail through the adapter's Volley queue and sets the collect button's look from the item
 * type. Tapping collect sends a GET with the item's id and type and parses the reply into a
 * Shoucang. A reply msg of "1" shows a login toast and switches MainActivity to its third tab. The
 * play button starts Bofang_Activity with the id stored in the holder's bundle, and the image
 * callback reads the same bundle to check that a row still shows the item it asked for.
 */
package com.syvalix.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.syvalix.MainActivity;
import com.syvalix.R;
import com.syvalix.activity.Bofang_Activity;
import com.syvalix.bean.Shoucang;
import com.syvalix.bean.Yousheng;

public class Adapter_Yousheng extends RecyclerView.Adapter
{
	/**
	 * The item's img value is appended to form the thumbnail address.
	 */
	private static final String img_url = "http://203.0.113.10:7044/app/upload/list/";
	/**
	 * The tapped item's id and type are appended to this query.
	 */
	private static final String shoucang_url = "http://203.0.113.10:7044/app/android/usershoucang.do?duwuid=";

	/**
	 * Read by position in onBindViewHolder; getItemCount is its length.
	 */
	private Yousheng[] youshengs;

	public Shoucang getShoucang()
	{
		return shoucang;
	}

	public void setShoucang(Shoucang shoucang)
	{
		this.shoucang = shoucang;
	}

	/**
	 * Last parsed collect reply, overwritten by each response.
	 */
	private Shoucang shoucang;
	private Context context;
	private View root;
	/**
	 * Set only by the three-argument constructor; the play button builds its intent from this
	 * fragment's activity.
	 */
	private Fragment mainFragment1;
	private RequestQueue queue;

	public Adapter_Yousheng(Yousheng[] myYoushengs, Context myContext)
	{
		youshengs = myYoushengs;
		context = myContext;
		// Each adapter creates its own request queue.
		queue = Volley.newRequestQueue(context);
	}
	public Adapter_Yousheng(Yousheng[] myYoushengs, Context myContext,Fragment myFragment)
	{
		youshengs = myYoushengs;
		context = myContext;
		mainFragment1 = myFragment;
		queue = Volley.newRequestQueue(context);
	}

	public void setYoushengs(Yousheng[] youshengs)
	{
		this.youshengs = youshengs;
	}

	public Yousheng[] getYoushengs()
	{
		return youshengs;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new ViewHolder_Yousheng(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_viewholder_yousheng,
		                                                                                null));
	}

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// The cast holds because onCreateViewHolder creates only ViewHolder_Yousheng.
		final ViewHolder_Yousheng vh = (ViewHolder_Yousheng) holder;
		Yousheng yousheng = youshengs[position];
		vh.getFensi().setText(yousheng.getFensi());
		vh.getCishu().setText(yousheng.getCishu());
		vh.getTitle().setText(yousheng.getTitle());
		vh.getBoyin().setText(yousheng.getBoyin());
		getImgData(vh, yousheng);
		// Type "2" marks an already collected item; getType must not be null or this throws. Other
		// items get the button's own background back, as a recycled row may show the ysc one.
		if(yousheng.getType().equals("2"))
		{
			Drawable img = context.getResources().getDrawable(R.drawable.ysc);
			vh.getShoucang().setBackground(img);
		}
		else
		{
			vh.getShoucang().setBackground(vh.shoucang_background);
		}
		// Each bind replaces the listener, so a recycled row sends the item it was last bound to.
		vh.getShoucang().setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				getShoucangData(yousheng);
			}
		});
		// Overwrites the holder's previous "id"; the image callback and the play button both read
		// it.
		vh.getBundle().putSerializable("id",yousheng.getId());
	}

	private void getShoucangData(Yousheng yousheng)
	{
		//volley请求get
		StringRequest stringRequest;
		// For id 12 and type 2 the request goes to shoucang_url + "12&type=2".
		stringRequest = new StringRequest(shoucang_url + yousheng.getId() + "&type=" + yousheng.getType(),
		                                  new Response.Listener<String>()
		                                  {
			                                  @Override
			                                  public void onResponse(String json)
			                                  {
				                                  getDataFromGson(json);
			                                  }
		                                  },
		                                  new Response.ErrorListener()
		                                  {
			                                  // Failures are ignored: no message, and shoucang
			                                  // keeps its old value.
			                                  @Override
			                                  public void onErrorResponse(VolleyError volleyError)
			                                  {
			                                  }
		                                  });
		// The adapter's one request queue serves every tap here and every bound row in getImgData.
		queue.add(stringRequest);
	}

	/**
	 * Gson maps the reply onto Shoucang. Only msg "1" triggers any action; any other value changes
	 * nothing on screen.
	 */
	private void getDataFromGson(String json)
	{
		Gson gson = new Gson();
		shoucang = gson.fromJson(json, Shoucang.class);
		// context must be the MainActivity for this cast and tab switch to work.
		if(shoucang.getMsg() != null && shoucang.getMsg().equals("1"))
		{
			Toast.makeText(context,"您尚未登陆，请登录",Toast.LENGTH_LONG).show();
			((MainActivity)context).getRadioGroup().check(R.id.radioButton3);
		}
	}

	private void getImgData(ViewHolder_Yousheng vh, Yousheng yousheng)
	{
		// The image is decoded to at most 160 by 120; it is shown only while the holder still shows
		// this item, as after scrolling it may show a different row.
		ImageRequest imageRequest = new ImageRequest(img_url + yousheng.getImg(), new Response.Listener<Bitmap>()
		{
			@Override
			public void onResponse(Bitmap bitmap)
			{
				// If the holder was rebound to another item while loading, the ids differ and the
				// bitmap is dropped.
				if(yousheng.getId().equals(vh.getBundle().getSerializable("id")))
				{
					vh.getImg().setImageBitmap(bitmap);
				}
			}
		}, 160, 120, Bitmap.Config.ARGB_8888, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{

			}
		});
		// Shares the queue with the collect requests.
		queue.add(imageRequest);
	}

	@Override
	public int getItemCount()
	{
		// An empty array yields no rows.
		return youshengs.length;
	}

	/**
	 * Looks up its views once and keeps the collect button's original background so that bind can
	 * restore it.
	 */
	class ViewHolder_Yousheng extends RecyclerView.ViewHolder
	{
		private TextView	title;
		private TextView	boyin;
		private TextView	cishu;
		private TextView	fensi;
		private Button		shoucang;
		private ImageView	img;
		private Button		bofang_button;
		/**
		 * Reused for the holder's whole life, so it always carries the id of the most recent bind.
		 */
		private Bundle bundle = new Bundle();
		private Drawable shoucang_background;

		public Bundle getBundle()
		{
			return bundle;
		}

		public void setBundle(Bundle bundle)
		{
			this.bundle = bundle;
		}

		public TextView getTitle()
		{
			return title;
		}

		public void setTitle(TextView title)
		{
			this.title = title;
		}

		public TextView getBoyin()
		{
			return boyin;
		}

		public void setBoyin(TextView boyin)
		{
			this.boyin = boyin;
		}

		public TextView getCishu()
		{
			return cishu;
		}

		public void setCishu(TextView cishu)
		{
			this.cishu = cishu;
		}

		public TextView getFensi()
		{
			return fensi;
		}

		public void setFensi(TextView fensi)
		{
			this.fensi = fensi;
		}

		public Button getShoucang()
		{
			return shoucang;
		}

		public void setShoucang(Button shoucang)
		{
			this.shoucang = shoucang;
		}

		public ImageView getImg()
		{
			return img;
		}

		public void setImg(ImageView img)
		{
			this.img = img;
		}

		public ViewHolder_Yousheng(View root)
		{
			super(root);
			title = (TextView) root.findViewById(R.id.title);
			boyin = (TextView) root.findViewById(R.id.boyin);
			cishu = (TextView) root.findViewById(R.id.cishu);
			fensi = (TextView) root.findViewById(R.id.fensi);
			shoucang = (Button) root.findViewById(R.id.shoucang);
			// Read before any bind swaps in the collected drawable.
			shoucang_background = shoucang.getBackground();
			img = (ImageView) root.findViewById(R.id.img);
			bofang_button = (Button) root.findViewById(R.id.bofang_button);
			bofang_button.setOnClickListener(new View.OnClickListener()
			{
				@Override public void onClick(View v)
				{
					Intent intent = new Intent(mainFragment1.getActivity(), Bofang_Activity.class);
					// NEW_TASK is required when the context starting the activity is not an
					// Activity; EXCLUDE_FROM_RECENTS keeps the new task out of the recents list.
					intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});



		}
	}
}
