/*
 * Stand-in for the help installation that loads the plug-in: the help webapp's topic and toc
 * views, help.base's scope registry, the HTTP registry and the help product's operations. It
 * serves them with Jetty, through the real help.base and help.webapp classes.
 */
package helphost;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;

import javax.servlet.Servlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.help.HelpSystem;
import org.eclipse.help.IToc;
import org.eclipse.help.ITopic;
import org.eclipse.help.base.AbstractHelpScope;
import org.eclipse.help.base.IScopeHandle;
import org.eclipse.help.internal.base.scope.ScopeRegistry;
import org.eclipse.help.internal.base.scope.ScopeUtils;
import org.eclipse.help.internal.util.ResourceLocator;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import com.ibm.ccl.ut.help.productprovider.IOperation;

/**
 * Runs each contributed product operation once, then serves the contributed HTTP servlets plus two
 * views from one Jetty server on localhost, port 8080 unless the port property is set; its topic
 * view reads a topic only from the bundle's content producer and answers 404 otherwise, whereas
 * the Eclipse help webapp also serves the bundle's own files.
 */
public class HelpHost implements BundleActivator {

	private Server server;

	public void start(BundleContext context) throws Exception {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		for (IConfigurationElement element : registry.getConfigurationElementsFor("com.ibm.ccl.ut.help.productprovider.operations")) {
			((IOperation) element.createExecutableExtension("class")).exec();
		}
		String port = context.getProperty("port");
		server = new Server(new InetSocketAddress("localhost", port == null ? 8080 : Integer.parseInt(port)));
		ServletContextHandler handler = new ServletContextHandler();
		for (IConfigurationElement element : registry.getConfigurationElementsFor("org.eclipse.equinox.http.registry.servlets")) {
			handler.addServlet(new ServletHolder((Servlet) element.createExecutableExtension("class")), element.getAttribute("alias"));
		}
		handler.addServlet(new ServletHolder(new TopicServlet()), "/topic/*");
		handler.addServlet(new ServletHolder(new TocServlet()), "/toc");
		server.setHandler(handler);
		server.start();
	}

	public void stop(BundleContext context) throws Exception {
		server.stop();
	}

	/** /topic/pluginId/path: the topic as the help webapp serves it, from the plug-in's content producer. */
	static class TopicServlet extends HttpServlet {
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
			String path = request.getPathInfo();
			int slash = path.indexOf('/', 1);
			String file = path.substring(slash + 1);
			if (request.getQueryString() != null) {
				file += "?" + request.getQueryString();
			}
			Bundle bundle = Platform.getBundle(path.substring(1, slash));
			InputStream in = bundle == null ? null : ResourceLocator.openFromProducer(bundle, file, null);
			if (in == null) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			in.transferTo(response.getOutputStream());
		}
	}

	/** /toc: the ids of the scopes; /toc?scope=ID: "href label" of each topic shown in that scope. */
	static class TocServlet extends HttpServlet {
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
			response.setContentType("text/plain");
			PrintWriter out = response.getWriter();
			String id = request.getParameter("scope");
			if (id == null) {
				for (IScopeHandle handle : ScopeRegistry.getInstance().getScopes()) {
					out.println(handle.getId());
				}
				return;
			}
			AbstractHelpScope scope = ScopeRegistry.getInstance().getScope(id);
			if (scope == null) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			for (IToc toc : HelpSystem.getTocs()) {
				print(toc.getTopics(), scope, out);
			}
		}

		private void print(ITopic[] topics, AbstractHelpScope scope, PrintWriter out) {
			for (ITopic topic : topics) {
				if (ScopeUtils.showInTree(topic, scope)) {
					out.println(topic.getHref() + " " + topic.getLabel());
				}
				print(topic.getSubtopics(), scope, out);
			}
		}
	}
}
