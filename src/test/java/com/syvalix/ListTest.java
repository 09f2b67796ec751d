package com.syvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.syvalix.activity.Bofang_Activity;
import com.syvalix.bean.Yousheng;
import com.syvalix.frag.MainFragment1;
import com.syvalix.frag.MainFragment3;
import com.syvalix.rv.RV_main;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The audio-book list jobs, against the stand-in server in stubs/server that the app reaches
 * through the http.proxyPort of surefire's argLine.
 */
@RunWith(RobolectricTestRunner.class)
public class ListTest
{
	private static final String[] FIELDS = {"title", "boyin", "cishu", "fensi"};
	private static final int[] VIEWS = {R.id.title, R.id.boyin, R.id.cishu, R.id.fensi};
	private static Process server;
	private JSONArray items;
	private MainActivity main;
	private MainFragment1 list;

	@BeforeClass public static void startServer() throws Exception
	{
		String port = System.getProperty("http.proxyPort");
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/SiteServer.java", port)
			.inheritIO().start();
		for(int tries = 0; ; tries++)
		{
			try(Socket socket = new Socket("127.0.0.1", Integer.parseInt(port)))
			{
				return;
			}
			catch(IOException e)
			{
				if(tries == 300)
				{
					throw e;
				}
				Thread.sleep(50);
			}
		}
	}

	@AfterClass public static void stopServer()
	{
		server.destroy();
	}

	@Before public void start() throws Exception
	{
		items = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/items.json")), StandardCharsets.UTF_8));
		main = Robolectric.setupActivity(MainActivity.class);
	}

	/** Hosts the list in the main screen, whose tab bar its collect reply switches. */
	private void showList()
	{
		list = new MainFragment1();
		main.getSupportFragmentManager().beginTransaction().add(R.id.main_framelayout, list).commit();
		main.getSupportFragmentManager().executePendingTransactions();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		for(int i = 0; i < 500 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private ViewGroup rows()
	{
		View view = list.getView();
		while(!(view instanceof RecyclerView))
		{
			view = ((ViewGroup) view).getChildAt(0);
		}
		return (ViewGroup) ((ViewGroup) view).getChildAt(0);
	}

	@Test public void listShowsEachItemWithItsCoverAndCollectedMark() throws Exception
	{
		showList();
		waitFor(() -> rows().getChildCount() == items.length());
		for(int i = 0; i < items.length(); i++)
		{
			JSONObject item = items.getJSONObject(i);
			View row = rows().getChildAt(i);
			for(int f = 0; f < FIELDS.length; f++)
			{
				assertEquals(item.getString(FIELDS[f]), ((TextView) row.findViewById(VIEWS[f])).getText().toString());
			}
			boolean collected = item.getString("type").equals("2");
			assertEquals(collected, shadowOf(row.findViewById(R.id.shoucang).getBackground()).getCreatedFromResId() == R.drawable.ysc);
			boolean hasCover = Files.exists(Paths.get("stubs/server/upload", item.getString("img")));
			waitFor(() -> hasCover == ((ImageView) row.findViewById(R.id.img)).getDrawable() instanceof BitmapDrawable);
		}
	}

	@Test public void playStartsThePlayerWithTheRowsId() throws Exception
	{
		showList();
		waitFor(() -> rows().getChildCount() == items.length());
		for(int i = 0; i < 2; i++)
		{
			rows().getChildAt(i).findViewById(R.id.bofang_button).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			String id = items.getJSONObject(i).getString("id");
			assertEquals(id, intent.getStringExtra("id"));
			Bofang_Activity player = Robolectric.buildActivity(Bofang_Activity.class, intent).setup().get();
			assertEquals(main.getString(R.string.bofang_url) + id, shadowOf((android.webkit.WebView) player.findViewById(R.id.bofang)).getLastLoadedUrl());
		}
	}

	@Test public void collectWithoutLoginAsksToLogInOnTabThree() throws Exception
	{
		showList();
		waitFor(() -> rows().getChildCount() == items.length());
		rows().getChildAt(1).findViewById(R.id.shoucang).performClick();
		waitFor(() -> "您尚未登陆，请登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.id.radioButton3, main.getRadioGroup().getCheckedRadioButtonId());
		assertTrue(main.getFragment() instanceof MainFragment3);
	}

	private static Yousheng[] parsed(RV_main activity)
	{
		try
		{
			Field youshengs = RV_main.class.getDeclaredField("youshengs");
			youshengs.setAccessible(true);
			return (Yousheng[]) youshengs.get(activity);
		}
		catch(ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	@Test public void rvMainParsesEveryItemOfTheFirstPage() throws Exception
	{
		RV_main activity = Robolectric.setupActivity(RV_main.class);
		waitFor(() -> parsed(activity) != null);
		assertEquals(items.length(), parsed(activity).length);
		for(int i = 0; i < items.length(); i++)
		{
			assertEquals(items.getJSONObject(i).getString("id"), parsed(activity)[i].getId());
			assertEquals(items.getJSONObject(i).getString("title"), parsed(activity)[i].getTitle());
			assertEquals(items.getJSONObject(i).getString("contenttext"), parsed(activity)[i].getContenttext());
		}
	}

	@Test public void aReplyThatIsNoArrayLeavesTheListsEmpty() throws Exception
	{
		AtomicInteger asked = new AtomicInteger();
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", exchange -> {
			byte[] body = "{\"msg\":\"2\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
			asked.incrementAndGet();
		});
		other.start();
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
		try
		{
			showList();
			RV_main activity = Robolectric.setupActivity(RV_main.class);
			waitFor(() -> asked.get() == 2);
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, rows().getChildCount());
			assertNull(parsed(activity));
		}
		finally
		{
			System.setProperty("http.proxyPort", port);
			other.stop(0);
		}
	}
}
