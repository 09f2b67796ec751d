/*
 * Robolectric tests of the audio-book list, fed by a separate Java process started once for the
 * class and reached as the app's HTTP proxy through the http.proxyPort property. Each test opens
 * MainActivity, adds a MainFragment1 into its frame and idles the main looper until the rows
 * appear. It then checks texts, covers, collect marks, the play and collect buttons, and RV_main's
 * parsing. Tests that need a fixed reply repoint the property to an in-test HttpServer and restore
 * it afterwards.
 */
package com.syvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import com.syvalix.adapter.Adapter_Yousheng;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
 * The audio-book list, against the stand-in server in stubs/server that the app reaches
 * through the http.proxyPort of surefire's argLine.
 */
@RunWith(RobolectricTestRunner.class)
public class ListTest
{
	/**
	 * FIELDS and VIEWS pair by index: the item's "title" text must appear in R.id.title, and so
	 * on.
	 */
	private static final String[] FIELDS = {"title", "boyin", "cishu", "fensi"};
	private static final int[] VIEWS = {R.id.title, R.id.boyin, R.id.cishu, R.id.fensi};
	/** The stand-in server's port, from surefire's argLine. */
	private static final String PORT = System.getProperty("http.proxyPort");
	private static Process server;
	private JSONArray items;
	private MainActivity main;
	private MainFragment1 list;

	@BeforeClass public static void startServer() throws Exception
	{
		// Runs the server's single source file with the java launcher of the JDK running the
		// tests, passing the port; inheritIO puts its output in the test log.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/SiteServer.java", PORT)
			.inheritIO().start();
		// Polls by opening a socket until the server accepts: at most 301 tries 50 ms apart, about
		// 15 s, after which the last connect failure is rethrown.
		for(int tries = 0; ; tries++)
		{
			try(Socket socket = new Socket("127.0.0.1", Integer.parseInt(PORT)))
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
		// Runs the add now, so list.getView() is set before the test goes on.
		main.getSupportFragmentManager().executePendingTransactions();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		// Up to 500 checks 20 ms apart, about 10 s, idling the main looper each time so replies
		// posted to the main thread reach the views; the final assert fails the test on timeout.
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
		// Descends through first children until the RecyclerView, whose first child holds one view
		// per row.
		while(!(view instanceof RecyclerView))
		{
			view = ((ViewGroup) view).getChildAt(0);
		}
		return (ViewGroup) ((ViewGroup) view).getChildAt(0);
	}

	/** Each Volley request queue runs one CacheDispatcher thread until it is stopped. */
	private static long queues()
	{
		return Thread.getAllStackTraces().keySet().stream()
			.filter(thread -> thread.getClass().getSimpleName().equals("CacheDispatcher")).count();
	}

	@Test public void listShowsEachItemWithItsCoverAndCollectedMark() throws Exception
	{
		long before = queues();
		showList();
		waitFor(() -> rows().getChildCount() == items.length());
		// one queue for the list and one for all of its rows
		assertTrue(queues() - before <= 2);
		for(int i = 0; i < items.length(); i++)
		{
			JSONObject item = items.getJSONObject(i);
			View row = rows().getChildAt(i);
			for(int f = 0; f < FIELDS.length; f++)
			{
				assertEquals(item.getString(FIELDS[f]), ((TextView) row.findViewById(VIEWS[f])).getText().toString());
			}
			// A "type" of "2" must show the ysc background; any other type must not.
			boolean collected = item.getString("type").equals("2");
			assertEquals(collected, shadowOf(row.findViewById(R.id.shoucang).getBackground()).getCreatedFromResId() == R.drawable.ysc);
			boolean hasCover = Files.exists(Paths.get("stubs/server/upload", item.getString("img")));
			// Covers load asynchronously, so each row is waited for; a cover is expected only
			// where the img file exists in the server's upload folder.
			waitFor(() -> hasCover == ((ImageView) row.findViewById(R.id.img)).getDrawable() instanceof BitmapDrawable);
		}
	}

	@Test public void playStartsThePlayerWithTheRowsId() throws Exception
	{
		showList();
		waitFor(() -> rows().getChildCount() == items.length());
		// Two rows, so the second click shows that each row passes its own id.
		for(int i = 0; i < 2; i++)
		{
			rows().getChildAt(i).findViewById(R.id.bofang_button).performClick();
			// getNextStartedActivity removes the intent it returns, so each round reads its own
			// click's intent.
			Intent intent = shadowOf(main).getNextStartedActivity();
			String id = items.getJSONObject(i).getString("id");
			assertEquals(id, intent.getStringExtra("id"));
			Bofang_Activity player = Robolectric.buildActivity(Bofang_Activity.class, intent).setup().get();
			assertEquals(main.getString(R.string.bofang_url) + id, shadowOf((android.webkit.WebView) player.findViewById(R.id.bofang)).getLastLoadedUrl());
		}
	}

	@Test public void collectSendsTheRowsItemAndWithoutLoginAsksToLogInOnTabThree() throws Exception
	{
		showList();
		waitFor(() -> rows().getChildCount() == items.length());
		List<String> asked = Collections.synchronizedList(new ArrayList<>());
		// Every request now gets msg "1", the not-logged-in reply.
		HttpServer other = serve("{\"msg\":\"1\"}", asked);
		try
		{
			rows().getChildAt(1).findViewById(R.id.shoucang).performClick();
			waitFor(() -> "您尚未登陆，请登录".equals(ShadowToast.getTextOfLatestToast()));
			// The collect request's query must name the second row's item as duwuid, with type=2.
			assertTrue(asked.contains("duwuid=102&type=2"));
		}
		finally
		{
			// Restores the proxy port even when an assertion above fails, so later tests reach the
			// server process again.
			stop(other);
		}
		// After the not-logged-in reply the main screen must have switched to tab three and its
		// fragment.
		assertEquals(R.id.radioButton3, main.getRadioGroup().getCheckedRadioButtonId());
		assertTrue(main.getFragment() instanceof MainFragment3);
	}

	@Test public void aRowBoundAgainShowsOnlyItsOwnCoverAndMark() throws Exception
	{
		showList();
		waitFor(() -> rows().getChildCount() == items.length());
		Adapter_Yousheng adapter = new Adapter_Yousheng(parsed(list), main, list);
		// One holder bound to position 1 and then to position 3 imitates a reused row.
		RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rows(), 0);
		adapter.onBindViewHolder(holder, 1);
		adapter.onBindViewHolder(holder, 3);
		// Gives an image request started by the first bind time to answer before the cover is
		// checked.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// item 4 has no cover, so item 2's must not arrive in its place
		assertFalse(((ImageView) holder.itemView.findViewById(R.id.img)).getDrawable() instanceof BitmapDrawable);
		adapter.onBindViewHolder(holder, 0);
		// Rebinding to position 0 must clear a collected mark that an earlier bind may have left.
		assertNotEquals(R.drawable.ysc, shadowOf(holder.itemView.findViewById(R.id.shoucang).getBackground()).getCreatedFromResId());
	}

	private static Yousheng[] parsed(Object owner)
	{
		try
		{
			// Reads the private youshengs field by reflection from a fragment or an activity; a
			// missing field fails the test as an AssertionError.
			Field youshengs = owner.getClass().getDeclaredField("youshengs");
			youshengs.setAccessible(true);
			return (Yousheng[]) youshengs.get(owner);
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

	/** Serves every request with body from a server of the test's own, made the app's proxy. */
	private static HttpServer serve(String body, List<String> asked) throws IOException
	{
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", exchange -> {
			// Records each request's raw query; the list is synchronized because the handler runs
			// on the server's thread.
			asked.add(exchange.getRequestURI().getRawQuery());
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		other.start();
		// Points the app's proxy port here, so requests made from now on get this body.
		System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
		return other;
	}

	private static void stop(HttpServer other)
	{
		System.setProperty("http.proxyPort", PORT);
		other.stop(0);
	}

	@Test public void aReplyThatIsNoArrayLeavesTheListsEmpty() throws Exception
	{
		List<String> asked = Collections.synchronizedList(new ArrayList<>());
		HttpServer other = serve("{\"msg\":\"2\"}", asked);
		try
		{
			showList();
			RV_main activity = Robolectric.setupActivity(RV_main.class);
			// One request each from the list and from RV_main must arrive before the checks.
			waitFor(() -> asked.size() == 2);
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(0, rows().getChildCount());
			assertNull(parsed(activity));
		}
		finally
		{
			stop(other);
		}
	}
}
