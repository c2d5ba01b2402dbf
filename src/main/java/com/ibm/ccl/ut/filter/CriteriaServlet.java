/*
 * Serves criteria data two ways: as an HTTP servlet through doGet, and as a help content producer
 * through getInputStream. A request carrying "on" or "off" parameters builds a query with
 * CriteriaQueryBuilder and passes it to QueryScope.setQuery, with no response body. Any other
 * request returns either an HTML page of one topic's direct criteria or an RSS 2.0 feed. The feed
 * is built by reading every mapped href from CriteriaMap, turning each into a Properties item, and
 * serialising them through makeFeed and makeEntry.
 */
package com.ibm.ccl.ut.filter;

import com.ibm.ccl.ut.filter.query.CriteriaQueryBuilder;
import com.ibm.ccl.ut.filter.query.IQuery;
import com.ibm.ccl.ut.filter.query.OrQuery;
import com.ibm.ccl.ut.filter.scopes.QueryScope;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.help.IHelpContentProducer;
import org.eclipse.help.internal.webapp.data.UrlUtil;

/**
 * This servlet handles:
 * 
 * (1) the modification of filter query  (e.g. the URL passed in needs to match the
 *                                               format of com.ibm.ccl.ut.filter.query.CriteriaQueryBuilder 
 * 
 * (2) returning an RSS based listing of all of the available filters, or an HTML listing
 *     of the direct criteria of the topic in the req param.
 *
 */
public class CriteriaServlet
extends HttpServlet 
implements IHelpContentProducer {

    /**
     * getCriteria
     *
     * returns an HTML page listing the direct criteria of the given topic
     */
    public String getCriteria(String portHost, String href) {
        StringBuffer sb = new StringBuffer();
        // The href is HTML-encoded before it goes into the title and heading markup.
        String safeHref = UrlUtil.htmlEncode(href);
        sb.append("<html><head><title>Direct Criteria for " + safeHref + "</title></head><body>");
        sb.append("<h2>Direct Criteria for " + safeHref + "</h2>");
        
        // A null result from the DIRECT lookup selects the "No Criteria found." branch; an empty
        // list instead yields a page with headings only.
        List criteriaKeys = CriteriaMap.get(href, CriteriaMap.DIRECT);
        if (criteriaKeys != null ) {
            for (int k=0; k<criteriaKeys.size(); k++) {
                sb.append("\n<h3>" +  criteriaKeys.get(k)  + "</h3>");
                // For each key, the per-key lookup gives that key's values, each written as an h4
                // beneath the key's h3.
                List criteriaValues = CriteriaMap.get(href, (String)criteriaKeys.get(k), CriteriaMap.DIRECT);
                for (int i=0; i<criteriaValues.size(); i++) {
                    sb.append("\n<h4>- " +  criteriaValues.get(i) + "</h4>");
                }
            }
        }
        else {  
            sb.append("<h3>No Criteria found.</h3>");
        }
        
        sb.append("</body></html>");
        
        return sb.toString();
    }
    
    /**
     * returns an RSS feed of all criteria and which topics use them
     */
    public String getCriteria(String portHost) {
        
        List items = new ArrayList();
        // Each mapped href becomes exactly one RSS item, so the feed's count equals the number of
        // mapped hrefs.
        List topics = CriteriaMap.getAllMappedHrefs();
        for (int i=0; i<topics.size(); i++) {
            String topic = (String)topics.get(i);
            
            // Up to three sections (direct, ancestor, descendant) are added, each only when its
            // lookup is non-null; value lists print through List.toString, so key "os" with values
            // linux and windows gives "os: <i>[linux, windows]</i><br/>".
            String description = "";
            List criteriaKeys = CriteriaMap.get(topic, CriteriaMap.DIRECT);
            if (criteriaKeys != null ) {
                description += "<b>Direct: </b>";
                for (int k=0; k<criteriaKeys.size(); k++) {
                    List criteriaValues = CriteriaMap.get(topic, (String)criteriaKeys.get(k), CriteriaMap.DIRECT);
                    description += criteriaKeys.get(k) + ": <i>" + criteriaValues + "</i><br/>";
                }
            }

            criteriaKeys = CriteriaMap.get(topic, CriteriaMap.ANCESTOR);
            if (criteriaKeys != null ) {
                description += "<b>Ancestor: </b>";
                for (int k=0; k<criteriaKeys.size(); k++) {
                    List criteriaValues = CriteriaMap.get(topic, (String)criteriaKeys.get(k), CriteriaMap.ANCESTOR);
                    description += criteriaKeys.get(k) + ": <i>" + criteriaValues + "</i><br/>";

                }
            }

            criteriaKeys = CriteriaMap.get(topic, CriteriaMap.DESCENDANT);
            if (criteriaKeys != null ) {
                description += "<b>Descendant: </b>";
                for (int k=0; k<criteriaKeys.size(); k++) {
                    List criteriaValues = CriteriaMap.get(topic, (String)criteriaKeys.get(k), CriteriaMap.DESCENDANT);
                    description += criteriaKeys.get(k) + ": <i>" + criteriaValues + "</i><br/>";

                }
            }            

            Properties item = new Properties();
            // All three item fields are HTML-encoded, so the b, i and br markup in the description
            // reaches the feed as escaped text, not as nested XML elements.
            item.put("title", UrlUtil.htmlEncode(topic));
            // The link joins portHost, "/topic" and the href, so portHost P with topic "/p/a.html"
            // gives "P/topic/p/a.html".
            item.put("link", UrlUtil.htmlEncode(portHost + "/topic" + topic));
            item.put("description", UrlUtil.htmlEncode(description));
            
            items.add(item);
        }
        
        Properties feed = new Properties();
            feed.setProperty("title", "Criteria available via " + portHost);
            feed.setProperty("link", portHost);
            feed.setProperty("description", items.size() + " link(s) found with criteria.");
        
        return makeFeed(feed, items);
    }
    

    public InputStream getInputStream(String pluginId, String path, Locale locale) {
        
        // Despite its name, portHost here is the request path rebuilt as /pluginId/path and cut at
        // the first '?'; pluginId "x" with path "a/b.html?c=1" gives "/x/a/b.html".
        String portHost = '/' + pluginId + '/' + path;
        if (path.contains("?")) 
            portHost = portHost.substring(0, portHost.indexOf('?'));
        
        // Paths under this plugin's id, other than filter.html, get the full RSS feed encoded as
        // UTF-8; paths of any other plugin fall to the last branch, which lists direct criteria
        // using the rebuilt path as both portHost and href.
        if (pluginId.equals(Activator.PLUGIN_ID) && !path.contains("filter.html")) {
            return new ByteArrayInputStream(getCriteria(portHost).getBytes(StandardCharsets.UTF_8));
        }
        else if (path.contains("filter.html")){
            StringBuffer sb = new StringBuffer();
            sb.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">");
            sb.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">");
            sb.append("<head><meta HTTP-EQUIV=\"REFRESH\" content=\"0; url=PLUGINS_ROOT/../../../filterUI/filter.jsp\"></meta></head></html>");

            return new ByteArrayInputStream(sb.toString().getBytes());            
        }
        else return new ByteArrayInputStream(getCriteria(portHost, portHost).getBytes());
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Caching is disabled so that a client does not reuse an earlier listing after the query
        // has changed.
        response.setHeader("Cache-Control", "no-store, no-cache, must-revalidate");
        response.setCharacterEncoding("UTF-8");

        // text/plain stays in effect for on/off requests, which write no body; the listing branch
        // switches to text/xml.
        response.setContentType("text/plain");
        
        // new query param object to be set
        String on = request.getParameter("on");
        String off = request.getParameter("off");
        // Either parameter alone is enough to replace the current query.
        if (on!=null || off!=null) {
            // build queries from the comma separated selected and deselected criteria
            IQuery onQuery = null;
            // Each parameter is split on commas, so "a,b" yields two criteria entries.
            if (on!=null) onQuery = CriteriaQueryBuilder.selectedQuery(on.split(","));
            
            IQuery offQuery = null;
            if (off!=null) offQuery = CriteriaQueryBuilder.deselectedQuery(off.split(","));
                
            // With both lists present the two queries are combined with OR; with only one, it is
            // used alone. Both cannot be null here because of the guard above.
            if (onQuery==null)
                QueryScope.setQuery(offQuery); 
            else if (offQuery==null)
                QueryScope.setQuery(onQuery);
            else
                QueryScope.setQuery(new OrQuery(new IQuery[] {onQuery, offQuery}));
            
        } 

        else {
            response.setContentType("text/xml");

            String servlet = request.getServletPath();
            String url = request.getRequestURL().toString();
            String portHost = url.substring(0, url.indexOf(servlet));
            String topic = request.getParameter("topic");
            String xml;
            // A topic parameter selects the single-topic HTML page; without one, the full RSS feed
            // is returned. Both are sent as text/xml.
            if (topic != null) {
                xml = getCriteria(portHost, topic);        
            }
            else {
                xml = getCriteria(portHost);
            }
            
            response.getWriter().append(xml);
            response.getWriter().flush();
        }
        
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // POST is handled exactly like GET.
        doGet(request, response);
    }
    
    /**
     * Each property becomes a child element named by its key, and values are inserted unescaped,
     * so callers must encode them first. Properties enumeration order is undefined, so element
     * order within an item can vary.
     */
    public String makeEntry(Properties entry) {
        String xml = "    <item>\n";
        Enumeration e = entry.keys();
        while(e.hasMoreElements()) {
            String key = (String)e.nextElement();
            String val = entry.getProperty(key);
            xml += "      <" + key + ">" + val + "</" + key + ">\n";
        }
        xml += "    </item>\n";
        return xml;
    }
    
    public String makeFeed(Properties feed, List entries) {
        // The channel's own fields come first, followed by one item per entry; every entry must be
        // a Properties object or the cast on the next loop fails.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\">\n  <channel>\n";
        Enumeration e = feed.keys();
        while(e.hasMoreElements()) {
            String key = (String)e.nextElement();
            String val = feed.getProperty(key);
            xml += "    <" + key + ">" + val + "</" + key + ">\n";

        }
        
        for(int i=0; i<entries.size(); i++) { 
            xml += makeEntry((Properties)entries.get(i));
        }
        
        xml += "  </channel>\n</rss>\n";
        return xml;
    }
}
