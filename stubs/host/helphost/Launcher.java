/*
 * Starts the help runtime in place of an Eclipse help installation: Equinox with every bundle
 * of the class path (the plug-in, the help-host stand-in, the Eclipse runtime and Jetty) and
 * stubs/sample.doc. The help.base and help.webapp jars do not resolve as bundles here; they go on
 * the stand-in's class path through Equinox's osgi.dev property.
 */
package helphost;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.framework.wiring.FrameworkWiring;

public class Launcher {

	public static final String HOST = "helphost";

	public static void main(String[] args) throws Exception {
		Framework framework = start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try {
				framework.stop();
				framework.waitForStop(10000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}));
		framework.waitForStop(0);
	}

	public static Framework start() throws Exception {
		List<String> bundles = new ArrayList<>();
		List<String> hostClassPath = new ArrayList<>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			String name = symbolicName(new File(entry));
			if ("org.eclipse.help.base".equals(name) || "org.eclipse.help.webapp".equals(name)) {
				hostClassPath.add(new File(entry).getAbsolutePath());
			} else if (name != null && !name.equals("org.eclipse.osgi")) {
				bundles.add(entry);
			}
		}
		bundles.add("stubs/sample.doc");

		new File("target").mkdirs();
		File dev = new File("target/dev.properties");
		Properties devProperties = new Properties();
		devProperties.setProperty(HOST, String.join(",", hostClassPath));
		try (FileOutputStream out = new FileOutputStream(dev)) {
			devProperties.store(out, null);
		}
		Map<String, String> config = new HashMap<>();
		config.put(Constants.FRAMEWORK_STORAGE, new File("target/osgi").getAbsolutePath());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		config.put("osgi.dev", dev.toURI().toString());
		config.put("osgi.instance.area", new File("target/workspace").toURI().toString());
		// As a help server runs: attributes are read in the locale that each request asks for.
		config.put("eclipse.registry.MultiLanguage", "true");
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();

		List<Bundle> installed = new ArrayList<>();
		for (String entry : bundles) {
			installed.add(framework.getBundleContext().installBundle("reference:" + new File(entry).getAbsoluteFile().toURI()));
		}
		// Every bundle is resolved first, so that the help system sees all contributions from the start.
		framework.adapt(FrameworkWiring.class).resolveBundles(null);
		// The host runs the operations and serves the contributions, so it starts last.
		Bundle host = null;
		for (Bundle bundle : installed) {
			if (HOST.equals(bundle.getSymbolicName())) {
				host = bundle;
			} else if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null) {
				bundle.start();
			}
		}
		host.start();
		return framework;
	}

	/** The Bundle-SymbolicName of a jar or folder, without its directives, or null. */
	static String symbolicName(File entry) throws Exception {
		Manifest manifest = null;
		if (entry.isDirectory()) {
			File file = new File(entry, "META-INF/MANIFEST.MF");
			if (file.exists()) {
				try (InputStream in = new FileInputStream(file)) {
					manifest = new Manifest(in);
				}
			}
		} else if (entry.isFile()) {
			try (JarFile jar = new JarFile(entry)) {
				manifest = jar.getManifest();
			}
		}
		String name = manifest == null ? null : manifest.getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME);
		return name == null ? null : name.split(";")[0].trim();
	}
}
