/*
 * Starts the whole help runtime once through Launcher on a free local port, then checks the
 * plug-in end to end over HTTP: the criteria feed and topic pages, the request that sets the query
 * scope, the scopes listed by /toc and the topics each one shows, and the content producer. It
 * also checks that AND and OR queries reject an element without an href. All tests share the one
 * framework and the plug-in's static state, so a filter set by one request stays in effect for the
 * requests after it.
 */
package com.ibm.ccl.ut.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ccl.ut.filter.query.AndQuery;
import com.ibm.ccl.ut.filter.query.IQuery;
import com.ibm.ccl.ut.filter.query.OrQuery;
import com.ibm.ccl.ut.filter.query.TrueQuery;

import helphost.Launcher;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.help.internal.Topic;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

/**
 * The plug-in as the launcher starts it, tried over HTTP.
 */
public class CriteriaFilterTest {

	private static Framework framework;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		// Binding port 0 lets the system pick a free port. The socket is closed again before the
		// launcher starts, and the port reaches the host through the "port" system property.
		try (ServerSocket socket = new ServerSocket(0)) {
			base = "http://localhost:" + socket.getLocalPort();
			System.setProperty("port", String.valueOf(socket.getLocalPort()));
		}
		framework = Launcher.start();
	}

	/** Stopping the framework stops the plug-in and ends its cache thread. */
	@AfterClass
	public static void stop() throws Exception {
		// The bundle and thread are looked up before the framework stops, because afterwards the
		// thread may already be gone and could no longer be found.
		Bundle plugin = bundle();
		Thread cache = cacheThread();
		framework.stop();
		framework.waitForStop(20000);
		// Waits for the cache thread to end, so the isAlive check below does not race its
		// shutdown.
		cache.join(10000);
		assertTrue(plugin.getState() != Bundle.ACTIVE);
		assertFalse(cache.isAlive());
	}

	private static Bundle bundle() {
		for (Bundle bundle : framework.getBundleContext().getBundles()) {
			if (Activator.PLUGIN_ID.equals(bundle.getSymbolicName())) {
				return bundle;
			}
		}
		return null;
	}

	private static Thread cacheThread() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Compares class names, not Class objects, so the thread still matches when
			// CacheManager was loaded by the plug-in's own bundle class loader. Returns null when
			// no such thread runs.
			if (thread.getClass().getName().equals(CacheManager.class.getName())) {
				return thread;
			}
		}
		return null;
	}

	private static String request(String method, String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		connection.setRequestMethod(method);
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(30000);
		// Any status other than 200 fails the test, with the path as the message.
		assertEquals(path, 200, connection.getResponseCode());
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The labels of the topics that a scope shows, one a line. */
	private static String shown(String scope) throws Exception {
		// Drops the leading "href " from each line and joins the labels with commas. For example,
		// "/a.html Install\n/b.html Linux\n" gives "Install,Linux"; the trim removes the last
		// newline first.
		return request("GET", "/toc?scope=" + scope).replaceAll("(?m)^\\S+ ", "").trim().replace('\n', ',');
	}

	/** The feed item of a sample topic, its entities decoded; "" when it has none. */
	private static String item(String feed, String topic) {
		// Numeric character references are turned back into characters, so a title holding "&" can
		// be matched literally. quoteReplacement keeps a decoded "$" or "\" from being read as a
		// group reference.
		Matcher entity = Pattern.compile("&#(\\d+);").matcher(feed);
		feed = entity.replaceAll(m -> Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1)))));
		for (String item : feed.split("<item>")) {
			if (item.contains("<title>/sample.doc/topics/" + topic + ".html")) {
				return item;
			}
		}
		return "";
	}

	@Test
	public void pluginActiveWithCacheThread() {
		assertEquals(Bundle.ACTIVE, bundle().getState());
		assertNotNull(cacheThread());
		assertTrue(cacheThread().isAlive());
	}

	@Test
	public void feedListsCriteriaOfTopics() throws Exception {
		// The feed must come back the same for both GET and POST.
		for (String method : new String[] { "GET", "POST" }) {
			String feed = request(method, "/criteria");
			assertTrue(feed.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\">"));
			// A topic under a group without href, its href holding "&", is listed and the feed stays well-formed.
			DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(feed.getBytes(StandardCharsets.UTF_8)));
			assertTrue(item(feed, "grouped").contains("<title>/sample.doc/topics/grouped.html?view=full&page=2</title>"));
			String install = item(feed, "install");
			// Install's platform values appear both as its own (Direct) values and as Ancestor
			// values.
			assertTrue(install, install.contains("<b>Direct: </b>platform: <i>[linux, windows]</i>"));
			assertTrue(install, install.contains("<b>Ancestor: </b>platform: <i>[linux, windows]</i>"));
			assertTrue(install.contains("<link>" + base + "/topic/sample.doc/topics/install.html</link>"));
			String linux = item(feed, "linux");
			// Linux shows its own value, then the values of the topics below it as Descendant.
			assertTrue(linux, linux.contains("<b>Direct: </b>platform: <i>[linux]</i><br/><b>Descendant: </b>platform: <i>[linux, windows]</i>"));
			assertEquals("", item(feed, "about"));
		}
	}

	/** Values are merged without duplicates and split on "," without trimming. */
	@Test
	public void topicPageListsDirectCriteria() throws Exception {
		String page = request("GET", "/criteria?topic=/sample.doc/topics/kernel.html");
		// The two spaces after "-" come from the untrimmed value " unix".
		assertTrue(page, page.endsWith("<h3>platform</h3>\n<h4>- linux</h4>\n<h4>-  unix</h4></body></html>"));
		// A topic without criteria still answers 200, with the "No Criteria found." page.
		assertTrue(request("GET", "/criteria?topic=/sample.doc/topics/none.html").contains("<h3>No Criteria found.</h3>"));
	}

	/** "*" takes the values of every criteria name; off= keeps an element whose ancestor-type values lack the value only when there are none. */
	@Test
	public void filterQuerySetsQueryScope() throws Exception {
		// on= answers with an empty body; its effect shows only through the query scope.
		assertEquals("", request("GET", "/criteria?on=linux"));
		assertEquals("Install,Linux,Windows,Notes,Kernel,Grouped", shown("query"));
		request("GET", "/criteria?off=windows");
		// Each request replaces the earlier filter instead of adding to it. Subjects, which
		// on=linux hid, is shown again after off=windows.
		assertEquals("Kernel,Subjects,Other,Grouped,About", shown("query"));
		request("GET", "/criteria?off=linux");
		assertEquals("Detail,Other,About", shown("query"));
		// on and off combine in one request; the named subject scope brings back Subjects and
		// Selected.
		request("GET", "/criteria?on=SubjectSelectedScope&off=linux");
		assertEquals("Subjects,Selected,Detail,Other,About", shown("query"));
	}

	@Test
	public void entryScopesFilterByValue() throws Exception {
		// Without a scope, /toc lists the registered scope ids, one per line.
		assertEquals("none\nlinux\nwindows\nquery\nsubjects\n", request("GET", "/toc"));
		assertEquals("Install,Linux,Windows,Notes,Kernel,Subjects,Group,Grouped,About", shown("linux"));
		assertEquals("Install,Notes,Subjects,About", shown("none"));
	}

	@Test
	public void subjectScopeKeepsSelectedSubject() throws Exception {
		assertEquals("Install,Linux,Windows,Notes,Kernel,Subjects,Selected,Detail,Group,Grouped,About", shown("subjects"));
	}

	@Test
	public void contentProducerServesTopics() throws Exception {
		assertTrue(request("GET", "/topic/com.ibm.ccl.filter/any.html").contains("<link>/com.ibm.ccl.filter/any.html</link>"));
		assertTrue(request("GET", "/topic/sample.doc/filter.html").contains("url=PLUGINS_ROOT/../../../filterUI/filter.jsp"));
		// The query string "?x=1" goes to the producer with the file name and still yields linux's
		// own criteria.
		String page = request("GET", "/topic/sample.doc/topics/linux.html?x=1");
		assertTrue(page, page.endsWith("<h3>platform</h3>\n<h4>- linux</h4></body></html>"));
	}

	@Test
	public void andOrRejectElementWithoutHref() {
		// TrueQuery alone would accept the element, so both false results come from the href check
		// that AND and OR make first; a new Topic has no href.
		IQuery[] all = { new TrueQuery() };
		Topic topic = new Topic();
		assertFalse(new AndQuery(all).execute(topic));
		assertFalse(new OrQuery(all).execute(topic));
		topic.setHref("/sample.doc/topics/about.html");
		assertTrue(new AndQuery(all).execute(topic));
		assertTrue(new OrQuery(all).execute(topic));
	}
}
